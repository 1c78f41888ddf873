package qzyd.speed.bmsh.model;

/**
 * The content of the user's QR code (JSON, then encrypted).
 */
public class QRPhone {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
