/*
 * Supplies three GuideFragment pages to a ViewPager. Each fragment is created new with its index
 * stored under "position", which GuideFragment reads to choose its layout.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class GuidePagerAdapter extends FragmentStatePagerAdapter {
    private int pageCount;

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
        // The count is fixed at 3 to match the three layouts GuideFragment knows.
        this.pageCount = 3;
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }

    @Override
    public final Fragment getItem(int position) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }
}
