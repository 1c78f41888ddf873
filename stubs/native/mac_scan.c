/*
 * Stand-in for the app's own JNI library "mac_scan" (libmac_scan.so, not in the tree), which
 * qzyd.speed.nethelper.MyApActivity loads in its static initialiser for the personal hotspot screen.
 * macFromJNI(ip) answers "device name|mac" for a client of the hotspot: the MAC comes from the
 * kernel's ARP table (/proc/net/arp), the name from a reverse lookup of the address (empty when
 * there is none). An address that is not in the ARP table gives "" (the screen then only logs it).
 * Built for the machine the tests run on: gcc -shared -fPIC -I$JAVA_HOME/include{,/linux}.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <arpa/inet.h>
#include <netdb.h>
#include <sys/socket.h>

static int arp_mac(const char *ip, char *mac, size_t len) {
    FILE *f = fopen("/proc/net/arp", "r");
    char line[512], addr[64], hw[64];
    int found = 0;
    if (f == NULL) {
        return 0;
    }
    if (fgets(line, sizeof(line), f) == NULL) { /* header */
        fclose(f);
        return 0;
    }
    while (fgets(line, sizeof(line), f) != NULL) {
        if (sscanf(line, "%63s %*s %*s %63s", addr, hw) == 2 && strcmp(addr, ip) == 0) {
            snprintf(mac, len, "%s", hw);
            found = 1;
            break;
        }
    }
    fclose(f);
    return found;
}

JNIEXPORT jstring JNICALL Java_qzyd_speed_nethelper_MyApActivity_macFromJNI(JNIEnv *env, jclass cls, jstring jip) {
    const char *ip;
    char mac[64] = "", name[NI_MAXHOST] = "", out[NI_MAXHOST + 80];
    struct sockaddr_in sa;
    if (jip == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    ip = (*env)->GetStringUTFChars(env, jip, NULL);
    if (!arp_mac(ip, mac, sizeof(mac))) {
        (*env)->ReleaseStringUTFChars(env, jip, ip);
        return (*env)->NewStringUTF(env, "");
    }
    memset(&sa, 0, sizeof(sa));
    sa.sin_family = AF_INET;
    if (inet_pton(AF_INET, ip, &sa.sin_addr) == 1) {
        if (getnameinfo((struct sockaddr *) &sa, sizeof(sa), name, sizeof(name), NULL, 0, NI_NAMEREQD) != 0) {
            name[0] = '\0';
        }
    }
    (*env)->ReleaseStringUTFChars(env, jip, ip);
    snprintf(out, sizeof(out), "%s|%s", name, mac);
    return (*env)->NewStringUTF(env, out);
}
