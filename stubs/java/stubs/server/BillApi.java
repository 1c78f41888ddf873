/*
 * Stand-in for the app's own servers: bills (monthly bills, bill items, call details behind a second check by SMS
 * code and/or service password) and the service password (check, change, reset by SMS code).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class BillApi {

    private BillApi() {
    }

    static long li(double yuan) {
        return Math.round(yuan * 1000);
    }

    static JsonObject month(String ym) {
        JsonObject m = new JsonObject();
        m.addProperty("year", ym.substring(0, 4));
        m.addProperty("month", ym.substring(4, 6));
        m.addProperty("yearMonth", ym);
        return m;
    }

    /** The last six months, newest first ("yyyyMM"). */
    static JsonArray lastMonths() {
        JsonArray out = new JsonArray();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            out.add(month(new java.text.SimpleDateFormat("yyyyMM").format(cal.getTime())));
            cal.add(java.util.Calendar.MONTH, -1);
        }
        return out;
    }

    static JsonObject bill(JsonObject a, String ym) {
        for (JsonElement e : J.a(a, "bills")) {
            if (ym.equals(J.s(e.getAsJsonObject(), "month"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static double total(JsonObject bill) {
        double t = 0;
        for (JsonElement e : J.a(bill, "items")) {
            t += J.d(e.getAsJsonObject(), "fee");
        }
        return t;
    }

    static void register(AppServer s) {
        s.on("client/mobileBill/queryMobileBillHistory", BillApi::history);
        s.on("client/family/mobileBill/queryMobileBillHistory", BillApi::history);

        // a token for the call-detail query; the second check (SMS code / service password) unlocks it
        s.on("client/pay/uploadstatus", c -> {
            JsonObject a = c.user();
            String token = "W" + Long.toHexString(System.nanoTime()) + Integer.toHexString(a.hashCode());
            synchronized (c.state.detailTokens) {
                c.state.detailTokens.put(token, new String[]{J.s(a, "msisdn"), "0"});
            }
            JsonObject o = AppServer.ok();
            o.addProperty("clientUnid", token);
            // the call-detail query (transaction 13) asks for the service password and an SMS code, other checks the password
            o.addProperty("ipc", J.l(c.body, "ipcm") == 13 ? 3 : 1);
            o.addProperty("ipcm", J.l(c.body, "ipcm"));
            return o;
        });
        s.on("client/commonPwdChk/reqSmsVerfyCode", c -> {
            JsonObject a = c.user();
            detailToken(c, a, false);
            if (c.state.issueCode(J.s(a, "msisdn"), "详单查询") == null) {
                throw new Refusal(LoginApi.CODE_TOO_OFTEN, "获取短信过于频繁，请稍后再试");
            }
            return AppServer.ok();
        });
        s.on("client/userBillDetailQuery/getQueryParams", c -> {
            JsonObject a = c.user();
            String[] t = detailToken(c, a, false);
            String ccp = c.str("ccp");
            String ccp2 = c.str("ccp2");
            String phone = J.s(a, "msisdn");
            boolean passed;
            if (!ccp2.isEmpty()) {
                passed = ccp2.equals(J.s(a, "servicePassword")) && c.state.useCode(phone, ccp);
            } else {
                passed = ccp.equals(J.s(a, "servicePassword")) || c.state.useCode(phone, ccp);
            }
            if (!passed) {
                throw new Refusal("3002", "验证码或服务密码错误");
            }
            t[1] = "1";
            JsonObject o = AppServer.ok();
            o.addProperty("clientUnid", c.str("webToken")); // the verified token the detail queries then send
            o.addProperty("msisdn", phone);
            o.addProperty("homeCityName", J.s(a, "cityName"));
            o.addProperty("brandName", J.s(a, "brand"));
            JsonArray types = new JsonArray();
            String[][] names = {{"1", "套餐及固定费"}, {"2", "通话详单"}, {"4", "短彩信详单"}, {"8", "上网详单"},
                    {"16", "增值业务"}, {"32", "代收费业务"}, {"64", "其他费用"}};
            for (String[] n : names) {
                JsonArray t3 = new JsonArray();
                t3.add("");
                t3.add(n[1]);
                t3.add(n[0]);
                types.add(t3);
            }
            o.add("queryType", types);
            o.add("allowQueryMobileBillMonth", lastMonths());
            o.add("selectedChannel", lastMonths());
            return o;
        });
        s.on("client/userBillDetailQuery/queryByType", c -> {
            JsonObject a = c.user();
            String[] t = detailToken(c, a, true);
            String ym = c.need("startMonth");
            if (ym.length() == 2) {
                // the detail pages send the month picked from allowQueryMobileBillMonth (MonthTab.month): that month of the window
                for (JsonElement m : lastMonths()) {
                    if (ym.equals(J.s(m.getAsJsonObject(), "month"))) {
                        ym = J.s(m.getAsJsonObject(), "yearMonth");
                    }
                }
            }
            String type = c.need("queryType");
            JsonArray data = new JsonArray();
            if (type.equals("2")) {
                for (JsonElement e : J.a(a, "callDetails")) {
                    JsonObject d = e.getAsJsonObject();
                    String time = J.s(d, "time");
                    if (!time.replace("-", "").startsWith(ym)) {
                        continue;
                    }
                    JsonArray row = new JsonArray();
                    row.add("");
                    row.add(J.s(d, "type"));
                    row.add(J.s(d, "other"));
                    row.add(time.substring(5)); // MM-dd HH:mm:ss: the search page reads the day from chars 3..5
                    row.add("");
                    row.add(String.valueOf(J.l(d, "seconds"))); // rows are read as text (List<List>)
                    row.add(J.s(d, "place"));
                    row.add("");
                    row.add("国内");
                    row.add("本地");
                    row.add(String.valueOf(li(J.d(d, "fee"))));
                    data.add(row);
                }
            } else if (type.equals("1")) {
                JsonObject bill = bill(a, ym);
                for (JsonElement e : J.a(bill, "items")) {
                    JsonObject i = e.getAsJsonObject();
                    JsonArray row = new JsonArray();
                    row.add(J.s(i, "name"));
                    row.add(ym.substring(0, 4) + "-" + ym.substring(4) + "-01");
                    row.add("");
                    row.add(String.valueOf(li(J.d(i, "fee"))));
                    data.add(row);
                }
            }
            JsonObject o = AppServer.ok();
            o.addProperty("msisdn", J.s(a, "msisdn"));
            o.addProperty("billStartDate", ym.substring(0, 4) + "-" + ym.substring(4) + "-01");
            o.addProperty("billEndDate", J.now("yyyy-MM-dd"));
            o.addProperty("dataSize", data.size());
            o.add("data", data);
            o.add("iconList", new JsonArray());
            o.addProperty("currentPageNum", 1);
            return o;
        });

        // service password
        s.on("client/cis/pwd/cpfus", c -> {
            JsonObject a = c.user();
            if (!c.str("ccp").equals(J.s(a, "servicePassword"))) {
                throw new Refusal(LoginApi.CODE_WRONG_PASSWORD, "服务密码错误");
            }
            return AppServer.ok();
        });
        s.on("client/cis/pwd/modifyUserpwd", c -> {
            JsonObject a = c.user();
            if (!c.str("old_password").equals(J.s(a, "servicePassword"))) {
                throw new Refusal(LoginApi.CODE_WRONG_PASSWORD, "原服务密码错误");
            }
            if (!c.state.useCode(J.s(a, "msisdn"), c.str("ccp"))) {
                throw new Refusal(LoginApi.CODE_WRONG_CODE, "验证码错误或已失效");
            }
            String np = c.need("new_password");
            if (!np.matches("\\d{6}")) {
                throw new Refusal(AppServer.CODE_PARAM, "新密码须为6位数字");
            }
            a.addProperty("servicePassword", np);
            return AppServer.ok();
        });
        s.on("client/resetPwd", c -> {
            JsonObject a = c.accountOf("msisdn");
            if (!c.state.useCode(J.s(a, "msisdn"), c.str("random_code"))) {
                throw new Refusal(LoginApi.CODE_WRONG_CODE, "验证码错误或已失效");
            }
            String np = c.need("new_password");
            if (!np.matches("\\d{6}")) {
                throw new Refusal(AppServer.CODE_PARAM, "新密码须为6位数字");
            }
            a.addProperty("servicePassword", np);
            return AppServer.ok();
        });
    }

    private static String[] detailToken(Call c, JsonObject a, boolean mustBeVerified) throws Refusal {
        String[] t;
        synchronized (c.state.detailTokens) {
            t = c.state.detailTokens.get(c.str("webToken"));
        }
        if (t == null || !t[0].equals(J.s(a, "msisdn")) || (mustBeVerified && !"1".equals(t[1]))) {
            throw new Refusal("3001", "请先验证身份");
        }
        return t;
    }

    /** BillHistoryRequest: the bill of queryMonth (or the latest), items in li (1/1000 yuan). */
    private static Object history(Call c) throws Refusal {
        JsonObject a = c.user();
        String friend = c.str("friend_phone");
        if (!friend.isEmpty() && !friend.equals(J.s(a, "msisdn"))) {
            a = FamilyApi.memberAccount(c, a, friend);
        }
        JsonArray bills = J.a(a, "bills");
        String ym = c.str("queryMonth");
        if (ym.isEmpty() && bills.size() > 0) {
            ym = J.s(bills.get(0).getAsJsonObject(), "month");
        }
        JsonObject bill = ym.isEmpty() ? null : bill(a, ym);
        JsonObject o = AppServer.ok();
        o.addProperty("queryMonth", ym);
        o.addProperty("serverCurrentMonth", J.now("yyyyMM"));
        JsonArray consume = new JsonArray();
        for (JsonElement e : bills) {
            JsonObject b = e.getAsJsonObject();
            JsonObject ci = new JsonObject();
            ci.addProperty("bill_month", Long.parseLong(J.s(b, "month")));
            ci.addProperty("consume_amount", li(total(b)));
            consume.add(ci);
        }
        o.add("monthConsumeInfoList", consume);
        JsonArray months = new JsonArray();
        // the month in progress first: the bill page opens on it (its first tab)
        if (bill(a, J.now("yyyyMM")) == null) {
            months.add(month(J.now("yyyyMM")));
        }
        for (JsonElement e : bills) {
            months.add(month(J.s(e.getAsJsonObject(), "month")));
        }
        o.add("allowQueryMobileBillMonth", months);
        o.add("tabItemBannerList", new JsonArray());
        if (bill == null) {
            o.addProperty("existLastBill", 0);
            o.addProperty("outOfAccounting", true);
            o.addProperty("outOfAccounting_showStr1", "该月账单暂未生成");
            o.addProperty("outOfAccounting_showStr2", "账单一般于次月3日后生成");
            o.add("reconBillInfoList", new JsonArray());
            o.add("billItemPercentList", new JsonArray());
            return o;
        }
        double total = total(bill);
        o.addProperty("existLastBill", 0); // both bill pages show their empty view for 1
        o.addProperty("outOfAccounting", false);
        o.addProperty("totalAmount", li(total));
        JsonArray recon = new JsonArray();
        JsonArray percent = new JsonArray();
        int n = 0;
        for (JsonElement e : J.a(bill, "items")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("bill_name", J.s(i, "name"));
            r.addProperty("bill_item", ++n);
            r.addProperty("amount", li(J.d(i, "fee")));
            JsonArray sub = new JsonArray();
            JsonObject si = new JsonObject();
            si.addProperty("sub_bill_name", J.s(i, "name"));
            si.addProperty("amount", li(J.d(i, "fee")));
            sub.add(si);
            r.add("subReconBillInfoList", sub);
            recon.add(r);
            JsonObject p = new JsonObject();
            p.addProperty("bill_name", J.s(i, "name"));
            p.addProperty("bill_item", n);
            p.addProperty("amount", J.money(J.d(i, "fee")));
            p.addProperty("percent", total == 0 ? "0" : String.valueOf(Math.round(J.d(i, "fee") * 100 / total)));
            percent.add(p);
        }
        o.add("reconBillInfoList", recon);
        o.add("billItemPercentList", percent);
        o.add("busiData", busiData(a, bill, total, recon, percent));
        return o;
    }

    /** The settled month's sections the bill page (BuSiData) draws: totals in li (1/1000 yuan), the items and their shares. */
    private static JsonObject busiData(JsonObject a, JsonObject bill, double total, JsonArray recon, JsonArray percent) {
        JsonObject sum = new JsonObject();
        sum.addProperty("name", "消费合计");
        sum.addProperty("value", li(total));
        JsonArray items = new JsonArray();
        for (JsonElement e : recon) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            int n = 0;
            for (JsonElement s : J.a(r, "subReconBillInfoList")) {
                s.getAsJsonObject().addProperty("sub_bill_item", ++n);
            }
            items.add(r);
        }
        JsonObject byxfmx = new JsonObject();
        byxfmx.addProperty("title1Str", Integer.parseInt(J.s(bill, "month").substring(4)) + "月消费");
        byxfmx.add("byxxfmxSum", sum);
        byxfmx.add("billItemPercentList", percent.deepCopy());
        byxfmx.add("byxxfmxList", items);
        JsonObject spent = new JsonObject();
        spent.addProperty("name", "当月支出");
        spent.addProperty("value", li(total));
        JsonObject d = new JsonObject();
        d.add("byxfmx", byxfmx);
        d.add("topSummaryInfo_dyzcje", spent);
        JsonObject usage = txlsymx(a, J.s(bill, "month"));
        if (usage != null) {
            d.add("txlsymx", usage);
        }
        return d;
    }

    /** The month's data use (usageHistory, KB) as the communication-detail page's data section, or null without a record. */
    private static JsonObject txlsymx(JsonObject a, String ym) {
        for (JsonElement e : J.a(a, "usageHistory")) {
            JsonObject u = e.getAsJsonObject();
            if (!ym.equals(J.s(u, "cycle_month"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("deal_name", J.s(J.o(a, "package"), "name"));
            row.addProperty("suminfo_item_id_name", "国内通用流量");
            row.addProperty("sum_value", Math.round(J.d(u, "gprs_UsedYHSum") / 1024));
            row.addProperty("total_value", Math.round(J.d(u, "gprs_TotalYHSum") / 1024));
            row.addProperty("unit", "MB");
            JsonArray rows = new JsonArray();
            rows.add(row);
            JsonObject llmx = new JsonObject();
            llmx.addProperty("title1Str", "流量");
            llmx.addProperty("subTitle1Str", "套餐内流量");
            llmx.addProperty("subTitle2Str", "已用/总量");
            llmx.add("netSumInfo", rows);
            JsonObject t = new JsonObject();
            t.addProperty("title", Integer.parseInt(ym.substring(4)) + "月通信量使用明细");
            t.add("llmx", llmx);
            return t;
        }
        return null;
    }
}
