package unnamed;

import android.widget.EditText;

/**
 * An amount that the user types in megabytes, in bytes; -1 when the text is no number.
 */
public final class TrafficAmount {
    public static long megabytes(EditText edit) {
        try {
            return (long) (Double.parseDouble(edit.getText().toString().trim()) * 1024 * 1024);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
