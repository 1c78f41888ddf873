/*
 * Holds a 32-bit identifier as an int and exposes it as an unsigned number. Numeric strings keep
 * their low 32 bits, while any other string is hashed with CRC32; parse failures are logged and
 * produce 0.
 */
package com.yuntongxun.ecsdk.core.algorithm;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.util.zip.CRC32;

public class SDKUIN extends Number {
	private static final long serialVersionUID = 1L;
	private final static String TAG = ECLogger.getLogger(SDKUIN.class);

	private int uin = 0;

	public SDKUIN(int ui) {
		uin = ui;
	}

	public SDKUIN(long ui) {
		// The cast to int keeps only the low 32 bits of the value.
		uin = (int) (ui & 0xffffffff);
	}

	public static int parseSDKUIN(String id) {
        int uin = 0;
        try {
            // A numeric id such as "4294967297" keeps its low 32 bits and yields 1; a non-numeric
            // id throws NumberFormatException and falls through to the CRC32 route.
            uin = (new SDKUIN(Long.valueOf(id).longValue())).intValue();
        } catch (NumberFormatException nfe) {
            try {
                uin = parseSDKUIN2(id);
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception");
                uin = 0;
            }
        }
        return uin;
    }
	
    public static int parseSDKUIN2(String id) {
        int uin = 0;
        try {
            CRC32 crc32 = new CRC32();
            crc32.update(id.getBytes());
            // The 32-bit checksum becomes a signed int and Math.abs then turns a negative result
            // positive.
            uin = Math.abs(new SDKUIN(crc32.getValue()).intValue());
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception parseSDKUIN2");
        }
        return uin;
    }

	@Override
	public double doubleValue() {
		return longValue();
	}

	@Override
	public float floatValue() {
		return  (float) longValue();
	}

	@Override
	public int intValue() {
		return uin;
	}

	@Override
	public long longValue() {
		// The mask reads the stored int as unsigned, so an int of -1 reports 4294967295;
		// doubleValue, floatValue and toString all go through this value.
		return  0xFFFFFFFFL & uin;
	}

    @Override
    public String toString() {
        return String.valueOf(longValue());
    }

}
