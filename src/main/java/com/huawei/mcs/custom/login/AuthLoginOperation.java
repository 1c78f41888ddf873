/*
 * Runs one login attempt for an account as an asynchronous operation: it checks the input, gets
 * and verifies a server certificate, and sends a login request whose headers carry a value
 * encrypted with that certificate's public key. exec starts the chain, and each network step
 * reports back through an inner callback (CertCallback, LoginCallback, TicketCallback) that picks
 * the next step, so control moves request by request. The certificate and its not-before value are
 * cached in McsConfig for later attempts. When no usable certificate can be had, the login is sent
 * without certificate headers. Network failures are retried on a timer, a rejected certificate
 * triggers a refetch, and some result codes lead to a verification-code image request before the
 * listener is told.
 */
package com.huawei.mcs.custom.login;

import android.content.pm.PackageManager;

import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.callback.AuthSession;
import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.auth.model.cert.GetCertOutput;
import com.huawei.mcs.auth.model.verify.VerifyCodeInput;
import com.huawei.mcs.auth.request.GetCertRequest;
import com.huawei.mcs.auth.request.VerifyCodeRequest;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.custom.factory.request.LoginRequest;
import com.huawei.mcs.custom.factory.request.LoginResult;
import com.huawei.mcs.custom.login2.ThirdLogin;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.CryptoUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AuthLoginOperation extends McsOperation {
	private AuthCallback authListener;
	
	private String userName;  
	private String password;
	private String channelId;
	private String versionCode;
	private String sourceId;
	private boolean autoLogin;
	private String extInfo;
	/**
	 * Counts timed retries after HTTP or socket errors; LoginCallback allows at most three.
	 */
	private int authRetryCount = 0;
	/**
	 * Counts certificate refetches after a chain fails to verify; two are allowed before falling
	 * back to login without a certificate.
	 */
	private int certRetryCount = 0;
	/**
	 * Counts refetches triggered by the login result code that clears the cached certificate; kept
	 * apart from certRetryCount so each path has its own limit of two.
	 */
	private int serverCertRetryCount = 0;
	/**
	 * Set by loginWithoutCert and read by resumeLogin so that a timed retry repeats the same mode;
	 * nothing shown sets it back to false.
	 */
	private boolean noCertMode = false;//证书模式标志
	
	/**
	 * Result object handed to the listener on every callback; the login outcome, expiry, area
	 * codes or verification image are written into it.
	 */
	private AuthInfo authNode;
	
	/**
	 * Login failure code and description, kept so TicketCallback can restore them after the image
	 * request has replaced the shared result.
	 */
	private String resultCode;
	private String resultDesc;
	
	private ThirdLogin loginRequest;
	private VerifyCodeRequest ticketRequest;
	private GetCertRequest certRequest;
	/**
	 * Held so cancel() can stop a retry that is scheduled but has not fired yet.
	 */
	private Timer retryTimer;
	
	
	public AuthLoginOperation(Object invoker, AuthCallback authListener, String userName,
			String password, String channelId, AuthInfo.PwdType pwdType, boolean autoLogin, String extInfo) {  
		// Sets the shared session flag to true before initializing; exec only starts a real login
		// while this flag is true.
		AuthSession.setLoggedIn(true);
		initialize(invoker, authListener, userName, password, channelId, pwdType, autoLogin, extInfo);
	}
	
	public AuthLoginOperation(Object invoker, AuthCallback authListener, String userName,
			String password, String channelId, AuthInfo.PwdType pwdType, boolean autoLogin, Map<String, String> mapExtInfo) {
		AuthSession.setLoggedIn(true);
		// Turns the map into an XML string so both constructors end in the same initialize call
		// with a string extInfo.
		String extInfo = CommonUtil.mapToXml(mapExtInfo);
		initialize(invoker, authListener, userName, password, channelId, pwdType, autoLogin, extInfo);
	}
	
	public void initialize(Object invoker, AuthCallback authListener, String userName,
			String password, String channelId, AuthInfo.PwdType pwdType, boolean autoLogin, String extInfo) {
		// Everything below runs only when the inherited preInit allows it, so a refused call
		// leaves the earlier state untouched.
		if (preInit()) {
			this.authNode = new AuthInfo();
			this.loginRequest = null;
			this.ticketRequest = null;
			this.certRequest = null;
			
			this.mInvoker = invoker;
			this.authListener = authListener;
			
			this.userName = userName;
			this.password = password;
			this.channelId = channelId;
			this.autoLogin = autoLogin;
			this.extInfo = extInfo;
			this.authNode.pwdType = pwdType;
			
			// Resetting all three counters lets a reused operation get its full retry budget
			// again.
			this.authRetryCount = 0;
			this.certRetryCount = 0;
			this.serverCertRetryCount = 0;
			// Stores the credentials in McsConfig; LoginCallback later reads the stored password
			// type back to decide on a verification-code request.
			saveLoginInfo(userName, password, pwdType, this.extInfo);
		}
	}
	
	@Override
	public void option(Map<String, String> option) {
		if(option == null || option.isEmpty()){
			return;
		}
		
		// Only the "versionCode" key is used; it reaches the request body through
		// sendLoginRequest, so it must be set before exec to take effect.
		if(option.containsKey("versionCode")){
			String clientVersion = option.get("versionCode");
			this.versionCode = clientVersion;
		}
	}
	
	@Override
	public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
		// Does nothing; each request reports to its own inner callback class instead.
		return 0;
	}
	
	@Override
	public void pause() {
		// Cancels whichever requests exist, but unlike cancel() it leaves retryTimer alone.
		if (prePause())
		{
			if (this.loginRequest != null)
				this.loginRequest.cancel();
			if (this.ticketRequest != null)
				this.ticketRequest.cancel();
			if(this.certRequest!=null){
				this.certRequest.cancel();
				}
			this.callback(McsEvent.paused, null, null, null);
		}
	}
	
	@Override
	public void cancel() {
		if (preCancel())
		{
			if (this.loginRequest != null)
				this.loginRequest.cancel();
			if (this.ticketRequest != null)
				this.ticketRequest.cancel();
			if(this.certRequest!=null){
				this.certRequest.cancel();
			}
			// Stops a pending timed retry so resumeLogin does not start a new request after
			// cancellation.
			if (this.retryTimer != null)
				this.retryTimer.cancel();
			this.callback(McsEvent.canceled, null, null, null);
		}
	}
	
	@Override
	public void exec() {
		Logger.i("McloudLogin", "exec begin");
		if(preExec()) {
			// True means a login is still to be done: the input is checked and the certificate
			// path starts; false reports success at once with the current flag in authNode.
			if (AuthSession.isLoggedIn()) {
				if(checkInput3()){
					loginWithCert();
				}
			} else {
				this.authNode.loggedIn = AuthSession.isLoggedIn();
				callback(McsEvent.success, this.result.mcsError, this.result.mcsDesc, null);
			}
		}
	}
	
	public void setSourceId(String sourceId) {
		// A null argument is ignored, so an earlier source id is kept; if none was ever set,
		// addSourceHeader sends null.
		if (null != sourceId) {
			this.sourceId = sourceId;
		}
	}
	
	@Override
	protected void callback(McsEvent mcsEvent, McsError error, String description, McsParam param) {
		// Only error events copy the error and description into result; the listener receives
		// authNode and the event, not these arguments, so result is where the error text can be
		// read.
		if (mcsEvent == McsEvent.error) {
			this.result.mcsError = error;
			this.result.mcsDesc = description;
		}
		if (this.authListener != null) {
			this.authListener.authCallback(this.mInvoker, this, mcsEvent, param, authNode);
		}
		Logger.d("McloudLogin", "callback: this.mInvoker" + this.mInvoker + " mcsEvent: " + mcsEvent);
	}
	
	/**
	 * Common failure path: records the error in result, sets the session flag back to true so a
	 * later exec will try again, then hands off to the inherited doError.
	 */
	private void failLogin(McsError error, String description) {
		this.status = McsStatus.failed;
		this.result.mcsDesc = description;
		this.result.mcsError = error;
		AuthSession.setLoggedIn(true);
		this.authNode.loggedIn = AuthSession.isLoggedIn();
		doError();
	}
	
	/**
	 * 首先从配置文件中获取证书，如果配置文件中获取不到，则去获取证书                                          
	 */
	private void loginWithCert() {
		Logger.d("McloudLogin", "loginNeedCertificate begin");
		// The certificate path runs only when both cached values are null or empty; if either is
		// present, the cached content is used to build the login headers.
		String content = McsConfig.get("server_cert_content");
		String notBeforea = McsConfig.get("server_cert_not_before");
		if(StringUtil.isNullOrEmpty(content) && StringUtil.isNullOrEmpty(notBeforea)){
			Logger.d("McloudLogin", " getCertificateInfo begin invoke GetCert");
			this.certRequest = new GetCertRequest(this.mInvoker, new CertCallback());
			this.certRequest.send();
		}else{
			this.loginRequest = new ThirdLogin(this.mInvoker, new LoginCallback());
			LoginRequest logRequest = new LoginRequest();
			loginRequest.params = logRequest;
			// Fills the request body first, so addCertHeaders can then set authFlag on the same
			// params object and encrypt it.
			sendLoginRequest();
			addCertHeaders(content, notBeforea);
			addSourceHeader();
			this.loginRequest.send();
		}
	}
	
	private void loginWithoutCert() {
		Logger.d("McloudLogin", "loginNoNeedCertificate begin");
		noCertMode = true;
		this.loginRequest = new ThirdLogin(this.mInvoker, new LoginCallback());
		LoginRequest logRequest = new LoginRequest();
		loginRequest.params = logRequest;
		sendLoginRequest();
		addSourceHeader();
		loginRequest.send();
	}
	
	/**
	 * Entry point for timed retries, run on the Timer's thread; it sets the status back to running
	 * and repeats the login in whichever mode noCertMode records.
	 */
	private void resumeLogin() {
		this.status = McsStatus.running;
		if (AuthSession.isLoggedIn()) {
			if (noCertMode) {
				loginWithoutCert();
			} else {
				loginWithCert();
			}
		} else {
			this.authNode.loggedIn = AuthSession.isLoggedIn();
			callback(McsEvent.success, this.result.mcsError, this.result.mcsDesc, null);
		}
	}
	
	private void requestTicket() {
		// Asks for a verification-code image for the account; TicketCallback passes the image to
		// the listener.
		this.ticketRequest = new VerifyCodeRequest(this.mInvoker, new TicketCallback());
		this.ticketRequest.input = new VerifyCodeInput();
		this.ticketRequest.input.account = this.userName;
		this.ticketRequest.send();
	}
	
	private void requestCert() {
		this.certRequest = new GetCertRequest(this.mInvoker, new CertCallback());
		this.certRequest.send();
	}
	
	private class CertCallback implements McsCallback {
		@Override
		public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
			Logger.d("McloudLogin"," GetCertCallBack mcsCallback begin event="+event);
			// Takes the request's result as the operation's result, so a later error report
			// carries the certificate request's error.
			result = request.result;
			if (event == McsEvent.success) {
				GetCertOutput output = ((GetCertRequest)request).output;
				Logger.d("McloudLogin"," GetCertCallBack mcsCallback output"+ (output!=null? output.toString() : ""));
				// A certificate is cached only after its chain verifies; only the first
				// certificate of the returned content is stored, because encryptSKey reads a
				// single certificate.
				if(null != output && verifyCertChain(output)){
					McsConfig.setString("server_cert_content",extractFirstCert(output.content));
					McsConfig.setString("server_cert_not_before",output.notBefore);
					// The login is started before the server info is saved; both run on this
					// callback's thread.
					loginWithCert();
					HashMap<String, String> map = new HashMap<String, String>();
					LoginConfig.saveServerInfo(map);
					McsConfig.save(map);
				}else{
					// With the count starting at 0, the first two failures each refetch (count
					// becomes 1, then 2); the third failure sends the login without a certificate.
					if(certRetryCount < 2){
						requestCert();
						certRetryCount ++;
					}else{
						loginWithoutCert();
					}
				}
			}else{
				// A failed certificate request goes straight to the no-certificate login with no
				// retry.
				loginWithoutCert();
			}
			return 0;
		}
		
		private String extractFirstCert(String str){
			// The search starts at index 2 to skip the marker at the start of the string, so a hit
			// means a second certificate. For "-----BEGIN…A…-----BEGIN…B…" it returns the text up
			// to the second marker; with one certificate indexOf gives -1 and the whole string is
			// returned.
			int flagFirst = str.indexOf("-----BEGIN CERTIFICATE-----", 2);//第一个证书
			if(flagFirst > 2){
				return str.substring(0, flagFirst);
			}
			return str;
		}
		
		private boolean verifyCertChain(GetCertOutput output){
			// Missing content or not-before counts as a failed check, which leads to the refetch
			// branch in the caller.
			if(null == output.content || null == output.notBefore){
				return false;
			}
				
			ByteArrayInputStream bis=null;
			try{
				bis = new ByteArrayInputStream(output.content.getBytes());
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				List<X509Certificate> certs = new ArrayList<X509Certificate>();    
				// Reads every PEM or DER certificate in turn until the stream is used up; if the
				// content holds none, certs.get(-1) below throws and the outer catch returns
				// false.
				while(bis.available()>0){
					Certificate cert = cf.generateCertificate(bis);
					certs.add((X509Certificate)cert);  
				}    
				// The last certificate in the list is treated as the top of the chain, checked
				// against the platform trust store first.
				int pos = certs.size()-1;

	            CertPathValidator cpv = CertPathValidator.getInstance("PKIX");

	            //第一步，使用根证书去验证证书链中最后的中间证书
	            int count=0;
	            X509Certificate[] trustCACertificates = new X509Certificate[]{certs.get(pos)};
	            TrustManagerFactory tf = TrustManagerFactory.getInstance("X509");
	            // Passing a null KeyStore makes the factory use the system's default trusted
	            // certificates.
	            tf.init((KeyStore) null);
	            TrustManager[] trustManagers = tf.getTrustManagers();
	            boolean anchored = false;
	            // The first X509TrustManager found decides: if it accepts the top certificate the
	            // check passes, and if it throws, the whole check fails without trying other
	            // managers.
	            for (; count < trustManagers.length; count++) {//现在只看根证书
	                TrustManager trustManager = trustManagers[count];
	                if (!(trustManager instanceof X509TrustManager)) {
	                    continue;
	                }
	                try {
	                    X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
	                    x509TrustManager.checkServerTrusted(trustCACertificates, "PKIX");
	                    anchored = true;
	                    break;
	                } catch (CertificateException e) {
	                    Logger.d("McloudLogin", "first step fail", e);
	                    return false;
	                }
	            }
	            if (!anchored) {
	                Logger.d("McloudLogin", "first step fail, no X509TrustManager");
	                return false;
	            }
				// A single certificate that passed the trust store check needs no chain check.
				if(certs.size()==1){
					Logger.d("McloudLogin", "check Certificate finish certs.size() = 1");
					return true;
				}

	            //第二步，验证中间证书是否合法
	            for(int j=pos-1;j>-1;j--){
					List mids = new ArrayList();
					mids.add(certs.get(j));
					TrustAnchor ta = new TrustAnchor(certs.get(j+1), null);  
					PKIXParameters params = new PKIXParameters(Collections.singleton(ta));  
					params.setRevocationEnabled(false); //不检查证书吊销状态
					try {
					    cpv.validate(cf.generateCertPath(mids), params);//验证并返回结果   
					}catch (Exception e) {  
					    Logger.d("McloudLogin", "second step fail. Use "+(j+1)+" validate "+j, e);
					    return false;  
					}  
				}  
			}catch(Exception e){
				Logger.e("McloudLogin", "isValidate exception", e);
				return false;
			}finally{
				if(bis!=null){
					try{
						bis.close();
					} catch (IOException e) {
						Logger.d("McloudLogin", "bis.close()");
					}
				}
			}
			return true;
		}
	}
	
	private boolean checkInput3() {
		// The user name must be 1 to 128 characters; failLogin reports IllegalInputParam and exec
		// stops.
		if (StringUtil.isNullOrEmpty(this.userName) || this.userName.length() > 128)
		{
			Logger.e("McloudLogin", "AuthLogin checkInput() userName is empty or error.");
			status = McsStatus.failed;
			this.failLogin(McsError.IllegalInputParam, "AuthLogin checkInput() userName is empty or error.");
			return false;  
		}
		//关于password
		if (this.authNode.pwdType == AuthInfo.PwdType.dynamic ||
				this.authNode.pwdType == AuthInfo.PwdType.original || 
				this.authNode.pwdType == AuthInfo.PwdType.thirdParty)
		{
			
		}
		else
		{
			// Any other password type, including null, fails here because null matches none of the
			// three allowed values.
			Logger.e("McloudLogin", "AuthLogin checkInput() pwdType is " + this.authNode.pwdType);
			status = McsStatus.failed;
			this.failLogin(McsError.IllegalInputParam, "AuthLogin checkInput() pwdType must be AuthNode.PwdType.dynamic or AuthNode.PwdType.original or AuthNode.PwdType.thirdParty.");
			return false;
		}
		
		return true;
	}
	
	/**
	 * 设置鉴权body
	 */
	private void sendLoginRequest() {
		try {
			// Builds the login body from the stored fields, including versionCode from option();
			// the two checked exceptions become a failed login with different error codes.
			LoginConfig.setAuthParams(loginRequest.params, this.userName, this.authNode.pwdType,
					this.password, null, this.channelId, this.autoLogin,this.versionCode, this.extInfo);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("McloudLogin", "get verName exception");
			this.status = McsStatus.failed;
			this.failLogin(McsError.IllegalInputParam, "get version exception.");
			return;
		} catch (NoSuchAlgorithmException e) {
			Logger.e("McloudLogin", "DecodeUtil.toMD5 exception", e);
			this.status = McsStatus.failed;
			this.failLogin(McsError.sdkInnerError, "DecodeUtil.toMD5 exception.");
			return;
		}
		Logger.d("McloudLogin", "setRequest:  this.invoker" + this.mInvoker + " loginRequest.input " +loginRequest.params);
	}
	
	/**
	 * 设置鉴权头部
	 */
	private void addCertHeaders(String content, String notBefore) {
		String uuidString = UUID.randomUUID().toString();
		// A UUID string has the form 8-4-4-4-12, so this takes the fourth group and the last
		// group: "123e4567-e89b-12d3-a456-426614174000" gives "a456426614174000", 16 hex
		// characters.
		loginRequest.params.authFlag = uuidString.substring(19,23) + uuidString.substring(24);
		// The random flag goes into the body in plain form and into the x-SKey header encrypted
		// with the certificate's public key.
		String sKey = encryptSKey(content,loginRequest.params.authFlag); 
		Map<String, String> map = new HashMap<String, String>();
		map.put("x-SKey", sKey);
		map.put("x-CertNotBefore", notBefore);
		loginRequest.addRequestHead(map);
	}
	
	/**
	 * 设置了登录来源渠道
	 */
	private void addSourceHeader() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("x-Source", sourceId);
		loginRequest.addRequestHead(map);
		// The source id is also stored in McsConfig, where other code can read it back.
		McsConfig.setString("user_loginxsource", sourceId);
	}
	
	private String encryptSKey(String c,String f) {
		String Key = null;
		ByteArrayInputStream bis=null;
		Cipher cipher;
		try {
			byte[] data = f.getBytes();
			bis = new ByteArrayInputStream(c.getBytes());
			
			CertificateFactory cftFactory = CertificateFactory.getInstance("X.509");
			// Only the first certificate in the content is read, which is why CertCallback caches
			// just the first one.
			PublicKey publicKey = cftFactory.generateCertificate(bis).getPublicKey();
			
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// The RSA output is sent as uppercase hex; on any exception this returns null and the
			// header is sent with a null value.
			Key = CryptoUtil.bytesToHex(cipher.doFinal(data)).toUpperCase();
		} catch (Exception e) {
			Logger.e("McloudLogin", "getSKey failed.", e);
		}finally{
			if(bis!=null){
				try{
					bis.close();
				} catch (IOException e) {
					Logger.d("McloudLogin", "cert ByteArrayInputStream close failed.");
				}
			}
		}
		return Key;
	}
	
	private class LoginCallback implements McsCallback {
		@Override
		public int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent,  McsParam param) {
			result = request.result;
			if (mcsEvent == McsEvent.success) {
				LoginResult loginResult = ((ThirdLogin)request).loginResult;
				// Only return result "0" counts as a login; any other value, or a missing result,
				// fails with IllegalOutputParam.
				if (loginResult != null && loginResult.returnResult.equals("0")) {
					status = McsStatus.succeed;
					// False marks the session as logged in, so a later exec on an operation
					// reports success without sending a request.
					AuthSession.setLoggedIn(false);
					LoginConfig.saveLoginConfig(loginResult);
					authNode.loggedIn = AuthSession.isLoggedIn();
					authNode.clientVersion = loginResult.clientVersion;
					authNode.expireTime = loginResult.atExpireTime;
					Map<String, String> area = new HashMap<String, String>();
					String areaCode = loginResult.areaCode;
					String provCode = loginResult.provCode;
					if(!StringUtil.isNullOrEmpty(areaCode)){
						area.put("areaCode", areaCode);
					}
					if(!StringUtil.isNullOrEmpty(provCode)){
						area.put("provCode", provCode);
					}
					// areaInfo is set only when at least one code came back, so it keeps any
					// earlier value otherwise.
					if(!area.isEmpty()){
						authNode.areaInfo = area;
					}
					callback(mcsEvent, result.mcsError, result.mcsDesc, param);
				} else {
					failLogin(McsError.IllegalOutputParam, "AasResult is null");
					Logger.e("McloudLogin", "AasResult is null");
				}
			} else {
				// Only HTTP and socket errors are retried, and only while fewer than three retries
				// have run. The count is increased before the switch, so it is 1, 2 or 3 and the
				// default case is not reached.
				if ((result.mcsError == McsError.HttpError || result.mcsError == McsError.SocketError) && authRetryCount < 3) {
					int delay = 0;
					authRetryCount++;
					switch (authRetryCount) {
					case 1:
						// Delays in milliseconds for Timer.schedule: 6, 11 and 22 seconds for the
						// first, second and third retry.
						delay = 6000;
						break;
					case 2:
						delay = 11000;
						break;
					case 3:
						delay = 22000;
						break;
					default:
						break;
					}
					final Timer timer = new Timer();
					retryTimer = timer;
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Each retry uses a fresh Timer, so it is cancelled once its task runs
							// to end its background thread.
							timer.cancel();
							resumeLogin();
						}
					}, delay);
				} else {
					// Saved because requestTicket replaces result through TicketCallback, which
					// restores these values.
					resultCode = result.mcsCode;
					resultDesc = result.mcsDesc;
					AuthSession.setLoggedIn(true);
					authNode.loggedIn = AuthSession.isLoggedIn();
					//首先判断需不需要请求图形验证码
					if ("200059504".equals(resultCode) || ("9441".equals(resultCode) || "9442".equals(resultCode))
							&& AuthInfo.stringToPwdType(McsConfig.get("user_passtype")) != AuthInfo.PwdType.dynamic) {
						requestTicket();
					} else {
						// This code only stores the update address and client version; it then
						// falls through to the checks below and ends in doError like other
						// failures.
						if ("9434".equals(resultCode)) {
							LoginResult loginResult = loginRequest.loginResult;
							if (loginResult != null) {
								if (loginResult.serverInfo != null) {
									McsConfig.setString("addr_liveupdate", (String) loginResult.serverInfo.get("liveupdateurl"));
								}
								authNode.clientVersion = loginResult.clientVersion;
							}
						}
						//清空旧的公钥
						if ("200059509".equals(resultCode)) {
							// Clearing both cached values makes the next loginWithCert fetch a new
							// certificate; after two such refetches the login is sent without a
							// certificate.
							if (serverCertRetryCount < 2) {
								McsConfig.setString("server_cert_content", "");
								McsConfig.setString("server_cert_not_before", "");
								serverCertRetryCount++;
								requestCert();
							} else {
								loginWithoutCert();
							}
						} else {
							// Any temporary ticket and pass id from the failed login reach the
							// listener through authNode.areaInfo before the error is reported.
							Map<String, String> loginNMap = new HashMap<String, String>();
							LoginResult loginResult = loginRequest.loginResult;
							if (null != loginResult && null != loginResult.loginRequest) {
								String tempTic = loginResult.loginRequest.tmpTicket;
								String passID = loginResult.loginRequest.passId;
								if(!StringUtil.isNullOrEmpty(tempTic)){
									loginNMap.put("tmpTicket", tempTic);
								}
								if(!StringUtil.isNullOrEmpty(passID)){
									loginNMap.put("passID", passID);
								}
							}
							if(!loginNMap.isEmpty()){
								authNode.areaInfo = loginNMap;
							}
							doError();
						}
					}
				}
			}
			return 0;
		}
	}
	
	private class TicketCallback implements McsCallback {
		@Override
		public int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent, McsParam param) {
			if (mcsEvent == McsEvent.success) {
				// Success of the image request still ends the login as an error event: the status
				// is set to succeeded, and the saved login code and description are put back so
				// the listener sees why the image is needed.
				status = McsStatus.succeed;
				result.mcsCode = resultCode;
				result.mcsDesc = resultDesc;
				AuthSession.setLoggedIn(true);
				authNode.imageData = ((VerifyCodeRequest)request).verifyCodeData;
				authNode.loggedIn = AuthSession.isLoggedIn();
				callback(McsEvent.error, result.mcsError, result.mcsDesc, param);
			} else {
				// If the image request fails, its own result replaces the login result and the
				// image is cleared before the error is reported.
				result = request.result;
				AuthSession.setLoggedIn(true);
				authNode.imageData = null;
				authNode.loggedIn = AuthSession.isLoggedIn();
				doError();
			}
			return 0;
		}
	}
	
	private void saveLoginInfo(String userName, String password, AuthInfo.PwdType pwdType, String extInfo) {
		// Stored under fixed McsConfig keys; "user_passtype" is read back by LoginCallback to
		// decide on a verification-code request.
		McsConfig.setString("user_loginname", userName);
		McsConfig.setString("user_passtype", AuthInfo.pwdTypeToString(pwdType));
		McsConfig.setString("user_loginpass", password);
		McsConfig.setString("user_loginextinfo", extInfo);
	}

}
