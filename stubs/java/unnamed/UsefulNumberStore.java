// Stand-in for the outside security SDK (tmsecure): its store of useful numbers (service lines),
// by group. The SDK's list can't be had, so the store starts empty.
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.tmsecure.module.phoneservice.UsefulNumberEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UsefulNumberStore {
    public final HashMap<String, ArrayList<UsefulNumberEntity>> numbersByGroup =
            new HashMap<String, ArrayList<UsefulNumberEntity>>();

    public void onCreate(Context context) {
    }

    public List<UsefulNumberEntity> listAll() {
        List<UsefulNumberEntity> all = new ArrayList<UsefulNumberEntity>();
        for (ArrayList<UsefulNumberEntity> group : numbersByGroup.values()) {
            all.addAll(group);
        }
        return all;
    }
}
