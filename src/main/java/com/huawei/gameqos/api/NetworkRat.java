/*
 * Network access types with the int codes written under dm_network_rat; fromValue maps a code
 * back, and isAllow accepts only RAT_4G.
 */
package com.huawei.gameqos.api;

public enum NetworkRat {
    NO_NETWOKR(-1),
    WIFI(1),
    RAT_2G(2),
    RAT_3G(3),
    RAT_4G(4),
    UNKNOW_NETWORK(5);
    
    int rat;
    
    private NetworkRat(int rat) {
        this.rat = rat;
    }
    
    public int getValue() {
        return rat;
    }
    
    /**
     * Codes that match no constant, such as 0 or 6, map to UNKNOW_NETWORK, so getValue then
     * returns 5 for them.
     */
    public static NetworkRat fromValue(int rat) {
        NetworkRat networkRat;
        switch (rat) {
        case 1:
            networkRat = WIFI;
            break;

        case 2:
            networkRat = RAT_2G;
            break;

        case 3:
            networkRat = RAT_3G;
            break;

        case 4:
            networkRat = RAT_4G;
            break;
            
        case 5:
            networkRat = UNKNOW_NETWORK;
            break;
            
        case -1:
            networkRat = NO_NETWOKR;
            break;

        default:
            networkRat = UNKNOW_NETWORK;
            break;
        }
        
        return networkRat;
    }
    
    public static boolean isAllow(NetworkRat rat) {
        return (rat == RAT_4G);
    }

}
