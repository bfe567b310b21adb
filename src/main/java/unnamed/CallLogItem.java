package unnamed;

/**
 * One call log row for CallLogAdapter. selected mirrors its checkbox.
 */
public final class CallLogItem {
	public int id;
	public String number;
	public String remarks;
	public long date;
	public ReadState reportType;
	public int category;
	public boolean selected;
	public long updateTime;
	public long duration;
}
