package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

/**
 * Makes the record items of the class that created it (either version's RecordItem) from a Parcel,
 * with that class's (Parcel, byte) constructor.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class RecordItemCreator implements Parcelable.Creator {
    private final Class<?> owner;

    public RecordItemCreator() {
        try {
            owner = Class.forName(new Throwable().getStackTrace()[1].getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object createFromParcel(Parcel in) {
        try {
            return owner.getConstructor(Parcel.class, byte.class).newInstance(in, (byte) 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object[] newArray(int size) {
        return (Object[]) Array.newInstance(owner, size);
    }
}
