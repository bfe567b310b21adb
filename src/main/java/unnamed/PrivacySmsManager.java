/*
 * Gives one shared access point to the privacy store's SMS records. Saving and deleting go through
 * PrivacySmsDao and then call listener.onDataChanged when a listener is registered. Queries go
 * straight to the DAO.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;

import java.util.List;

public final class PrivacySmsManager {
    private static PrivacySmsManager instance;
    private Context context;
    PrivacyContactManager contactManager;
    public PrivacySmsDao smsRepository;
    public PrivacySmsListener listener;

    private PrivacySmsManager(Context context) {
        this.context = context;
        this.smsRepository = PrivacySmsDao.getInstance(context);
        // This works because PrivacyContactManager's constructor does not create this manager.
        this.contactManager = PrivacyContactManager.getInstance(context);
    }

    public static PrivacySmsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacySmsManager(context);
        }

        return instance;
    }

    /**
     * Returns the DAO's result as a Boolean. The listener is notified whether or not the save
     * succeeded.
     */
    public final Boolean saveSms(PrivacySmsEntity entity) {
        boolean saved = this.smsRepository.saveSms(entity);
        if (this.listener != null) {
            this.listener.onDataChanged();
        }

        return saved;
    }

    /**
     * isRead is unboxed, so passing null throws NullPointerException.
     */
    public final List<PrivacySmsEntity> getSmsList(String number, Boolean isRead) {
        return this.smsRepository.querySmsByNumber(number, isRead.booleanValue());
    }

    /**
     * Matches phone_number exactly. A ServiceException is printed, and the listener still runs.
     */
    public final void deleteSmsByNumber(String number) {
        PrivacySmsDao repository = this.smsRepository;

        try {
            Condition condition = new Condition();
            condition.where("phone_number", "=", number);
            repository.db.delete(PrivacySmsEntity.class, condition);
        } catch (ServiceException e) {
            e.printStackTrace();
        }

        if (this.listener != null) {
            this.listener.onDataChanged();
        }

    }
}
