package cn.miletro.teeidentify_lib.third;

public class IdCardData {
    public String organizeId;
    public String appId;
    /** The server's signed random number. */
    public String randomNumber;
}
