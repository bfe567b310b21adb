/*
 * Supplies a fixed list of fragments to a ViewPager by position. The page count is the list size.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public final int getCount() {
		return this.fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public final int getItemPosition(Object object) {
		// Defers to the default, which reports every fragment as keeping its position, so
		// notifyDataSetChanged does not recreate existing pages.
		return super.getItemPosition(object);
	}
}
