/*
 * Parses a JSON settings text into a trace level, an enabled flag, a policy and a timeout, and
 * writes all four into the config storage. Keys that are missing and text that fails to parse
 * leave the defaults in place: -1 for the numbers and false for the flag.
 */
package com.yuntongxun.ecsdk.core.model;

import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTraceInner {

	public int level = -1;
	public boolean enabled = false;
	public int policy = -1;
	public int timeout = -1;

	public static ServerTraceInner setContent(String content) {
		ServerTraceInner inner = new ServerTraceInner();
		if(!ECSDKUtils.isNullOrNil(content)) {
			try {
				JSONObject json = new JSONObject(content);
				if(json.has("enable")) {
					int enable = json.getInt("enable");
					// Only an exact 1 turns the flag on, so "enable": 2 or 0 both give false.
					inner.enabled = enable == 1;
				}
				
				if(json.has("level")) {
					inner.level = json.getInt("level");
				}
				if(json.has("policy")) {
					inner.policy = json.getInt("policy");
				}
				if(json.has("timeout")) {
					inner.timeout = json.getInt("timeout");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return inner;
	}
	
	/**
	 * Writes every field on each call, so a value that was never parsed is stored as its default
	 * -1 or false.
	 */
	public void save() {
		ConfigStorage store = UserAgent.getConfigStorage();
		store.set(11, enabled);
		store.set(12, policy);
		store.set(10, level);
		store.set(13, timeout);
	}
}
