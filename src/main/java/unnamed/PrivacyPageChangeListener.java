package unnamed;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactMainActivity;

/** A swiped page marks its tab (calls, contacts, SMS) as the chosen one. */
public class PrivacyPageChangeListener implements ViewPager.OnPageChangeListener {
    private final PrivacyContactMainActivity activity;

    public PrivacyPageChangeListener(PrivacyContactMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.phoneSelected.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        activity.contactsSelected.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        activity.messageSelected.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
        activity.phoneTabButton.setSelected(position == 0);
        activity.contactsTabButton.setSelected(position == 1);
        activity.messageTabButton.setSelected(position == 2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
