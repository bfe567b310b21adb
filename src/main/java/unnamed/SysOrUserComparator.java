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
  private static int compareSortKey(SoftEntity entity1, SoftEntity entity2)
  {
    int i = 1;
    try
    {
      int j = -1 * Integer.valueOf(entity1.getSysOrUserApp()).compareTo(Integer.valueOf(entity2.getSysOrUserApp()));
      if (j == 0)
      {
        // same app kind: order by first letter
        if ((!TextUtils.isEmpty(entity1.firstChar)) && (!TextUtils.isEmpty(entity2.firstChar)))
          i = entity1.firstChar.compareTo(entity2.firstChar);
        else
          i = (TextUtils.isEmpty(entity1.firstChar) ? 1 : 0) - (TextUtils.isEmpty(entity2.firstChar) ? 1 : 0);
      }
      else
        i = j;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return i;
  }

  @Override
  public final int compare(Object lhs, Object rhs)
  {
    return compareSortKey((SoftEntity)lhs, (SoftEntity)rhs);
  }
}
