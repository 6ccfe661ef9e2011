/*
 * Stand-in for the native game engine libAthena_Core: the JNI side of
 * selberel.android.hop.GameInterface. It holds no game logic; each call prints one
 * line to standard error, so a run shows what reached the engine.
 */
#include <jni.h>
#include <stdio.h>

static void Report(const char *call)
{
	fprintf(stderr, "Athena_Core: %s\n", call);
	fflush(stderr);
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_GameUpdate(JNIEnv *env, jobject self, jdouble deltaTime)
{
	fprintf(stderr, "Athena_Core: GameUpdate %f\n", deltaTime);
	fflush(stderr);
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_InitGame(JNIEnv *env, jobject self)
{
	Report("InitGame");
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_nativeReloadGraphicAssets(JNIEnv *env, jobject self)
{
	Report("nativeReloadGraphicAssets");
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_nativeDestroyGame(JNIEnv *env, jobject self)
{
	Report("nativeDestroyGame");
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_nativePause(JNIEnv *env, jobject self, jboolean paused)
{
	Report(paused ? "nativePause true" : "nativePause false");
}

/* The player leaves: the activity closes. */
JNIEXPORT jboolean JNICALL Java_selberel_android_hop_GameInterface_nativeBack(JNIEnv *env, jobject self)
{
	Report("nativeBack true");
	return JNI_TRUE;
}
