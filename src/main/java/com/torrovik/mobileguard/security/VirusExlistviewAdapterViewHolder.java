/*
 * Cache for one group row of VirusExlistviewAdapter, filled on inflation and fetched from the
 * row's tag on reuse.
 */
package com.torrovik.mobileguard.security;

import android.widget.ImageView;
import android.widget.TextView;

class VirusExlistviewAdapterViewHolder{

	final VirusExlistviewAdapter adapter;
	ImageView app_icon;
	TextView name_tv;
	ImageView arrow_right;
	TextView ignore_icon;
	TextView uninstall_icon;

	VirusExlistviewAdapterViewHolder(VirusExlistviewAdapter adapter) {
		this.adapter= adapter;
	}

}
