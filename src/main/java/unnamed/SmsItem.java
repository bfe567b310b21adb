/*
 * Mutable record for one SMS row. getRecentSmsExcept fills it from the provider columns that
 * match, and selected mirrors the row checkbox in SmsAdapter.
 */
package unnamed;

/**
 * 一条短信记录。
 */
public class SmsItem {

	public boolean selected;
	public int id;
	public long threadId;
	public String address;
	public String contactName;
	public long date;
	public int protocol;
	public int status;
	public int type;
	public int replyPathPresent;
	public String subject;
	public String body;
	public String serviceCenter;
	public int locked;
	public int reportState;
	public int flags;

}
