// Stand-in for the outside library android-async-http (BinaryHttpResponseHandler, here named
// ByteResponseHandler): a handler whose body is bytes. Only its type is used: RetryRequestTask
// hands its failures a byte body instead of a text one.
package unnamed;

public abstract class ByteResponseHandler extends JsonResponseHandler {
}
