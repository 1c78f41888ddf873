/*
 * Organization and app IDs for getAuthApplyData.
 */
package cn.miletro.teeidentify_lib.third;

public class ApplyData {
    public String organizeId;
    public String appId;
}
