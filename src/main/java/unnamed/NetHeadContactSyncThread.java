package unnamed;

import android.content.Context;
import android.os.Message;

import com.torrovik.mobileguard.harass.dal.NetLinkEntryDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.ContactsEntry;
import com.torrovik.mobileguard.harass.entity.net.NetLinkEntry;
import com.torrovik.mobileguard.harass.net.NetHeadSettingActivity;

import org.json.JSONException;

/**
 * The settings screen's contact sync: the phone's contacts go onto the white list and the cloud's
 * (see sync), then the screen tells how many were added (NetHeadSettingHandler, message 2).
 */
public final class NetHeadContactSyncThread extends Thread {
    private final NetHeadSettingActivity activity;

    public NetHeadContactSyncThread(NetHeadSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (NetHeadSettingActivity.getWhiteHistoryDal(activity) == null) {
            NetHeadSettingActivity.setWhiteHistoryDal(activity, WhiteHistoryDal.getInstance(activity));
        }
        int added = sync(activity, NetHeadSettingActivity.getWhiteHistoryDal(activity));
        Message.obtain(NetHeadSettingActivity.getHandler(activity), 2, added, 0).sendToTarget();
    }

    /**
     * Puts each contact's number that the white list lacks onto it as a network link, then hands
     * all links to the cloud's white list. Returns how many were added.
     */
    static int sync(Context context, WhiteHistoryDal white) {
        NetLinkEntryDal links = NetLinkEntryDal.getInstance(context);
        int added = 0;
        for (ContactsEntry contact : ContactNameHelper.getContacts(context)) {
            if (!white.exits(contact.getCode())) {
                links.insert(new NetLinkEntry(contact.getName(), contact.getCode(), 0));
                added++;
            }
        }
        try {
            NetworkClient.getInstance().uploadWhiteList(context, links.getAllLink(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return added;
    }
}
