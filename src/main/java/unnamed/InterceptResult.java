package unnamed;

/**
 * What the older version's SMS check decided: let the message through or block it.
 */
public enum InterceptResult {
    Trusted,
    Intercepted
}
