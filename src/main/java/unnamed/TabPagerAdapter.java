package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages map one-to-one to the fragments in the list, by index.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public TabPagerAdapter(FragmentManager paramFragmentManager, List<Fragment> paramList) {
		super(paramFragmentManager);
		this.fragments = paramList;
	}

	@Override
	public final int getCount() {
		return this.fragments.size();
	}

	@Override
	public final Fragment getItem(int paramInt) {
		return this.fragments.get(paramInt);
	}

	@Override
	public final int getItemPosition(Object paramObject) {
		// The default implementation treats every page as unchanged, so reordering the list does
		// not move pages that are already shown.
		return super.getItemPosition(paramObject);
	}
}
