/*
 * Stand-in for the VPN engine "netguard" (libnetguard.so, not in the tree), the native library that
 * eu.fenrozo.netguard.ServiceSinkhole loads in its static initialiser for the network acceleration.
 * It keeps what the service hands it: initialised or not (jni_init / jni_done), running or not and on
 * which tun descriptor (jni_start / jni_stop; jni_stop(-1) stops it too, as the service falls back to
 * when the descriptor is already closed), whether DNS is forwarded, the SOCKS5 proxy (jni_socks5,
 * "" = none) and the pcap settings (jni_pcap, null name = off). It neither reads nor writes the tun
 * (nothing is relayed here), so it sees no traffic and has nothing to report through the service's
 * callbacks (logPacket, accountUsage, dnsResolved, nativeError, nativeExit): it calls none of them.
 * jni_get_mtu answers the engine's packet size; jni_get_stats answers
 *   { initialised (1/0), running (1/0), tun descriptor (-1 when stopped), DNS forwarded (1/0),
 *     SOCKS5 port (0 = none), pcap record size (0 = off), pcap file size }.
 * Built for the machine the tests run on: gcc -shared -fPIC -I$JAVA_HOME/include{,/linux}.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>

#define ENGINE_MTU 1500

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int initialised;
static int running;
static int tun = -1;
static int fwd53;
static char socks5_addr[256];
static int socks5_port;
static char socks5_username[128];
static char socks5_password[128];
static char pcap_name[1024];
static int pcap_record_size;
static int pcap_file_size;

static void keep_string(JNIEnv *env, jstring from, char *to, size_t len) {
    const char *s;
    to[0] = '\0';
    if (from == NULL) {
        return;
    }
    s = (*env)->GetStringUTFChars(env, from, NULL);
    if (s != NULL) {
        snprintf(to, len, "%s", s);
        (*env)->ReleaseStringUTFChars(env, from, s);
    }
}

JNIEXPORT void JNICALL Java_eu_fenrozo_netguard_ServiceSinkhole_jni_1init(JNIEnv *env, jobject instance) {
    pthread_mutex_lock(&lock);
    initialised = 1;
    running = 0;
    tun = -1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_eu_fenrozo_netguard_ServiceSinkhole_jni_1start(JNIEnv *env, jobject instance, jint tun_fd, jboolean fwd53_on, jint rcode) {
    pthread_mutex_lock(&lock);
    running = 1;
    tun = tun_fd;
    fwd53 = fwd53_on ? 1 : 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_eu_fenrozo_netguard_ServiceSinkhole_jni_1stop(JNIEnv *env, jobject instance, jint tun_fd, jboolean clr) {
    pthread_mutex_lock(&lock);
    running = 0;
    tun = -1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jintArray JNICALL Java_eu_fenrozo_netguard_ServiceSinkhole_jni_1get_1stats(JNIEnv *env, jobject instance) {
    jint stats[7];
    jintArray out;
    pthread_mutex_lock(&lock);
    stats[0] = initialised;
    stats[1] = running;
    stats[2] = tun;
    stats[3] = fwd53;
    stats[4] = socks5_addr[0] != '\0' ? socks5_port : 0;
    stats[5] = pcap_name[0] != '\0' ? pcap_record_size : 0;
    stats[6] = pcap_name[0] != '\0' ? pcap_file_size : 0;
    pthread_mutex_unlock(&lock);
    out = (*env)->NewIntArray(env, 7);
    if (out != NULL) {
        (*env)->SetIntArrayRegion(env, out, 0, 7, stats);
    }
    return out;
}

JNIEXPORT void JNICALL Java_eu_fenrozo_netguard_ServiceSinkhole_jni_1pcap(JNIEnv *env, jclass type, jstring name, jint record_size, jint file_size) {
    pthread_mutex_lock(&lock);
    keep_string(env, name, pcap_name, sizeof(pcap_name));
    pcap_record_size = record_size;
    pcap_file_size = file_size;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_eu_fenrozo_netguard_ServiceSinkhole_jni_1socks5(JNIEnv *env, jobject instance, jstring addr, jint port, jstring username, jstring password) {
    pthread_mutex_lock(&lock);
    keep_string(env, addr, socks5_addr, sizeof(socks5_addr));
    socks5_port = port;
    keep_string(env, username, socks5_username, sizeof(socks5_username));
    keep_string(env, password, socks5_password, sizeof(socks5_password));
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_eu_fenrozo_netguard_ServiceSinkhole_jni_1done(JNIEnv *env, jobject instance) {
    pthread_mutex_lock(&lock);
    initialised = 0;
    running = 0;
    tun = -1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_eu_fenrozo_netguard_ServiceSinkhole_jni_1get_1mtu(JNIEnv *env, jobject instance) {
    return ENGINE_MTU;
}
