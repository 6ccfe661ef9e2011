/*
 * Stand-in for the native game engine libAthena_Core: the JNI side of
 * selberel.android.hop.GameInterface. It holds no game logic; each call prints one
 * line to standard error and to the host's log under "Athena_Core", so a run shows
 * what reached the engine.
 */
#include <jni.h>
#include <stdio.h>

static void Report(JNIEnv *env, const char *call)
{
	fprintf(stderr, "Athena_Core: %s\n", call);
	fflush(stderr);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Athena_Core"), (*env)->NewStringUTF(env, call));
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_GameUpdate(JNIEnv *env, jobject self, jdouble deltaTime)
{
	char call[64];
	snprintf(call, sizeof call, "GameUpdate %f", deltaTime);
	Report(env, call);
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_InitGame(JNIEnv *env, jobject self)
{
	Report(env, "InitGame");
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_nativeReloadGraphicAssets(JNIEnv *env, jobject self)
{
	Report(env, "nativeReloadGraphicAssets");
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_nativeDestroyGame(JNIEnv *env, jobject self)
{
	Report(env, "nativeDestroyGame");
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_nativePause(JNIEnv *env, jobject self, jboolean paused)
{
	Report(env, paused ? "nativePause true" : "nativePause false");
}

/* The player leaves: the activity closes. */
JNIEXPORT jboolean JNICALL Java_selberel_android_hop_GameInterface_nativeBack(JNIEnv *env, jobject self)
{
	Report(env, "nativeBack true");
	return JNI_TRUE;
}
