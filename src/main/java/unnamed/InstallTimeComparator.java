package unnamed;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

final class InstallTimeComparator implements Comparator
{
  private int result;

  /**
   * Dates are parsed as yyyyMMdd, for example "20140105". A later date returns -1, so newer
   * installs sort first; an earlier date returns 1, and equal dates return 0.
   */
  private int compareInstallTime(SoftEntity first, SoftEntity second)
  {
    Date firstDate = null;
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    String firstTime = first.getInstallTime();
    String secondTime = second.getInstallTime();
    Date secondDate = null;
    try
    {
      firstDate = format.parse(firstTime);
      secondDate = format.parse(secondTime);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // If either value fails to parse, the result from the previous comparison is returned,
    // starting at 0.
    if ((firstDate != null) && (secondDate != null))
      this.result = firstDate.after(secondDate) ? -1 : (firstDate.before(secondDate) ? 1 : 0);
    return this.result;
  }

  @Override
  public final int compare(Object lhs, Object rhs)
  {
    return compareInstallTime((SoftEntity)lhs, (SoftEntity)rhs);
  }
}
