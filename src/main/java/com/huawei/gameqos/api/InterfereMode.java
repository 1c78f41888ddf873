/*
 * Two modes carried as int codes, 0 for AUTO and 1 for INTERRUPT, under the interfere_mode key;
 * from searches the constants and returns AUTO when no code matches.
 */
package com.huawei.gameqos.api;

public enum InterfereMode {
    AUTO(0),
    INTERRUPT(1);
    
    int mode;
    
    private InterfereMode(int mode) {
        this.mode = mode;
    }
    
    public static InterfereMode from(int mode) {
        InterfereMode ret = AUTO;
        for (InterfereMode value : InterfereMode.values()) {
            if (value.mode == mode) {
                ret = value;
                break;
            }
        }
        return ret;
    }
    
    public int getValue() {
        return mode;
    }

}
