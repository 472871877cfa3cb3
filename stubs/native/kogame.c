/*
 * Stand-in for libkogame.so, the game's native code, which can't be had here. It implements the
 * PlatformFunc natives that the Java side calls; each reports what the game was told as one
 * android.util.Log line under the tag "kogame": the native's name, a space, its argument.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void report(JNIEnv *env, const char *name, const char *arg)
{
	char line[1024];
	snprintf(line, sizeof line, "%s %s", name, arg);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "kogame"), (*env)->NewStringUTF(env, line));
}

#define REPORT_STRING(name) \
	JNIEXPORT void JNICALL Java_com_raldador_ko_PlatformFunc_##name(JNIEnv *env, jclass c, jstring data) \
	{ \
		const char *arg = (*env)->GetStringUTFChars(env, data, NULL); \
		report(env, #name, arg); \
		(*env)->ReleaseStringUTFChars(env, data, arg); \
	}

REPORT_STRING(onPlatformInitSuccess)
REPORT_STRING(onPlatformLoginSuccess)
REPORT_STRING(onPlatformLoginFailed)
REPORT_STRING(onPlatformLoginOut)

JNIEXPORT void JNICALL Java_com_raldador_ko_PlatformFunc_onPlatformViewClose(JNIEnv *env, jclass c, jint objectId)
{
	char arg[16];
	snprintf(arg, sizeof arg, "%d", objectId);
	report(env, "onPlatformViewClose", arg);
}

/* request 1 asks when notification {"id":N} is due: N times (10 at most), N minutes apart; any other answers {} */
JNIEXPORT jstring JNICALL Java_com_raldador_ko_PlatformFunc_transformExtDataJ2C(JNIEnv *env, jclass c, jint request, jstring data)
{
	char result[256] = "{}";
	const char *arg = (*env)->GetStringUTFChars(env, data, NULL);
	const char *id = strstr(arg, "\"id\":");
	int n = id != NULL ? atoi(id + 5) : 0, len = 0;
	for (int k = 1; request == 1 && k <= n && k <= 10; k++)
		len += snprintf(result + len, sizeof result - len, "%s%d%s", k == 1 ? "{\"time\":[" : ",", k * n * 60,
				k == n || k == 10 ? "]}" : "");
	report(env, "transformExtDataJ2C", arg);
	(*env)->ReleaseStringUTFChars(env, data, arg);
	return (*env)->NewStringUTF(env, result);
}
