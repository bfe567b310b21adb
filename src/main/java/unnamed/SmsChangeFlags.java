package unnamed;

/**
 * Set when this app itself writes to or deletes from the system SMS store, so that SmsObserver
 * swallows the change notification that write causes instead of treating it as a new message.
 */
public final class SmsChangeFlags {
    public static boolean skipNextChange = false;
}
