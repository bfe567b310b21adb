/* Stand-in for the com.soldabex.safe app's native library es_common, which can't be had: the app
   loads it at start (unnamed.LibraryLoader) and calls no native method of it. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
