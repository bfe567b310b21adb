package unnamed;

import android.content.Context;

/** A number in the honour club's ranking: how many of its SMS the user reported, and when last. */
public class ReportRecord {
    public String address;
    public int count;
    public String date;

    public ReportRecord(Context context) {
    }
}
