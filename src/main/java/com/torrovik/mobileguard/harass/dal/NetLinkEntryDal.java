/*
 * Keeps the NetLinkPhone table and the whitelist in step through WhiteHistoryDal. insert writes a
 * whitelist entry and a link row, update can refresh an existing whitelist entry, and delete
 * removes the number from both. The singleton keeps the DatabaseHelper and the SQLiteDatabase
 * taken from it at construction; getAllLinkMap reads that database directly and takes it again if
 * it has been closed.
 */
package com.torrovik.mobileguard.harass.dal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;
import com.torrovik.mobileguard.harass.entity.net.NetLinkEntry;

import java.util.HashMap;
import java.util.List;


public class NetLinkEntryDal {

	private static NetLinkEntryDal instance;
	private Context context;
	private DatabaseHelper dbHelpe;
	private SQLiteDatabase db;
	private WhiteHistoryDal mWhiteHistoryDal;

	private NetLinkEntryDal(Context context) {
		this.context = context;
		dbHelpe = DatabaseHelper.getInstance(this.context);
		db = dbHelpe.getmDatabase().sqliteDatabase;
		mWhiteHistoryDal = WhiteHistoryDal.getInstance(context);
	}

	public static NetLinkEntryDal getInstance(Context context) {
		// With no instance and a null context nothing is created and null is returned; once
		// created, the instance is returned for any context.
		if (instance != null || context != null) {
			if (instance == null) {
				instance = new NetLinkEntryDal(context);
			}
		}

		return instance;
	}

	public DatabaseHelper getDbHelpe() {

		return dbHelpe;
	}

	
	public void insert(NetLinkEntry linkEntry) {
		if (mWhiteHistoryDal == null)
			mWhiteHistoryDal = WhiteHistoryDal.getInstance(context);
		// The whitelist entry gets the current time and is written first; the link row is written
		// after it either way.
		WhiteListEntity entr = new WhiteListEntity();
		entr.setPhoneNumber(linkEntry.getPhoneNum());
		entr.setDisplayName(linkEntry.getPhone_name());
		entr.setDateTime(System.currentTimeMillis());
		mWhiteHistoryDal.insert(entr);

		dbHelpe.insert(linkEntry);
	}

	public void update(NetLinkEntry net, Boolean syncWhiteList) {
		// With syncWhiteList false, or when the number is not already whitelisted, only the link
		// row is updated and no whitelist entry is created; a null syncWhiteList throws on
		// unboxing.
		if (syncWhiteList) {
			if (mWhiteHistoryDal == null)
				mWhiteHistoryDal = WhiteHistoryDal.getInstance(context);
			if (mWhiteHistoryDal.exits(net.getPhoneNum())) {

				WhiteListEntity entity = new WhiteListEntity();
				entity.setPhoneNumber(net.getPhoneNum());
				entity.setDisplayName(net.getPhone_name());
				entity.setDateTime(System.currentTimeMillis());
				mWhiteHistoryDal.updateNoNet(entity);
			}
		}
		dbHelpe.update(net);
	}

	public void delete(String phoneNum) {
		if (mWhiteHistoryDal == null)
			mWhiteHistoryDal = WhiteHistoryDal.getInstance(context);
		if (mWhiteHistoryDal.exits(phoneNum)) {
			mWhiteHistoryDal.delebyNumber(phoneNum);
		}
		// The number is quoted with sqlEscapeString, so it is compared as text.
		dbHelpe.delete(NetLinkEntry.class, "phone_num =" + DatabaseUtils.sqlEscapeString(phoneNum));
	}
	
	
	public List<NetLinkEntry> getAllLink(){
		return dbHelpe.query(NetLinkEntry.class, null,null);
	
	
	}
	
	 /**
	  * Builds a map from phone_num to phone_name over every NetLinkPhone row; a number that
	  * appears twice keeps the name from the later row. Any exception is printed and the entries
	  * read so far are returned, and the cursor is closed in finally.
	  */
	 public synchronized HashMap<String, String> getAllLinkMap() {
		 
		 HashMap<String ,String> lists = new HashMap<String ,String>();
		 
		 Cursor c = null;
		 
		 
		 try {
			 
			if(!db.isOpen()){db	= dbHelpe.getmDatabase().sqliteDatabase;}
			
			 c = db.query("NetLinkPhone", null, null, null, null, null,null);
			 c.moveToFirst();
			 
			 
			 while (!c.isAfterLast()) {
					
				 String name= c.getString(c.getColumnIndex("phone_name"));
				 lists.put(c.getString(c.getColumnIndex("phone_num")), name);
				 c.moveToNext();
				}
			 
			
		 } catch (Exception e) {
			 e.printStackTrace();
		 }finally{
			 
			 if (c != null) {
				 c.close();
			 }
			 
		 }
		
		 
		 
		 
		 return lists;
	 }

	 /**
	  * True when at least one link row holds this exact number as text.
	  */
	 public boolean exits(String phoneNum){
		 
		List<NetLinkEntry> lists =  dbHelpe.query(NetLinkEntry.class, "phone_num =" + DatabaseUtils.sqlEscapeString(phoneNum), null);
		
		if(lists!=null&&lists.size()>0){
			
			return true;
		}else
			
		return false;
	 }
	 
}
