package unnamed;

/**
 * What a harassment rule of the older version does with a call or SMS; the code is the rule's
 * position in the screen's choice lists.
 */
public enum FilterStatus {
    Pass(0),
    Smart(1),
    Intercept(2);

    private final int code;

    FilterStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    static FilterStatus of(int code) {
        for (FilterStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return Pass;
    }
}
