/*
 * Converts objects to JSON text with fastjson and back. encryptPrmIn re-serializes through
 * org.json's JSONObject and returns null on failure. decryptPrmOut parses with JSONObject first,
 * so malformed text throws JSONException before fastjson binds it to clazz.
 */
package qzyd.speed.nethelper.utils;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类介绍: 阿里JSON工具类
 */
public class AlibabaJson {
	public static String encryptPrmIn(Object objIN) {
		String objectJson = null;
		try {
			objectJson = JSON.toJSONString(objIN); // 对象转换为Json串

			JSONObject jsonObj = null;
			jsonObj = new JSONObject(objectJson); // 转换为jsonObject

			objectJson = jsonObj.toString(); // 转换为字符串
		} catch (Exception ex) {
			ex.printStackTrace();
			objectJson = null;
		}
		return objectJson;
	}

	public static Object decryptPrmOut(String messageJson, Class<?> clazz)
			throws JSONException  {

		JSONObject jsonBackObj = null;
		jsonBackObj = new JSONObject(messageJson);  // 转换为jsonObject
		Object backObj = JSON.parseObject(messageJson, clazz);
		return backObj;
	}
}
