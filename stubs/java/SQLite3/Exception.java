// Stand-in for the "SQLite3" wrapper (see Database): its checked error.
package SQLite3;

public class Exception extends java.lang.Exception {
    public Exception(String message) {
        super(message);
    }
}
