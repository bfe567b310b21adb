package com.torrovik.mobileguard.harass.dal;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.entity.KeyWordEntity;

import java.util.List;

/**
 * The SMS keywords (keywords of mobileguard2.db), which PandoraSMSMatcher.checkKeywords reads.
 */
public class KeywordsDal {
    private static KeywordsDal instance;
    private final DatabaseHelper mDbHelper;

    private KeywordsDal(Context context) {
        mDbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized KeywordsDal getInstance(Context context) {
        if (instance == null) {
            instance = new KeywordsDal(context.getApplicationContext());
        }
        return instance;
    }

    public List<KeyWordEntity> query() {
        return mDbHelper.query(KeyWordEntity.class, null, null);
    }

    public boolean insert(KeyWordEntity entity) {
        return mDbHelper.insert(entity);
    }

    public boolean delete(KeyWordEntity entity) {
        return mDbHelper.delete(entity);
    }
}
