/*
 * Plain mutable holder for one contact row; selected mirrors its checkbox.
 */
package unnamed;

public final class ContactItem {
	public int id;
	public String name;
	public String phoneNumber;
	public boolean selected;
}
