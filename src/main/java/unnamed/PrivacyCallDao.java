/*
 * Lazily created single data-access object for privacy call records, built on BaseDao and its db
 * field. It queries calls by number, optionally only unread ones, and queries all unread calls. It
 * also marks every call from a number as read. Failures of the db layer are printed and turn into
 * a null result or a skipped update.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;

import java.util.List;

/**
 * (数据库操作)
 */
public final class PrivacyCallDao extends BaseDao<PrivacyCallEntity> {
    private static PrivacyCallDao instance;

    private PrivacyCallDao(Context context) {
        super(context);
    }

    /**
     * The context is needed only on the first call; later calls return the existing instance and
     * ignore it. A first call with a null context throws IllegalArgumentException.
     */
    public static PrivacyCallDao getInstance(Context context) {
        if (instance == null && context == null) {
            throw new IllegalArgumentException(
                    "Argument context can't be null!!!");
        }
        if (instance == null)
            instance = new PrivacyCallDao(context);
        return instance;
    }

    /**
     * 根据电话号码查找对应的通话记录
     *
     * @param phoneNumber
     */
    public List<PrivacyCallEntity> queryCallsByNumber(String phoneNumber,
                                                      boolean isRead) {
        List<PrivacyCallEntity> callList = null;
        try {
            QueryBuilder queryBuilder = QueryBuilder
                    .forClass(PrivacyCallEntity.class);
            queryBuilder
                    .where("phone_number", "=", phoneNumber);
            // isRead true returns all calls for the number; false restricts them to unread rows.
            if (!isRead) {
                queryBuilder.and("read_state", "=",
                        ReadState.UnRead.code);
            }
            // 按照日期和时间排序方式来排序
            queryBuilder.sortBy("date_time");
            callList = db.query(queryBuilder);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        // Returns null, not an empty list, when the query throws ServiceException.
        return callList;
    }

    /**
     * 根据电话号码标记为已读
     *
     * @param phoneNumber
     */
    public void markReadByNumber(String phoneNumber) {
        // A blank entity only carries the new read_state. Only that column is written, on every
        // row that matches the number.
        PrivacyCallEntity callEntity = new PrivacyCallEntity();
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
     * 查询所有未读的通话记录
     */
    public List<PrivacyCallEntity> queryUnread() {
        List<PrivacyCallEntity> callList = null;
        try {
            QueryBuilder queryBuilder = QueryBuilder
                    .forClass(PrivacyCallEntity.class);
            queryBuilder.where("read_state", "=",
                    ReadState.UnRead.code);
            queryBuilder.orderBy("date_time");
            callList = db.query(queryBuilder);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return callList;
    }

    public void saveAll2(List<PrivacyCallEntity> list) {
        super.saveAll(list);
    }
}
