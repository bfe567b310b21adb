package com.torrovik.mobileguard.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.torrovik.mobileguard.R;

import unnamed.GuidePageChangeListener;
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
	/**
	 * Set by GuideFragment as each page is created, and animated by the Guide*Animation runnables.
	 */
	public ImageView page0ImageOne, page0ImageTwo, page0ImageThree, page0ImageFour, page0ImageFive, page0ImageSix;
	public ImageView page1ImageOne, page1ImageTwo, page1ImageThree;
	public ImageView highlightImage;
	/** Screen size in pixels, which GuideFragment fits each page into. */
	public int pageWidth, pageHeight;

	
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
		
		pageWidth = getResources().getDisplayMetrics().widthPixels;
		pageHeight = getResources().getDisplayMetrics().heightPixels;
		// GuidePagerAdapter makes one GuideFragment a page, three in all.
		pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
		// The listener is given this activity so it can update the indicator images on page
		// changes.
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));

	}
	
}
