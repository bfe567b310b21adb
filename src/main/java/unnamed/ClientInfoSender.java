/*
 * Builds JSON messages carrying the device's IMEI, IMSI and app version and posts each one through
 * the shared HttpSender, with replies going to the caller's JsonResponseHandler. getInstance
 * creates one instance lazily, and its constructor fills the static imei, imsi and version fields
 * that MessageBuilder also reads, so those fields only hold values once getInstance has run. Some
 * methods assemble their JSON inline and others delegate to MessageBuilder, but every one ends in
 * HttpSender.postData.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torrovik.mobileguard.module.harass.entity.NumberRemarkEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfoSender {

	public HttpSender httpSender;
	private Context context;
	public static String imei;
	public static String version;
	public static String imsi;
	public FileUploader store;
	
	private ClientInfoSender(Context context)
	{
		this.context = context.getApplicationContext();
		
		httpSender = HttpSenderHolder.getInstance();
		
		PackageManager packageManager = this.context.getPackageManager();
		imei = TelephonyInfo.getDeviceId(this.context);
		imsi = TelephonyInfo.getSubscriberId(this.context);
		
		// A missing subscriber id becomes an empty string so the IMSI key still appears in
		// messages, because JSONObject.put removes a key whose value is null.
		if (imsi == null)
		{
			imsi = "";
		}

		try
		{
			version = packageManager.getPackageInfo(this.context
					.getPackageName(),
					android.content.pm.PackageManager.GET_META_DATA).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the package lookup fails, version keeps its earlier value (null on first
			// creation), and VERSION is then left out of the JSON.
			e.printStackTrace();
		}
		
		this.store = new FileUploader();
	}
	
	private static ClientInfoSender instance;
	
	/**
	 * Creates the instance on the first call only; later calls ignore their context argument and
	 * return that first instance.
	 */
	public static ClientInfoSender getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new ClientInfoSender(context);
		}
		
		return instance;
	}
	
	public final void sendDeviceInfo(Context context, JsonResponseHandler handler) {
		Context c = context.getApplicationContext();
		
		String channelName = DeviceInfo.getChannelName(c);
		
		String data = MessageBuilder.buildDeviceMessage(channelName);
		
		this.httpSender.postData(data, handler);
	}
	
	public final void sendClientInfo(JsonResponseHandler handler)throws org.json.JSONException {
		
		String cn = this.context.getPackageName();
		
		JSONObject jsObject = new JSONObject();
		jsObject.put("IMEI", imei);
		jsObject.put("IMSI", imsi);
		jsObject.put("UUID", 24);
		jsObject.put("VERSION", version);
		
		JSONObject body = new JSONObject();
		// The package name decides versionType: a name ending in "js" gives "01", and any other
		// name gives "00".
		body.put("versionType", cn.endsWith("js") ? "01" : "00");
		jsObject.put("Message-body",  body);
		
		String data = jsObject.toString();
		
		this.httpSender.postData(data, handler);
	}
	
	public final void sendPhoneQuery(JsonResponseHandler handler,String phoneNo) {
		
		String data = MessageBuilder.buildPhoneMessage(phoneNo);
		
		this.httpSender.postData(data, handler);
	}
	
	/**
	 * Each entity becomes one object in body.phones, with Address, ReportType and ReportCtt taken
	 * from phoneNumber, markType and userDefinedType. An empty list posts an empty array.
	 */
	public final void uploadNumberRemarks(List<NumberRemarkEntity> list, JsonResponseHandler handler)throws JSONException {
		JSONObject jsObject = new JSONObject();
		jsObject.put("IMEI", imei);
		jsObject.put("IMSI", imsi);
		jsObject.put("UUID", 3);
		jsObject.put("VERSION", version);
		
		JSONObject body = new JSONObject();
		
		JSONArray array = new JSONArray();
		for(int i = 0;i < list.size();i ++)
		{
			JSONObject item = new JSONObject();
			NumberRemarkEntity entity = list.get(i);
			item.put("Address",entity.phoneNumber);
			item.put("ReportType", entity.markType);
			item.put("ReportCtt", entity.userDefinedType);
			
			array.put(item);
		}
		
		body.put("phones", array);
		
		jsObject.put("Message-body", body);
		
		String data = jsObject.toString();
		
		this.httpSender.postData(data, handler);
	}
	
	public final void sendHeartbeat(JsonResponseHandler handler) {
		
		String data = MessageBuilder.buildHeartbeatMessage();
				
		this.httpSender.postData(data, handler);
	}
}
