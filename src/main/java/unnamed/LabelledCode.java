/*
 * Mutable pair of a display label and a code, filled by the AreaDatabase lookups.
 */
package unnamed;

public final class LabelledCode
{
  public String label;
  public String code;
}
