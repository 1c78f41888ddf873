package cn.miletro.teeidentify_lib.third;

/**
 * Request for the holder's auth info.
 */
public class AuthRequest {
    public String organizeId;
    public String appId;
}
