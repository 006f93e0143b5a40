/*
 * The key check of com.mathworks.install.InstallerBuilderImpl. This build has no key decoder:
 * every key is answered as invalid (a nonzero result) and nothing is filled in.
 */
#include <jni.h>

#define KEY_INVALID 1

JNIEXPORT jint JNICALL Java_com_mathworks_install_InstallerBuilderImpl_decipherFIK(
        JNIEnv *env, jclass cls, jstring key, jobject decodedInfo, jintArray checkData)
{
    return KEY_INVALID;
}
