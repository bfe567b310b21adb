/*
 * Shared comparator instances for sorting SoftEntity lists by collated name, by app kind then
 * first letter, by raw name, by install time with the newest first, and by ascending size.
 */
package unnamed;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.util.Comparator;

public final class SoftEntityComparators
{
  public static Comparator<? super SoftEntity> byAppName = new NameCollatorComparator();
  public static Comparator<? super SoftEntity> bySortKey = new SysOrUserComparator();
  public static Comparator<? super SoftEntity> byName = new NameComparator();
  public static Comparator<? super SoftEntity> byInstallTime = new InstallTimeComparator();
  public static Comparator<? super SoftEntity> bySize = new SizeComparator();
}
