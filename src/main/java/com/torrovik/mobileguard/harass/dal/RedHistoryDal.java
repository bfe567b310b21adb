/*
 * Data access for the red list table, with its numbers mirrored as keys in RedNumSharedPreference.
 * insert adds a key after a successful row insert, delete removes the keys of the rows it deletes,
 * and deleteAll clears both stores, so writes should go through these methods to keep the two in
 * step. Lookup follows the blacklist rules: private numbers match NULL rows, other numbers use
 * formatNumber and numberWhere, and entries containing * or # act as wildcard patterns.
 */
package com.torrovik.mobileguard.harass.dal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.entity.RedListEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.PrivateNumberChecker;

public class RedHistoryDal {
	private static RedHistoryDal instance;
	private Context mContext;
	public DatabaseHelper mDbHelper;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
    static final String SQL_MATCH_WHERE = "phone_number='%s' ";
    static final String SQL_MATCH_WHERE2 = " or phone_number=%s";
	
	private RedHistoryDal(Context context)
	{
		mContext = context;
		mDbHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * The context from the first call is kept for the instance's lifetime, null included, since
	 * nothing rejects it here.
	 */
	public static RedHistoryDal getInstance(Context context)
	{
		if(instance == null)
			instance = new RedHistoryDal(context);
		
		return instance;
	}
	
	private static String numberWhere(String phoneNumber)
	{
		// Same WHERE text as the blacklist version except that the numeric clause has no trailing
		// space; 12345 gives phone_number='12345'  or phone_number=12345.
		String where = "phone_number=" + DatabaseUtils.sqlEscapeString(phoneNumber) + " ";
		if (phoneNumber.matches("\\+?\\d+"))
			where += " or phone_number=" + phoneNumber;
		return where;
	}
	
	public List<RedListEntity> getAll()
	{
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		return mDbHelper.query(RedListEntity.class, null, null);
	}
	
	/**
	 * Clears the whole preference file after the table, so every key is removed, including keys
	 * for numbers the table no longer holds.
	 */
	public void deleteAll() {
		mDbHelper.execSQL("delete from redlist", null);
		RedNumSharedPreference redNumSharedPreference = RedNumSharedPreference.getInstance(mContext);
		redNumSharedPreference.delAll();
	}
	
	/**
	 * One string per red list row, neither formatted nor de-duplicated;
	 * RedNumSharedPreference.setLocalRed uses it to rebuild the keys.
	 */
	public List<String> getNumberMap(){
		List<String> numberLst = new ArrayList<String>();
		List<RedListEntity> entities = getAll();
		for(RedListEntity entity : entities)
		{
			numberLst.add(entity.getPhoneNumber());
		}
		return numberLst;
	}
	
	public RedListEntity getById(int id)
	{
		RedListEntity result = null;
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		List<RedListEntity> lst = mDbHelper.query(RedListEntity.class, String.format("_id=%s", id), null);
		if (lst.size() > 0)
			result = lst.get(0);
		return result;
	}
	
	public RedListEntity getByPhoneNumber(String phoneNumber)
	{
		// When PrivateNumberChecker.isPrivateNumber is true, only rows with a NULL phone_number match. Otherwise PrivateNumberChecker.formatNumber's result is
		// matched, with * and # taken literally.
		if (PrivateNumberChecker.isPrivateNumber(phoneNumber)) {
            List<RedListEntity> lst = mDbHelper.query(RedListEntity.class, "phone_number IS null", null);
            if (lst!=null&&lst.size() != 0)
                return lst.get(0);
        } else {
            phoneNumber = PrivateNumberChecker.formatNumber(phoneNumber);
            if (phoneNumber != null) {
            	List<RedListEntity> lst;
                    if (phoneNumber.contains("*") || phoneNumber.contains("#"))
						 lst = mDbHelper.query(RedListEntity.class, numberWhere(phoneNumber),null);
					else
						 lst = mDbHelper.query(RedListEntity.class, numberWhere(phoneNumber),null);
                    // Only the first matching row is returned.
                    if (lst.size() > 0)
                        return lst.get(0);
            }
        }
		return null;
	}
	
	/**
	 * The preference key is added only after a successful database insert, using the PrivateNumberChecker.formatNumber form of
	 * the number. Returns false on PrivateNumberChecker.isPrivateNumber true, a null PrivateNumberChecker.formatNumber result, or a duplicate.
	 */
	public boolean insert(RedListEntity entity)
	{
		boolean res = false;
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
			
        if (!PrivateNumberChecker.isPrivateNumber(entity.getPhoneNumber())) {
            // The entity is changed in place before the checks, so the caller sees the formatted
            // number even when false is returned; a null result skips both the lookup and the
            // write.
            entity.setPhoneNumber(PrivateNumberChecker.formatNumber(entity.getPhoneNumber()));
            if (entity.getPhoneNumber() != null && getByPhoneNumber(entity.getPhoneNumber()) == null) {
                res =  mDbHelper.insert(entity);
                if(res){
                	RedNumSharedPreference redNumSharedPreference = RedNumSharedPreference.getInstance(mContext);
        			redNumSharedPreference.addRedNumToShared(entity.getPhoneNumber());
                }
            }
        } 
		return res;
	}
	/**
	 * Delegates to insert, so it also adds the preference key.
	 */
	public boolean insertItem(RedListEntity entity){
		return insert(entity);
		}

	public boolean update(RedListEntity entity)
	{
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		return mDbHelper.update(entity);
	}
	
	public boolean delete(int id)
	{
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		// Rows are read before the delete because their numbers are needed afterwards to remove
		// the matching preference keys. Those keys are removed whatever delete returns, and an id
		// with no row removes nothing.
		List<RedListEntity> list = mDbHelper.query(RedListEntity.class, "_id=" + id, null);
		boolean res = mDbHelper.delete(RedListEntity.class,"_id=" + id);
		RedNumSharedPreference redNumSharedPreference = RedNumSharedPreference.getInstance(mContext);	
		if(list.size() > 0)
		{
			for(RedListEntity redListEntity : list)
			{
				redNumSharedPreference.delRedNumFromShared(redListEntity.getPhoneNumber());
			}
		}
		return res;
	}
	
	public boolean exits(String phoneNumber)
	{
		return exits(phoneNumber, false);
	}
	
	/**
	 * With matchWildcards true, a matching pattern returns true at once; otherwise the exact
	 * lookup decides, the same check the false branch makes.
	 */
	public boolean exits(String phoneNumber, boolean matchWildcards)
	{
		if (matchWildcards) {
            Iterator<String> iter = getWildcardNumbers().iterator();
            while (iter.hasNext()) {
                if (PrivateNumberChecker.matchesWildcard((iter.next()), phoneNumber)) {
					return true;
				}
            }
			
            return getByPhoneNumber(phoneNumber) != null;
        }
		if(getByPhoneNumber(phoneNumber) != null)
			return true;
		return false;
	}
	
	/**
	 * Reads the whole table on each call and keeps the stored numbers containing * or #, skipping
	 * those PrivateNumberChecker.isPrivateNumber accepts.
	 */
	public List<String> getWildcardNumbers()
	{
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		List<String> result = new ArrayList<String>();
		List<RedListEntity> blackEntryList = getAll();
		if(blackEntryList.size() > 0)
		{
			for(int index = 0; index < blackEntryList.size();index++)
			{
				String number = blackEntryList.get(index).getPhoneNumber();
				if (!PrivateNumberChecker.isPrivateNumber(number) && (number.indexOf("*") >= 0 || number.indexOf("#") >= 0)) {
	            	result.add(number);
	            }
			}
		}
		return result;
	}
	
}
