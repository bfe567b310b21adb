/*
 * Read status of a record, with code 0 for UnRead and 1 for Read, each with a private label;
 * fromCode maps a stored int back to a constant.
 */
package unnamed;

public enum ReadState {
    UnRead("未读", 0),
    Read("已读", 1);

    public int code;
    private String description;

    ReadState(String desc, int code) {
        this.description = desc;
        this.code = code;
    }

    @Override
    public final String toString() {
        return this.code + "_" + this.description;
    }

    /**
     * Any code without a matching constant, e.g. 7, falls back to UnRead.
     */
    public static ReadState fromCode(int dbValue) {
        ReadState[] readStates = ReadState.values();

        for(int i = 0; i < readStates.length; ++i) {
            ReadState readState = readStates[i];
            if(readState.code == dbValue) {
                return readState;
            }
        }

        return ReadState.UnRead;
    }
}
