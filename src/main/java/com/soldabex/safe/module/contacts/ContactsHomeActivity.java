/*
 * Contacts home screen. It installs the delegate's toolbar as the support action bar, inflates
 * menu_main, and only logs when R.id.item is selected, leaving other items to the superclass.
 */
package com.soldabex.safe.module.contacts;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;

import unnamed.AppLogger;
import unnamed.ContactsHomeDataBinder;
import unnamed.ContactsHomeViewDelegate;

public class ContactsHomeActivity extends BaseActivity {

    @Override
    public DataBinder getDataBinder() {
        return new ContactsHomeDataBinder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContactsHomeViewDelegate viewDelegate = (ContactsHomeViewDelegate) mViewDelegate;
        // This must come before getSupportActionBar on the next line, which reads the bar
        // installed here.
        setSupportActionBar((Toolbar) viewDelegate.get(R.id.toolbar));
        getSupportActionBar().a(R.string.menu_safe_contacts);
    }

    @Override
    protected Class<ContactsHomeViewDelegate> getViewDelegateClass() {
        return ContactsHomeViewDelegate.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The superclass's return value decides whether the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.item:
                AppLogger.d("ContactsHomeActivity", "onOptionsItemSelected: " + R.id.item);
                // Returning true consumes the selection, so the superclass is not called for this
                // item.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
