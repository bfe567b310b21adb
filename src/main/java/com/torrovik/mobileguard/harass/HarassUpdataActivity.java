/*
 * Activity that adds nothing to BaseActivity: onCreate only runs the base setup.
 */
package com.torrovik.mobileguard.harass;

import android.os.Bundle;

import com.torrovik.mobileguard.BaseActivity;

public class HarassUpdataActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
