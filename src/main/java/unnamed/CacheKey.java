package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * Key of a bitmap in ImageCache. One source is set: an APK file (filePath), an installed package
 * (name), a download (namespace = remote path, identifier = local file, config told when done) or
 * a resource id (keyId). Serializable, as the entities that hold it travel in intents; the listener
 * stays behind.
 */
public final class CacheKey implements Serializable {
    public int keyId = -1;
    public String filePath;
    public String name;
    public String namespace;
    public String identifier;
    public transient ImageListener config;

    public CacheKey(int keyId) {
        this.keyId = keyId;
    }

    public CacheKey(File apkFile) {
        this.filePath = apkFile.getAbsolutePath();
    }

    /** @param packageName an installed package whose icon is wanted */
    public CacheKey(String packageName) {
        this.name = packageName;
    }

    public CacheKey(String remotePath, String localPath, ImageListener listener) {
        this.namespace = remotePath;
        this.identifier = localPath;
        this.config = listener;
    }

    private String id() {
        return keyId + "|" + filePath + "|" + name + "|" + namespace + "|" + identifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKey && id().equals(((CacheKey) o).id());
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }
}
