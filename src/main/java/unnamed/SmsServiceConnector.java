package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.internal.telephony.ISmmsService;
import com.torrovik.mobileguard.module.harass.aidl.SmmsMessage;

import java.util.List;

/**
 * 短信服务器链接器
 */
public final class SmsServiceConnector {

    /**
     * Keeps the context passed on the first call; later context arguments are ignored.
     */
    private static SmsServiceConnector instance;

    Context context;

    public SmsServiceConnection connection;

    public ISmmsService smsService;

    private SmsServiceConnector(Context context) {
        this.context = context;
    }

    public static SmsServiceConnector getInstance(Context context) {
        if (null == instance) {
            instance = new SmsServiceConnector(context);
        }
        return instance;
    }

    /**
     * Proceeds only when exactly one service in the given package handles the action. With zero or
     * several matches it returns false and starts nothing.
     */
    public final boolean bindService(ServiceConnection connection) {
        Intent it = new Intent();
        it.setAction("com.eversec.sms.SERVICE");
        String pkg = "com.concentriclivers.mms.com.android.mms";
        it.setPackage(pkg);
        Intent eit = null;
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> info = pm.queryIntentServices(it, 0);
        if (null != info && info.size() == 1) {
            ResolveInfo serviceInfo = info.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            eit = new Intent(it);
            eit.setComponent(component);
        }
        if (null == eit) {
            return false;
        }
        // The service is started with the explicit component first and then bound with
        // BIND_AUTO_CREATE; the result is what bindService returns.
        context.startService(eit);
        return context.bindService(it, connection, Context.BIND_AUTO_CREATE);
    }

    // 将短信从短信箱恢复到原始短信Provider
    public final boolean revertSms(SmmsMessage msg) {
        boolean result = false;
        try {
            LogUtil.debug("Harass", "号码=" + msg.phoneNumber + "短信内容=" + msg.body + "短信时间=" + msg.dateTime);
            // smsService must already be connected; a RemoteException gives false.
            result = smsService.revertSms(msg);
            LogUtil.error("SmmsLog", "operation result : " + result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 删除某个号码下面的所有短信
    final boolean deleteConversation(String phoneNumber) {
        // Returns false when the remote call throws.
        boolean result = false;
        try {
            result = smsService.deleteConversionByPhoneNumber(phoneNumber);
            LogUtil.error("SmmsLog", "operation result : " + result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With no service yet, binds first and deletes once onServiceConnected has set smsService; the
     * new connection replaces the stored one. If binding fails, the delete never runs.
     */
    public final void deleteConversationAsync(final String phoneNumber) {
        if (null == smsService) {
            connection = new SmsServiceConnection(this) {

                @Override
                public final void onServiceConnected(ComponentName name, IBinder service) {
                    super.onServiceConnected(name, service);
                    deleteConversation(phoneNumber);
                    unbindIfReplaced();
                }
            };
            bindService(connection);
        } else {
            deleteConversation(phoneNumber);
        }
    }

}
