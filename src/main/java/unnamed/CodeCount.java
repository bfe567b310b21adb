/*
 * Plain mutable holder pairing a text value with an int number.
 */
package unnamed;

public final class CodeCount
{
  public String text;
  public int number;
}
