/*
 * Lets a player report the stream type its audio track uses.
 */
package com.yuntongxun.ecsdk.core.voip;

/**
 * 获取媒体流的类型
 *
 */
public  interface IStreamType {

    public  int  getTrackStreamType();
}
