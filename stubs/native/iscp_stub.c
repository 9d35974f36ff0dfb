/*
 * Stand-in for the vendor's native ISCP libraries libiscp-android.so and libProxyService.so
 * (not obtainable). Written from the Java callers: the native methods declared by
 * com.evtevia.epri.iscp.ProxySocketImplFactory and com.evtevia.epri.iscp.WebViewProxyService.
 * The build compiles this one file twice, into libiscp-android.so and libProxyService.so
 * (System.loadLibrary("iscp-android") / System.loadLibrary("ProxyService")).
 *
 * It tunnels nothing: connect answers success (0) and reports no ACL items (onAclItem is never
 * called), the local proxy "starts" with 0, setting the ACL and stopping do nothing, and
 * disconnect reports the stop back through ProxySocketImplFactory.onStop().
 */
#include <jni.h>

/* ProxySocketImplFactory: private native static void libInit(); */
JNIEXPORT void JNICALL
Java_com_evtevia_epri_iscp_ProxySocketImplFactory_libInit(JNIEnv *env, jclass clazz)
{
}

/* ProxySocketImplFactory: private native void newIscpClient(); */
JNIEXPORT void JNICALL
Java_com_evtevia_epri_iscp_ProxySocketImplFactory_newIscpClient(JNIEnv *env, jobject thiz)
{
}

/* ProxySocketImplFactory: private native void freeIscpClient(); */
JNIEXPORT void JNICALL
Java_com_evtevia_epri_iscp_ProxySocketImplFactory_freeIscpClient(JNIEnv *env, jobject thiz)
{
}

/* ProxySocketImplFactory: private native int connectIscpServer(String caPath, String serverAddress,
 * String username, String appId); 0 is success. */
JNIEXPORT jint JNICALL
Java_com_evtevia_epri_iscp_ProxySocketImplFactory_connectIscpServer(JNIEnv *env, jobject thiz,
        jstring caPath, jstring serverAddress, jstring username, jstring appId)
{
    return 0;
}

/* ProxySocketImplFactory: public native void disconnectISCPServer(); reports the stop via onStop(). */
JNIEXPORT void JNICALL
Java_com_evtevia_epri_iscp_ProxySocketImplFactory_disconnectISCPServer(JNIEnv *env, jobject thiz)
{
    jclass clazz = (*env)->GetObjectClass(env, thiz);
    jmethodID onStop = (*env)->GetMethodID(env, clazz, "onStop", "()V");
    if (onStop != NULL) {
        (*env)->CallVoidMethod(env, thiz, onStop);
    }
}

/* WebViewProxyService: private native int polipoproxyStart(); 0 is success. */
JNIEXPORT jint JNICALL
Java_com_evtevia_epri_iscp_WebViewProxyService_polipoproxyStart(JNIEnv *env, jobject thiz)
{
    return 0;
}

/* WebViewProxyService: private native void polipoproxySetAcl(String acl); */
JNIEXPORT void JNICALL
Java_com_evtevia_epri_iscp_WebViewProxyService_polipoproxySetAcl(JNIEnv *env, jobject thiz, jstring acl)
{
}

/* WebViewProxyService: private native void polipoproxyStop(); */
JNIEXPORT void JNICALL
Java_com_evtevia_epri_iscp_WebViewProxyService_polipoproxyStop(JNIEnv *env, jobject thiz)
{
}
