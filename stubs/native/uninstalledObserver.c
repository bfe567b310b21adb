/*
 * Stand-in for the native library uninstalledObserver, which the older version's main screen
 * (home.MainActivity) loads and which can't be had. The app declares no native method of it, so
 * the stand-in is an empty library that loads.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
