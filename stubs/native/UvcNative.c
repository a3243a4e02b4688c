/*
 * Stand-in: the robot's camera driver (libUvcNative, a device), which can't be had here. It gives
 * the SDK's MediaManager its native methods: Open hands out a new stream handle, the others
 * answer 0 (done). It sends no frames.
 */
#include <jni.h>

static jint next_handle = 1;

JNIEXPORT jint JNICALL Java_com_veldevel_opensdk_function_unit_MediaManager_Init(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_veldevel_opensdk_function_unit_MediaManager_Open(JNIEnv *env, jobject self,
        jint channel, jint hard_decode, jint just_iframe) {
    return next_handle++;
}

JNIEXPORT jint JNICALL Java_com_veldevel_opensdk_function_unit_MediaManager_Close(JNIEnv *env, jobject self, jint handle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_veldevel_opensdk_function_unit_MediaManager_SetJastIframe(JNIEnv *env, jobject self,
        jint handle, jint just_iframe) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_veldevel_opensdk_function_unit_MediaManager_SetHardDecode(JNIEnv *env, jobject self,
        jint handle, jint hard_decode) {
    return 0;
}
