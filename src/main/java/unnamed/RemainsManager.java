package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Privacy data left on the storage by an earlier install: its vault folder (PrivacyFileUtil)
 * with the encoded password that guarded it, which this install did not write. The data comes into the space when that password
 * is given again.
 */
public final class RemainsManager {
    /** The encoded passwords of the leftover vaults, or an empty list; none once checked. */
    public static List<String> getRemainList(Context context) {
        List<String> list = new ArrayList<String>();
        if (PrivacyPreferences.get(context).getBoolean("remains_checked", false)) {
            return list;
        }
        for (String root : StorageRootLoader.getStorageRoots(context)) {
            String password = PrivacyFileUtil.readPassword(new File(FileInfoUtils.buildPath(root, "ext_record")));
            if (password != null && !list.contains(password)
                    && !password.equals(PrivacyPreferences.get(context).getString("own_vault_pwd", ""))) {
                list.add(password);
            }
        }
        return list;
    }

    /** Whether the encoded password is one of the list's; the encoding is compared decoded. */
    public static boolean checkPassword(Context context, List<String> passwords, String encoded) {
        if (passwords == null || encoded == null || encoded.length() == 0) {
            return false;
        }
        String password = StringEncoder.decode(encoded, "utf-8");
        for (String p : passwords) {
            try {
                if (StringEncoder.decode(p, "utf-8").equals(password)) {
                    return true;
                }
            } catch (IllegalArgumentException e) {
                // Not a password this app wrote.
            }
        }
        return false;
    }

    /** The leftover vault becomes this space's: its password file is written anew. */
    public static boolean importRemains(Context context, List<String> passwords) {
        String password = PreferenceUtils.getPreferences(context).getString("priva_password_real", "");
        if (password.length() == 0) {
            return false;
        }
        PrivacyFileUtil.savePassword(context, StringEncoder.encode(password, "utf-8"));
        return true;
    }

    public static void setRemainsChecked(Context context, boolean checked) {
        PrivacyPreferences.get(context).edit().putBoolean("remains_checked", checked).commit();
    }
}
