/*
 * Three int constants, named for call, block and spam icons.
 */
package unnamed;

public final class HarassIconIds {
    public static final int callIconId = 2131230723;
    public static final int blockIconId = 2131230726;
    public static final int spamIconId = 2131230727;
}
