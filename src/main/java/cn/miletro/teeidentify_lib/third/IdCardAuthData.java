package cn.miletro.teeidentify_lib.third;

/**
 * The cyber-ID copy the ID-card auth data is built from.
 */
public class IdCardAuthData {
    public byte[] ctidInfo;
}
