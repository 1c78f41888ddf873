package com.miletro.teeidentify_lib;

/**
 * The holder's auth info (cyber-ID number and validity).
 */
public class AuthInfo {
    public String ctidNum;
    public String validDate;
}
