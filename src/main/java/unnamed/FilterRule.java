/*
 * Maps each filter setting to a label and a code; fromCode reads a stored code back and falls back
 * to Invalid for any unknown value.
 */
package unnamed;

public enum FilterRule {
    Invalid("不生效", 0), Block("拦截", 1), Accept("放行", 2), Smart("智能拦截", 3);

    public String label;
    public int code;

    FilterRule(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public static FilterRule fromCode(int code) {
        for (FilterRule type : FilterRule.values()) {
            if (code == type.code)
                return type;
        }
        return Invalid;
    }

    /**
     * Formats as code and label joined by an underscore, such as 1_ followed by Block's label.
     */
    @Override
    public final String toString() {
        return this.code + "_" + label;
    }
}
