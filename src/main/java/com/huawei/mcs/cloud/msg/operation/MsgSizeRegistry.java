package com.huawei.mcs.cloud.msg.operation;

import java.util.HashMap;

// To store received thread size for retrieving messages in each thread
// Cleared when a session listing starts at position 1 or lists all sessions

public class MsgSizeRegistry {
    /**
     * Static, process-wide and unsynchronized. Keys are the msisdn values from session listings.
     */
    public static HashMap<String, Integer> sizes = new HashMap<String, Integer>();
    
    public static void put(String key, int val) {                               
        sizes.put(key, val);
    }
    
    public static void clear() {
        sizes.clear();
    }   
    
    public static boolean hasEntries() {
        return sizes.size() > 0;
    }
    
    
    /**
     * Returns -1 for a null or unknown receiver, which keeps it distinct from a stored count of 0.
     */
    public static int getSize(String receiver) {
        if (receiver != null && sizes.containsKey(receiver)) {
            return sizes.get(receiver);
        }
        
        return -1;
    }
}
