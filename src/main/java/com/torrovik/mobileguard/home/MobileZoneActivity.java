/*
 * Shows a fixed list of seven entries in a ListView, each entry an icon, a name and a download
 * address. onCreate finds the views and fills zoneItems from three parallel arrays. It then
 * attaches the back listener to the title bar and builds the adapter last, because the adapter
 * takes the list that AddDataTomList creates.
 */
package com.torrovik.mobileguard.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;

import unnamed.MobileZoneAdapter;
import unnamed.MobileZoneBackListener;
import unnamed.MobileZoneItem;

public class MobileZoneActivity extends BaseActivity {

	private TitleBar titleBar;
	private ListView zoneListView;
	private MobileZoneAdapter adapter;
	private ArrayList<MobileZoneItem> zoneItems;
	/**
	 * Built during field initialisation with this activity, so the listener holds a reference to
	 * the screen it acts on.
	 */
	View.OnClickListener titleBarListener = new MobileZoneBackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilezone);
		find();
		AddDataTomList();

		titleBar.setListeners(null, titleBarListener);

		adapter = new MobileZoneAdapter(zoneItems, this);
		zoneListView.setAdapter(adapter);

	}

	// view init
	private void find() {
		titleBar = (TitleBar) findViewById(R.id.tb_mobile_zone);
		zoneListView = (ListView) findViewById(R.id.mobile_zone_lv);
	}

	/**
	 * Builds zoneItems by pairing the arrays by index, so entry i of icons, names and urls
	 * together describe one item.
	 */
	private void AddDataTomList() {
		int icons[] = { R.drawable.with_jiangsu_mobile_icon,
				R.drawable.with_game_icon, R.drawable.news_flash_icon,
				R.drawable.with_life_icon, R.drawable.with_reading_icon,
				R.drawable.uc_icon, R.drawable.with_cloud_icon };
		String names[] = { "江苏移动掌上营业厅", "和游戏", "冲浪快讯", "和生活", "和阅读",
				"UC浏览器快讯版", "和彩云" };
		String urls[] = {
				"http://wap.js.10086.cn/userfiles/wapapp/jsmcc.apk",
				"http://g.10086.cn/go/gh_sjws",
				"http://go.10086.cn/tools/desktop.jsp?coc=6GMRGGRH",
				"http://pic.jswxcs.cn/attms/widget_apps/apk/andlife.apk",
				"http://wap.cmread.com/iread/download?version=CMREADBC_Android_WH_CHID_0519&type=1&pw=664L",
				"http://uccmcc.com:8081/mb1/download/10086/0134_9c9ba@35z42z43z44/android/145/UCBrowser_V9.8.5.442_android_pf145.apk",
				"http://caiyun.feixin.10086.cn:7070/portal/client.jsp?v=mCloud_840" };
		zoneItems = new ArrayList<MobileZoneItem>();
		// The loop bound comes only from icons, so names and urls must each hold at least as many
		// entries. With seven in each array, seven items are added in array order.
		for (int i = 0; i < icons.length; i++) {
			MobileZoneItem item = new MobileZoneItem(icons[i], names[i],
					urls[i]);
			zoneItems.add(item);
		}
	}
}
