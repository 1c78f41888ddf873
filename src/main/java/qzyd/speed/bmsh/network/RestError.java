package qzyd.speed.bmsh.network;

/**
 * A failed call to the app's server: the server's returnCode (or the HTTP status, or "-1" when the
 * network failed) and the message to show.
 */
public class RestError extends Exception {

    public String code;

    public String msg;

    public RestError(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
