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
	/** The older harass screen's row: name, shown time, block reason, state and area. */
	public String name;
	public String time;
	public String reason;
	public int readState;
	public boolean collapsed;
	public int location;
}
