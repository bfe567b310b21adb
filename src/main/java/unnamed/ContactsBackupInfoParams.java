package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for the backup of the user's contacts that the server holds. */
public class ContactsBackupInfoParams implements RequestBuilder.Params {
    private final String userName;

    public ContactsBackupInfoParams(String userName) {
        this.userName = userName;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("action", "contacts_backup_info").put("userName", userName);
    }
}
