/*
 * Two call-handling choices with codes 0 and 1, each with a private label; toString returns code,
 * underscore, label.
 */
package unnamed;

public enum CallHandleType {
    Reject("挂断电话", 0),
    Answer("正常接听", 1);

    private String description;
    public int code;

    CallHandleType(String desc, int code) {
        this.description = desc;
        this.code = code;
    }

    @Override
    public final String toString() {
        return this.code + "_" + this.description;
    }
}
