/*
 * Keeps the three tab headers of PrivacyContactMainActivity in step with its ViewPager. When a
 * page is selected, the matching tab is marked selected and given the focused background and text
 * colour, while the other two get the unfocused ones. The page index is then stored in currentTab.
 * Scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyContactMainActivity;

public final class PrivacyContactPageChangeListener implements ViewPager.OnPageChangeListener {
    final PrivacyContactMainActivity activity;

    public PrivacyContactPageChangeListener(PrivacyContactMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Page 0 is the phone tab, 1 the contact tab and 2 the message tab. Each case restyles all
        // three headers, so no earlier highlight is left behind.
        switch(position) {
            case 0:
                this.activity.phoneTabLayout.setSelected(true);
                this.activity.contactTabLayout.setSelected(false);
                this.activity.msgTabLayout.setSelected(false);
                // The background is set explicitly as well as the selected state, so both change
                // together.
                this.activity.phoneTabLayout.setBackgroundResource(R.drawable.fragment_title_bg_focused);
                this.activity.contactTabLayout.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
                this.activity.msgTabLayout.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
                // Colours are resolved from resources again on every selection.
                this.activity.phoneTabText.setTextColor(this.activity.getResources().getColor(R.color.text_focused_color));
                this.activity.contactTabText.setTextColor(this.activity.getResources().getColor(R.color.text_unfocused_color));
                this.activity.msgTabText.setTextColor(this.activity.getResources().getColor(R.color.text_unfocused_color));
                break;
            case 1:
                this.activity.phoneTabLayout.setSelected(false);
                this.activity.contactTabLayout.setSelected(true);
                this.activity.msgTabLayout.setSelected(false);
                this.activity.phoneTabLayout.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
                this.activity.contactTabLayout.setBackgroundResource(R.drawable.fragment_title_bg_focused);
                this.activity.msgTabLayout.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
                this.activity.phoneTabText.setTextColor(this.activity.getResources().getColor(R.color.text_unfocused_color));
                this.activity.contactTabText.setTextColor(this.activity.getResources().getColor(R.color.text_focused_color));
                this.activity.msgTabText.setTextColor(this.activity.getResources().getColor(R.color.text_unfocused_color));
                break;
            // This is the last case, so no break is needed to leave the switch.
            case 2:
                this.activity.phoneTabLayout.setSelected(false);
                this.activity.contactTabLayout.setSelected(false);
                this.activity.msgTabLayout.setSelected(true);
                this.activity.phoneTabLayout.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
                this.activity.contactTabLayout.setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
                this.activity.msgTabLayout.setBackgroundResource(R.drawable.fragment_title_bg_focused);
                this.activity.phoneTabText.setTextColor(this.activity.getResources().getColor(R.color.text_unfocused_color));
                this.activity.contactTabText.setTextColor(this.activity.getResources().getColor(R.color.text_unfocused_color));
                this.activity.msgTabText.setTextColor(this.activity.getResources().getColor(R.color.text_focused_color));
        }

        // Stored for any position. A value outside 0 to 2, such as 3, sets currentTab to 3 and
        // leaves every header as it was.
        this.activity.currentTab = position;
    }
}
