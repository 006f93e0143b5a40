/*
 * The Linux natives of com.mathworks.instutil: symbolic links for FileIO and Unix permissions
 * for FilePermissionsUtil. Failures are thrown as java.io.IOException.
 */
#include <jni.h>
#include <errno.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

static void throwIOException(JNIEnv *env, const char *what, const char *path, int error)
{
    char message[1024];
    jclass exceptionClass = (*env)->FindClass(env, "java/io/IOException");
    snprintf(message, sizeof message, "%s %s: %s", what, path, strerror(error));
    if (exceptionClass != NULL) {
        (*env)->ThrowNew(env, exceptionClass, message);
    }
}

JNIEXPORT void JNICALL Java_com_mathworks_instutil_FileIO_nativeCreateSymLink(
        JNIEnv *env, jclass cls, jstring physicalFile, jstring symbolicLink)
{
    const char *target = (*env)->GetStringUTFChars(env, physicalFile, NULL);
    const char *link = (*env)->GetStringUTFChars(env, symbolicLink, NULL);
    if (target != NULL && link != NULL && symlink(target, link) != 0) {
        throwIOException(env, "Cannot create symbolic link", link, errno);
    }
    if (target != NULL) {
        (*env)->ReleaseStringUTFChars(env, physicalFile, target);
    }
    if (link != NULL) {
        (*env)->ReleaseStringUTFChars(env, symbolicLink, link);
    }
}

JNIEXPORT void JNICALL Java_com_mathworks_instutil_FilePermissionsUtil_setUnixFilePerms(
        JNIEnv *env, jobject obj, jstring file, jint unixFilePermissions)
{
    const char *path = (*env)->GetStringUTFChars(env, file, NULL);
    if (path != NULL) {
        if (chmod(path, (mode_t) unixFilePermissions) != 0) {
            throwIOException(env, "Cannot set the permissions of", path, errno);
        }
        (*env)->ReleaseStringUTFChars(env, file, path);
    }
}
