/*
 * Writer that collects everything written into an in-memory buffer, read back with toString. close
 * and flush do nothing, so the writer stays usable and its contents readable after close. Null
 * strings and char arrays passed to write are ignored.
 */
package unnamed;

import java.io.Serializable;
import java.io.Writer;

public final class StringBuilderWriter extends Writer implements Serializable {

    private final StringBuilder buffer;

    public StringBuilderWriter() {
        buffer = new StringBuilder();
    }

    /**
     * Differs from the no-argument constructor only in starting the buffer at capacity 4; it still
     * grows as needed.
     */
    public StringBuilderWriter(byte marker) {
        buffer = new StringBuilder(4);
    }

    @Override
    public final Writer append(char value) {
        buffer.append(value);
        return this;
    }

    /**
     * A null sequence is appended as the text "null", unlike write, which skips null.
     */
    @Override
    public final Writer append(CharSequence value) {
        buffer.append(value);
        return this;
    }

    @Override
    public final Writer append(CharSequence value, int start, int end) {
        buffer.append(value, start, end);
        return this;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final String toString() {
        return buffer.toString();
    }

    @Override
    public final void write(String str) {
        if (str != null) {
            buffer.append(str);
        }
    }

    @Override
    public final void write(char[] cbuf, int off, int len) {
        if (cbuf != null) {
            buffer.append(cbuf, off, len);
        }
    }

}
