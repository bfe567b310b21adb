package unnamed;

/** Whether a number is a mainland mobile number (11 digits from 1). */
public final class PhoneValidator {
    public final boolean valid;

    public PhoneValidator(String phone) {
        valid = phone != null && phone.matches("1\\d{10}");
    }
}
