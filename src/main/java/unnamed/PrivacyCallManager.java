/*
 * Gives one shared access point to the privacy store's call records, which it reads and writes
 * through PrivacyCallDao. After saving or deleting, it calls listener.onDataChanged when a
 * listener is set. It also keeps phoneNumber, the number in focus, but only when
 * PrivacyContactManager reports that number as a privacy contact.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;

import java.util.List;

public final class PrivacyCallManager {
    private static PrivacyCallManager instance;
    public PrivacyCallDao callRepository;
    public PrivacyMainListener listener;
    /**
     * An empty string means no current number; setCurrentNumber falls back to it on any failure.
     */
    public String phoneNumber = "";
    private Context context;
    PrivacyContactManager contactManager;

    private PrivacyCallManager(Context context) {
        this.context = context;
        this.callRepository = PrivacyCallDao.getInstance(context);
        this.contactManager = PrivacyContactManager.getInstance(context);
    }

    public static PrivacyCallManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyCallManager(context);
        }

        return instance;
    }

    public final List<PrivacyCallEntity> getCallLogs(String number, boolean isRead) {
        return this.callRepository.queryCallsByNumber(number, isRead);
    }

    public final void saveCallLog(PrivacyCallEntity entity) {
        this.callRepository.save(entity);
        if (this.listener != null) {
            this.listener.onDataChanged();
        }

    }

    /**
     * "+861234" is stored as "1234" if that number is a privacy contact, otherwise as "". Any
     * exception, such as a null number failing in replace, also leaves "".
     */
    public final void setCurrentNumber(String number) {
        try {
            if ("".equals(number)) {
                this.phoneNumber = "";
            } else {
                number = number.replace("+86", "");
                boolean inContacts = this.contactManager.isInContacts(number);
                if (inContacts) {
                    this.phoneNumber = number;
                } else {
                    this.phoneNumber = "";
                }
            }
        } catch (Exception e) {
            LogUtil.error("PrivacyRoom", "Exception" + e.toString());
            this.phoneNumber = "";
        }

    }

    /**
     * Deletes by exact phone_number match, without stripping "+86". A ServiceException is printed,
     * and the listener is still notified.
     */
    public final void deleteCallLogs(String number) {
        PrivacyCallDao repository = this.callRepository;

        try {
            Condition condition = new Condition();
            condition.where("phone_number", "=", number);
            repository.db.delete(PrivacyCallEntity.class, condition);
        } catch (ServiceException e) {
            e.printStackTrace();
        }

        if (this.listener != null) {
            this.listener.onDataChanged();
        }

    }
}
