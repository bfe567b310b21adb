package unnamed;

import android.text.TextUtils;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.util.Comparator;

final class SysOrUserComparator implements Comparator
{
  /**
   * A higher sysOrUserApp value sorts first because of the negation. Within the same value,
   * entries are ordered by firstChar, and an empty firstChar sorts after a non-empty one. If an
   * exception occurs, the result is 1.
   */
  private static int compareSortKey(SoftEntity paramSoftEntity1, SoftEntity paramSoftEntity2)
  {
    int i = 1;
    try
    {
      int j = -1 * Integer.valueOf(paramSoftEntity1.getSysOrUserApp()).compareTo(Integer.valueOf(paramSoftEntity2.getSysOrUserApp()));
      if (j == 0)
      {
        // same app kind: order by first letter
        if ((!TextUtils.isEmpty(paramSoftEntity1.firstChar)) && (!TextUtils.isEmpty(paramSoftEntity2.firstChar)))
          i = paramSoftEntity1.firstChar.compareTo(paramSoftEntity2.firstChar);
        else
          i = (TextUtils.isEmpty(paramSoftEntity1.firstChar) ? 1 : 0) - (TextUtils.isEmpty(paramSoftEntity2.firstChar) ? 1 : 0);
      }
      else
        i = j;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return i;
  }

  @Override
  public final int compare(Object obj1, Object obj2)
  {
    return compareSortKey((SoftEntity)obj1, (SoftEntity)obj2);
  }
}
