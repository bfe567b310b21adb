/*
 * Stand-in for the native SMS rule matcher libpandora, which can't be had: the native of
 * com.torrovik.mobileguard.module.harass.engine.PandoraSMSMatcher that the app calls.
 * The older version's com.torrovik.mobileguard.harass.engine.PandoraSMSMatcher declares the same
 * native, which answers alike.
 *   ParseSms(assets, context, dataDir, sms, userType)  0 when the SMS text (in the form that
 *       SmsTextEncoder gives it) holds one of the rules: the lines of sms_rules.txt in the data
 *       folder that the caller hands it (UTF-8, a word or phrase a line); 1 otherwise. Without
 *       that file there are no rules. The sender kind (userType) picks no other rules here.
 * The build compiles it with gcc into target/native, beside the virus engine's stand-in.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jint JNICALL Java_com_torrovik_mobileguard_module_harass_engine_PandoraSMSMatcher_ParseSms(
        JNIEnv *env, jclass type, jobject assets, jobject context, jstring dataDir, jstring sms, jint userType) {
    const char *dir, *text;
    char *path, line[1024];
    FILE *rules;
    int result = 1;
    if (dataDir == NULL || sms == NULL) {
        return result;
    }
    dir = (*env)->GetStringUTFChars(env, dataDir, NULL);
    path = malloc(strlen(dir) + sizeof "/sms_rules.txt");
    if (path != NULL) {
        sprintf(path, "%s/sms_rules.txt", dir);
    }
    (*env)->ReleaseStringUTFChars(env, dataDir, dir);
    rules = path == NULL ? NULL : fopen(path, "r");
    free(path);
    if (rules == NULL) {
        return result;
    }
    text = (*env)->GetStringUTFChars(env, sms, NULL);
    while (result != 0 && fgets(line, sizeof line, rules) != NULL) {
        line[strcspn(line, "\r\n")] = '\0';
        if (line[0] != '\0' && strstr(text, line) != NULL) {
            result = 0;
        }
    }
    (*env)->ReleaseStringUTFChars(env, sms, text);
    fclose(rules);
    return result;
}

JNIEXPORT jint JNICALL Java_com_torrovik_mobileguard_harass_engine_PandoraSMSMatcher_ParseSms(
        JNIEnv *env, jclass type, jobject assets, jobject context, jstring dataDir, jstring sms, jint userType) {
    return Java_com_torrovik_mobileguard_module_harass_engine_PandoraSMSMatcher_ParseSms(
            env, type, assets, context, dataDir, sms, userType);
}
