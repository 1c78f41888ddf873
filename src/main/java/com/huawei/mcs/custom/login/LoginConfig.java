/*
 * Static helpers that move login data between login requests, login responses and the McsConfig
 * store. setAuthParams fills a LoginRequest from the caller's credentials and stored settings,
 * deriving password hashes per password type. saveLoginConfig clears old user keys, writes the
 * user fields and server addresses from a LoginResult into McsConfig, and copies leftover server
 * and user-extension values under prefixes. It then gathers user and server keys through
 * saveUserInfo and saveServerInfo into one map for McsConfig.save. saveServerInfo is also called
 * from AuthLogout, where it keeps server addresses across a logout.
 */
package com.huawei.mcs.custom.login;

import com.huawei.mcs.auth.callback.AuthSession;
import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.base.ApiClientHolder;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.custom.factory.request.LoginRequest;
import com.huawei.mcs.custom.factory.request.LoginResult;
import com.huawei.mcs.netdetect.PingUtil;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.CryptoUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 保存登录返回结果的配置信息
 * 
 */
public class LoginConfig {

	/**
	 * 设置请求参数
	 * 
	 * @param request
	 */
	public static void setAuthParams(LoginRequest request, String phone, AuthInfo.PwdType pwd, String sessionCode,
			String userPassSHA, String verifyCode, boolean isViP, String version, String extParam)
			throws java.security.NoSuchAlgorithmException, android.content.pm.PackageManager.NameNotFoundException {
		request.msisdn = phone;
		// The salt comes from config; when that is empty, a fixed fallback value is used so the
		// hash below always has a salt.
		String salt = McsConfig.get("mcloud_login_key");
		if (StringUtil.isNullOrEmpty(salt)) {
			salt = "LOGIN_KEY_PLACEHOLDER";
		}
		// Each password type sends its own pinType code but stores a different user_pintype value:
		// third party sends 2 and stores 2, dynamic sends 8 and stores 1, original sends 9 and
		// stores 0. Any other type sets no pin fields.
		if (pwd == AuthInfo.PwdType.thirdParty) {
			request.pinType = "2";
			request.dynamicPwd = sessionCode;
			if (userPassSHA == null)
				request.userPassSha256 = CryptoUtil.md5Hex(CryptoUtil.md5Hex(sessionCode) + salt).substring(0, 16).toUpperCase();
			McsConfig.setString("user_pintype", "2");
		} else if (pwd == AuthInfo.PwdType.dynamic) {
			request.pinType = "8";
			request.dynamicPwd = sessionCode;
			if (userPassSHA == null)
				request.userPassSha256 = CryptoUtil.md5Hex(CryptoUtil.md5Hex(sessionCode) + salt).substring(0, 16).toUpperCase();
			McsConfig.setString("user_pintype", "1");
		} else if (pwd == AuthInfo.PwdType.original) {
			request.pinType = "9";
			// The original password is never sent as is; secInfo is a SHA-1 digest of a fixed
			// prefix followed by the password, and the short hash below is built from secInfo
			// instead of the raw password.
			request.secInfo = CryptoUtil.digest("fetion.com.cn:" + sessionCode, "SHA-1");
			if (userPassSHA == null)
				request.userPassSha256 = CryptoUtil.md5Hex(request.secInfo + salt).substring(0, 16).toUpperCase();
			McsConfig.setString("user_pintype", "0");
		}
		// An explicit version argument overrides the version stored in config.
		if (!StringUtil.isNullOrEmpty(version))
			request.version = version;
		else
			request.version = McsConfig.get("applicationVersion");
		request.clientType = McsConfig.get("applicationClientType");
		String cpid = McsConfig.get("mcloud_login_cpid");
		// A fixed cpId of 58 is used when config has none.
		if (StringUtil.isNullOrEmpty(cpid))
			cpid = "58";
		request.cpId = cpid;
		request.verifyCode = verifyCode;
		request.requestIp = CommonUtil.getLocalIpAddress();
		// loginMode is set only for non-VIP logins; for VIP it is left at whatever the request
		// already holds.
		if (!isViP)
			request.loginMode = "1";
		request.extInfo = extParam;
		request.srvInfoVer = McsConfig.get("conf_server_ver");
	}

	/**
	 * 保存登录返回结果
	 * 
	 * @param result
	 */
	public static void saveLoginConfig(LoginResult result) {
		// Old user keys are removed first so that no value from a previous account survives when
		// the new result lacks that field.
		clearLoginConfig();
		AuthSession.setLoginTime(System.currentTimeMillis());
		// tServInfo is the same map object as result.serverInfo, so the removals done by
		// putOrRemove change the result passed in. serverInfo must be non-null, and every value
		// read below must be a String or the cast throws.
		Map tServInfo = result.serverInfo;
		putOrRemove("user_account", result.account, null);
		putOrRemove("user_token", result.authToken, null);
		putOrRemove("user_token_expire", result.atExpireTime + "", null);
		putOrRemove("user_sysid", result.userId, null);
		putOrRemove("user_deviceid", result.deviceId, null);
		putOrRemove("user_loginid", result.loginId, null);

		// putOrRemove removes the config key, not the server key, from tServInfo; here "chargeUrl"
		// stays in the map because "addr_charge" is removed, so it is also stored by the Info_
		// loop below.
		putOrRemove("addr_charge", (String) result.serverInfo.get("chargeUrl"), tServInfo);
		putOrRemove("addr_ims", (String) result.serverInfo.get("imsaddr"), tServInfo);
		putOrRemove("addr_innerims", (String) result.serverInfo.get("Innerimsaddr"), tServInfo);
		putOrRemove("addr_xmpp", (String) result.serverInfo.get("xmppaddr"), tServInfo);
		putOrRemove("addr_xmppadaptor", (String) result.serverInfo.get("xmppadaptoraddr"), tServInfo);
		putOrRemove("addr_ap", (String) result.serverInfo.get("apaddr"), tServInfo);
		// 如果rifurl中存在richlifeApp，则去除
		String rifUrl = (String) result.serverInfo.get("rifurl");
		putOrRemove("addr_rif", rifUrl == null ? "" : rifUrl.replaceAll("richlifeApp", ""), tServInfo);
		String rifHttpsUrl = (String) result.serverInfo.get("rifhttpsurl");
		putOrRemove("addr_rif_https", rifHttpsUrl == null ? "" : rifHttpsUrl.replaceAll("richlifeApp", ""),
				tServInfo);
		putOrRemove("addr_cabsyncml", (String) result.serverInfo.get("cabsyncmlurl"), tServInfo);
		putOrRemove("addr_cabgroup", (String) result.serverInfo.get("cabgroupurl"), tServInfo);
		putOrRemove("addr_cab_http", (String) result.serverInfo.get("cabhttpurl"), tServInfo);
		putOrRemove("addr_cab_https", (String) result.serverInfo.get("cabhttpsurl"), tServInfo);
		
		putOrRemove("addr_tep", (String) result.serverInfo.get("tepurl"), tServInfo);
		putOrRemove("addr_voipstun", (String) result.serverInfo.get("voipStunUrl"), tServInfo);
		putOrRemove("addr_portal", (String) result.serverInfo.get("portalurl"), tServInfo);
		putOrRemove("addr_liveupdate", (String) result.serverInfo.get("liveupdateurl"), tServInfo);
		putOrRemove("addr_snsconnector", (String) result.serverInfo.get("snsconnectorurl"), tServInfo);
		putOrRemove("addr_bosh", (String) result.serverInfo.get("boshurl"), tServInfo);
		putOrRemove("addr_chatsipuri", (String) result.serverInfo.get("ChatServerSIPURI"), tServInfo);

		String pingUrl = (String) result.serverInfo.get("pingurl");
		String NET_DETECT_URL = (String) result.serverInfo.get("testTermConnectURL");
		// A non-empty test URL is stored as both the detect and sniffer URL, and is used as the
		// ping URL when the server sent no pingurl.
		if (!StringUtil.isNullOrEmpty(NET_DETECT_URL)) {
			putOrRemove("NET_DETECT_URL", NET_DETECT_URL, tServInfo);
			putOrRemove("NET_SNIFFER_URL", NET_DETECT_URL, tServInfo);
			if (StringUtil.isNullOrEmpty(pingUrl)) {
				pingUrl = NET_DETECT_URL;
			}
		}

		if (!StringUtil.isNullOrEmpty(pingUrl)) {
			String ip = "";
			int port = 80;
			if (PingUtil.isNonEmpty(pingUrl)) {
				try {
					URL url = new URL(pingUrl);
					ip = url.getHost();
					if (url.getPort() != -1)
						port = url.getPort();
				} catch (MalformedURLException e) {
					// On a malformed URL, or when PingUtil.isNonEmpty rejects it, ip stays "" so
					// the address keys are skipped, but the port keys are still written with 80.
					e.printStackTrace();
				}
			}
			putOrRemove("NET_DETECT_ADDR", ip, tServInfo);
			putOrRemove("NET_DETECT_PORT", String.valueOf(port), tServInfo);
			putOrRemove("NET_SNIFFER_ADDR", ip, tServInfo);
			putOrRemove("NET_SNIFFER_PORT", String.valueOf(port), tServInfo);
			putOrRemove("NET_PING_ADDR", ip, tServInfo);
			putOrRemove("NET_PING_PORT", String.valueOf(port), tServInfo);
		}

		Logger.d("McloudLoginUtil", "NET_DETECT_ADDR" + McsConfig.get("NET_DETECT_ADDR"));
		Logger.d("McloudLoginUtil", "NET_DETECT_PORT" + McsConfig.get("NET_DETECT_PORT"));
		Logger.d("McloudLoginUtil", "NET_DETECT_URL" + McsConfig.get("NET_DETECT_URL"));
		
		putOrRemove("addr_svnlist", result.svnList, null);
		putOrRemove("conf_imsdomain", result.domain, null);
		putOrRemove("conf_imspwd", result.imsPwd, null);
		putOrRemove("conf_imsuser", (String) result.serverInfo.get("imsuser"), tServInfo);
		putOrRemove("conf_svnuser", result.svnUser, null);
		putOrRemove("conf_svnpwd", result.svnPwd, null);
		putOrRemove("conf_popup", (String) result.serverInfo.get("popup_mini_window"), tServInfo);
		putOrRemove("conf_sms_schedule", (String) result.serverInfo.get("smsschedule"), tServInfo);
		putOrRemove("conf_sms_maxsize", (String) result.serverInfo.get("smsmaxsize"), tServInfo);
		putOrRemove("conf_mms_maxsize", (String) result.serverInfo.get("mmsmaxsize"), tServInfo);
		putOrRemove("conf_email_maxsize", (String) result.serverInfo.get("emailmaxsize"), tServInfo);
		putOrRemove("conf_rvcenabled", (String) result.serverInfo.get("rvcenabled"), tServInfo);
		putOrRemove("conf_hbtime", (String) result.serverInfo.get("hbtime"), tServInfo);
		putOrRemove("conf_orderstat", (String) result.serverInfo.get("orderStat"), tServInfo);
		putOrRemove("conf_enddate", (String) result.serverInfo.get("endDate"), tServInfo);
		putOrRemove("conf_pubkey", (String) result.serverInfo.get("pubkey"), tServInfo);
		
		putOrRemove("conf_ctdaccesscode", (String) result.serverInfo.get("ctdaccesscode"), tServInfo);
		putOrRemove("conf_server_ver", result.srvInfoVersion, null);

		// 剩余未处理的服务器信息以"Info_"前缀保存
		Iterator<Entry> iter1 = tServInfo.entrySet().iterator();
		while (iter1.hasNext()) {
			Entry entry = iter1.next();
			if (entry.getValue() != null && entry.getValue() instanceof String)
				McsConfig.setString("Info_".concat((String) entry.getKey()), (String) entry.getValue());
		}

		// User extension values that are Strings are stored under "Userext_" plus their key; a
		// null userExtInfo skips this step.
		if (result.userExtInfo != null) {
			Iterator<Entry<String, Object>> iter = result.userExtInfo.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, Object> entry = iter.next();
				if (entry.getValue() != null && entry.getValue() instanceof String) {
					McsConfig.setString("Userext_".concat(entry.getKey()), (String) entry.getValue());
				}
			}
		}

		// Gathers the now current user and server values from McsConfig into one map and hands it
		// to a single McsConfig.save call.
		HashMap<String, String> otherConfigs = new HashMap<String, String>();
		saveUserInfo(otherConfigs);
		saveServerInfo(otherConfigs);
		McsConfig.save(otherConfigs);

		// Called after the addresses are written and saved, so the clients start once the new rif
		// addresses are in McsConfig.
		ApiClientHolder.initRifClient();
		ApiClientHolder.initRifHttpsClient();
	}

	/**********************************************************************************************************************
	 * 清除所有的用户认证登录信息
	 **********************************************************************************************************************/
	public static void clearLoginConfig() {
		// Removes a fixed list of user keys; server addresses and user_pintype are not among them.
		McsConfig.remove("user_account");
		McsConfig.remove("user_token");
		McsConfig.remove("userext_accessToken");
		McsConfig.remove("user_token_expire");
		McsConfig.remove("user_author_key");
		McsConfig.remove("user_sysid");
		McsConfig.remove("user_secure1");
		McsConfig.remove("user_secure2");
		McsConfig.remove("user_nduid");
		McsConfig.remove("user_deviceid");
		McsConfig.remove("user_loginid");

		// Every key reported by McsConfig.getExtInfo is removed as well, whatever its name.
		Map<String, String> extConfig = McsConfig.getExtInfo();
		Iterator<Entry<String, String>> iter = extConfig.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			McsConfig.remove(entry.getKey());
		}
	}

	/**
	 * 值非空时写入配置，并从map中移除已处理的键
	 */
	private static void putOrRemove(String key, String value, Map map) {
		// Null or empty values are not written, and no existing value is deleted here, so an empty
		// value leaves whatever McsConfig already holds for that key.
		if (!StringUtil.isNullOrEmpty(value))
			McsConfig.setString(key, value);
		// A null map is allowed for fields that do not come from the server map.
		if (map != null) {
			map.remove(key);
		}
	}

	/**********************************************************************************************************************
	 * 将服务器地址信息保存
	 **********************************************************************************************************************/
	public static void saveServerInfo(Map<String, String> configs) {
		// store the urls
		putIfNotEmpty("addr_aas", McsConfig.get("addr_aas"), configs);
		// Only reads McsConfig and fills the caller's map; persisting the map is left to the
		// caller. Keys with empty values are left out of the map.
		putIfNotEmpty("addr_aas_https", McsConfig.get("addr_aas_https"), configs);
		putIfNotEmpty("addr_ims", McsConfig.get("addr_ims"), configs);
		putIfNotEmpty("addr_innerims", McsConfig.get("addr_innerims"), configs);
		putIfNotEmpty("addr_xmpp", McsConfig.get("addr_xmpp"), configs);
		putIfNotEmpty("addr_xmppadaptor", McsConfig.get("addr_xmppadaptor"), configs);
		putIfNotEmpty("addr_ap", McsConfig.get("addr_ap"), configs);
		putIfNotEmpty("addr_rif", McsConfig.get("addr_rif"), configs);
		putIfNotEmpty("addr_rif_https", McsConfig.get("addr_rif_https"), configs);
		putIfNotEmpty("addr_cabsyncml", McsConfig.get("addr_cabsyncml"), configs);
		putIfNotEmpty("addr_cabgroup", McsConfig.get("addr_cabgroup"), configs);
		putIfNotEmpty("addr_cab_http", McsConfig.get("addr_cab_http"), configs);
		putIfNotEmpty("addr_cab_https", McsConfig.get("addr_cab_https"), configs);
		putIfNotEmpty("addr_tep", McsConfig.get("addr_tep"), configs);
		putIfNotEmpty("addr_voipstun", McsConfig.get("addr_voipstun"), configs);
		putIfNotEmpty("addr_portal", McsConfig.get("addr_portal"), configs);
		putIfNotEmpty("addr_liveupdate", McsConfig.get("addr_liveupdate"), configs);
		putIfNotEmpty("addr_snsconnector", McsConfig.get("addr_snsconnector"), configs);
		putIfNotEmpty("addr_bosh", McsConfig.get("addr_bosh"), configs);
		putIfNotEmpty("addr_chatsipuri", McsConfig.get("addr_chatsipuri"), configs);
		putIfNotEmpty("addr_svnlist", McsConfig.get("addr_svnlist"), configs);
		putIfNotEmpty("conf_imsdomain", McsConfig.get("conf_imsdomain"), configs);
		putIfNotEmpty("conf_imsuser", McsConfig.get("conf_imsuser"), configs);
		putIfNotEmpty("conf_imspwd", McsConfig.get("conf_imspwd"), configs);
		putIfNotEmpty("conf_svnuser", McsConfig.get("conf_svnuser"), configs);
		putIfNotEmpty("conf_svnpwd", McsConfig.get("conf_svnpwd"), configs);
		putIfNotEmpty("conf_popup", McsConfig.get("conf_popup"), configs);
		putIfNotEmpty("conf_sms_schedule", McsConfig.get("conf_sms_schedule"), configs);
		putIfNotEmpty("conf_sms_maxsize", McsConfig.get("conf_sms_maxsize"), configs);
		putIfNotEmpty("conf_mms_maxsize", McsConfig.get("conf_mms_maxsize"), configs);
		putIfNotEmpty("conf_email_maxsize", McsConfig.get("conf_email_maxsize"), configs);
		putIfNotEmpty("conf_rvcenabled", McsConfig.get("conf_rvcenabled"), configs);
		putIfNotEmpty("conf_hbtime", McsConfig.get("conf_hbtime"), configs);
		putIfNotEmpty("conf_orderstat", McsConfig.get("conf_orderstat"), configs);
		putIfNotEmpty("conf_enddate", McsConfig.get("conf_enddate"), configs);
		putIfNotEmpty("conf_pubkey", McsConfig.get("conf_pubkey"), configs);
		
		putIfNotEmpty("conf_ctdaccesscode", McsConfig.get("conf_ctdaccesscode"), configs);
		putIfNotEmpty("conf_server_ver", McsConfig.get("conf_server_ver"), configs);
		
		putIfNotEmpty("NET_DETECT_ADDR", McsConfig.get("NET_DETECT_ADDR"), configs);
		putIfNotEmpty("NET_DETECT_PORT", McsConfig.get("NET_DETECT_PORT"), configs);
		putIfNotEmpty("NET_SNIFFER_ADDR", McsConfig.get("NET_SNIFFER_ADDR"), configs);
		putIfNotEmpty("NET_SNIFFER_PORT", McsConfig.get("NET_SNIFFER_PORT"), configs);
		putIfNotEmpty("NET_PING_ADDR", McsConfig.get("NET_PING_ADDR"), configs);
		putIfNotEmpty("NET_PING_PORT", McsConfig.get("NET_PING_PORT"), configs);
		putIfNotEmpty("NET_DETECT_URL", McsConfig.get("NET_DETECT_URL"), configs);
		putIfNotEmpty("NET_SNIFFER_URL", McsConfig.get("NET_SNIFFER_URL"), configs);
		
		putIfNotEmpty("server_cert_content", McsConfig.get("server_cert_content"), configs);
		putIfNotEmpty("server_cert_not_before", McsConfig.get("server_cert_not_before"), configs);

		// Entries from McsConfig.getServInfo come last, so they overwrite any fixed key above with
		// the same name.
		Map<String, String> servInfo = McsConfig.getServInfo();
		Iterator<Entry<String, String>> iter = servInfo.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			putIfNotEmpty(entry.getKey(), entry.getValue(), configs);
		}
	}

	/**********************************************************************************************************************
	 * 将用户信息进行保存
	 **********************************************************************************************************************/
	public static void saveUserInfo(Map<String, String> configs) {
		// Same pattern as saveServerInfo, for user keys: non-empty current values are copied into
		// the caller's map and nothing is saved here.
		putIfNotEmpty("user_account", McsConfig.get("user_account"), configs);
		putIfNotEmpty("user_pass_sha", McsConfig.get("user_pass_sha"), configs);
		putIfNotEmpty("user_token", McsConfig.get("user_token"), configs);
		putIfNotEmpty("userext_accessToken", McsConfig.get("userext_accessToken"), configs);
		putIfNotEmpty("user_token_expire", McsConfig.get("user_token_expire"), configs);
		putIfNotEmpty("user_author_key", McsConfig.get("user_author_key"), configs);
		putIfNotEmpty("user_sysid", McsConfig.get("user_sysid"), configs);
		putIfNotEmpty("user_pintype", McsConfig.get("user_pintype"), configs);
		putIfNotEmpty("user_secure1", McsConfig.get("user_secure1"), configs);
		putIfNotEmpty("user_secure2", McsConfig.get("user_secure2"), configs);
		putIfNotEmpty("user_nduid", McsConfig.get("user_nduid"), configs);
		putIfNotEmpty("user_deviceid", McsConfig.get("user_deviceid"), configs);
		putIfNotEmpty("user_loginid", McsConfig.get("user_loginid"), configs);
		putIfNotEmpty("user_loginname", McsConfig.get("user_loginname"), configs);
		putIfNotEmpty("user_loginpass", McsConfig.get("user_loginpass"), configs);
		putIfNotEmpty("user_passtype", McsConfig.get("user_passtype"), configs);
		putIfNotEmpty("user_logintype", McsConfig.get("user_logintype"), configs);
		putIfNotEmpty("user_loginextinfo", McsConfig.get("user_loginextinfo"), configs);
		putIfNotEmpty("user_loginxsource", McsConfig.get("user_loginxsource"), configs);

		// Extension entries are added after the fixed keys, so an extension key with the same name
		// as a fixed key replaces its value.
		Map<String, String> extMap = McsConfig.getExtInfo();
		Iterator<Entry<String, String>> iter = extMap.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			String value = entry.getValue();
			putIfNotEmpty(entry.getKey(), value, configs);
		}
	}

	/**
	 * map must be non-null; empty values are skipped, so an absent key, not an empty string, marks
	 * a missing value.
	 */
	private static void putIfNotEmpty(String key, String value, Map<String, String> map) {
		if (!StringUtil.isNullOrEmpty(value)) {
			map.put(key, value);
		}
	}
}
