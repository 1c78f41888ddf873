/*
 * JSON keys of the result LocationFinder builds. Each value equals the literal key written there.
 */
package com.huawei.location.api;

public interface LocationKeys
{
	public static final String KEY_PROVIDER="provider";
	public static final String KEY_PROVINCE="province";
	public static final String KEY_COUNTRY="country";
	public static final String KEY_DISTRICT="district";
	public static final String KEY_STREET="street";
	public static final String KEY_CITY="city";
	public static final String KEY_GPS_LATITUDE="gpsLatitude";
	public static final String KEY_GPS_LONGITUDE="gpsLongitude";
}
