/*
 * Stand-in for the app's own servers: sign-in services (SMS check codes, code/password login, the sign-in SDK's
 * SMS token, token login, IMSI lookup, logout).
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class LoginApi {

    static final String CODE_TOO_OFTEN = "2001";
    static final String CODE_WRONG_CODE = "2002";
    static final String CODE_WRONG_PASSWORD = "2003";

    private LoginApi() {
    }

    static void register(AppServer s) {
        // Get_Check_Num_Request / Get_Check_Num_ResertPassword_Request: an SMS code to msisdn
        s.on("client/bossGetRandomCode", c -> {
            JsonObject a = c.accountOf("msisdn");
            String phone = a.get("msisdn").getAsString();
            if (c.state.issueCode(phone, "网上营业厅") == null) {
                throw new Refusal(CODE_TOO_OFTEN, "获取短信过于频繁，请稍后再试");
            }
            JsonObject o = AppServer.ok();
            o.addProperty("seconds", (int) (State.CODE_GAP_MS / 1000));
            return o;
        });
        // Login_App_Request: pwd_type 2 = SMS code in random_code, 1 = service password in password
        s.on("client/bossLogin", c -> {
            JsonObject a = c.accountOf("msisdn");
            String phone = a.get("msisdn").getAsString();
            if (c.num("pwd_type", 2) == 1) {
                String pwd = c.need("password");
                if (!pwd.equals(a.get("servicePassword").getAsString())) {
                    throw new Refusal(CODE_WRONG_PASSWORD, "服务密码错误");
                }
            } else if (!c.state.useCode(phone, c.need("random_code"))) {
                throw new Refusal(CODE_WRONG_CODE, "验证码错误或已失效");
            }
            JsonObject o = AppServer.ok();
            o.addProperty("verify_code", c.state.openSession(phone));
            o.addProperty("home_city", a.get("homeCity").getAsString());
            o.addProperty("login_time", new SimpleDateFormat("yyyyMM").format(new Date()));
            return o;
        });
        s.on("client/bossLoginOut", c -> {
            JsonObject a = c.user();
            c.state.closeSession(a.get("msisdn").getAsString());
            return AppServer.ok();
        });
        // LoginContent(token): the token the sign-in SDK got for an SMS code
        s.on("client/tongyiLogin", c -> {
            String token = c.str("token");
            String phone = c.state.takeSsoToken(token);
            JsonObject a = c.state.account(phone);
            if (a == null) {
                throw new Refusal("1004", "认证失败，请重新获取验证码");
            }
            JsonObject o = AppServer.ok();
            long now = System.currentTimeMillis();
            o.addProperty("msisdn", phone);
            o.addProperty("msisdntype", "0");
            o.addProperty("bmToken", c.state.openSession(phone));
            o.addProperty("homeCity", a.get("homeCity").getAsString());
            o.addProperty("authtype", "SMS");
            o.addProperty("loginidtype", "1");
            o.addProperty("authtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
            o.addProperty("lastactivetime", String.valueOf(now));
            o.addProperty("usessionid", Long.toHexString(now));
            o.addProperty("passid", "P" + phone);
            o.addProperty("relateToAndPassport", "0");
            return o;
        });
        // Imsi_Check_Request: which number is the SIM in the phone
        s.on("client/misiValidate", c -> {
            JsonObject a = c.state.accountByImsi(c.need("imsi"));
            if (a == null) {
                throw new Refusal(AppServer.CODE_NO_USER, "未能识别本机号码，请输入手机号码登录");
            }
            JsonObject o = AppServer.ok();
            o.addProperty("msisdn", a.get("msisdn").getAsString());
            o.addProperty("home_city", a.get("homeCity").getAsString());
            return o;
        });

        // the sign-in SDK stand-in (com.cmic.cmccssolibrary.auth.AuthnHelper): its own result codes
        s.on("sso/sendSMS", c -> {
            JsonObject o = new JsonObject();
            JsonObject a = c.state.account(c.str("phone"));
            if (a == null) {
                o.addProperty("resultCode", "103125");
                o.addProperty("resultString", "手机号码格式错误或非本网号码");
            } else if (c.state.issueCode(a.get("msisdn").getAsString(), "统一认证") == null) {
                o.addProperty("resultCode", "103211");
                o.addProperty("resultString", "获取短信过于频繁，请稍后再试");
            } else {
                o.addProperty("resultCode", "103000");
                o.addProperty("resultString", "短信发送成功");
            }
            return o;
        });
        s.on("sso/getTokenSms", c -> {
            JsonObject o = new JsonObject();
            String phone = c.str("phone");
            if (c.state.account(phone) == null) {
                o.addProperty("resultCode", "103125");
                o.addProperty("resultDesc", "手机号码格式错误或非本网号码");
            } else if (!c.state.useCode(phone, c.str("code"))) {
                o.addProperty("resultCode", "103108");
                o.addProperty("resultDesc", "短信验证码错误");
            } else {
                o.addProperty("resultCode", "103000");
                o.addProperty("resultDesc", "成功");
                o.addProperty("token", c.state.newSsoToken(phone));
            }
            return o;
        });
        s.on("sso/getTokenImp", c -> {
            JsonObject o = new JsonObject();
            JsonObject a = c.state.accountByImsi(c.str("imsi"));
            if (a == null) {
                o.addProperty("resultCode", "103111");
                o.addProperty("resultDesc", "网关取号失败");
            } else {
                o.addProperty("resultCode", "103000");
                o.addProperty("resultDesc", "成功");
                o.addProperty("token", c.state.newSsoToken(a.get("msisdn").getAsString()));
            }
            return o;
        });
        s.on("sso/loginPre", c -> {
            JsonObject o = new JsonObject();
            JsonObject a = c.state.accountByImsi(c.str("imsi"));
            if (a == null) {
                o.addProperty("resultCode", "103111");
                o.addProperty("resultDesc", "网关取号失败");
            } else {
                String phone = a.get("msisdn").getAsString();
                o.addProperty("resultCode", "103000");
                o.addProperty("securityphone", phone.substring(0, 3) + "****" + phone.substring(7));
                o.addProperty("operatortype", "1");
            }
            return o;
        });
    }
}
