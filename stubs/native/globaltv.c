/* Stand-in for the app's own native library libglobaltv, whose code is missing and unknowable.
 * It provides the library that MainActivity loads and an init_2 that does nothing. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_zalvetor_MainActivity_init_12(JNIEnv *env, jobject self) {
    (void) env;
    (void) self;
}
