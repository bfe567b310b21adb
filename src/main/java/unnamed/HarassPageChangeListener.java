/*
 * Keeps the two tab titles of HarassActivity in step with its ViewPager. On each page selection it
 * gives the selected title the focused colour and background and the other title the unfocused
 * ones, records the matching title id through assignPendingTab, and stores the position in
 * HarassActivity.currentTab. Both scroll callbacks are empty.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.HarassActivity;

public final class HarassPageChangeListener implements OnPageChangeListener {
    final HarassActivity activity;
    private Context context;
    
    public HarassPageChangeListener(HarassActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
    
    @Override
    public final void onPageScrollStateChanged(int state) {
        
    }
    
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    @Override
    public final void onPageSelected(int position) {
        // Page 0 is the call tab and page 1 the SMS tab; any other position changes no styling and
        // records no pending tab, but is still written to currentTab.
        switch (position) {
        case 0:
            HarassActivity.getCallTextView(this.activity).setTextColor(this.context.getResources().getColor(R.color.text_focused_color));
            HarassActivity.getCallTextView(this.activity).setBackgroundResource(R.drawable.fragment_title_bg_focused);
            HarassActivity.getSmsTextView(this.activity).setTextColor(this.context.getResources().getColor(R.color.text_unfocused_color));
            HarassActivity.getSmsTextView(this.activity).setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
            HarassActivity.assignPendingTab(R.id.tv_harass_call);
            break;
        case 1:
            HarassActivity.getSmsTextView(this.activity).setTextColor(this.context.getResources().getColor(R.color.text_focused_color));
            HarassActivity.getSmsTextView(this.activity).setBackgroundResource(R.drawable.fragment_title_bg_focused);
            HarassActivity.getCallTextView(this.activity).setTextColor(this.context.getResources().getColor(R.color.text_unfocused_color));
            HarassActivity.getCallTextView(this.activity).setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
            HarassActivity.assignPendingTab(R.id.tv_harass_sms);
            break;
        default:
            break;
        }
        HarassActivity.currentTab = position;
    }
    
}
