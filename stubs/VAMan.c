/*
 * Stand-in for the native library VAMan, the app's client of its licence server.
 * There is no licence server here: like a server that refuses, both calls answer -1,
 * whatever they are given.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_info_ralvabex_prod_VAMain_checkPaypalCode(JNIEnv *env, jclass cls, jstring uuID)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_info_ralvabex_prod_VAMain_informPayment(JNIEnv *env, jclass cls, jstring uuID,
		jstring mtCode, jstring result)
{
	return -1;
}
