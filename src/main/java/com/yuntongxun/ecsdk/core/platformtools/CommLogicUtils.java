package com.yuntongxun.ecsdk.core.platformtools;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.setup.AndroidDeviceIdFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Parses the engine's JSON answers (user states, profile, devices of the account). */
public class CommLogicUtils {

    private static final String TAG = ECLogger.getLogger(CommLogicUtils.class);

    /**
     * [{"useracc":..,"state":1 online / 2 offline,"device":..,"timestamp":..}]; a pushed change
     * (isPush) is a single object.
     */
    public static ECUserState[] getUserStates(String json, boolean isPush) {
        if (ECSDKUtils.isNullOrNil(json)) {
            return new ECUserState[0];
        }
        try {
            JSONArray array = isPush && json.trim().startsWith("{") ? new JSONArray().put(new JSONObject(json)) : new JSONArray(json);
            ECUserState[] states = new ECUserState[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ECUserState state = new ECUserState();
                state.setUserId(o.optString("useracc"));
                state.setOnline(o.optInt("state") == 1);
                state.setDeviceType(o.optString("device", null));
                state.setTimestamp(o.optString("timestamp", null));
                states[i] = state;
            }
            return states;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "parse user states");
            return new ECUserState[0];
        }
    }

    /** {"useracc","nickName","sex":1 male / 2 female,"birth","sign","version"}; null when not parsable. */
    public static PersonInfo getPerson(String json) {
        if (ECSDKUtils.isNullOrNil(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            PersonInfo info = new PersonInfo();
            info.setUserId(o.optString("useracc", null));
            info.setNickName(o.optString("nickName", null));
            info.setSex(o.optInt("sex", 1) == 2 ? PersonInfo.Sex.FEMALE : PersonInfo.Sex.MALE);
            info.setBirth(o.optString("birth", null));
            info.setSign(o.optString("sign", null));
            info.setVersion(o.optInt("version"));
            return info;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "parse person");
            return null;
        }
    }

    /** [{"device": engine device type,"state":1 online}]; an ArrayList (it is put into an Intent). */
    public static ArrayList<ECMultiDeviceState> getMultiDeviceArray(String json) {
        ArrayList<ECMultiDeviceState> list = new ArrayList<>();
        if (ECSDKUtils.isNullOrNil(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ECMultiDeviceState state = new ECMultiDeviceState();
                ECDeviceType type = AndroidDeviceIdFactory.getDeviceType(o.optInt("device"));
                state.setDeviceType(type);
                state.setOnline(o.optInt("state") == 1);
                list.add(state);
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "parse devices");
        }
        return list;
    }
}
