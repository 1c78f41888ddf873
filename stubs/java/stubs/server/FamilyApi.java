/*
 * Stand-in for the app's own servers: family network (create, members added, renamed or removed, short numbers)
 * and data sharing (members of the number's shared data pool).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class FamilyApi {

    static final int MAX_MEMBERS = 8;
    static final int MAX_SHARE = 4;

    private FamilyApi() {
    }

    /** The account of a family member of a, for queries on a member's behalf. */
    static JsonObject memberAccount(Call c, JsonObject a, String phone) throws Refusal {
        JsonObject fam = J.o(a, "family");
        if (fam != null) {
            for (JsonElement e : J.a(fam, "members")) {
                if (phone.equals(J.s(e.getAsJsonObject(), "msisdn"))) {
                    JsonObject m = c.state.account(phone);
                    if (m != null) {
                        return m;
                    }
                }
            }
        }
        throw new Refusal("4001", "该号码不是您的家庭网成员");
    }

    private static JsonObject familyInfo(JsonObject a) {
        JsonObject fam = J.o(a, "family");
        JsonObject o = AppServer.ok();
        o.addProperty("can_manage", fam == null ? 0 : 1);
        o.addProperty("can_add", fam == null || J.a(fam, "members").size() < MAX_MEMBERS ? 1 : 0);
        o.addProperty("add_hint", "最多可添加" + MAX_MEMBERS + "名成员，成员间通话免费");
        o.addProperty("shortsid_hint", "短号为3位数字");
        if (fam == null) {
            o.add("members", new JsonArray());
            return o;
        }
        JsonObject info = new JsonObject();
        info.addProperty("main_msisdn", J.s(a, "msisdn"));
        info.addProperty("familyAccount", "F" + J.s(a, "msisdn"));
        info.addProperty("base_deal_id", "FAM01");
        info.addProperty("base_deal_id_name", "家庭网");
        info.addProperty("nick_name", J.s(fam, "name"));
        info.addProperty("had_short_sid", J.s(fam, "shortNo").isEmpty() ? 0 : 1);
        info.addProperty("member_limit_count", MAX_MEMBERS);
        info.addProperty("minute", 1000);
        info.addProperty("priceStr", "0元/月");
        info.addProperty("phoneTimeLongStr", "成员间通话1000分钟");
        o.add("family_info", info);
        JsonArray members = new JsonArray();
        JsonObject self = new JsonObject();
        self.addProperty("msisdn", J.s(a, "msisdn"));
        self.addProperty("short_sid", J.s(fam, "shortNo"));
        self.addProperty("name", J.s(a, "name"));
        self.addProperty("inure_time", "");
        members.add(self);
        for (JsonElement e : J.a(fam, "members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            x.addProperty("msisdn", J.s(m, "msisdn"));
            x.addProperty("short_sid", J.s(m, "shortNo"));
            x.addProperty("name", J.s(m, "relation"));
            x.addProperty("inure_time", J.s(m, "inure"));
            members.add(x);
        }
        o.add("members", members);
        return o;
    }

    static void register(AppServer s) {
        s.on("client/queryMyFamilyAndMembers", c -> familyInfo(c.user()));
        s.on("client/doAddFamily", c -> {
            JsonObject a = c.user();
            if (J.o(a, "family") != null) {
                throw new Refusal("4002", "您已开通家庭网");
            }
            JsonObject fam = new JsonObject();
            String nick = c.str("nick_name");
            fam.addProperty("name", nick.isEmpty() ? J.s(a, "name") + "的家" : nick);
            fam.addProperty("shortNo", "520");
            fam.add("members", new JsonArray());
            a.add("family", fam);
            return familyInfo(a);
        });
        // AddFamilyMemberRequest: action 1 add, 0 remove, 2 rename
        s.on("client/manageFamilyMember", c -> {
            JsonObject a = c.user();
            JsonObject fam = J.o(a, "family");
            if (fam == null) {
                throw new Refusal("4003", "您尚未开通家庭网");
            }
            int action = c.num("action", -1);
            JsonArray members = J.a(fam, "members");
            JsonArray results = new JsonArray();
            for (JsonElement e : J.a(c.body, "members")) {
                JsonObject m = e.getAsJsonObject();
                String phone = J.s(m, "msisdn");
                JsonObject r = new JsonObject();
                r.addProperty("msisdn", phone);
                r.addProperty("call_name", J.s(m, "call_name"));
                JsonObject existing = null;
                for (JsonElement x : members) {
                    if (phone.equals(J.s(x.getAsJsonObject(), "msisdn"))) {
                        existing = x.getAsJsonObject();
                    }
                }
                String fail = null;
                if (action == 1) {
                    if (!phone.matches("1\\d{10}") || phone.equals(J.s(a, "msisdn"))) {
                        fail = "号码不正确";
                    } else if (existing != null) {
                        fail = "已是家庭网成员";
                    } else if (members.size() >= MAX_MEMBERS) {
                        fail = "成员已满";
                    } else {
                        JsonObject n = new JsonObject();
                        n.addProperty("msisdn", phone);
                        n.addProperty("shortNo", String.valueOf(521 + members.size()));
                        n.addProperty("relation", J.s(m, "call_name").isEmpty() ? J.s(m, "member_name") : J.s(m, "call_name"));
                        n.addProperty("inure", J.now("yyyy-MM-dd"));
                        members.add(n);
                    }
                } else if (action == 0) {
                    if (existing == null) {
                        fail = "不是家庭网成员";
                    } else {
                        members.remove(existing);
                    }
                } else if (action == 2) {
                    if (existing == null) {
                        fail = "不是家庭网成员";
                    } else {
                        existing.addProperty("relation", J.s(m, "call_name"));
                    }
                } else {
                    fail = "不支持的操作";
                }
                r.addProperty("status", fail == null ? 0 : 1);
                r.addProperty("desc", fail == null ? "办理成功" : fail);
                r.addProperty("inure_type_name", "立即生效");
                results.add(r);
            }
            JsonObject o = AppServer.ok();
            o.add("result_members", results);
            return o;
        });

        s.on("client/queryShareFlow", FamilyApi::share);
        s.on("client/refreshShareFlow", FamilyApi::share);
        s.on("client/orderMainShareFlow", c -> {
            JsonObject a = c.user();
            a.addProperty("shareMain", true);
            return share(c);
        });
        // Get_SareMemberAdd_Request: opr_code 1 add, other values remove
        s.on("client/orderMemberShareFlow", c -> {
            JsonObject a = c.user();
            JsonArray share = J.a(a, "shareMembers");
            a.add("shareMembers", share);
            int opr = c.num("opr_code", 1);
            JsonArray result = new JsonArray();
            int ok = 0;
            for (JsonElement e : J.a(c.body, "members")) {
                String phone = J.s(e.getAsJsonObject(), "phone_no").replace(" ", "");
                JsonObject r = new JsonObject();
                r.addProperty("msisdn", phone);
                boolean has = false;
                for (JsonElement x : share) {
                    has |= x.getAsString().equals(phone);
                }
                String fail = null;
                if (opr == 1) {
                    if (c.state.account(phone) == null) {
                        fail = "非本网号码";
                    } else if (has) {
                        fail = "已是共享成员";
                    } else if (share.size() >= MAX_SHARE) {
                        fail = "共享成员已满";
                    } else {
                        share.add(phone);
                    }
                } else if (!has) {
                    fail = "不是共享成员";
                } else {
                    for (int i = 0; i < share.size(); i++) {
                        if (share.get(i).getAsString().equals(phone)) {
                            share.remove(i);
                            break;
                        }
                    }
                }
                r.addProperty("success", fail == null);
                r.addProperty("result", fail == null ? "办理成功" : fail);
                if (fail == null) {
                    ok++;
                }
                result.add(r);
            }
            JsonObject o = AppServer.ok();
            o.addProperty("successNum", ok);
            o.add("result", result);
            return o;
        });
    }

    /** The number's shared data pool: its members and what each used. */
    private static Object share(Call c) throws Refusal {
        JsonObject a = c.user();
        JsonArray share = J.a(a, "shareMembers");
        boolean main = share.size() > 0 || a.has("shareMain");
        JsonObject o = AppServer.ok();
        o.addProperty("is_main", main);
        o.addProperty("is_member", false);
        o.addProperty("main_msisdn", J.s(a, "msisdn"));
        o.addProperty("have4G", true);
        o.addProperty("add_member_max_num", MAX_SHARE);
        o.addProperty("add_member_num_every_time", MAX_SHARE);
        o.addProperty("add_member_price", 0);
        o.addProperty("priceStr", "免费");
        long[] data = HomeApi.sum(J.a(a, "data"));
        JsonObject content = new JsonObject();
        content.addProperty("main_msisdn", J.s(a, "msisdn"));
        content.addProperty("total_flow_size", data[0]);
        content.addProperty("remain_size", Math.max(0, data[0] - data[1]));
        content.addProperty("personal_used_size", data[1]);
        JsonArray items = new JsonArray();
        JsonArray fm = new JsonArray();
        for (JsonElement e : share) {
            String phone = e.getAsString();
            JsonObject m = c.state.account(phone);
            JsonObject it = new JsonObject();
            it.addProperty("mainMsisdn", J.s(a, "msisdn"));
            it.addProperty("msisdn", phone);
            it.addProperty("nick_name", m == null ? "" : J.s(m, "name"));
            it.addProperty("flow_size", 0L);
            it.addProperty("use_percent", 0f);
            it.addProperty("is_expired", false);
            items.add(it);
            JsonObject f = new JsonObject();
            f.addProperty("msisdn", phone);
            f.addProperty("name", m == null ? "" : J.s(m, "name"));
            fm.add(f);
        }
        content.add("items", items);
        o.add("shareContent", content);
        o.add("family_members", fm);
        return o;
    }
}
