/*
 * Lazily created single data-access object for privacy text messages. It inserts one message and
 * lists messages by number, optionally only unread ones. It also lists all unread messages by date
 * and marks a number's messages as read. A ServiceException from the db layer is printed and shows
 * up in the return value.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;

import java.util.List;

public final class PrivacySmsDao extends BaseDao<PrivacySmsEntity> {
    private static PrivacySmsDao instance;

    private PrivacySmsDao(Context context) {
        super(context);
    }

    /**
     * The context matters only on the first call, which throws IllegalArgumentException if it is
     * null. Later calls return the same instance.
     */
    public static PrivacySmsDao getInstance(Context context) {
        if (instance == null && context == null) {
            throw new IllegalArgumentException(
                    "Argument context can't be null!!!");
        }
        if (instance == null)
            instance = new PrivacySmsDao(context);
        return instance;
    }

    /**
     * 保存短信息
     *
     * @param smsEntity
     */
    public Boolean saveSms(PrivacySmsEntity smsEntity) {
        // True only when insert completes without ServiceException. Other runtime exceptions
        // propagate to the caller.
        Boolean saved = false;
        try {
            db.insert(smsEntity);
            saved = true;
        } catch (ServiceException e) {

            e.printStackTrace();
        }
        return saved;
    }

    /**
     * 获取短信息列表
     *
     * @param phoneNumber
     * @param isRead
     */
    public List<PrivacySmsEntity> querySmsByNumber(String phoneNumber,
                                                   boolean isRead) {
        List<PrivacySmsEntity> smsList = null;
        try {
            QueryBuilder queryBuilder = QueryBuilder
                    .forClass(PrivacySmsEntity.class);
            queryBuilder.where("phone_number", "=",
                    phoneNumber);
            // With isRead true every message of the number is returned; false keeps only unread
            // ones.
            if (!isRead) {
                queryBuilder.and("read_state", "=",
                        ReadState.UnRead.code);
            }
            queryBuilder.orderBy("date_time");
            smsList = db.query(queryBuilder);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        // Null when the query throws ServiceException.
        return smsList;
    }

    /**
     * 根据电话号码标记为已读
     *
     * @param phoneNumber
     */
    public void markReadByNumber(String phoneNumber) {
        // The template entity carries only the new read state. updateColumn writes read_state
        // alone, on every row for the number.
        PrivacySmsEntity callEntity = new PrivacySmsEntity();
        callEntity.setReadState(ReadState.Read);
        Condition condition = Condition.create(
                "phone_number", "=", phoneNumber);
        try {
            db.updateColumn(callEntity, condition,
                    "read_state");
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有未读的短信
     */
    public List<PrivacySmsEntity> queryUnread() {
        List<PrivacySmsEntity> callList = null;
        try {
            QueryBuilder queryBuilder = QueryBuilder
                    .forClass(PrivacySmsEntity.class);
            queryBuilder.where("read_state", "=",
                    ReadState.UnRead.code);
            queryBuilder.orderBy("date_time");
            callList = db.query(queryBuilder);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        // Null when the query throws ServiceException.
        return callList;
    }

    public void saveAll3(List<PrivacySmsEntity> list) {
        super.saveAll(list);
    }
}
