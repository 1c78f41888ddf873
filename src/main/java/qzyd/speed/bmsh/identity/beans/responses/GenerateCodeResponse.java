package qzyd.speed.bmsh.identity.beans.responses;

import java.io.Serializable;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

/**
 * The identity QR code: its content and size in pixels.
 */
public class GenerateCodeResponse extends BaseNewResponse implements Serializable {

    private String codeContent;
    private int width;

    public String getCodeContent() {
        return codeContent;
    }

    public int getWidth() {
        return width;
    }
}
