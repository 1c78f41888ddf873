/*
 * Checked exception type whose four constructors only forward an optional message and an optional
 * cause to Exception, adding no state.
 */
package com.cmic.aisms.common;

public class ASMmsException extends Exception {
    private static final long serialVersionUID = -7323249827281485390L;

    public ASMmsException() {
        super();
    }

    public ASMmsException(String message) {
        super(message);
    }

    public ASMmsException(Throwable cause) {
        super(cause);
    }

    public ASMmsException(String message, Throwable cause) {
        super(message, cause);
    }
}
