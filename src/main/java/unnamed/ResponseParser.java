/*
 * Static helpers that turn JSON reply strings into a bean, boolean flags, a set of pairs or a pair
 * of longs. Several catch parse errors, print them and fall back to false or null. parseUpdateInfo
 * and parseDetailSet instead declare JSONException and pass a malformed reply on to the caller.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {

//	解析应用更新信息
	public static AppInfoBean parseUpdateInfo(String data) throws JSONException {
		// The keys map to differently named fields: MD5 fills name, Msg fills path, URL appended
		// to a fixed base address fills label, and Size fills version. A missing key makes
		// getString throw.
		JSONObject object = new JSONObject(data.toString());
		AppInfoBean app = new AppInfoBean();
		app.name = object.getString("MD5");
		app.path = object.getString("Msg");
		app.label = "http://api.guard.example:10453/" + object.getString("URL");
		app.version = object.getString("Size");
		String str = object.getString("updateLog");
		if (str != null) {
			// 根据换行符分割这个字符串给列表更新日志赋值
			String separator = "\r\n";
			List<String> items = new ArrayList<String>();
			// Splits on CRLF only, so "a\r\nb" gives the items a and b, while lines separated by a
			// bare \n stay as one item.
			String[] strings = str.split(separator);
			for (int i = 0; i < strings.length; i++) {
				items.add(strings[i]);
			}
			app.items = items;
		}
		return app;
	}
	
	public static boolean parseBooleanResult(String data) {
		boolean result = false;
		// Null or empty input returns false without parsing, and a missing result key also ends as
		// false.
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject obj = new JSONObject(data);
				result = obj.getBoolean("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Also parses null input and catches every Exception, so any failure, null input included,
	 * ends as false.
	 */
	public static boolean parseBooleanResultLenient(String data) {
		boolean result = false;
		try {
			JSONObject obj = new JSONObject(data);
			result = obj.getBoolean("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Set<Object[]> parseDetailSet(String data) throws JSONException {
		JSONObject object = new JSONObject(data.toString());
		JSONArray array = object.getJSONArray("detail");
		// Array elements use identity equality, so equal reportedType/reportedNum pairs are all
		// kept instead of merged.
		Set<Object[]> set = new HashSet<Object[]>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			set.add(new Object[]{o.getString("reportedType"),o.getInt("reportedNum")});
		}
		return set;
	}

	/** The code of a com.soldabex.safe answer (200 done), -1 when it has none. */
	public static int getCode(JSONObject response) {
		return response.optInt("code", -1);
	}

	public static boolean isSuccessResult(String data) {
		boolean success = false;
		try {
			JSONObject jsonObject = new JSONObject(data);
			// Success here means an integer result equal to 0, whereas parseBooleanResult reads a
			// boolean.
			if (jsonObject.getInt("result") == 0) {
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	// 解析流量
	public static long[] parseFlowTotals(String data) {
		// Gives {flow_total, flow_used} in that order, or null when either key is missing or not
		// numeric.
		long[] result = null;
		try {
			JSONObject obj = new JSONObject(data);
			long total = obj.getLong("flow_total");
			long used = obj.getLong("flow_used");
			result = new long[]{total,used};
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
