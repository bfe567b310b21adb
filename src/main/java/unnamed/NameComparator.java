/*
 * Orders SoftEntity objects by String.compareTo on their app names, which compares UTF-16
 * character codes; if that throws, for example on a null name, the first entity sorts first.
 */
package unnamed;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.util.Comparator;

final class NameComparator implements Comparator
{
  private static int compareAppName(SoftEntity first, SoftEntity second)
  {
    int result;
    try
    {
      result = first.getAppName().compareTo(second.getAppName());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = -1;
    }
    return result;
  }

  @Override
  public final int compare(Object lhs, Object rhs)
  {
    return compareAppName((SoftEntity)lhs, (SoftEntity)rhs);
  }
}
