package unnamed;

/** A contact of the phone's address book. */
public class PhoneContact {
    public String name;
    public String number;
}
