package unnamed;

/**
 * Int constants for the two storage kinds that StorageInfo accepts.
 */
public final class StorageType {

    public static final int INTERNAL = 1;
    public static final int EXTERNAL = 2;

    private static final int[] VALUES = new int[]{INTERNAL,
            EXTERNAL};
}
