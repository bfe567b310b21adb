package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;

import java.util.ArrayList;
import java.util.List;

public final class BlackListDao extends BaseDao<BlackListEntity> {
    private static BlackListDao instance;
    
    private BlackListDao(Context context) {
        super(context);
    }
    
    // 简单的单例模式
    public static BlackListDao getInstance(Context context) {
        // A null context is rejected only before the first instance exists; afterwards any
        // context, null included, returns the same instance and is ignored.
        if (null == instance && null == context) {
            throw new IllegalArgumentException("Argument context can't be null!!!");
        }
        if (null == instance) {
            instance = new BlackListDao(context);
        }
        return instance;
    }

    @Override
    public final void save(BlackListEntity blackListEntity) {
        // Special numbers are skipped silently: nothing is saved or updated for them.
        if (!PhoneNumberHelper.isSpecialNumber(blackListEntity.getPhoneNumber())) {
            // 清洗格式
            String phoneNumber = PhoneNumberHelper.normalizePhoneNumber(blackListEntity.getPhoneNumber());
            blackListEntity.setPhoneNumber(phoneNumber);
            
            // Looks up by the already normalised number; findByNumber normalises it again before
            // querying.
            BlackListEntity entity = findByNumber(blackListEntity.getPhoneNumber());
            if (entity != null) {
                // Taking the stored id makes the following update act on the existing row.
                blackListEntity.setId(entity.getId());
                
                super.update(blackListEntity);
            } else {
                super.save(blackListEntity);
            }
        }
    }

    public final boolean isBlocked(String phoneNumber) {
        // Exact lookup only; wildcard patterns are not consulted.
        return matchesBlocked(phoneNumber, false);
    }

    /**
     * 通配符匹配
     */
    public final boolean matchesBlocked(String phoneNumber, boolean checkWildcard) {
        if (checkWildcard) {
            // 获得所有可能具有通配符的数据
            List<String> numbers = new ArrayList<String>();
            // Loads the whole table on every wildcard check, so the cost grows with the blacklist.
            List<BlackListEntity> blacks = findAll();
            if (blacks != null && blacks.size() > 0) {
                for (BlackListEntity black : blacks) {
                    String number = black.getPhoneNumber();
                    if (!PhoneNumberHelper.isSpecialNumber(number)) {
                        // 检查是否包含通配符
                        if (number.contains("*") || number.contains("#")) {
                            numbers.add(number);
                        }
                    }
                }
            }

            // The first matching pattern wins; with no pattern match the result is the same exact
            // lookup as the non-wildcard branch.
            for (String number : numbers) {
                if (PhoneNumberHelper.matchesWildcard(number, phoneNumber)) {
                    return true;
                }
            }
            
            return findByNumber(phoneNumber) != null;
        } else {
            return findByNumber(phoneNumber) != null;
        }
    }

    public final BlackListEntity findByNumber(String phoneNumber) {
        BlackListEntity entity = null;
        List<BlackListEntity> blacks = null;
        try {
            // For special numbers the query compares phone_number with null rather than with the
            // given value.
            if (PhoneNumberHelper.isSpecialNumber(phoneNumber)) {
                QueryBuilder qb = QueryBuilder.from(BlackListEntity.class);
                qb.where("phone_number", "=", null);
                blacks = db.find(qb);
            } else {
                // If normalisation yields null, no query runs and the method returns null.
                phoneNumber = PhoneNumberHelper.normalizePhoneNumber(phoneNumber);
                if (phoneNumber != null) {
                    QueryBuilder qb = QueryBuilder.from(BlackListEntity.class);
                    qb.where("phone_number", "=", phoneNumber);
                    
                    // The OR on the numeric value also matches rows stored as integers, e.g.
                    // "12345" matches text '12345' or integer 12345; a value parseLong rejects,
                    // such as one containing *, is printed and only the text comparison stays.
                    try {
                        long value = Long.parseLong(phoneNumber);
                        qb.or("phone_number", "=", value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    blacks = db.find(qb);
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        // When several rows match, the first one returned wins.
        if (blacks != null && blacks.size() > 0) {
            entity = blacks.get(0);
        }
        return entity;
    }
}
