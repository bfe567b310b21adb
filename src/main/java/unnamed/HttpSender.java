/*
 * Wraps one AsyncHttpClient and one Encryptor, and turns string payloads into asynchronous HTTP
 * requests whose outcome reaches a handler. postData encrypts the payload, sends it as a form
 * parameter named data and POSTs it to a fixed endpoint. getData issues a GET to the URL it is
 * given, and download sends a GET whose body goes to a DownloadCallback. All three pass the same
 * shared client and context to AsyncHttpClient.sendRequest.
 */
package unnamed;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public final class HttpSender {
	
	private final AsyncHttpClient clientManager;
	private final Encryptor encryptor;

	private HttpSender(){
		this.clientManager = new AsyncHttpClient();
		this.encryptor = new Encryptor();
	}

	/**
	 * Package-private entry used by HttpSenderHolder; the byte argument is unused and the call
	 * only delegates to the private constructor.
	 */
	HttpSender(byte marker) {
		this();
	}
	
	public final void postData(String rawData,JsonResponseHandler handler) {
		String url = "http://api.guard.example:10453/CallManager2.0/terminal/android";
		if (Checks.isEmpty(url))
			return;
		RequestParams param = null;
		// An empty or null payload leaves param null. The entity is then attached only if
		// createEntity still returns one.
		if (!Checks.isEmpty(rawData)) {
			byte[] encodedString = this.encryptor.encrypt(rawData.getBytes());
			param = new RequestParams();
			param.put("data",StringDecoder.decode(encodedString, "UTF-8"));
		}
		
		HttpEntity httpEntity = AsyncHttpClient.createEntity(param);
		DefaultHttpClient httpClient = this.clientManager.httpClient;
		
		HttpContext context = this.clientManager.httpContext;
		HttpPost httpPost = new HttpPost(url);
		
		if (httpEntity != null) {
			httpPost.setEntity(httpEntity);
		}
		
		AsyncHttpClient.sendRequest(httpClient, context, httpPost, handler);
	}

	/**
	 * rawData is the whole URL. An empty one returns at once, and the handler gets no message.
	 */
	public final void getData(String rawData, JsonResponseHandler handler) {
		String url = rawData;
		if (Checks.isEmpty(url))
			return;
		RequestParams param = null;
		if (!Checks.isEmpty((CharSequence) null)) {
			byte[] encodedString = this.encryptor.encrypt(((String) null).getBytes());
			param = new RequestParams();
			param.put("jsonStringAndroid",StringDecoder.decode(encodedString, "UTF-8"));
		}
		
		DefaultHttpClient httpClient = this.clientManager.httpClient;
		
		HttpContext context = this.clientManager.httpContext;
		
		if (param != null) {
			String query = URLEncodedUtils.format(
					param.toPairs(), RequestParams.DEFAULT_CHARSET);
			// The query is joined with ? when the URL has none yet, or with & when it already
			// carries parameters.
			if (url.indexOf("?") == -1) {
				url = url + "?" + query;
			} else {
				url = url + "&" + query;
			}
		}
		HttpGet httpGet = new HttpGet(url);
		AsyncHttpClient.sendRequest(httpClient, context, httpGet, handler);
	}

	/**
	 * Saves the body of url to the callback's file.
	 */
	public final void download(String url, DownloadCallback callback) {
		AsyncHttpClient.sendRequest(this.clientManager.httpClient, this.clientManager.httpContext, new HttpGet(url), callback);
	}
}
