package com.torrovik.mobileguard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The phone's media store (authority "media"), which Robolectric lacks: a table each of images,
 * audio, video and image thumbnails with the columns that apps read, queried and deleted from with
 * the caller's own selection.
 */
final class MediaStoreOnPhone extends ContentProvider {
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    static MediaStoreOnPhone register() {
        MediaStoreOnPhone store = new MediaStoreOnPhone();
        for (String table : new String[] {"images", "audio", "video", "thumbnails"}) {
            store.db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT,"
                    + " _size INTEGER, title TEXT, title_key TEXT, bucket_display_name TEXT, image_id INTEGER)");
        }
        ShadowContentResolver.registerProviderInternal("media", store);
        return store;
    }

    /** Adds the file to a table, as the media scanner does. */
    void add(String table, File file) {
        ContentValues values = new ContentValues();
        values.put("_display_name", file.getName());
        values.put("title", file.getName());
        values.put("_data", file.getPath());
        values.put("_size", file.length());
        db.insert(table, null, values);
    }

    /** Copies the folder's files onto the card, as a user does, and adds the media among them. */
    void copy(File from, File to) throws Exception {
        to.mkdirs();
        for (File file : from.listFiles()) {
            File copy = new File(to, file.getName());
            if (file.isDirectory()) {
                copy(file, copy);
                continue;
            }
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".png")) {
                add(to.getName().equals(".thumbnails") ? "thumbnails" : "images", copy);
            } else if (name.endsWith(".mp3") || name.endsWith(".mp4")) {
                add(name.endsWith(".mp3") ? "audio" : "video", copy);
            }
        }
    }

    /** content://media/external/images/media and the like; thumbnails under images/thumbnails. */
    private static String table(Uri uri) {
        String kind = uri.getPathSegments().get(2);
        return kind.equals("thumbnails") ? kind : uri.getPathSegments().get(1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return android.content.ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
