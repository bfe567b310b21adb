package unnamed;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.util.Comparator;

final class SizeComparator
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    SoftEntity localSoftEntity1 = (SoftEntity)paramObject1;
    SoftEntity localSoftEntity2 = (SoftEntity)paramObject2;
    // Ascending by size. Comparing the long difference against 0 gives -1, 0 or 1, for example 300
    // - 500 = -200, which gives -1.
    long l = localSoftEntity1.getSoftSize() - localSoftEntity2.getSoftSize();
    if (l > 0L)
      return 1;
    if (l == 0L)
      return 0;
    return -1;
  }
}
