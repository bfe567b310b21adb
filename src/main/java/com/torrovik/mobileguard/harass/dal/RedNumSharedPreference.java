/*
 * Stores red list numbers as boolean keys in a private SharedPreferences file, so a number can be
 * checked without a database query. One Editor is reused for every change, and each change is
 * committed at once. setLocalRed refills the keys from RedHistoryDal.
 */
package com.torrovik.mobileguard.harass.dal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import unnamed.LogUtil;

public class RedNumSharedPreference {
	private static RedNumSharedPreference instance;
	private Context mContext;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String preferenceName = "red_num_sharedpreference";
	
	private RedNumSharedPreference(Context context)
	{
		mContext = context;
		sp = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public static RedNumSharedPreference getInstance(Context context)
	{
		if(instance == null)
			instance = new RedNumSharedPreference(context);
		return instance;
	}
	
	public void addRedNumToShared(String mNumber) {
		editor.putBoolean(mNumber, true).commit();
	
	}
	
	public void delRedNumFromShared(String mNumber) {
		editor.remove(mNumber).commit();
			
	}
	
	public boolean getNum(String mNumber) {
		// Dashes, spaces and +86 are removed before the lookup, so "+86 123-45" is looked up as
		// "12345"; keys are stored exactly as given, so a lookup hits only when the stored key has
		// none of these characters.
		mNumber = mNumber.replaceAll("-", "").replaceAll(" ", "").replace("+86", "");
		return sp.getBoolean(mNumber, false);
	}
	
	public void delAll(){
		editor.clear().commit();
	}
	
	/**
	 * Adds a key for every red list row but removes none, so keys for numbers no longer in the
	 * table stay until delAll; each number is committed separately.
	 */
	public void setLocalRed(){
		LogUtil.debug();
		RedHistoryDal redListDal = RedHistoryDal.getInstance(mContext);
		List<String> redNumList = redListDal.getNumberMap();
		for (String redNum : redNumList) {
			String log = "setLocal Num:" + redNum;
			LogUtil.debug();
			editor.putBoolean(redNum, true).commit();
		}
	}
}
