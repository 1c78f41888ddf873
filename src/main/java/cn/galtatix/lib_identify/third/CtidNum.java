package cn.galtatix.lib_identify.third;

/**
 * Masked cyber-ID number and its validity date (yyyyMMdd), parsed from the cyber-ID copy.
 */
public class CtidNum {
    public String ctidNum;
    public String validDate;
}
