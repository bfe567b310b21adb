/*
 * Singleton DAO for keyword entities that adds nothing to BaseDao's generic operations. Its
 * getInstance rejects a null context only while no instance exists; later contexts are ignored.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.harass.entity.KeywordEntity;

/**
 * 关键词数据库操作类
 * 
 */
public final class KeywordDao extends BaseDao<KeywordEntity> {
    private static KeywordDao instance;

    private KeywordDao(Context context) {
        super(context);
    }

    // 简单的单例模式
    public static KeywordDao getInstance(Context context) {
        if (null == context && null == instance) {
            throw new IllegalArgumentException("Argument context can't be null!!!");
        }
        if (null == instance) {
            instance = new KeywordDao(context);
        }
        return instance;
    }

}
