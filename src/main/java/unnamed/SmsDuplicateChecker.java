/*
 * Treats an SMS as a duplicate when its number, after PhoneNumberHelper.stripCountryCode, and its
 * body both equal those of the last distinct message. A duplicate leaves the stored message
 * unchanged, so three identical messages in a row count as one original and two duplicates.
 */
package unnamed;

/**
 * 确认是否为相同短信
 * 
 */
public final class SmsDuplicateChecker {
	
	private static String lastNumber = "";
	private static String lastBody = "";
	private static Long lastTime = Long.valueOf(0L);
	
	public synchronized static boolean isDuplicate(SmsItem smsItem){
		String strippedNumber = PhoneNumberHelper.stripCountryCode(smsItem.address);
		boolean duplicate = false;
		if(strippedNumber.equals(lastNumber) && smsItem.body.equals(lastBody))
			duplicate = true;
		else{
			lastNumber = strippedNumber;
		    lastBody = smsItem.body;
		    lastTime = smsItem.date;
		}
		return duplicate;
	}
	
	
}
