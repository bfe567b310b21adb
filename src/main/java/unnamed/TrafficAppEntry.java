/*
 * Mutable per-app traffic record holding received and sent byte counts, identity fields and
 * boolean flags. getTotalBytes adds the two counts, and TrafficEntryComparator orders entries by
 * that sum.
 */
package unnamed;

public final class TrafficAppEntry
{
  public CacheKey icon;
  public CharSequence label;
  public long rxBytes;
  public long txBytes;
  public boolean selected;
  public String packageName;
  public int uid;
  public boolean system;
  public boolean gprsEnabled;
  public boolean wifiEnabled;
  
  public final long getTotalBytes()
  {
    return this.rxBytes + this.txBytes;
  }

  @Override
  public final String toString()
  {
    long sum = rxBytes + txBytes;
    return 
    		"TrafficAppEntry [icon=" + icon + 
    		", label=" + label + 
    		", Rx=" + rxBytes + 
    		", Tx=" + txBytes + 
    		", total=" + sum + 
    		", uid=" + uid + 
    		", pakgname=" + packageName + "]";
  }
}
