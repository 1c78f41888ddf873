package qzyd.speed.bmsh.model;

/**
 * The content of the user's QR code.
 */
public class QRPhone {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
