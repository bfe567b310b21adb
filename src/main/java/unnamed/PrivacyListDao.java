/*
 * Lazily created single data-access object for the privacy contact list, keyed by phone number.
 * queryByNumber backs existsByNumber, the membership test. Query failures are printed rather than
 * thrown.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * (数据库操作)
 */
public final class PrivacyListDao extends BaseDao<PrivacyListEntity> {
    private static PrivacyListDao instance;

    private PrivacyListDao(Context context) {
        super(context);
    }

    /**
     * The context matters only on the first call, which throws IllegalArgumentException if it is
     * null. Later calls return the same instance.
     */
    public static PrivacyListDao getInstance(Context context) {
        if (instance == null && context == null) {
            throw new IllegalArgumentException(
                    "Argument context can't be null!!!");
        }
        if (instance == null)
            instance = new PrivacyListDao(context);
        return instance;
    }

    /**
     * 根据电话号码获取名单信息
     *
     * @param phoneNumber
     */
    public List<PrivacyListEntity> queryByNumber(String phoneNumber) {
        List<PrivacyListEntity> privacyList = null;
        try {
            QueryBuilder queryBuilder = QueryBuilder
                    .forClass(PrivacyListEntity.class);
            queryBuilder.where("phone_number", "=",
                    phoneNumber);
            privacyList = db.query(queryBuilder);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        // Null when the query throws ServiceException.
        return privacyList;
    }

    /**
     * 根据电话号码判断隐私名单中是否存在
     *
     * @param phoneNumber
     */
    public boolean existsByNumber(String phoneNumber) {
        // A null result from a failed query counts as not present, the same as an empty list.
        List<PrivacyListEntity> entityList = queryByNumber(phoneNumber);
        if (entityList != null && entityList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据电话号码查询名单信息
     *
     * @param phoneNumber
     */
    public List<PrivacyListEntity> queryAllByNumber(String phoneNumber) {
        // Starts as an empty list, so a failed query returns an empty list here rather than null
        // as queryByNumber does.
        List<PrivacyListEntity> privacyList = new ArrayList<PrivacyListEntity>();
        try {
            QueryBuilder queryBuilder = QueryBuilder
                    .forClass(PrivacyListEntity.class);
            queryBuilder.where("phone_number", "=",
                    phoneNumber);
            queryBuilder.or("phone_number", "=",
                    phoneNumber);
            privacyList = db.query(queryBuilder);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return privacyList;
    }

}
