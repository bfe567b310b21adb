/*
 * Holds one eagerly created HttpSender that every getInstance call returns.
 */
package unnamed;

public final class HttpSenderHolder {
	private static final HttpSender instance = new HttpSender((byte) 0);
	
	public static HttpSender getInstance()
	{
		return instance;
	}
	
}
