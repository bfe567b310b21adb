package unnamed;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.module.contacts.ContactsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The contacts backup's data: whether the sync under way is the first backup. */
public class ContactsDataBinder implements DataBinder {
    public final ContactsActivity activity;
    public boolean isBackup;

    public ContactsDataBinder(ContactsActivity activity) {
        this.activity = activity;
    }

    /**
     * The server's backup of the user's contacts has come (backup: there is none on this phone
     * yet): the phone's contacts go to the server as the backup, and the sync ends with how many
     * the server held before.
     */
    public static final class BackupInfoCallback extends ResponseCallback<JSONObject> {
        private final ContactsDataBinder binder;
        private final String userName;
        private final boolean backup;

        public BackupInfoCallback(ContactsDataBinder binder, String userName, boolean backup) {
            this.binder = binder;
            this.userName = userName;
            this.backup = backup;
        }

        @Override
        public void onSuccess(JSONObject response) {
            JSONArray held = response.optJSONArray("contacts");
            final int before = held == null ? 0 : held.length();
            final JSONArray contacts = new JSONArray();
            try (Cursor cursor = binder.activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    contacts.put(new JSONObject().put("name", cursor.getString(0)).put("number", cursor.getString(1)));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            JSONObject message;
            try {
                message = new JSONObject().put("action", "contacts_backup").put("userName", userName).put("contacts", contacts);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            HttpRequestExecutor.execute(message, new ResponseCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject answer) {
                    AppSettings.setContactsBackup(contacts.length());
                    ToastUtil.show(backup ? "备份成功：" + contacts.length() + "个联系人"
                            : "同步成功：云端原有" + before + "个联系人，现为" + contacts.length() + "个");
                    binder.activity.dismissProgressDialog();
                }

                @Override
                public void onError(Throwable error) {
                    BackupInfoCallback.this.onError(error);
                }
            }, binder.getClass());
        }

        @Override
        public void onError(Throwable error) {
            ToastUtil.show("同步通讯录失败");
            binder.activity.dismissProgressDialog();
        }
    }
}
