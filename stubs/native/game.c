/* Stand-in for the game's native library (cocos2d-x C++, a host that is not rebuilt): the DDJni
 * natives that the Java side calls, each printing what the game received through System.out. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, text));
}

static void sayString(JNIEnv *env, const char *name, jstring value) {
    char line[1024];
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    snprintf(line, sizeof line, "game: %s(%s)", name, chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
    say(env, line);
}

static void sayInt(JNIEnv *env, const char *name, jint value) {
    char line[128];
    snprintf(line, sizeof line, "game: %s(%d)", name, (int) value);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_dralerix_melteno_template_DDJni_nativePhotoIsPickedWithData(JNIEnv *env, jclass cls, jstring data) {
    sayString(env, "nativePhotoIsPickedWithData", data);
}

JNIEXPORT void JNICALL Java_com_dralerix_melteno_template_DDJni_nativeSetLinkerFromParam(JNIEnv *env, jclass cls, jstring data) {
    sayString(env, "nativeSetLinkerFromParam", data);
}

JNIEXPORT void JNICALL Java_com_dralerix_melteno_template_DDJni_nativeAddTapjoyCurrency(JNIEnv *env, jclass cls, jint currency) {
    sayInt(env, "nativeAddTapjoyCurrency", currency);
}

JNIEXPORT void JNICALL Java_com_dralerix_melteno_template_DDJni_videoDismiss(JNIEnv *env, jclass cls, jint couldClickAd) {
    sayInt(env, "videoDismiss", couldClickAd);
}
