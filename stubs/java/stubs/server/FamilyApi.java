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

/**
 * Keeps family networks and shared data pools inside account objects: a main number holds a family
 * with its members, and a pool owner holds shareMembers plus join times in shareSince. familyOwner
 * and shareOwner scan the accounts in the data file to find the one whose family or pool lists a
 * number, so a member's view is built from the owner's record. A new family member gets short
 * number 521 plus the member count at that moment, and the main number gets 520. Adds stop at
 * MAX_MEMBERS and MAX_SHARE. The manage and pool handlers report success or failure for each
 * listed number, and refuse outright when the caller has no family or pool to act on.
 */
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

    /** The account whose family network lists phone, as its main number or as a member; null when none does. */
    static JsonObject familyOwner(Call c, String phone) {
        for (JsonElement e : J.a(c.state.data, "accounts")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject fam = J.o(o, "family");
            if (fam == null) {
                continue;
            }
            if (phone.equals(J.s(o, "msisdn"))) {
                return o;
            }
            for (JsonElement m : J.a(fam, "members")) {
                if (phone.equals(J.s(m.getAsJsonObject(), "msisdn"))) {
                    return o;
                }
            }
        }
        return null;
    }

    /** The account of phone when it is in the family network of a (a's own, or the one a is a member of). */
    static JsonObject familyAccount(Call c, JsonObject a, String phone) throws Refusal {
        JsonObject owner = familyOwner(c, J.s(a, "msisdn"));
        if (owner != null && owner == familyOwner(c, phone) && c.state.account(phone) != null) {
            return c.state.account(phone);
        }
        throw new Refusal("4001", "该号码不是您的家庭网成员");
    }

    /** The account whose shared data pool has phone as a member; null when none has. */
    static JsonObject shareOwner(Call c, String phone) {
        for (JsonElement e : J.a(c.state.data, "accounts")) {
            for (JsonElement m : J.a(e.getAsJsonObject(), "shareMembers")) {
                if (phone.equals(m.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The family network the number a is in: managed by its main number, seen by the members. */
    private static JsonObject familyInfo(Call c, JsonObject a) {
        JsonObject owner = familyOwner(c, J.s(a, "msisdn"));
        JsonObject fam = owner == null ? null : J.o(owner, "family");
        boolean main = owner == a;
        JsonObject o = AppServer.ok();
        o.addProperty("can_manage", main ? 1 : 0);
        o.addProperty("can_add", fam == null || (main && J.a(fam, "members").size() < MAX_MEMBERS) ? 1 : 0);
        o.addProperty("add_hint", "最多可添加" + MAX_MEMBERS + "名成员，成员间通话免费");
        o.addProperty("shortsid_hint", "短号为3位数字");
        if (fam == null) {
            o.add("members", new JsonArray());
            return o;
        }
        JsonObject info = new JsonObject();
        info.addProperty("main_msisdn", J.s(owner, "msisdn"));
        info.addProperty("familyAccount", "F" + J.s(owner, "msisdn"));
        info.addProperty("base_deal_id", "FAM01");
        info.addProperty("base_deal_id_name", "家庭网");
        info.addProperty("nick_name", J.s(fam, "name"));
        info.addProperty("had_short_sid", J.s(fam, "shortNo").isEmpty() ? 0 : 1);
        info.addProperty("member_limit_count", MAX_MEMBERS);
        info.addProperty("minute", 1000);
        info.addProperty("priceStr", "0元/月");
        info.addProperty("phoneTimeLongStr", "1000分钟/月");
        o.add("family_info", info);
        JsonArray members = new JsonArray();
        JsonObject self = new JsonObject();
        self.addProperty("msisdn", J.s(owner, "msisdn"));
        self.addProperty("short_sid", J.s(fam, "shortNo"));
        self.addProperty("name", J.s(owner, "name"));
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
        s.on("client/queryMyFamilyAndMembers", c -> familyInfo(c, c.user()));
        s.on("client/doAddFamily", c -> {
            JsonObject a = c.user();
            if (familyOwner(c, J.s(a, "msisdn")) != null) {
                throw new Refusal("4002", "您已开通家庭网");
            }
            JsonObject fam = new JsonObject();
            String nick = c.str("nick_name");
            fam.addProperty("name", nick.isEmpty() ? J.s(a, "name") + "的家" : nick);
            fam.addProperty("shortNo", "520");
            fam.add("members", new JsonArray());
            a.add("family", fam);
            return familyInfo(c, a);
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
                r.addProperty("status", fail == null ? 1 : 0);
                r.addProperty("desc", fail == null ? "办理成功" : fail);
                // AddFamilyMember.inure_type: 1 at once, 3 from next month
                r.addProperty("inure_type_name", "3".equals(J.s(m, "inure_type")) ? "次月生效" : "立即生效");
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
        // Get_SareMemberAdd_Request: opr_code 1 add, other values remove: from the pool the caller owns, or (3, a
        // number that owns no pool) the member itself leaves the pool it is in
        s.on("client/orderMemberShareFlow", c -> {
            JsonObject a = c.user();
            int opr = c.num("opr_code", 1);
            boolean leave = opr == 3 && J.a(a, "shareMembers").size() == 0;
            JsonObject pool = leave ? shareOwner(c, J.s(a, "msisdn")) : a;
            if (pool == null) {
                throw new Refusal("4004", "您不是共享成员");
            }
            JsonArray share = J.a(pool, "shareMembers");
            pool.add("shareMembers", share);
            JsonObject since = J.o(pool, "shareSince") == null ? new JsonObject() : J.o(pool, "shareSince");
            pool.add("shareSince", since);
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
                        since.addProperty(phone, J.now("yyyy-MM-dd HH:mm:ss"));
                    }
                } else if (!has) {
                    fail = "不是共享成员";
                } else if (leave && !phone.equals(J.s(a, "msisdn"))) {
                    fail = "只能退出本人号码";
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

    /**
     * The shared data pool the number is in (its own, or the one that lists it as a member): its members (a member
     * sees itself only), when each joined and what each used; and the number's place in a family network.
     */
    private static Object share(Call c) throws Refusal {
        JsonObject a = c.user();
        JsonObject pool = shareOwner(c, J.s(a, "msisdn"));
        boolean member = pool != null;
        if (!member) {
            pool = a;
        }
        JsonArray share = J.a(pool, "shareMembers");
        boolean main = !member && (share.size() > 0 || a.has("shareMain"));
        JsonObject family = familyOwner(c, J.s(a, "msisdn"));
        JsonObject fees = J.o(c.state.data, "shareFees");
        JsonObject o = AppServer.ok();
        o.addProperty("is_main", main);
        o.addProperty("is_member", member);
        o.addProperty("main_msisdn", J.s(pool, "msisdn"));
        // 0 no family network, 1 its main number, 2 a member
        o.addProperty("family_type", family == null ? 0 : family == a ? 1 : 2);
        o.addProperty("have4G", true);
        o.addProperty("add_member_max_num", MAX_SHARE);
        o.addProperty("add_member_num_every_time", MAX_SHARE);
        o.addProperty("add_family_member_max_num", MAX_MEMBERS);
        o.addProperty("add_member_price", J.l(fees, "member"));
        o.addProperty("add_common_family_price", J.s(fees, "member"));
        o.addProperty("add_family_member_price", J.s(fees, "familyMember"));
        o.addProperty("priceStr", "免费");
        long[] data = HomeApi.sum(J.a(pool, "data"));
        JsonObject content = new JsonObject();
        content.addProperty("main_msisdn", J.s(pool, "msisdn"));
        content.addProperty("total_flow_size", data[0]);
        content.addProperty("remain_size", Math.max(0, data[0] - data[1]));
        content.addProperty("personal_used_size", data[1]);
        JsonArray items = new JsonArray();
        JsonArray fm = new JsonArray();
        for (JsonElement e : share) {
            String phone = e.getAsString();
            JsonObject m = c.state.account(phone);
            // joined: yyyy-MM-dd HH:mm:ss, shown as the day and the time
            String[] since = J.s(J.o(pool, "shareSince"), phone).split(" ");
            JsonObject it = new JsonObject();
            it.addProperty("mainMsisdn", J.s(pool, "msisdn"));
            it.addProperty("msisdn", phone);
            it.addProperty("innure_time1", since[0]);
            it.addProperty("innure_time2", since.length > 1 ? since[1] : "");
            it.addProperty("nick_name", m == null ? "" : J.s(m, "name"));
            // what the member used (KB), and its share of the pool
            long used = HomeApi.sum(J.a(m, "data"))[1];
            it.addProperty("flow_size", used);
            it.addProperty("use_percent", data[0] == 0 ? 0f : (float) used / data[0]);
            it.addProperty("is_expired", false);
            if (!member || phone.equals(J.s(a, "msisdn"))) {
                items.add(it);
            }
        }
        // the numbers of the caller's family network (the app marks the pool's members that are in it)
        if (family != null) {
            JsonObject f = new JsonObject();
            f.addProperty("msisdn", J.s(family, "msisdn"));
            f.addProperty("name", J.s(family, "name"));
            fm.add(f);
            for (JsonElement e : J.a(J.o(family, "family"), "members")) {
                JsonObject x = new JsonObject();
                x.addProperty("msisdn", J.s(e.getAsJsonObject(), "msisdn"));
                x.addProperty("name", J.s(e.getAsJsonObject(), "relation"));
                fm.add(x);
            }
        }
        content.add("items", items);
        o.add("shareContent", content);
        o.add("family_members", fm);
        return o;
    }
}
