/* Stand-in for the cocos2d-x engine's native library cocos2dlua (the engine is not rebuilt here):
   each call back into the engine is logged through android.util.Log, tag = the method's name. */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *tag, const char *message) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, tag), (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_com_dalvitor_org_JniHelper_loginReturn(JNIEnv *env, jclass cls, jstring ret) {
	const char *text = (*env)->GetStringUTFChars(env, ret, NULL);
	logCall(env, "loginReturn", text);
	(*env)->ReleaseStringUTFChars(env, ret, text);
}

JNIEXPORT void JNICALL Java_com_dalvitor_org_JniHelper_shareReturn(JNIEnv *env, jclass cls, jint ret) {
	char text[12];
	snprintf(text, sizeof text, "%d", (int) ret);
	logCall(env, "shareReturn", text);
}

JNIEXPORT void JNICALL Java_com_dalvitor_org_JniHelper_close(JNIEnv *env, jclass cls) {
	logCall(env, "close", "");
}
