/*
 * Two blocking HTTP helpers on HttpURLConnection with 15 s connect and read timeouts, which
 * Android forbids on the main thread. getData sends optional Cookie, Referer and X-Requested-With
 * headers and returns content, a Set-Cookie value and an error text together, while post sends a
 * UTF-8 JSON body and returns the response, or "" on any error. Both read the body through readAll
 * and disconnect in finally.
 */
package qzyd.speed.nethelper.service.tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 HTTP GET/POST（HttpURLConnection）
 */
public class HttpRequestUtil {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	/** GET 请求，出错时 err_msg 非空 */
	public static HttpRespData getData(HttpReqData req_data) {
		HttpRespData resp_data = new HttpRespData();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(req_data.url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// An empty value leaves its header out; a null value throws, and the catch records
			// that in err_msg.
			if (req_data.cookie.length() > 0) {
				conn.setRequestProperty("Cookie", req_data.cookie);
			}
			if (req_data.referer.length() > 0) {
				conn.setRequestProperty("Referer", req_data.referer);
			}
			if (req_data.x_requested_with.length() > 0) {
				conn.setRequestProperty("X-Requested-With", req_data.x_requested_with);
			}
			// With no method set this is a GET, and reading a header sends the request; only one
			// Set-Cookie value is kept.
			String setCookie = conn.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				resp_data.cookie = setCookie;
			}
			resp_data.content = readAll(conn.getInputStream(), req_data.charset);
		} catch (Exception e) {
			// String.valueOf turns a null message into "null", so err_msg is non-null after any
			// failure.
			resp_data.err_msg = String.valueOf(e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return resp_data;
	}

	/** POST 请求体 body，返回响应内容，出错时为 "" */
	public static String post(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			OutputStream os = conn.getOutputStream();
			// A null body sends an empty request.
			os.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
			os.close();
			// A status of 400 or more makes getInputStream throw, so such responses also return
			// "".
			return readAll(conn.getInputStream(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readAll(InputStream is, String charset) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		is.close();
		// Bytes are decoded once at the end, so a multi-byte character split across two 4096-byte
		// reads stays intact.
		return bos.toString(charset);
	}
}
