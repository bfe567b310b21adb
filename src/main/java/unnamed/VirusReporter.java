/*
 * Posts a list of md5 values to the server in one JSON request through the HttpSender held by
 * ClientInfoSender. Device identifiers and version go at the top level, and the values go under
 * Message-body.messages. Server results and JSON errors both reach the handler.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装与服务器的交互，供外部调用
 */
public final class VirusReporter {

	/**
	 * 上传MD5值
	 * 
	 */
	public static void uploadMd5s(List<String> md5s,
			JsonResponseHandler handler) {
		try {
			HttpSender httpSender = ClientInfoSender.getInstance(
					AppManager.getInstance().context).httpSender;
			JSONObject root = new JSONObject();
			root.put("IMEI", ClientInfoSender.imei);
			root.put("IMSI", ClientInfoSender.imsi);
			root.put("UUID", 12);
			root.put("VERSION", ClientInfoSender.version);
			JSONObject body = new JSONObject();
			JSONArray messages = new JSONArray();
			// Example: [a, b] becomes messages [{MD5:a},{MD5:b}]; an empty list still posts an
			// empty array.
			for (int i = 0; i < md5s.size(); ++i) {
				JSONObject item = new JSONObject();
				String md5 = md5s.get(i);
				item.put("MD5", md5);
				messages.put(item);
			}
			body.put("messages", messages);
			root.put("Message-body", body);
			String postData = root.toString();
			httpSender.postData(postData, handler);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.onFailure(e);
		}
	}

}
