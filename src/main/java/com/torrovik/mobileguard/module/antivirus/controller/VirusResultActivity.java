/*
 * Shows the results of a finished scan as three swipeable pages: infected plus dangerous apps,
 * pseudo apps, and whitelisted apps. Each page is a VirusResultFragment built from lists passed as
 * serializable intent extras. onCreate attaches the adapter while the fragment list is still
 * empty. A runnable posted 50 ms later reads the extras, adds header entries, creates the
 * fragments, refreshes the adapter, jumps to the requested page and only then enables the tab
 * clicks. selectTab keeps the three tab views in step with the pager, whether the user taps a tab
 * or swipes. onDestroy nulls the list so a late runnable does nothing.
 */
package com.torrovik.mobileguard.module.antivirus.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.VirusResultFragment;

/**
 * 查毒完成界面,该界面包括病毒的扫描结果和白名单应用的结果
 */
public class VirusResultActivity extends BaseActivity implements View.OnClickListener{
	
	ViewPager viewPager;
	TextView virusTab;
	TextView pseudoTab;
	TextView whitelistTab;
	
	/**
	 * Index order is the page and tab order: 0 virus, 1 pseudo, 2 whitelist. The list stays empty
	 * until the delayed runnable fills it, so the pager first shows no pages.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>(3);

	/**
	 * The adapter reads the shared list directly, so adding fragments and calling
	 * notifyDataSetChanged is enough to make the pages appear.
	 */
	FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
		@Override
		public int getCount() {
			return fragments.size();
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	};
	
	/** 选择当前选中的tab */
	final void selectTab(int position) {
		// Exactly one tab is selected for 0 to 2; any other position leaves all three unselected.
		virusTab.setSelected(position == 0);
		pseudoTab.setSelected(position == 1);
		whitelistTab.setSelected(position == 2);
	}
	
	@Override
	public void onClick(View v) {
		
		// 手动切换viewpager中的fragment
		switch (v.getId()) {
		case R.id.av_result_title_virus_tv:
			// The selection is also set directly here, not only through onPageSelected, so the tab
			// state is correct even if the pager does not report a change.
			viewPager.setCurrentItem(0);
			selectTab(0);
			break;
		case R.id.av_result_title_pseudo_tv:
			viewPager.setCurrentItem(1);
			selectTab(1);
			break;
		case R.id.av_result_title_whitelist_tv:
			viewPager.setCurrentItem(2);
			selectTab(2);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.antivirus_result_main);
		
		TitleBar titleBar = (TitleBar) findViewById(R.id.av_result_titleBar);
		titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {
			@Override
			public void onLeftClicked(View leftView, View v) {
				finish();
			}
			@Override
			public void onRightClicked(View rightView, View v) {
			}
			@Override
			public void onRight2Clicked(View right2View, View v) {
			}
		});
				
		viewPager = (ViewPager) findViewById(R.id.av_result_vp);
		// Keeps the tab highlight in step with swipes.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		viewPager.setAdapter(pagerAdapter);
		
		// The tabs are looked up now, but their click listeners are attached only in the delayed
		// runnable, so taps before the fragments exist do nothing.
		virusTab = (TextView) findViewById(R.id.av_result_title_virus_tv);
        pseudoTab = (TextView) findViewById(R.id.av_result_title_pseudo_tv);
        whitelistTab = (TextView) findViewById(R.id.av_result_title_whitelist_tv);
		
		// 延迟初始化Fragment
		viewPager.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				// The runnable runs 50 ms after onCreate and may arrive after onDestroy has nulled
				// the list; in that case it stops here.
				if (fragments == null) return;
				// size() is called on every list, so the virus, danger, pseudo and whitelist
				// extras must all be present. Danger entries go into the virus list after their
				// own header. For example, 2 virus and 1 danger app give [header(2), v1, v2,
				// header(1), d1] on page 0.
				List<VirusAppEntity> virusList = (List<VirusAppEntity>) getIntent().getSerializableExtra("virus");
                List<VirusAppEntity> dangerList = (List<VirusAppEntity>) getIntent().getSerializableExtra("danger");
                if (virusList.size() > 0) {
					VirusAppEntity headerItem = new VirusAppEntity();
					headerItem.isHeader = true;
					headerItem.headerFormat = "木马病毒(%d)";
					// The count is taken before the header is inserted, so it counts only the real
					// entries.
					headerItem.headerFormatCount = virusList.size();
					// 加一个一级列表头
					virusList.add(0, headerItem);
					
				}
				if (dangerList.size() > 0) {
                    VirusAppEntity headerItem = new VirusAppEntity();
                    headerItem.isHeader = true;
                    headerItem.headerFormat = "危险应用(%d)";
                    headerItem.headerFormatCount = dangerList.size();
                    virusList.add(headerItem);
                    virusList.addAll(dangerList);
                    
                }
				
				List<VirusAppEntity> pseudoList = (List<VirusAppEntity>) getIntent().getSerializableExtra("pseudo");
				if (pseudoList.size() > 0) {
					VirusAppEntity headerItem = new VirusAppEntity();
					headerItem.isHeader = true;
					headerItem.headerFormat = "仿冒软件(%d)";
					headerItem.headerFormatCount = pseudoList.size(); 
					pseudoList.add(0, headerItem);
					
				}
				
				List<VirusAppEntity> whitelistList = (List<VirusAppEntity>) getIntent().getSerializableExtra("whitelist");
				if (whitelistList.size() > 0) {
					VirusAppEntity headerItem = new VirusAppEntity();
					headerItem.isHeader = true;
					headerItem.headerFormat = "白名单(%d)";
					headerItem.headerFormatCount = whitelistList.size();
					whitelistList.add(0, headerItem);
					
				}
				
				// Defaults to page 0. The jump happens after notifyDataSetChanged, because before
				// that the pager has no pages to move to.
				int currentItem = getIntent().getIntExtra("current_item", 0);
				
				fragments.add(VirusResultFragment.newInstance("virus", virusList));
				fragments.add(VirusResultFragment.newInstance("pseudo", pseudoList));
				fragments.add(VirusResultFragment.newInstance("whitelist", whitelistList));
				
				pagerAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(currentItem, false);
				
				selectTab(currentItem);
				
				virusTab.setOnClickListener(VirusResultActivity.this);
                pseudoTab.setOnClickListener(VirusResultActivity.this);
                whitelistTab.setOnClickListener(VirusResultActivity.this);
			}
		}, 50);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing and nulling the list drops the fragment references, and it is the signal the
		// delayed runnable checks.
		if (fragments != null) {
			fragments.clear();
			fragments = null;
		}
	}
}
