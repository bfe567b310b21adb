package unnamed;

public final class SmsListItem {
  public boolean expanded = false;
  public String phoneNumber;
  public String displayName;
  public String body;
  public String blockReason;
  public String dateText;
  /**
   * This is boxed, so it is null until set; reloadData sets it true for every item.
   */
  public Boolean checked;
  public int id;
  public int readState;
  /** The older harass screen's row: its HTML text, shown date and report state. */
  public String content;
  public String date;
  public int reportState;
}
