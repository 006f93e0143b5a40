/*
 * The natives of com.mathworks.install.java_downloader_utils.NativeDownloader: libcurl does the
 * transfer, the object's callback(dlNow, dlTotal) hears of the progress, and cancelDownload
 * stops the object's running download, which then throws java.lang.InterruptedException.
 * Other failures are thrown as java.lang.RuntimeException.
 */
#include <jni.h>
#include <errno.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <curl/curl.h>

struct transfer {
    JNIEnv *env;
    jobject downloader; /* a global reference, which cancelDownload compares from any thread */
    jmethodID callback;
    FILE *file;
    jlong written;
    volatile int cancelled;
    struct transfer *next;
};

/* The running downloads, so that cancelDownload finds the one of its object. */
static struct transfer *running = NULL;
static pthread_mutex_t runningLock = PTHREAD_MUTEX_INITIALIZER;

static void throwNew(JNIEnv *env, const char *className, const char *what, const char *detail)
{
    char message[1024];
    jclass exceptionClass = (*env)->FindClass(env, className);
    snprintf(message, sizeof message, "%s: %s", what, detail);
    if (exceptionClass != NULL) {
        (*env)->ThrowNew(env, exceptionClass, message);
    }
}

static size_t writeData(char *data, size_t size, size_t count, void *userData)
{
    struct transfer *t = userData;
    size_t written = fwrite(data, size, count, t->file) * size;
    t->written += written;
    return written;
}

static int progress(void *userData, curl_off_t dlTotal, curl_off_t dlNow, curl_off_t ulTotal, curl_off_t ulNow)
{
    struct transfer *t = userData;
    JNIEnv *env = t->env;
    if (!(*env)->ExceptionCheck(env) && !t->cancelled) {
        (*env)->CallVoidMethod(env, t->downloader, t->callback, (jlong) dlNow, (jlong) dlTotal);
    }
    return (*env)->ExceptionCheck(env) || t->cancelled;
}

static void perform(JNIEnv *env, struct transfer *t, const char *url)
{
    char error[CURL_ERROR_SIZE] = "";
    struct transfer **link;
    CURLcode result;
    CURL *curl = curl_easy_init();
    if (curl == NULL) {
        throwNew(env, "java/lang/RuntimeException", "Cannot start libcurl for", url);
        return;
    }
    curl_easy_setopt(curl, CURLOPT_URL, url);
    curl_easy_setopt(curl, CURLOPT_ERRORBUFFER, error);
    curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
    curl_easy_setopt(curl, CURLOPT_FOLLOWLOCATION, 1L);
    curl_easy_setopt(curl, CURLOPT_FAILONERROR, 1L);
    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, writeData);
    curl_easy_setopt(curl, CURLOPT_WRITEDATA, t);
    curl_easy_setopt(curl, CURLOPT_NOPROGRESS, 0L);
    curl_easy_setopt(curl, CURLOPT_XFERINFOFUNCTION, progress);
    curl_easy_setopt(curl, CURLOPT_XFERINFODATA, t);

    t->downloader = (*env)->NewGlobalRef(env, t->downloader);
    pthread_mutex_lock(&runningLock);
    t->next = running;
    running = t;
    pthread_mutex_unlock(&runningLock);
    result = curl_easy_perform(curl);
    pthread_mutex_lock(&runningLock);
    for (link = &running; *link != t; link = &(*link)->next) {
    }
    *link = t->next;
    pthread_mutex_unlock(&runningLock);
    (*env)->DeleteGlobalRef(env, t->downloader);
    curl_easy_cleanup(curl);

    if ((*env)->ExceptionCheck(env)) {
        /* an exception from the callback goes to the caller as it is */
    } else if (t->cancelled) {
        throwNew(env, "java/lang/InterruptedException", "Download cancelled", url);
    } else if (result != CURLE_OK) {
        throwNew(env, "java/lang/RuntimeException", url, error[0] != '\0' ? error : curl_easy_strerror(result));
    }
}

JNIEXPORT void JNICALL Java_com_mathworks_install_java_1downloader_1utils_NativeDownloader_register(
        JNIEnv *env, jobject obj)
{
    CURLcode result = curl_global_init(CURL_GLOBAL_DEFAULT);
    if (result != CURLE_OK) {
        throwNew(env, "java/lang/RuntimeException", "Cannot initialise libcurl", curl_easy_strerror(result));
    }
}

JNIEXPORT void JNICALL Java_com_mathworks_install_java_1downloader_1utils_NativeDownloader_cancelDownload(
        JNIEnv *env, jobject obj)
{
    struct transfer *t;
    pthread_mutex_lock(&runningLock);
    for (t = running; t != NULL; t = t->next) {
        if ((*env)->IsSameObject(env, t->downloader, obj)) {
            t->cancelled = 1;
        }
    }
    pthread_mutex_unlock(&runningLock);
}

JNIEXPORT jlong JNICALL Java_com_mathworks_install_java_1downloader_1utils_NativeDownloader_download(
        JNIEnv *env, jobject obj, jstring sourceUrl, jstring destinationPath)
{
    struct transfer t = { env, obj, NULL, NULL, 0, 0, NULL };
    const char *url = (*env)->GetStringUTFChars(env, sourceUrl, NULL);
    const char *path = (*env)->GetStringUTFChars(env, destinationPath, NULL);
    if (url != NULL && path != NULL) {
        t.callback = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), "callback", "(JJ)V");
        t.file = t.callback == NULL ? NULL : fopen(path, "wb");
        if (t.callback != NULL && t.file == NULL) {
            throwNew(env, "java/lang/RuntimeException", path, strerror(errno));
        } else if (t.file != NULL) {
            perform(env, &t, url);
            if (fclose(t.file) != 0 && !(*env)->ExceptionCheck(env)) {
                throwNew(env, "java/lang/RuntimeException", path, strerror(errno));
            }
        }
    }
    if (url != NULL) {
        (*env)->ReleaseStringUTFChars(env, sourceUrl, url);
    }
    if (path != NULL) {
        (*env)->ReleaseStringUTFChars(env, destinationPath, path);
    }
    return t.written;
}
