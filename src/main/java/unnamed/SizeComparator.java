/*
 * Orders SoftEntity objects by ascending size.
 */
package unnamed;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.util.Comparator;

final class SizeComparator
  implements Comparator
{
  @Override
  public final int compare(Object lhs, Object rhs)
  {
    SoftEntity entity1 = (SoftEntity)lhs;
    SoftEntity entity2 = (SoftEntity)rhs;
    // The long difference is reduced to its sign. For example, 300 - 500 = -200 returns -1, so the
    // smaller entity comes first.
    long l = entity1.getSoftSize() - entity2.getSoftSize();
    if (l > 0L)
      return 1;
    if (l == 0L)
      return 0;
    return -1;
  }
}
