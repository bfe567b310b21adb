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
  private int compareInstallTime(SoftEntity paramSoftEntity1, SoftEntity paramSoftEntity2)
  {
    Date localDate1 = null;
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    String str1 = paramSoftEntity1.getInstallTime();
    String str2 = paramSoftEntity2.getInstallTime();
    Date localDate2 = null;
    try
    {
      localDate1 = localSimpleDateFormat.parse(str1);
      localDate2 = localSimpleDateFormat.parse(str2);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // If either value fails to parse, the result from the previous comparison is returned,
    // starting at 0.
    if ((localDate1 != null) && (localDate2 != null))
      this.result = localDate1.after(localDate2) ? -1 : (localDate1.before(localDate2) ? 1 : 0);
    return this.result;
  }

  @Override
  public final int compare(Object obj1, Object obj2)
  {
    return compareInstallTime((SoftEntity)obj1, (SoftEntity)obj2);
  }
}
