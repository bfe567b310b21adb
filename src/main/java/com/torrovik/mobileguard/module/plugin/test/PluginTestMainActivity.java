/*
 * Lists the enabled plugins from the shared plugin manager and activates the one the user taps.
 * onCreate fetches the list once. When the list is null or empty, only the empty-state text is
 * shown and no adapter or click listener is attached. Otherwise the adapter is attached, and a
 * tapped row's position indexes straight into that same list.
 */
package com.torrovik.mobileguard.module.plugin.test;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.home.BaseActivityHost;

import java.util.List;

import unnamed.PluginItem;
import unnamed.PluginManagerHolder;
import unnamed.PluginTestAdapter;

public class PluginTestMainActivity extends BaseActivityHost implements AdapterView.OnItemClickListener{

	private ListView pluginList;
	private TextView emptyView;
	private ImageView checkIcon;
	private PluginTestAdapter pluginAdapter;
	private ServiceConnection serviceConnection;

	private List<PluginItem> plugins;
	
	/**
	 * Static accessor for an activity's plugin list; it returns null until onCreate has loaded it.
	 */
	public static List getPlugins(PluginTestMainActivity activity)
    {
        return activity.plugins;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piugin_test_layout);
		pluginAdapter = new PluginTestAdapter(this);
		
		pluginList = (ListView)findViewById(R.id.plugin_list);
		emptyView =(TextView)findViewById(R.id.no_plugin);
		checkIcon = (ImageView)findViewById(R.id.iv_check);
		plugins = PluginManagerHolder.getInstance().getEnabledPlugins();
		if(plugins == null || plugins.size() ==0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			
			pluginList.setAdapter(pluginAdapter);
			pluginList.setOnItemClickListener(this);
			pluginAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the menu stays empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only when a connection has been stored.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are taken to match plugin list indices one to one.
		PluginItem curItem = plugins.get(position);
		curItem.activate(this);
		
	}
}
