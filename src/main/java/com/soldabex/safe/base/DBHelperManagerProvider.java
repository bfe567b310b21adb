package com.soldabex.safe.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import unnamed.DbHelperManager;

/**
 * Content provider over two tables held by DbHelperManager: the bare table URIs support query and
 * insert, and URIs with one extra path segment delete a row by that segment. Other operations
 * throw, and successful writes notify observers of the URI so cursors set up by query can refresh.
 */
public class DBHelperManagerProvider extends ContentProvider {
    public static UriMatcher uriMatcher;

    static {
        // Unknown URIs match no case below, so query and insert return null and delete returns 0.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH); // 未匹配到任何路径

        // Codes 1 and 2 name the tables for query and insert; codes 3 and 4, with a trailing
        // wildcard segment, are the delete forms.
        uriMatcher.addURI("com.soldabex.safe.yd.dbhelpermanager.provider", "sms_reported", 1);
        uriMatcher.addURI("com.soldabex.safe.yd.dbhelpermanager.provider", "phone_number_marked", 2);
        // DELETE 接口
        uriMatcher.addURI("com.soldabex.safe.yd.dbhelpermanager.provider", "sms_reported/*", 3);
        uriMatcher.addURI("com.soldabex.safe.yd.dbhelpermanager.provider", "phone_number_marked/*", 4);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        switch (uriMatcher.match(uri)) {
            case 1: {
                // Grouping and having are not used; selection, arguments and sort order pass
                // straight through to the readable database.
                cursor = DbHelperManager.getInstance().dbHelper.getReadableDatabase().query("sms_reported", projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;

            case 2: {
                cursor = DbHelperManager.getInstance().dbHelper.getReadableDatabase().query("phone_number_marked", projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;
        }

        if (null != cursor) {
            // Lets the returned cursor observe changes notified for this URI by insert or delete.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        DbHelperManager dbHelperManager = DbHelperManager.getInstance();

        switch (uriMatcher.match(uri)) {
            case 1: {
                result = dbHelperManager.insertRow(values, "sms_reported");
            }
            break;

            case 2: {
                result = dbHelperManager.insertRow(values, "phone_number_marked");
            }
            break;
        }

        if (null != result) {
            // Observers are notified only when insertRow returned a URI.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deletedCount = 0;
        DbHelperManager dbHelperManager = DbHelperManager.getInstance();

        switch (uriMatcher.match(uri)) {
            case 3: {
                // The last segment is parsed as an integer row key, so a non-numeric segment
                // throws NumberFormatException; the marked-number form passes the segment as a
                // string.
                deletedCount = dbHelperManager.deleteSmsReported(Integer.valueOf(uri.getLastPathSegment()));
            }
            break;

            case 4: {
                deletedCount = dbHelperManager.deletePhoneNumberMarked(uri.getLastPathSegment());
            }
            break;
        }

        if (deletedCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return deletedCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
