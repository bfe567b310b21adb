/*
 * Runs one HTTP request on the given client and reports its progress to a JsonResponseHandler: a
 * start message, then a response or a failure, then a finish message. The constructor marks byte
 * handlers, and for a DownloadCallback it removes an existing file and sets a RANGE header. run
 * loops over attempts and sorts each exception by type. Host, socket and socket-timeout errors are
 * reported once. Connect timeouts are retried while retryCount stays below maxRetries. Other I/O
 * and null-pointer errors repeat while the client's HttpRequestRetryHandler agrees.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

public final class RetryRequestTask implements Runnable {
	private final AbstractHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final JsonResponseHandler responseHandler;
	/**
	 * Bounds only the connect-timeout path: with 3 and no earlier retries, a request that keeps
	 * timing out is tried four times.
	 */
	private int maxRetries;
	/**
	 * Counts both connect-timeout retries and retry-handler retries, so failures of one kind use
	 * up the other's budget.
	 */
	private int retryCount;
	/**
	 * Picks which failure overload the final IOException handler calls: the byte[] one for byte
	 * handlers, the String one otherwise.
	 */
	private boolean binaryResponse;
	/**
	 * run looks types up by exact class. A subclass such as ConnectException, itself a
	 * SocketException, is not found and takes the generic IOException retry path.
	 */
	private Set<Class<? extends Exception>> retryExceptions;

	/**
	 * 实例化重连任务
	 * 
	 * @param client
	 *            HTTP客户端
	 * @param context
	 *            HTTP上下文
	 * @param request
	 *            HTTP请求
	 * @param responseHandler
	 *            请求回复的处理器
	 */
    public RetryRequestTask(AbstractHttpClient client, HttpContext context,
                            HttpUriRequest request, JsonResponseHandler responseHandler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
        this.maxRetries = 3;
        this.retryExceptions = new HashSet<Class<? extends Exception>>();
		this.retryExceptions.add(UnknownHostException.class);
		this.retryExceptions.add(SocketException.class);
		this.retryExceptions.add(SocketTimeoutException.class);
		this.retryExceptions.add(ConnectTimeoutException.class);
		this.retryExceptions.add(NullPointerException.class);
		this.retryExceptions.add(IOException.class);
		if (responseHandler instanceof ByteResponseHandler) {
			this.binaryResponse = true;
		} else if (responseHandler instanceof DownloadCallback) {
			DownloadCallback downloadCallback = (DownloadCallback) responseHandler;
			File partial = downloadCallback.file;
			// An existing file is deleted and downloadedSize is reset, so the header sent in this
			// case is "bytes=0-".
			if (partial.exists()) {
				partial.delete();
				downloadCallback.downloadedSize = 0L;
				this.request.setHeader("RANGE", "bytes=" + downloadCallback.downloadedSize
						+ "-");
			}
		}
	}

	/**
	 * 开始发送请求并处理响应
	 */
	@Override
	public final void run() {
		try {
			if (this.responseHandler != null) {
				// Sent once, before the first attempt, not again on each retry.
				this.responseHandler.sendStartMessage();
			}
			HttpRequestRetryHandler retryHandler = this.client
					.getHttpRequestRetryHandler();
			IOException cause = null;
			boolean retry = true;
			while (retry) {
				try {
					// When the thread is interrupted, the attempt is skipped and control falls
					// through to the finish message, with no response or failure delivered.
					if (!Thread.currentThread().isInterrupted()) {
						try {
							HttpResponse response = this.client.execute(
									this.request, this.context);
							if (!Thread.currentThread().isInterrupted()
									&& this.responseHandler != null) {
								this.responseHandler.sendResponseMessage(response);
							}
						} catch (Exception err) {
							if (!Thread.currentThread().isInterrupted()) {
								Exception fatal = null;
								Class<? extends Exception> _err = err.getClass();
								// Listed types are rebuilt through their String constructor and
								// rethrown so the typed catches below receive them; an exact
								// SocketTimeoutException reaches the "socket time out" branch.
								if (this.retryExceptions.contains(_err)) {
									// 重新构造同类型的异常，交由下面对应的分支处理
									try {
										fatal = _err.getConstructor(String.class).newInstance(err.getMessage());
									} catch (NoSuchMethodException ex) {
										fatal = null;
									} catch (InvocationTargetException ex) {
										fatal = new InvocationTargetException(
												ex.getCause());
									} catch (InstantiationException ex) {
										fatal = new InstantiationException(ex.getMessage());
									} catch (IllegalAccessException ex) {
										fatal = new IllegalAccessException(ex.getMessage());
									}
									throw fatal;
								}
								// Any other type is rewrapped as a plain IOException, which routes
								// it into the retry-handler branch.
								IOException ex = new IOException(err.getMessage());
								throw ex;
							}
						}
					}
				} catch (UnknownHostException e) {
					if (this.responseHandler != null) {
						this.responseHandler.sendFailureMessage(e,
								"can't resolve host");
					}
				} catch (SocketException e) {
					if (this.responseHandler != null) {
						this.responseHandler.sendFailureMessage(e,
								"can't resolve host");
					}
				} catch (SocketTimeoutException e) {
					if (this.responseHandler != null) {
						this.responseHandler.sendFailureMessage(e,
								"socket time out");
					}
				} catch (ConnectTimeoutException e) {
					// Connect timeouts skip the client's retry handler and loop again
					// unconditionally until retryCount reaches maxRetries, after which the failure
					// is reported.
					if (this.retryCount < maxRetries) {
						retryCount++;
						continue;
					}
					if (this.responseHandler != null) {
						this.responseHandler.sendFailureMessage(e,
								"connect to ..." + " time out");
					}
				} catch (IOException e) {
					// The client's retry handler decides whether to loop again. When it says no,
					// the loop ends and the last cause is wrapped in the ConnectException thrown
					// below.
					retry = retryHandler.retryRequest(e, ++this.retryCount,
							this.context);
					cause = e;
					continue;
				} catch (NullPointerException e) {
					IOException ex = new IOException("NPE in HttpClient"
							+ e.getMessage());
					retry = retryHandler.retryRequest(ex, ++this.retryCount,
							this.context);
					cause = ex;
					continue;
				} catch (Exception e) {
					// Catches exceptions that match none of the clauses above and ends the task
					// through the outer catch, carrying the last I/O cause, which may be null.
					ConnectException ex = new ConnectException();
					ex.initCause(cause);
					throw ex;
				}
				if (this.responseHandler != null) {
					this.responseHandler.sendFinishMessage();
				}
				return;
			}
			ConnectException ex = new ConnectException();
			ex.initCause(cause);
			throw ex;
		} catch (IOException e) {
			if (this.responseHandler != null) {
				// On this path the finish message comes before the failure message, and the
				// handler receives null content.
				this.responseHandler.sendFinishMessage();
				if (this.binaryResponse) {
					this.responseHandler.sendFailureMessage(e, (byte[]) null);
				} else {
					this.responseHandler.sendFailureMessage(e, (String) null);
				}
			}
		}

	}
}
