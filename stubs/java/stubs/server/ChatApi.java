/*
 * Stand-in for the customer-service platform and its IM server: the platform's start info, and the
 * answers to what the user sends in the chat (fee, data-usage and points queries answered from the
 * user's account as the app server keeps it, so they agree with the app's pages; pay-record and
 * marketing cards from stubs/data/chat.json, a robot that answers by keywords, and the satisfaction
 * evaluation of a session the user ends). Every message the user sends is
 * kept (sent()), a picture or file with its content.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the platform's init and im/send calls registered on an AppServer. Each im/send body is
 * appended to a shared list under the class lock, and sent() returns a copy of that list. The
 * reply depends on the ext event and the trimmed text, tested in a fixed order: payment records,
 * activities, hang-up evaluation, fee, data usage, points, then the keyword robot. A non-empty
 * event other than the three handled ones gives no messages. chat.json is read again on every
 * call, searched from the working directory up through its parents, and an unreadable file gives
 * an empty object. Fee, data and points come from the sender's account in the server state, while
 * payments and activities come from the file. One class-wide counter numbers all replies, and a
 * second numbers evaluations.
 */
public final class ChatApi {

    private static final List<JsonObject> SENT = new ArrayList<>();
    private static int sessions;
    private static int answerIds;

    private ChatApi() {
    }

    /** The messages users sent so far (msgId, from, to, type, text, ext). */
    public static synchronized List<JsonObject> sent() {
        return new ArrayList<>(SENT);
    }

    static JsonObject data() {
        File f = new File(System.getProperty("nethelper.server.chat", "stubs/data/chat.json"));
        File dir = new File("").getAbsoluteFile();
        while (!f.isFile() && dir != null) {
            f = new File(dir, "stubs/data/chat.json");
            dir = dir.getParentFile();
        }
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String f) {
        return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    static void register(AppServer s) {
        // the platform's start info for an app user
        s.on("cmallmedia/init", c -> {
            String user = c.str("userName");
            JsonObject o = new JsonObject();
            if (user.isEmpty()) {
                o.addProperty("code", "1001");
                o.addProperty("msg", "用户名为空");
                return o;
            }
            JsonObject data = data();
            o.addProperty("code", "0");
            o.add("bean", data.getAsJsonObject("platform"));
            JsonObject u = new JsonObject();
            u.addProperty("userId", user);
            u.addProperty("enablevideo", "1");
            u.addProperty("isArtificial", "0");
            JsonObject known = data.has("users") ? data.getAsJsonObject("users").getAsJsonObject(user) : null;
            u.addProperty("voipCallNo", known != null ? str(known, "voipCallNo") : "");
            o.add("user", u);
            return o;
        });
        // a message the user sends: the platform's answers
        s.on("im/send", c -> {
            JsonObject msg = c.body;
            synchronized (ChatApi.class) {
                SENT.add(msg);
            }
            JsonObject ext = msg.has("ext") && msg.get("ext").isJsonObject() ? msg.getAsJsonObject("ext") : new JsonObject();
            String event = str(ext, "event");
            String text = str(msg, "text").trim();
            String from = str(msg, "to");
            JsonObject data = data();
            JsonObject user = data.has("users") ? data.getAsJsonObject("users").getAsJsonObject(str(msg, "from")) : null;
            JsonObject account = s.state().account(str(msg, "from"));
            JsonArray out = new JsonArray();
            if (event.isEmpty() && text.contains("缴费")) {
                out.add(user == null ? robot(from, "未查到您的缴费记录，请确认登录号码。")
                        : payRecordCard(from, J.a(user, "payments")));
            } else if (event.isEmpty() && (text.contains("活动") || text.contains("优惠"))) {
                for (JsonElement e : J.a(data, "activities")) {
                    out.add(salesCard(from, e.getAsJsonObject()));
                }
            } else if ("HANGUP".equals(event)) {
                out.add(evaluation(from, J.o(data, "satisfaction")));
            } else if ("CMD_QUERY_TELEPHONE_FARE".equals(event) || (event.isEmpty() && text.contains("话费"))) {
                out.add(account == null ? robot(from, "未查到您的话费信息，请确认登录号码。")
                        : dataAnswer(from, "CMD_QUERY_TELEPHONE_FARE", "您的话费信息如下：", fee(account)));
            } else if ("CMD_QUERY_TRAFFIC".equals(event) || (event.isEmpty() && text.contains("流量"))) {
                out.add(account == null ? robot(from, "未查到您的流量信息，请确认登录号码。")
                        : dataAnswer(from, "CMD_QUERY_TRAFFIC", "您的流量使用情况如下：", flow(account)));
            } else if (event.isEmpty() && text.contains("积分")) {
                out.add(account == null ? robot(from, "未查到您的积分信息，请确认登录号码。") : pointsCard(from, account));
            } else if (event.isEmpty() && !text.isEmpty()) {
                out.add(robot(from, answer(data, text)));
            }
            JsonObject o = new JsonObject();
            o.add("messages", out);
            return o;
        });
    }

    private static synchronized JsonObject message(String from, String text, String event) {
        JsonObject m = new JsonObject();
        m.addProperty("from", from);
        m.addProperty("type", "TXT");
        m.addProperty("text", text);
        JsonObject ext = new JsonObject();
        ext.addProperty("direction", "4");
        ext.addProperty("event", event);
        // the platform's id of the answer: the app sends it back with a vote (有用/没用) on it
        ext.addProperty("msgId", "A" + J.now("yyyyMMdd") + String.format("%06d", ++answerIds));
        m.add("ext", ext);
        return m;
    }

    static JsonObject robot(String from, String text) {
        return message(from, text, "ROBOT_ANSWER");
    }

    private static JsonObject dataAnswer(String from, String event, String text, JsonObject data) {
        JsonObject m = message(from, text, event);
        JsonObject content = new JsonObject();
        content.add("data", data);
        m.getAsJsonObject("ext").addProperty("content", content.toString());
        m.getAsJsonObject("ext").addProperty("commentFlag", "1");
        return m;
    }

    /** The fee card's figures: the balance, this month's fees so far and their parts (as the app's fee page). */
    private static JsonObject fee(JsonObject a) {
        double pkg = J.d(J.o(a, "package"), "fee");
        JsonObject fee = new JsonObject();
        fee.addProperty("curFee", J.money(J.d(a, "balance")));
        fee.addProperty("toatlBill", J.money(J.d(a, "realTimeFee")));
        fee.addProperty("oprTime", J.now("yyyy-MM-dd HH:mm:ss"));
        JsonArray items = new JsonArray();
        items.add(billItem("套餐及固定费", pkg));
        items.add(billItem("其他费用", Math.max(0, J.d(a, "realTimeFee") - pkg)));
        fee.add("billMaterial", items);
        return fee;
    }

    private static JsonObject billItem(String name, double yuan) {
        JsonObject i = new JsonObject();
        i.addProperty("thirdItemsName", name);
        i.addProperty("thirdItemsValue", J.money(yuan));
        return i;
    }

    /** The data card's figures in MB (unit "04"): the whole and each data package of the account. */
    private static JsonObject flow(JsonObject a) {
        JsonArray items = new JsonArray();
        for (JsonElement e : J.a(a, "data")) {
            JsonObject d = e.getAsJsonObject();
            items.add(flowItem(J.s(d, "name"), J.l(d, "totalKB"), J.l(d, "usedKB")));
        }
        long[] sum = HomeApi.sum(J.a(a, "data"));
        JsonObject flow = flowItem(null, sum[0], sum[1]);
        flow.addProperty("oprTime", J.now("yyyy-MM-dd HH:mm:ss"));
        flow.add("secResourcesInfo", items);
        return flow;
    }

    private static JsonObject flowItem(String name, long totalKB, long usedKB) {
        JsonObject f = new JsonObject();
        if (name != null) {
            f.addProperty("secResourcesName", name);
        }
        f.addProperty("totalRes", mb(totalKB));
        f.addProperty("unit", "04");
        f.addProperty("remainRes", mb(Math.max(0, totalKB - usedKB)));
        return f;
    }

    private static String mb(long kb) {
        return java.math.BigDecimal.valueOf(kb).divide(java.math.BigDecimal.valueOf(1024), 2, java.math.RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    private static JsonObject pointsCard(String from, JsonObject a) {
        JsonObject points = new JsonObject();
        points.addProperty("itemName", "可用积分");
        points.addProperty("itemValue", String.valueOf(J.l(a, "points")));
        JsonObject m = message(from, "积分查询", "CARD_TEMPLATE");
        JsonObject card = new JsonObject();
        card.addProperty("cardType", "005");
        JsonObject content = new JsonObject();
        JsonObject title = new JsonObject();
        title.addProperty("title", "积分查询");
        title.addProperty("subTitle", "积分可用于兑换话费和礼品");
        content.add("cardTxtTitle", title);
        content.add("cardHeader", points);
        content.add("cardTxtPanel", new JsonArray());
        content.add("buttons", new JsonArray());
        card.add("cardContent", content);
        m.getAsJsonObject("ext").addProperty("cardInfo", card.toString());
        return m;
    }

    private static JsonObject card(String from, String text, String type, JsonObject content) {
        JsonObject m = message(from, text, "CARD_TEMPLATE");
        JsonObject card = new JsonObject();
        card.addProperty("cardType", type);
        card.add("cardContent", content);
        m.getAsJsonObject("ext").addProperty("cardInfo", card.toString());
        return m;
    }

    /** The user's payments (newest first in the data), one tab a month with its payments and their sum. */
    private static JsonObject payRecordCard(String from, JsonArray payments) {
        JsonObject content = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("itemName", "查询时间");
        header.addProperty("itemValue", J.now("yyyy-MM-dd HH:mm"));
        content.add("cardHeader", header);
        JsonArray tabs = new JsonArray();
        JsonArray tabItems = new JsonArray();
        JsonObject tab = null;
        JsonArray records = null;
        double sum = 0;
        for (JsonElement e : payments) {
            JsonObject p = e.getAsJsonObject();
            String month = J.s(p, "time").substring(0, 7);
            if (tab == null || !month.equals(J.s(tab, "tabName"))) {
                tab = new JsonObject();
                tab.addProperty("tabName", month);
                tabs.add(tab);
                records = new JsonArray();
                JsonObject item = new JsonObject();
                item.add("oneTabs", records);
                tabItems.add(item);
                sum = 0;
            }
            JsonObject r = new JsonObject();
            r.addProperty("value11", J.s(p, "channel"));
            r.addProperty("value12", J.s(p, "amount") + "元");
            r.addProperty("value21", J.s(p, "time"));
            r.addProperty("value22", "缴费成功");
            records.add(r);
            sum += J.d(p, "amount");
            tab.addProperty("subTitle", "共" + records.size() + "笔，合计" + J.money(sum) + "元");
        }
        if (tabs.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("tabName", "近期");
            none.addProperty("subTitle", "暂无缴费记录");
            tabs.add(none);
        }
        content.add("tabs", tabs);
        content.add("tabItems", tabItems);
        content.add("buttons", new JsonArray());
        return card(from, "缴费记录", "004", content);
    }

    private static JsonObject salesCard(String from, JsonObject activity) {
        JsonObject content = new JsonObject();
        content.add("sales", activity);
        return card(from, J.s(activity, "title"), "003", content);
    }

    /** The satisfaction evaluation of the session that ended, with its own serial number. */
    private static synchronized JsonObject evaluation(String from, JsonObject survey) {
        JsonObject m = message(from, "请您对本次服务进行评价", "SATISFACTION_EVENT");
        JsonObject others = new JsonObject();
        others.addProperty("serialNo", "S" + J.now("yyyyMMdd") + String.format("%04d", ++sessions));
        others.addProperty("serviceTypeId", J.s(survey, "serviceTypeId"));
        others.addProperty("surveyTypeId", J.s(survey, "surveyTypeId"));
        m.getAsJsonObject("ext").addProperty("others", others.toString());
        return m;
    }

    /** The first answer whose keywords all occur in the question, else the "not understood" answer. */
    static String answer(JsonObject data, String question) {
        if (data.has("answers")) {
            for (JsonElement e : data.getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                boolean all = true;
                for (JsonElement k : a.getAsJsonArray("keywords")) {
                    all &= question.contains(k.getAsString());
                }
                if (all) {
                    return a.get("answer").getAsString();
                }
            }
        }
        return "抱歉，小移暂时无法回答“" + question + "”，您可以输入“话费”“流量”“积分”查询，或转人工客服。";
    }
}
