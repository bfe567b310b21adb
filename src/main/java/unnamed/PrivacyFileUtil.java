package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The privacy vault: photos (type 0), videos (1) and other files (2) hidden in the hidden folder
 * recordDir, in its sub-folders "i", "v" and "f", each file encrypted and taken out of the media
 * store. A vault file is: "TGV1", the original path (a Java modified-UTF-8 string), a 16-byte IV,
 * then the content under AES/CTR with the vault's key (the file "key", made once). The file "pwd"
 * holds the space's encoded password, by which a later install knows the vault as its own.
 */
public final class PrivacyFileUtil {
    public static PrivacyFileUtil instance;
    public static List<String> storageRoots;
    public static File recordDir;
    private static final String[] KINDS = {"i", "v", "f"};
    private static final Uri[] MEDIA = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null};
    private final Context context;

    public PrivacyFileUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    private static File dir(Context context) {
        if (recordDir == null) {
            recordDir = new File(FileInfoUtils.buildPath(StorageRootLoader.getStorageRoots(context).get(0), "ext_record"));
        }
        return recordDir;
    }

    /** Puts the file into the vault as the type's; null if it could not be put there. */
    public FileItem hide(String path, int type) {
        File kind = new File(dir(context), KINDS[type]);
        kind.mkdirs();
        FileItem item = new FileItem();
        item.sourcePath = path;
        item.path = path;
        item.text = new File(path).getName();
        item.level = type;
        item.encryptedPath = new File(kind, UUID.randomUUID().toString()).getPath();
        processFile(item);
        if (!new File(item.encryptedPath).exists()) {
            return null;
        }
        return item;
    }

    /** Encrypts the item's file into the vault (unless it is there already) and removes it. */
    public void processFile(FileItem item) {
        File source = new File(item.sourcePath);
        File target = new File(item.encryptedPath);
        try {
            if (!target.exists()) {
                try (InputStream in = new FileInputStream(source);
                     DataOutputStream out = new DataOutputStream(new FileOutputStream(target))) {
                    byte[] iv = new byte[16];
                    new SecureRandom().nextBytes(iv);
                    out.writeBytes("TGV1");
                    out.writeUTF(item.sourcePath);
                    out.write(iv);
                    copy(in, new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, iv)));
                }
            }
            source.delete();
            Uri media = MEDIA[item.level];
            if (media != null) {
                context.getContentResolver().delete(media, MediaStore.MediaColumns.DATA + " = ?",
                        new String[]{item.sourcePath});
            }
        } catch (IOException | GeneralSecurityException e) {
            target.delete();
        }
    }

    /** The vault's files of a type. */
    public List<FileItem> list(int type) {
        List<FileItem> items = new ArrayList<FileItem>();
        File[] files = new File(dir(context), KINDS[type]).listFiles();
        if (files != null) {
            java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (File file : files) {
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    byte[] magic = new byte[4];
                    in.readFully(magic);
                    if (!"TGV1".equals(new String(magic, "US-ASCII"))) {
                        continue;
                    }
                    FileItem item = new FileItem();
                    item.sourcePath = in.readUTF();
                    item.path = item.sourcePath;
                    item.text = new File(item.sourcePath).getName();
                    item.encryptedPath = file.getPath();
                    item.level = type;
                    item.size = file.length();
                    items.add(item);
                } catch (IOException e) {
                    // Not a vault file.
                }
            }
        }
        return items;
    }

    /** Fills the screen's list with the vault's files of its type. */
    public void load(com.torrovik.mobileguard.privacy.BaseShowActivity activity) {
        activity.fileItems.clear();
        activity.fileItems.addAll(list(activity.itemType));
    }

    /** Decrypts the item back to where it was; the vault keeps its copy. */
    public boolean open(FileItem item) {
        File target = new File(item.sourcePath);
        target.getParentFile().mkdirs();
        try (DataInputStream in = new DataInputStream(new FileInputStream(item.encryptedPath));
             OutputStream out = new FileOutputStream(target)) {
            in.readFully(new byte[4]);
            in.readUTF();
            byte[] iv = new byte[16];
            in.readFully(iv);
            copy(new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, iv)), out);
            return true;
        } catch (IOException | GeneralSecurityException e) {
            target.delete();
            return false;
        }
    }

    /** Takes the item out of the vault: back where it was, and in the media store again. */
    public boolean release(FileItem item) {
        if (!open(item)) {
            return false;
        }
        new File(item.encryptedPath).delete();
        Uri media = MEDIA[item.level];
        if (media != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, item.sourcePath);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(item.sourcePath).getName());
            values.put(MediaStore.MediaColumns.SIZE, new File(item.sourcePath).length());
            context.getContentResolver().insert(media, values);
        }
        return true;
    }

    /** Removes the copy that was opened for viewing; the vault keeps the file. */
    public static void restoreItem(FileItem item) {
        if (new File(item.encryptedPath).exists()) {
            new File(item.sourcePath).delete();
        }
    }

    public static void savePassword(Context context, String encoded) {
        File dir = dir(context);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "pwd"))) {
            out.write(encoded.getBytes("UTF-8"));
            // What this install wrote is its own vault's, not a leftover (RemainsManager).
            PrivacyPreferences.get(context).edit().putString("own_vault_pwd", encoded).commit();
        } catch (IOException e) {
            // The storage is not writable: no leftover check for this vault.
        }
    }

    /** The encoded password kept in a vault folder, or null. */
    public static String readPassword(File dir) {
        File file = new File(dir, "pwd");
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private Cipher cipher(int mode, byte[] iv) throws IOException, GeneralSecurityException {
        File keyFile = new File(dir(context), "key");
        byte[] key = new byte[16];
        if (keyFile.isFile()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(keyFile))) {
                in.readFully(key);
            }
        } else {
            new SecureRandom().nextBytes(key);
            try (OutputStream out = new FileOutputStream(keyFile)) {
                out.write(key);
            }
        }
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.close();
    }
}
