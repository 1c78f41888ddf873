package com.huawei.mcs.auth.data.model;

/**
 * Client version the login server offers (name, version, download url, update mode); values as
 * text, as the answer carries them.
 */
public class ClientVersion {
    public String name;
    public String version;
    public String description;
    public String url;
    public String forceUpdate;
    public String extra;
    public String size;
    public String updateMode;
    public String md5;

    @Override
    public String toString() {
        return "ClientVersion [name=" + name + ", version=" + version + ", url=" + url + ", forceUpdate="
                + forceUpdate + ", updateMode=" + updateMode + ", size=" + size + "]";
    }
}
