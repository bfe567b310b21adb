/*
 * Declares panel and menu callbacks keyed by feature id, plus a view lookup by id, for an
 * implementer to supply.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public interface WindowPanelCallback {

	boolean onMenuOpened(int featureId, Menu menu);

	boolean onCreatePanelMenu(int featureId, Menu menu);

	boolean onPreparePanel(int featureId, View view, Menu menu);

	void onPanelClosed(int featureId, Menu menu);

	boolean onMenuItemSelected(int featureId, MenuItem item);

	View findViewById(int id);
}
