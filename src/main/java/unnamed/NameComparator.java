package unnamed;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.util.Comparator;

final class NameComparator implements Comparator
{
  /**
   * Plain String.compareTo order by app name. Any exception, such as from a null name, yields -1.
   */
  private static int compareAppName(SoftEntity paramSoftEntity1, SoftEntity paramSoftEntity2)
  {
    int i;
    try
    {
      i = paramSoftEntity1.getAppName().compareTo(paramSoftEntity2.getAppName());
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      i = -1;
    }
    return i;
  }

  @Override
  public final int compare(Object obj1, Object obj2)
  {
    return compareAppName((SoftEntity)obj1, (SoftEntity)obj2);
  }
}
