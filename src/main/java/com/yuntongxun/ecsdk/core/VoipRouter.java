/*
 * Holds three fixed boolean switches, each set to false.
 */
package com.yuntongxun.ecsdk.core;

public class VoipRouter {

    public static final  boolean SHANGBU = false;

    public static final boolean isInitAwaya = false;

    public static final boolean GD_Pause = false;
}
