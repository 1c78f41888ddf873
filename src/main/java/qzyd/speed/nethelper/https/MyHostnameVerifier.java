/*
 * Checks server hostnames during TLS by passing each check to HttpsURLConnection's default
 * hostname verifier and returning its answer unchanged.
 */
package qzyd.speed.nethelper.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class MyHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		// 使用系统默认的主机名校验
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
