/*
 * Binds the pseudo and dangerous list pages once their layout exists. It looks up both list views,
 * the hint text and the delete-all button. Each list gets its own VirusFakeListViewAdapter with
 * the activity as listener, and delete-all gets a DeleteAllFakeClickListener. Other classes read
 * these activity fields later.
 */
package com.torrovik.mobileguard.security;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

class PseudoAppListLoadRunnable implements Runnable {
	final VirusScanMainActivity activity;

	PseudoAppListLoadRunnable(VirusScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setDangerousView();
		activity.virus_fake_listview = (ListView) activity
				.findViewById(R.id.virus_fake_listview);
		activity.virus_dangerous_listview = (ListView) activity
				.findViewById(R.id.dangerous_listview);
		activity.dangerousScanResultHintTv = (TextView) activity
				.findViewById(R.id.virus_fake_decprition_tv);
		activity.delete_fake_all = (Button) activity
				.findViewById(R.id.virus_fake_delete_all);
		// The adapters are kept in activity fields so DeleteAllFakeClickListener and
		// VirusScanFinishedRunnable can call notifyDataSetChanged on them.
		activity.pseudo_adapter = new VirusFakeListViewAdapter(activity,
				activity.pseudo_list);
		activity.pseudo_adapter
				.setAdapterListener(activity);
		activity.virus_fake_listview
				.setAdapter(activity.pseudo_adapter);
		activity.dangerous_adapter = new VirusFakeListViewAdapter(
				activity, activity.dangerous_list);
		activity.dangerous_adapter
				.setAdapterListener(activity);
		activity.virus_dangerous_listview
				.setAdapter(activity.dangerous_adapter);
		// The listener receives this runnable and reaches the activity through its activity field.
		activity.delete_fake_all
				.setOnClickListener(new DeleteAllFakeClickListener(this));
	}
}
