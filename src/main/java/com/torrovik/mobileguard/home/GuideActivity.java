package com.torrovik.mobileguard.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.torrovik.mobileguard.R;

import java.util.ArrayList;

import unnamed.GuidePageChangeListener;
import unnamed.GuideOneFragment;
import unnamed.GuideTwoFragment;
import unnamed.GuidePagerAdapter;

/**
 * 新手引导界面
 */
public class GuideActivity extends FragmentActivity {

	private ViewPager pager;
	/**
	 * The page-change listener reaches these indicators through the static getters below.
	 */
	private ImageView point1Image, point3Image;
	

	
	public static ImageView getPoint1Image(GuideActivity guideActivity) {
		return guideActivity.point1Image;
	}

	public static ImageView getPoint3Image(GuideActivity guideActivity) {
		return guideActivity.point3Image;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);


		pager = (ViewPager) findViewById(R.id.vp_giude_pager);
		point1Image = (ImageView) findViewById(R.id.guide_point1_seleted);
		point3Image = (ImageView) findViewById(R.id.guide_point3_seleted);
		
		// Page order follows list order: GuideOneFragment first, then GuideTwoFragment.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new GuideOneFragment());
		fragments.add(new GuideTwoFragment());
		pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(), fragments));
		// The listener is given this activity so it can update the indicator images on page
		// changes.
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));

	}
	
}
