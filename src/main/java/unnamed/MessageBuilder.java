/*
 * Static builders for the JSON strings that ClientInfoSender and HttpSender post. Each writes the
 * same envelope: IMEI, IMSI and VERSION read from ClientInfoSender's static fields, plus a fixed
 * integer UUID that differs from builder to builder. The builder-specific fields go under
 * Message-body. JSONException is caught and printed, and the string built up to that point is
 * still returned.
 */
package unnamed;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageBuilder{
	public static String buildHeartbeatMessage()
	{
		JSONObject obj = new JSONObject();
		
		try {
			// IMEI or VERSION may be null here, and JSONObject.put then leaves that key out of the
			// result instead of writing null.
			obj.put("IMEI", ClientInfoSender.imei);
			obj.put("IMSI", ClientInfoSender.imsi);
			obj.put("UUID", 19);
			obj.put("VERSION", ClientInfoSender.version);
			
			obj.put("Message-body",  new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
		
	}
	
	/**
	 * A null phoneNo leaves Message-body as an empty object, since put with a null value removes
	 * the key.
	 */
	public static String buildPhoneMessage(String phoneNo)
	{
		JSONObject obj = new JSONObject();
				
		try {
			obj.put("IMEI", ClientInfoSender.imei);
			obj.put("IMSI", ClientInfoSender.imsi);
			obj.put("UUID", 23);
			obj.put("VERSION", ClientInfoSender.version);
			
			JSONObject body = new JSONObject();
			body.put("phone", phoneNo);
			obj.put("Message-body",  body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
		
	}
	
	public static String buildAppMessage(String packageName,String appVersion,String type)
	{
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("IMEI", ClientInfoSender.imei);
			obj.put("IMSI", ClientInfoSender.imsi);
			obj.put("UUID", 30);
			obj.put("VERSION", ClientInfoSender.version);
			
			JSONObject body = new JSONObject();
			body.put("packageName", packageName);
			body.put("version", appVersion);
			body.put("type", type);
			obj.put("Message-body",  body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
	}
	
	/**
	 * start_time and end_time come from StatsReporter and use the pattern yyyyMMddHHmmss, so a
	 * time of 14:05:09 ends in "140509". Each map entry becomes one {func_type, time} object in
	 * funcs.
	 */
	public static String buildUsageMessage(HashMap<String, Integer> map)
	{
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("IMEI", ClientInfoSender.imei);
			obj.put("IMSI", ClientInfoSender.imsi);
			obj.put("UUID", 20);
			obj.put("VERSION", ClientInfoSender.version);
			
			JSONObject body = new JSONObject();
			
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			body.put("start_time", df.format(StatsReporter.getStartTime()));
			body.put("end_time", df.format(StatsReporter.getEndTime()));
			
			JSONArray array = new JSONArray();
			// HashMap gives no defined iteration order, so the order of funcs in the output need
			// not match the order entries were added.
			for (String key : map.keySet()) {
				JSONObject item = new JSONObject();
				int value;
				try {
					// Any entry whose stored value is not really an Integer is skipped through the
					// ClassCastException catch. This can happen if the map was filled through a
					// raw reference.
					value = map.get(key);
					
					item.put("func_type", key);
					item.put("time", value);
					
					array.put(item);
				} catch (ClassCastException e) {					
					continue;
				}
			}
			
			body.put("funcs", array);
			obj.put("Message-body",  body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
	}
	
	/**
	 * Brand, OS release and model come from android.os.Build, and channel comes from the caller.
	 * The remaining body fields are constants.
	 */
	public static String buildDeviceMessage(String channelName)
	{
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("IMEI", ClientInfoSender.imei);
			obj.put("IMSI", ClientInfoSender.imsi);
			obj.put("UUID", 1);
			obj.put("VERSION", ClientInfoSender.version);
			
			JSONObject body = new JSONObject();
			body.put("brand", Build.BRAND);
			body.put("system_version", Build.VERSION.RELEASE);
			body.put("model", Build.MODEL);
			body.put("region_edtion", "country");
			body.put("channel", channelName);
			body.put("platform", "android");
			body.put("package_type", "client");
			obj.put("Message-body",  body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
	}
	
	/**
	 * The SIM province, operator, city and brand from TrafficPrefs are added next to the feedback
	 * text, and any of them that is null is left out of the body.
	 */
	public static String buildFeedbackMessage(String feedback)
	{
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("IMEI", ClientInfoSender.imei);
			obj.put("IMSI", ClientInfoSender.imsi);
			obj.put("UUID", 29);
			obj.put("VERSION", ClientInfoSender.version);
			
			JSONObject body = new JSONObject();
			body.put("message", feedback);
			
			body.put("province", TrafficPrefs.getSimProvince());
			body.put("teletype", TrafficPrefs.getSimOperator());
			body.put("city", TrafficPrefs.getSimCity());
			body.put("product", TrafficPrefs.getSimBrand());
			obj.put("Message-body",  body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
	}
	
}
