// Stand-in for the outside security SDK (tmsecure): the IP dial engine behind IpDialManager, with
// its settings, the number location engine, its stored preferences and its usage count.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrovik.mobileguard.tmsecure.module.phoneservice.IpDialManagerSetting;

public final class IpDialCore {
    public final IpDialManagerSetting setting = new IpDialManagerSetting();
    public final LocationLookup locator = new LocationLookup();
    public Storage storage;

    /** The SDK's preferences file. */
    public static final class Storage {
        private final SharedPreferences preferences;

        Storage(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void putString(String key, String value, boolean commit) {
            SharedPreferences.Editor editor = preferences.edit().putString(key, value);
            if (commit) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }

    public void onCreate(Context context) {
        locator.onCreate(context);
        storage = new Storage(context.getSharedPreferences("tms_ip_dial", Context.MODE_PRIVATE));
    }

    /** Counts the calls of each kind, as the SDK reports its use. */
    public void recordUsage(String call) {
        SharedPreferences preferences = storage.preferences;
        preferences.edit().putInt(call, preferences.getInt(call, 0) + 1).apply();
    }

    public String addIpHeader(String number) {
        return setting.ipHeader == null ? number : setting.ipHeader + number;
    }
}
