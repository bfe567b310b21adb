package unnamed;

import android.content.Context;

/**
 * A row of the honour club's list of one number's SMS: the message, whether it was reported
 * (state 1), ticked for the next report (selected) and shown on one line (checked).
 */
public class SmsRow {
    public int id;
    public String address;
    public String content;
    public long date;
    public int reportState;
    public int state;
    public boolean selected;
    public boolean checked;

    public SmsRow(Context context) {
    }
}
