package unnamed;

/** The com.soldabex.safe app's requests under another name: see RequestExecutor. */
public final class NetRequestExecutor extends RequestExecutor {
}
