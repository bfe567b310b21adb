/*
 * Stand-in for the native antivirus engine libapk-analy, which can't be had: the natives of
 * com.torrovik.mobileguard.module.antivirus.model.VirusAnalysisNative that the app calls, doing the
 * engine's work on the real APK file and the virus database VirusCheck.db with SQLite, zlib and
 * OpenSSL's libcrypto. The build compiles it with gcc into target/native, which the test runs put
 * on java.library.path.
 *   analyPrepare(dbPath, cacheDir)  opens the virus database for a scan run; 0 when it opened
 *   analyApkFile(apkPath, flag)     sets apkMd5sum (lower-case hex MD5 of the file) and the three
 *                                   black-list flags: inResourceBlack (the path of a file under
 *                                   assets/, lib/ or res/raw/ is in black_res.black_resource),
 *                                   inClassBlack (the dotted name of a class that a classes*.dex
 *                                   defines is in black_cls.black_class), inSignatureBlack (the
 *                                   magic of a signing certificate in META-INF, the hex MD5 of its
 *                                   public key, is in black_sig.black_magic)
 *   destroyClean()                  closes the database again
 *   getVirusDBVersion(dbPath)       the date in the version table, as 2016-01-31
 *   execSqlWithoutResult(dbPath, statements)  runs the statements in one transaction; true when
 *                                   all of them ran
 */
#include <jni.h>
#include <openssl/evp.h>
#include <openssl/pkcs7.h>
#include <openssl/x509.h>
#include <sqlite3.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <zlib.h>

#define NATIVE(name) Java_com_torrovik_mobileguard_module_antivirus_model_VirusAnalysisNative_##name

/* The database of the scan run, between analyPrepare and destroyClean. */
static sqlite3 *db;

static uint16_t u16(const unsigned char *p) {
    return (uint16_t) (p[0] | p[1] << 8);
}

static uint32_t u32(const unsigned char *p) {
    return p[0] | p[1] << 8 | p[2] << 16 | (uint32_t) p[3] << 24;
}

static unsigned char *read_file(const char *path, size_t *size) {
    FILE *file = fopen(path, "rb");
    unsigned char *data = NULL;
    long length;
    if (file == NULL) {
        return NULL;
    }
    if (fseek(file, 0, SEEK_END) == 0 && (length = ftell(file)) >= 0 && fseek(file, 0, SEEK_SET) == 0
            && (data = malloc(length > 0 ? (size_t) length : 1)) != NULL) {
        if (fread(data, 1, (size_t) length, file) == (size_t) length) {
            *size = (size_t) length;
        } else {
            free(data);
            data = NULL;
        }
    }
    fclose(file);
    return data;
}

static void md5_hex(const void *data, size_t size, char hex[33]) {
    unsigned char digest[16];
    int i;
    EVP_Digest(data, size, digest, NULL, EVP_md5(), NULL);
    for (i = 0; i < 16; i++) {
        sprintf(hex + 2 * i, "%02x", digest[i]);
    }
}

/* Whether the value stands in the column of the table, in the database of the scan run. */
static int listed(const char *table, const char *column, const char *value, int length) {
    char sql[96];
    sqlite3_stmt *stmt;
    int found = 0;
    snprintf(sql, sizeof sql, "SELECT 1 FROM %s WHERE %s = ?", table, column);
    if (db != NULL && sqlite3_prepare_v2(db, sql, -1, &stmt, NULL) == SQLITE_OK) {
        sqlite3_bind_text(stmt, 1, value, length, SQLITE_TRANSIENT);
        found = sqlite3_step(stmt) == SQLITE_ROW;
        sqlite3_finalize(stmt);
    }
    return found;
}

static int starts_with(const char *name, size_t length, const char *prefix) {
    size_t n = strlen(prefix);
    return length >= n && memcmp(name, prefix, n) == 0;
}

static int ends_with(const char *name, size_t length, const char *suffix) {
    size_t n = strlen(suffix);
    return length >= n && memcmp(name + length - n, suffix, n) == 0;
}

/* The bytes of the zip entry whose central directory record is at record, or NULL. */
static unsigned char *extract(const unsigned char *zip, size_t size, const unsigned char *record,
                              size_t *length) {
    uint16_t method = u16(record + 10);
    uint32_t packed = u32(record + 20), unpacked = u32(record + 24), local = u32(record + 42);
    unsigned char *out;
    size_t start;
    if ((size_t) local + 30 > size || u32(zip + local) != 0x04034b50) {
        return NULL;
    }
    start = (size_t) local + 30 + u16(zip + local + 26) + u16(zip + local + 28);
    if (start > size || packed > size - start || (out = malloc(unpacked ? unpacked : 1)) == NULL) {
        return NULL;
    }
    if (method == 0 && packed == unpacked) {
        memcpy(out, zip + start, unpacked);
    } else {
        z_stream stream;
        int ok;
        memset(&stream, 0, sizeof stream);
        stream.next_in = (Bytef *) (zip + start);
        stream.avail_in = packed;
        stream.next_out = out;
        stream.avail_out = unpacked;
        ok = method == 8 && inflateInit2(&stream, -MAX_WBITS) == Z_OK;
        ok = ok && inflate(&stream, Z_FINISH) == Z_STREAM_END && stream.total_out == unpacked;
        inflateEnd(&stream);
        if (!ok) {
            free(out);
            return NULL;
        }
    }
    *length = unpacked;
    return out;
}

/* Whether a class that the dex file defines is in black_cls. */
static int dex_black(const unsigned char *dex, size_t size) {
    uint32_t strings, string_count, types, type_count, defs, def_count, i;
    if (size < 0x70 || memcmp(dex, "dex\n", 4) != 0) {
        return 0;
    }
    string_count = u32(dex + 0x38);
    strings = u32(dex + 0x3c);
    type_count = u32(dex + 0x40);
    types = u32(dex + 0x44);
    def_count = u32(dex + 0x60);
    defs = u32(dex + 0x64);
    for (i = 0; i < def_count && (size_t) defs + (size_t) i * 32 + 4 <= size; i++) {
        uint32_t type = u32(dex + defs + (size_t) i * 32), string;
        const unsigned char *descriptor, *end;
        char *name;
        size_t at;
        int length, j, hit;
        if (type >= type_count || (size_t) types + (size_t) type * 4 + 4 > size) {
            continue;
        }
        string = u32(dex + types + (size_t) type * 4);
        if (string >= string_count || (size_t) strings + (size_t) string * 4 + 4 > size) {
            continue;
        }
        /* string_data_item: the ULEB128 length, then the MUTF-8 bytes up to a 0. */
        at = u32(dex + strings + (size_t) string * 4);
        while (at < size && (dex[at] & 0x80)) {
            at++;
        }
        if (++at >= size || (end = memchr(dex + at, 0, size - at)) == NULL) {
            continue;
        }
        descriptor = dex + at;
        length = (int) (end - descriptor) - 2;
        if (length < 1 || descriptor[0] != 'L' || end[-1] != ';' || (name = malloc(length)) == NULL) {
            continue;
        }
        for (j = 0; j < length; j++) {
            name[j] = descriptor[j + 1] == '/' ? '.' : (char) descriptor[j + 1];
        }
        hit = listed("black_cls", "black_class", name, length);
        free(name);
        if (hit) {
            return 1;
        }
    }
    return 0;
}

/* Whether the magic of a certificate in the PKCS#7 signature block is in black_sig. */
static int signature_black(const unsigned char *block, size_t size) {
    const unsigned char *p = block;
    PKCS7 *signature = d2i_PKCS7(NULL, &p, (long) size);
    int hit = 0, i;
    if (signature != NULL && PKCS7_type_is_signed(signature) && signature->d.sign->cert != NULL) {
        for (i = 0; !hit && i < sk_X509_num(signature->d.sign->cert); i++) {
            unsigned char *key = NULL;
            int length = i2d_X509_PUBKEY(X509_get_X509_PUBKEY(sk_X509_value(signature->d.sign->cert, i)), &key);
            if (length > 0) {
                char magic[33];
                md5_hex(key, (size_t) length, magic);
                hit = listed("black_sig", "black_magic", magic, 32);
            }
            OPENSSL_free(key);
        }
    }
    PKCS7_free(signature);
    return hit;
}

JNIEXPORT jint JNICALL NATIVE(analyPrepare)(JNIEnv *env, jclass type, jstring dbPath, jstring cacheDir) {
    const char *path = (*env)->GetStringUTFChars(env, dbPath, NULL);
    int result;
    sqlite3_close(db);
    db = NULL;
    result = sqlite3_open_v2(path, &db, SQLITE_OPEN_READONLY, NULL);
    (*env)->ReleaseStringUTFChars(env, dbPath, path);
    if (result != SQLITE_OK) {
        sqlite3_close(db);
        db = NULL;
    }
    return result;
}

JNIEXPORT void JNICALL NATIVE(destroyClean)(JNIEnv *env, jclass type) {
    sqlite3_close(db);
    db = NULL;
}

JNIEXPORT void JNICALL NATIVE(analyApkFile)(JNIEnv *env, jobject self, jstring apkPath, jint flag) {
    const char *path = (*env)->GetStringUTFChars(env, apkPath, NULL);
    size_t size = 0, end, record;
    unsigned char *apk = read_file(path, &size);
    int resource = 0, class = 0, signer = 0, i, count;
    char md5[33];
    jclass type;
    (*env)->ReleaseStringUTFChars(env, apkPath, path);
    if (apk == NULL) {
        return;
    }
    md5_hex(apk, size, md5);
    /* The end of central directory record: the last one, within a comment's length of the end. */
    for (end = size >= 22 ? size - 22 : 0; end > 0 && size - end < 22 + 65535 && u32(apk + end) != 0x06054b50; end--) {
    }
    if (size >= 22 && u32(apk + end) == 0x06054b50) {
        count = u16(apk + end + 10);
        record = u32(apk + end + 16);
        for (i = 0; i < count && record + 46 <= size && u32(apk + record) == 0x02014b50; i++) {
            const char *name = (const char *) apk + record + 46;
            size_t length = u16(apk + record + 28), data_length;
            unsigned char *data;
            if (record + 46 + length > size) {
                break;
            }
            if (starts_with(name, length, "assets/") || starts_with(name, length, "lib/")
                    || starts_with(name, length, "res/raw/")) {
                resource |= listed("black_res", "black_resource", name, (int) length);
            } else if (starts_with(name, length, "classes") && ends_with(name, length, ".dex")) {
                if ((data = extract(apk, size, apk + record, &data_length)) != NULL) {
                    class |= dex_black(data, data_length);
                    free(data);
                }
            } else if (starts_with(name, length, "META-INF/") && (ends_with(name, length, ".RSA")
                    || ends_with(name, length, ".DSA") || ends_with(name, length, ".EC"))) {
                if ((data = extract(apk, size, apk + record, &data_length)) != NULL) {
                    signer |= signature_black(data, data_length);
                    free(data);
                }
            }
            record += 46 + length + u16(apk + record + 30) + u16(apk + record + 32);
        }
    }
    free(apk);
    type = (*env)->GetObjectClass(env, self);
    (*env)->SetObjectField(env, self, (*env)->GetFieldID(env, type, "apkMd5sum", "Ljava/lang/String;"),
                           (*env)->NewStringUTF(env, md5));
    (*env)->SetBooleanField(env, self, (*env)->GetFieldID(env, type, "inResourceBlack", "Z"), (jboolean) resource);
    (*env)->SetBooleanField(env, self, (*env)->GetFieldID(env, type, "inClassBlack", "Z"), (jboolean) class);
    (*env)->SetBooleanField(env, self, (*env)->GetFieldID(env, type, "inSignatureBlack", "Z"), (jboolean) signer);
}

JNIEXPORT jstring JNICALL NATIVE(getVirusDBVersion)(JNIEnv *env, jclass type, jstring dbPath) {
    const char *path = (*env)->GetStringUTFChars(env, dbPath, NULL);
    sqlite3 *conn = NULL;
    sqlite3_stmt *stmt;
    jstring version = NULL;
    if (sqlite3_open_v2(path, &conn, SQLITE_OPEN_READONLY, NULL) == SQLITE_OK
            && sqlite3_prepare_v2(conn, "SELECT date FROM version", -1, &stmt, NULL) == SQLITE_OK) {
        if (sqlite3_step(stmt) == SQLITE_ROW && sqlite3_column_text(stmt, 0) != NULL) {
            version = (*env)->NewStringUTF(env, (const char *) sqlite3_column_text(stmt, 0));
        }
        sqlite3_finalize(stmt);
    }
    sqlite3_close(conn);
    (*env)->ReleaseStringUTFChars(env, dbPath, path);
    return version;
}

JNIEXPORT jboolean JNICALL NATIVE(execSqlWithoutResult)(JNIEnv *env, jclass type, jstring dbPath,
                                                         jobjectArray statements) {
    const char *path = (*env)->GetStringUTFChars(env, dbPath, NULL);
    sqlite3 *conn = NULL;
    jsize count = statements == NULL ? 0 : (*env)->GetArrayLength(env, statements), i;
    int ok = sqlite3_open_v2(path, &conn, SQLITE_OPEN_READWRITE, NULL) == SQLITE_OK
            && sqlite3_exec(conn, "BEGIN", NULL, NULL, NULL) == SQLITE_OK;
    (*env)->ReleaseStringUTFChars(env, dbPath, path);
    for (i = 0; ok && i < count; i++) {
        jstring statement = (jstring) (*env)->GetObjectArrayElement(env, statements, i);
        const char *sql = (*env)->GetStringUTFChars(env, statement, NULL);
        ok = sqlite3_exec(conn, sql, NULL, NULL, NULL) == SQLITE_OK;
        (*env)->ReleaseStringUTFChars(env, statement, sql);
        (*env)->DeleteLocalRef(env, statement);
    }
    if (ok) {
        ok = sqlite3_exec(conn, "COMMIT", NULL, NULL, NULL) == SQLITE_OK;
    } else if (conn != NULL) {
        sqlite3_exec(conn, "ROLLBACK", NULL, NULL, NULL);
    }
    sqlite3_close(conn);
    return (jboolean) ok;
}
