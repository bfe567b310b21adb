/*
 * Data access for the blacklist table through the shared DatabaseHelper, held as a process-wide
 * singleton. Numbers pass through PrivateNumberChecker: private numbers map to rows whose
 * phone_number is NULL, while others are stored and looked up in formatNumber form. numberWhere
 * builds the WHERE text for exact matches. Stored entries containing * or # act as wildcard
 * patterns, which exits, callexits and smsexits test with PrivateNumberChecker.matchesWildcard.
 * startTranscation and endTransaction are meant to be called as a pair around batched writes.
 */
package com.torrovik.mobileguard.harass.dal;

import android.content.Context;
import android.database.DatabaseUtils;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.BlockEntries;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DbAccess;
import unnamed.PrivateNumberChecker;

public class BlackHistoryDal {
	private static BlackHistoryDal instance;
	private Context mContext;
	public DatabaseHelper mDbHelper;
    static final String SQL_MATCH_WHERE = "phone_number='%s' ";
    static final String SQL_MATCH_WHERE2 = " or phone_number=%s ";
	
	private BlackHistoryDal(Context context)
	{
		mContext = context;
		mDbHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * The context matters only on the first call; later calls return the existing instance
	 * whatever context is passed, and a null context throws only while no instance exists.
	 */
	public static BlackHistoryDal getInstance(Context context)
	{
		if(instance == null && context == null)
			throw new IllegalArgumentException("Argument context can't be null!!!");
		if(instance == null)
			instance = new BlackHistoryDal(context);
		
		return instance;
	}
	
	private static String numberWhere(String phoneNumber)
	{
		// The value is quoted with sqlEscapeString for a text comparison. A number made of digits
		// with an optional leading + also gets an unquoted comparison, so rows holding it as a
		// numeric value match too: 12345 gives phone_number='12345'  or phone_number=12345, while
		// 12*45 gets only the quoted part.
		String where = "phone_number=" + DatabaseUtils.sqlEscapeString(phoneNumber) + " ";
		if (phoneNumber.matches("\\+?\\d+"))
			where += " or phone_number=" + phoneNumber + " ";
		return where;
	}
	
	public DatabaseHelper getmDbHelper()
	{
		return mDbHelper;
	}
	
	public List<BlackListEntity> getAll()
	{
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		return mDbHelper.query(BlackListEntity.class, null, null);
	}
	
	/**
	 * Removes every row of the blacklist table in one statement.
	 */
	public void deleteAll() {
		mDbHelper.execSQL("delete from blacklist", null);
	}
	
	/**
	 * One string per blacklist row, neither formatted nor de-duplicated.
	 */
	public List<String> getNumberMap(){
		List<String> numberLst = new ArrayList<String>();
		List<BlackListEntity> entities = getAll();
		for(BlackListEntity entity : entities)
		{
			numberLst.add(entity.getPhoneNumber());
		}
		return numberLst;
	}
	
	/**
	 * Begins only when database.sqliteDatabase is non-null. Pair with endTransaction.
	 */
	public void startTranscation()
	{
		if(mDbHelper != null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		DbAccess database = mDbHelper.getmDatabase();
		if(database.sqliteDatabase != null)
			database.sqliteDatabase.beginTransaction();
	}
	
	/**
	 * Marks the transaction successful before ending it, so whatever ran since startTranscation is
	 * committed; nothing happens when the DbAccess holds no SQLiteDatabase.
	 */
	public void endTransaction()
	{
		if(mDbHelper != null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		DbAccess database = mDbHelper.getmDatabase();
		if(database.sqliteDatabase != null)
		{
			database.sqliteDatabase.setTransactionSuccessful();
			database.sqliteDatabase.endTransaction();
		}
	}
	
	/**
	 * Returns null when no row has this _id.
	 */
	public BlackListEntity getById(int id)
	{
		BlackListEntity result = null;
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		List<BlackListEntity> lst = mDbHelper.query(BlackListEntity.class, String.format("_id=%s", id), null);
		if (lst.size() > 0)
			result = lst.get(0);
		return result;
	}
	
	public BlackListEntity getByPhoneNumber(String phoneNumber)
	{
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		// When PrivateNumberChecker.isPrivateNumber is true, the lookup is for rows whose phone_number is NULL.
		if (PrivateNumberChecker.isPrivateNumber(phoneNumber)) {
            List<BlackListEntity> lst = mDbHelper.query(BlackListEntity.class, "phone_number IS null", null);
            if (lst.size() > 0)
                return lst.get(0);
        } else {
            // Matching uses PrivateNumberChecker.formatNumber's result; a null result means no match.
            phoneNumber = PrivateNumberChecker.formatNumber(phoneNumber);
            if (phoneNumber != null) {
				List<BlackListEntity> lst;
                    if (phoneNumber.contains("*") || phoneNumber.contains("#"))
						lst =  mDbHelper.query(BlackListEntity.class,numberWhere(phoneNumber),null);
					else
						lst =	 mDbHelper.query(BlackListEntity.class,numberWhere(phoneNumber),null);
                    // Only the first matching row is returned; further rows with the same number
                    // are ignored.
                    if (lst.size() > 0)
                        return lst.get(0);
            }
        } 
		return null;
	}
	
	/**
	 * Returns false when PrivateNumberChecker.isPrivateNumber is true or a matching row already exists, so duplicates are never
	 * added. The stored number is PrivateNumberChecker.formatNumber's result.
	 */
	public boolean insert(BlackListEntity entity)
	{
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
        if (!PrivateNumberChecker.isPrivateNumber(entity.getPhoneNumber())) {
            // The caller's entity is changed in place before the duplicate check, so it keeps the
            // formatted number even when nothing is inserted.
            entity.setPhoneNumber(PrivateNumberChecker.formatNumber(entity.getPhoneNumber()));
            if (getByPhoneNumber(entity.getPhoneNumber()) == null) {
                return mDbHelper.insert(entity);
            }
        } 
		return false;
	}
	
	/**
	 * Runs the same checks and the same write as insert, including the in-place change of the
	 * entity's number.
	 */
	public boolean insertItem(BlackListEntity entity){
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		if(!PrivateNumberChecker.isPrivateNumber(entity.getPhoneNumber())) {			
			entity.setPhoneNumber(PrivateNumberChecker.formatNumber(entity.getPhoneNumber()));
			if (getByPhoneNumber(entity.getPhoneNumber()) == null) {
				return mDbHelper.insert(entity);
			}
		}
        return false;
	}
	
	public boolean update(BlackListEntity entity)
	{
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		return mDbHelper.update(entity);
	}
	
	/**
	 * Deletes by primary key; the id is an int, so it is concatenated without quoting.
	 */
	public boolean delete(int id)
	{
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		return mDbHelper.delete(BlackListEntity.class,"_id=" + id);
		
	}
	
	public boolean deleteByNumber(String phoneNumber)
	{
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
        // Unlike getByPhoneNumber, the number is not passed through PrivateNumberChecker.formatNumber first, so it must already
        // be in stored form.
        if (PrivateNumberChecker.isPrivateNumber(phoneNumber))
        	return mDbHelper.delete(BlackListEntity.class,"phone_number IS null").booleanValue();
        else if (!phoneNumber.contains("*") && !phoneNumber.contains("#"))
        	return mDbHelper.delete(BlackListEntity.class, numberWhere(phoneNumber)).booleanValue();
           
        return mDbHelper.delete(BlackListEntity.class, numberWhere(phoneNumber)).booleanValue();
	}
	
	/**
	 * Rebuilt from a full table read on every call, so each wildcard test in exits, callexits and
	 * smsexits reads the whole blacklist.
	 */
	public List<String> getWildcardNumbers()
	{
		if(mDbHelper == null)
			mDbHelper = DatabaseHelper.getInstance(mContext);
		List<String> result = new ArrayList<String>();
		List<BlackListEntity> blackEntryList = getAll();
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
	
	public boolean exits(String phoneNumber)
	{
		return exits(phoneNumber, false);
	}
	
	/**
	 * With matchWildcards true, the first stored pattern that matches returns true; otherwise, or
	 * when no pattern matches, the exact lookup in getByPhoneNumber decides.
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
			
        }
		if(getByPhoneNumber(phoneNumber) != null)
			return true;
		return false;
	}

  // 只在通配符黑名单中匹配，并排除短信黑名单

	public boolean callexits(String phoneNumber, boolean matchWildcards){
		// Unlike exits, there is no exact-number fallback, so with matchWildcards false or no
		// matching pattern the result is false. For a match, the pattern's own row decides: a row
		// whose blocked type equals BlockEntries.Sms is passed over and the loop tries the next
		// pattern.
		if (matchWildcards) {
			Iterator<String> iter = getWildcardNumbers().iterator();
			while (iter.hasNext()) {
				String blockNumber= iter.next(); 
				if (PrivateNumberChecker.matchesWildcard(blockNumber, phoneNumber)) {
					 // The pattern goes through PrivateNumberChecker.formatNumber so it can be found again in the form insert
					 // stored it.
					 blockNumber	= PrivateNumberChecker.formatNumber(blockNumber);
					 BlackListEntity blackList = null;
					  blackList=getByPhoneNumber(blockNumber);
						 if(blackList!=null)
							 if (blackList.getBlockedType().getValue()!= BlockEntries.Sms.getValue()){
								 return true;
							 }				
				}
			}
			
		}
		
		return false;
	}
	
	
// 只在通配符黑名单中匹配，并排除电话黑名单
		
		public boolean smsexits(String phoneNumber, boolean matchWildcards){
		  // Works like callexits with the type test reversed: a matching pattern counts unless its
		  // row's blocked type equals BlockEntries.Calls. With matchWildcards false the result is
		  // always false.
		  if (matchWildcards) {

				Iterator<String> iter = getWildcardNumbers().iterator();
				
				while (iter.hasNext()) {
					String blockNumber= iter.next(); 
					 if (PrivateNumberChecker.matchesWildcard(blockNumber, phoneNumber)) {
						 blockNumber	= PrivateNumberChecker.formatNumber(blockNumber);
						 BlackListEntity blackList = null;
						  blackList=getByPhoneNumber(blockNumber);
						 if(blackList!=null)
							 if(blackList.getBlockedType().getValue()!= BlockEntries.Calls.getValue()){
								 return true;
							 }					
			}
			}
			}
			
			return false;
		}

}
