/*
 * Dialog built from a fixed layout with title, size and version text, a list and three buttons,
 * which stays open when the user touches outside it. The constructor sets the layout before
 * looking up views, and every setter relies on those lookups. Callers fill in text, attach button
 * handlers by passing the button's resource id, and reach the list through getListView.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

public final class FactoryUpDialog extends Dialog {
    private TextView titleView;
    private TextView sizeView;
    private TextView versionView;
    /**
     * The buttons are public, so callers may also change them directly instead of going through
     * the id-based setters.
     */
    public Button leftButton;
    public Button middleButton;
    public Button rightButton;
    private ListView listView;
    private Context context;

    public FactoryUpDialog(Context context) {
        super(context, R.style.dialog);
        // The content view must be set before any findViewById call, otherwise each lookup returns
        // null and the setters fail.
        setContentView(R.layout.dialog_factory_up);
        this.context = context;
        this.titleView = (TextView) findViewById(R.id.dialog_factory_title);
        this.sizeView = (TextView) findViewById(R.id.dialog_factory_size);
        this.versionView = (TextView) findViewById(R.id.dialog_factory_version);
        this.listView = (ListView) findViewById(R.id.lv);
        this.leftButton = (Button) findViewById(R.id.btn_left);
        this.middleButton = (Button) findViewById(R.id.btn_middle);
        this.rightButton = (Button) findViewById(R.id.btn_right);
        // Only outside touches are stopped from cancelling; this call does not change how the back
        // key behaves.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the cached list and repeats the lookup only if the constructor's lookup gave null.
     */
    public final ListView getListView() {
        if (this.listView != null) {
            return this.listView;
        }
        this.listView = (ListView) findViewById(R.id.lv);
        return this.listView;
    }

    /**
     * Sends the listener to the button whose layout id matches; any other id is ignored, so
     * passing the list's id changes nothing.
     */
    public final void setButtonClickListener(int id, View.OnClickListener clickListener) {
        switch (id) {
            default: {
                return;
            }
            case R.id.btn_left: {
                this.leftButton.setOnClickListener(clickListener);
                return;
            }
            case R.id.btn_middle: {
                this.middleButton.setOnClickListener(clickListener);
                return;
            }
            case R.id.btn_right: {
                this.rightButton.setOnClickListener(clickListener);
                return;
            }
        }
    }

    /**
     * Uses the same id dispatch as setButtonClickListener to set button text; unknown ids do
     * nothing.
     */
    public final void setButtonText(int id, CharSequence text) {
        switch (id) {
            default: {
                return;
            }
            case R.id.btn_left: {
                this.leftButton.setText(text);
                return;
            }
            case R.id.btn_middle: {
                this.middleButton.setText(text);
                return;
            }
            case R.id.btn_right: {
                this.rightButton.setText(text);
                return;
            }
        }
    }

    public final void setSizeText(CharSequence text) {
        this.sizeView.setText(text);
    }

    public final void setVersionText(CharSequence text) {
        this.versionView.setText(text);
    }

    /**
     * Both setTitle overloads write to the layout's own title view and never call the superclass,
     * so the window title is not set.
     */
    @Override
    public final void setTitle(int titleId) {
        this.titleView.setText(titleId);
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    @Override
    public void show() {
        super.show();
    }
}
