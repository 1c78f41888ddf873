// Stand-in for the wallet CTID service's client types (com.huawei.wallet.idcard.service, part of the
// wallet app, not served): an image to check against the stored cyber-ID.
package com.huawei.wallet.idcard.service;

public class ImageRequest {
    private byte[] image;
    private String token;

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
