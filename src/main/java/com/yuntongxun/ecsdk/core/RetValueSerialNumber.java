/*
 * Holds a native call's result, parsed from a string like "retvalue:0, serialNum:12" into a
 * response code and serial number, and builds strings in that format for results produced in Java.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * 公共接口返回值管理类
 */
public class RetValueSerialNumber {

    public static final int UN_SERIAL_NUMBER = -1;

    private static final String TAG = ECLogger.getLogger(RetValueSerialNumber.class);

    /**
     * 响应码
     */
    private int retvalue = UN_SERIAL_NUMBER;

    private String content;

    private int serialNum = UN_SERIAL_NUMBER;

    private RetValueSerialNumber() {

    }

    /**
     * 记录返回信息
     * @param result 返回结果
     */
    private void setRetValueSerialNumber(String result) {
        ECLogger.d(TAG, "[setRetValueSerialNumber] result :" + result);
        // Example: "retvalue:0, serialNum:12" splits on the comma, then each half on the colon,
        // giving retvalue 0 and serialNum 12. Parsing stops at the first failure: without a comma
        // retvalue is kept but serialNum stays -1, and a null result leaves both at -1 with
        // content null.
        try {
            this.content = result;
            String[] retValueSerial = result.split(",");

            this.retvalue = Integer.parseInt(retValueSerial[0].split(":")[1]);

            this.serialNum = Integer.parseInt(retValueSerial[1].split(":")[1]);
        } catch (Exception e) {
            ECLogger.e(TAG, "ERROR:parser RetValueSerialNumber error : " + e.getMessage());
        }
    }

    /**
     * 获取响应码
     * @return 响应码，0表示成功
     */
    public int getRetvalue() {
        return retvalue;
    }

    /**
     * 获取本次请求的序列号
     * @return int
     */
    public int getSerialNum() {
        return this.serialNum;
    }

    /**
     * 修改序列号
     * @param serialNum 本次请求的序列号
     */
    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public boolean isRetTrue() {
        // Only 0 counts as success; the unparsed default of -1 is a failure.
        return this.retvalue == 0;
    }

    /**
     * 根据特定格式的串解析RetValueSerialNumber
     * @param result 解析数据格式 如：retvalue:1,serialNum:1
     * @return RetValueSerialNumber
     */
    public static RetValueSerialNumber from(String result) {
        RetValueSerialNumber retValueSerialNumber = new RetValueSerialNumber();
        retValueSerialNumber.setRetValueSerialNumber(result);
        return retValueSerialNumber;
    }

    public static String from (int retvalue, int num) {
        // Produces exactly the format that from(String) parses, so the two round-trip.
        return String.format("retvalue:%d, serialNum:%d", retvalue, num);
    }

    public String from () {
        return this.content;
    }

    public static String from (int retvalue) {
        return from(retvalue, 0);
    }

    public static String fromSerialNum (int num) {
        return from(0, num);
    }
}
