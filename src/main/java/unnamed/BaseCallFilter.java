package unnamed;

/**
 * Common base of the incoming call filter (CallFilter) and the incoming SMS filter
 * (SmsInterceptor).
 */
public abstract class BaseCallFilter {
}
