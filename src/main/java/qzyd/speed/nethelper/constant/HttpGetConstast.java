package qzyd.speed.nethelper.constant;

/**
 * Addresses of the app's server and the key the requests' portalPwd is encrypted with.
 * BASE_URL has no trailing slash: callers add "/" or a path starting with "/".
 */
public class HttpGetConstast {

    public static String BASE_URL = "http://app.example:6001/FNllms";

    public static String BASE_UPLOAD_URL = "http://app.example:6001/FNllms";

    public static String BASE_WEB_URL = "http://app.example:6001/FNllms/wap";

    /** TripleDES key (24 bytes) for portalPwd, the encrypted phone numbers and the QR code text. */
    public static final String DES_CODE = "nethelperlocaldeskey0123";
}
