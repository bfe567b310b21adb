/*
 * Unpacks a zip stream into a folder, writing each file entry at its entry path and creating its
 * parent folders. Directory entries and entries that would land outside the target folder are
 * skipped. The given stream is closed at the end.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
    /**
     * @param zipInputStream InputStream
     * @param dirPath        保存的目录
     */

    public static void unzip(InputStream zipInputStream, String dirPath)
            throws IOException {
        if (Checks.isEmpty(dirPath)) {
            // Returns without reading the stream when Checks.isEmpty reports the path empty or
            // when the folder cannot be created.
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                LogUtil.debug("ZipUtil", "创建目录失败!");
                return;
            }
        }

        ZipInputStream zinStream = new ZipInputStream(zipInputStream);
        BufferedInputStream bin = new BufferedInputStream(zinStream);
        ZipEntry zEntry;

        try {
        while ((zEntry = zinStream.getNextEntry()) != null) {
            // 遇到目录条目时跳过
            if (zEntry.isDirectory()) {
                continue;
            }
            File file = new File(dir, zEntry.getName());
            // 跳过解压后会落在目标目录之外的条目
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                continue;
            }
            file.getParentFile().mkdirs();

            FileOutputStream fout = new FileOutputStream(file);
            BufferedOutputStream bout = new BufferedOutputStream(fout);
            try {

            int b;
            byte[] buffer = new byte[64 * 1024];
            // Each entry's reading stops at that entry's end, because the zip stream returns -1
            // there until getNextEntry moves on.
            while ((b = bin.read(buffer)) != -1) {
                bout.write(buffer, 0, b);
            }
            bout.flush();
            } finally {
            bout.close();
            }
        }
        } finally {
        bin.close();
        }
    }
}
