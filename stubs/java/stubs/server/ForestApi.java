/*
 * Stand-in for the app's own servers: the data-forest game (tree, grade by watering, gold coins that ripen and can
 * be collected or stolen by friends, a watchdog from the shop that bites thieves, gold exchanged for data) and the
 * friends behind it (requests, accepting, removing, remarks, profiles).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class ForestApi {

    static final long RIPEN_MS = 60 * 60 * 1000L;
    static final long KEEP_MS = 24 * 60 * 60 * 1000L;

    private ForestApi() {
    }

    static JsonObject forest(JsonObject a) {
        JsonObject f = J.o(a, "forest");
        if (f == null) {
            f = new JsonObject();
            f.addProperty("experience", 0);
            f.addProperty("gold", 0);
            f.addProperty("flowTank", 0);
            f.addProperty("flowTankCapacity", 20);
            f.addProperty("ripeGold", 2);
            f.add("trees", new JsonArray());
            a.add("forest", f);
        }
        if (!f.has("genId")) {
            // the first batch is ripe already
            f.addProperty("genId", 1);
            f.addProperty("genTime", System.currentTimeMillis() - 10 * 60 * 1000L);
            f.addProperty("surplus", J.d(f, "ripeGold"));
        }
        return f;
    }

    static int grade(JsonObject f) {
        return 1 + (int) (J.l(f, "experience") / 100);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static boolean hasDog(JsonObject f) {
        for (JsonElement e : J.a(f, "owned")) {
            JsonObject o = e.getAsJsonObject();
            if (J.l(o, "shopId") == 1001 && J.s(o, "expire").compareTo(J.now("yyyy-MM-dd HH:mm:ss")) > 0) {
                return true;
            }
        }
        return false;
    }

    static JsonObject friendOf(Call c, JsonObject a, String phone) throws Refusal {
        for (JsonElement e : J.a(a, "friends")) {
            JsonObject r = e.getAsJsonObject();
            if (phone.equals(J.s(r, "phone")) && "0".equals(J.s(r, "status"))) {
                JsonObject f = c.state.account(phone);
                if (f != null) {
                    return f;
                }
            }
        }
        throw new Refusal("9001", "对方还不是您的好友");
    }

    static void dynamic(JsonObject owner, String from, String type, String text) {
        JsonObject f = forest(owner);
        JsonArray d = J.a(f, "dynamics");
        JsonObject x = new JsonObject();
        x.addProperty("phoneNo", from);
        x.addProperty("operationType", type);
        x.addProperty("operationContent", text);
        x.addProperty("time", J.now("yyyy-MM-dd HH:mm:ss"));
        d.add(x);
        f.add("dynamics", d);
    }

    static void goldRecord(JsonObject owner, String type, double gold, String remarks) {
        JsonObject f = forest(owner);
        JsonArray r = J.a(f, "goldRecords");
        JsonObject x = new JsonObject();
        x.addProperty("type", type);
        x.addProperty("goldNum", String.valueOf(gold));
        x.addProperty("remarks", remarks);
        x.addProperty("time", J.now("yyyy-MM-dd HH:mm:ss"));
        r.add(x);
        f.add("goldRecords", r);
    }

    /** the name getSysAvatarList gives the i-th (from 1) system avatar */
    private static String avatarName(int i) {
        return "头像" + i;
    }

    /** the picture path of the system avatar with that name, or null */
    private static String sysAvatar(Call c, String name) {
        JsonArray avatars = J.a(c.state.data, "avatars");
        for (int i = 0; i < avatars.size(); i++) {
            if (avatarName(i + 1).equals(name)) {
                return avatars.get(i).getAsString();
            }
        }
        return null;
    }

    static JsonObject personal(Call c, JsonObject a) {
        JsonObject p = J.o(a, "profile");
        JsonObject m = new JsonObject();
        m.addProperty("phoneNo", J.s(a, "msisdn"));
        m.addProperty("nickName", J.s(a, "nickName"));
        m.addProperty("sex", J.s(a, "sex"));
        m.addProperty("region", J.s(p, "region"));
        m.addProperty("personSign", J.s(p, "personSign"));
        m.addProperty("headPortrait", HomeApi.img(c, J.s(p, "headPortrait").isEmpty() ? "heads/0.png" : J.s(p, "headPortrait")));
        m.addProperty("grade", String.valueOf(grade(forest(a))));
        m.addProperty("empiricValue", String.valueOf(J.l(forest(a), "experience")));
        // the account page the 账号 row opens (the app fills in the number and its token)
        m.addProperty("personInfoUrl", HomeApi.page(c, "/wap/personal/info.html?msisdn={phoneNo}&webToken={webToken}"));
        return m;
    }

    static JsonObject friendModel(Call c, JsonObject me, String phone, String status) {
        JsonObject x = new JsonObject();
        JsonObject f = c.state.account(phone);
        x.addProperty("phone_no", phone);
        x.addProperty("friendStatus", status);
        if (f != null) {
            x.addProperty("nick_name", J.s(f, "nickName"));
            x.addProperty("displayNickName", J.s(f, "nickName"));
            x.addProperty("sex", J.s(f, "sex"));
            x.addProperty("grade", grade(forest(f)));
            x.addProperty("availableGold", J.d(forest(f), "gold"));
            x.addProperty("head_portrait", HomeApi.img(c, J.s(J.o(f, "profile"), "headPortrait")));
            x.addProperty("region", J.s(J.o(f, "profile"), "region"));
            x.addProperty("personSign", J.s(J.o(f, "profile"), "personSign"));
            long[] data = HomeApi.sum(J.a(f, "data"));
            x.addProperty("lastMonthTotalGprsData", data[1] / 1024.0);
        }
        for (JsonElement e : J.a(me, "friends")) {
            JsonObject r = e.getAsJsonObject();
            if (phone.equals(J.s(r, "phone"))) {
                x.addProperty("friendRemarks", J.s(r, "remark"));
                if (!J.s(r, "remark").isEmpty()) {
                    // the name the user shows the friend under (FriendDetailActvity sets it to the remark too)
                    x.addProperty("displayNickName", J.s(r, "remark"));
                }
                x.addProperty("friendvalidationInfo", J.s(r, "validation"));
            }
        }
        return x;
    }

    static JsonObject content(JsonElement data, boolean wrapInData) {
        JsonObject o = AppServer.ok();
        if (wrapInData) {
            JsonObject d = new JsonObject();
            d.add("data", data);
            o.add("content", d);
        } else {
            o.add("content", data);
        }
        return o;
    }

    /** The relation entry of a with phone (created when missing). */
    static JsonObject relation(JsonObject a, String phone, boolean create) {
        JsonArray list = J.a(a, "friends");
        for (JsonElement e : list) {
            if (phone.equals(J.s(e.getAsJsonObject(), "phone"))) {
                return e.getAsJsonObject();
            }
        }
        if (!create) {
            return null;
        }
        JsonObject r = new JsonObject();
        r.addProperty("phone", phone);
        list.add(r);
        a.add("friends", list);
        return r;
    }

    static void register(AppServer s) {
        s.on("client/flowForest/getMyForestInfo", c -> {
            forest(c.user());
            return AppServer.ok();
        });
        s.on("client/flowForest/getMyForestInfo1", c -> {
            JsonObject a = c.user();
            JsonObject f = forest(a);
            JsonObject info = new JsonObject();
            info.addProperty("availableGold", J.d(f, "gold"));
            info.addProperty("nickName", J.s(a, "nickName"));
            info.addProperty("headPortrait", J.s(personal(c, a), "headPortrait"));
            info.addProperty("newsNum", J.a(f, "messages").size());
            info.addProperty("flowTank", J.d(f, "flowTank"));
            info.addProperty("flowTankCapacity", J.d(f, "flowTankCapacity"));
            info.addProperty("nowHours", Integer.parseInt(J.now("HH")));
            info.addProperty("grade", grade(f));
            info.addProperty("treeImg", HomeApi.img(c, "forest/grade" + Math.min(grade(f), 5) + ".png"));
            info.addProperty("backgroundImg", HomeApi.img(c, "forest/background.png"));
            info.addProperty("dogBiteNum", J.l(f, "dogBiteNum"));
            info.addProperty("myTreeNum", J.a(f, "trees").size());
            // "1": the forest profile is not set up yet (the app sends the user to set it up first)
            info.addProperty("state", J.o(a, "profile") == null ? "1" : "0");
            JsonObject o = AppServer.ok();
            o.add("myFlowForestInfo", info);
            // a new tree each time the grade reaches a multiple of 3 and it has not been received
            int due = grade(f) / 3;
            if (J.a(f, "trees").size() <= due) {
                JsonObject t = new JsonObject();
                t.addProperty("treeName", "第" + (J.a(f, "trees").size() + 1) + "棵树");
                t.addProperty("treeImage", HomeApi.img(c, "forest/tree" + (J.a(f, "trees").size() + 1) + ".png"));
                t.addProperty("tips", "恭喜获得一棵新树");
                o.add("newTree", t);
            }
            JsonArray tips = new JsonArray();
            tips.add("每天浇水可获得经验");
            tips.add("金币成熟后记得收取，24小时后会消失");
            o.add("tips", tips);
            return o;
        });
        s.on("client/flowForest/getMyForestInfo2", c -> {
            JsonObject f = forest(c.user());
            JsonObject o = AppServer.ok();
            o.add("shopList", ownedShop(c, f));
            o.addProperty("flowTank", J.d(f, "flowTank"));
            o.addProperty("flowTankCapacity", J.d(f, "flowTankCapacity"));
            return o;
        });
        s.on("client/flowForest/getMyForestInfo3", c -> {
            JsonObject f = forest(c.user());
            JsonObject o = AppServer.ok();
            JsonArray msgs = new JsonArray();
            for (JsonElement e : J.a(f, "messages")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject from = c.state.account(J.s(m, "from"));
                JsonObject x = new JsonObject();
                x.addProperty("message", J.s(m, "message"));
                x.addProperty("headPortrait", from == null ? "" : J.s(personal(c, from), "headPortrait"));
                msgs.add(x);
            }
            o.add("messageList", msgs);
            o.addProperty("newsNum", msgs.size());
            o.addProperty("dogBiteNum", J.l(f, "dogBiteNum"));
            // the bites are shown to the owner once (the app opens the dog's page for any count above 0)
            f.addProperty("dogBiteNum", 0);
            o.addProperty("taskUrl", "");
            return o;
        });
        s.on("client/flowForest/receiveNewTree", c -> {
            JsonObject f = forest(c.user());
            int due = grade(f) / 3;
            JsonArray trees = J.a(f, "trees");
            if (trees.size() > due) {
                throw new Refusal("9002", "暂无可领取的新树");
            }
            JsonObject t = new JsonObject();
            t.addProperty("treeName", "第" + (trees.size() + 1) + "棵树");
            t.addProperty("treeImage", "forest/tree" + (trees.size() + 1) + ".png");
            trees.add(t);
            f.add("trees", trees);
            return AppServer.ok();
        });
        s.on("client/flowForest/getMyTreeList", c -> {
            JsonObject f = forest(c.user());
            JsonArray list = new JsonArray();
            for (JsonElement e : J.a(f, "trees")) {
                JsonObject t = new JsonObject();
                t.addProperty("treeImage", HomeApi.img(c, J.s(e.getAsJsonObject(), "treeImage")));
                list.add(t);
            }
            JsonObject o = AppServer.ok();
            o.add("treeList", list);
            return o;
        });
        // ForestWateringRequest: own tree (no friendPhoneNo) or a friend's; +10 experience to the tree's owner
        s.on("client/flowForest/watering", c -> {
            JsonObject a = c.user();
            String friend = c.str("friendPhoneNo");
            JsonObject owner = friend.isEmpty() ? a : friendOf(c, a, friend);
            JsonObject f = forest(owner);
            int before = grade(f);
            f.addProperty("experience", J.l(f, "experience") + 10);
            if (owner != a) {
                dynamic(owner, J.s(a, "msisdn"), "1", "给你的树浇了水");
            }
            JsonObject o = AppServer.ok();
            o.addProperty("experience", "10");
            o.addProperty("grade", grade(f));
            o.addProperty("isUpgrade", grade(f) > before ? 1 : 0);
            return o;
        });
        // GoldGenerateRequest: the batch growing in phoneNo's forest (own or a friend's)
        s.on("client/llsl/getGoldGenerate", c -> {
            JsonObject a = c.user();
            String phone = c.str("phoneNo");
            JsonObject owner = phone.isEmpty() || phone.equals(J.s(a, "msisdn")) ? a : friendOf(c, a, phone);
            JsonObject f = forest(owner);
            long gen = J.l(f, "genTime");
            JsonObject o = AppServer.ok();
            JsonObject g = new JsonObject();
            if (System.currentTimeMillis() > gen + KEEP_MS) {
                // a batch not collected in time is lost; the next one grows
                f.addProperty("genId", J.l(f, "genId") + 1);
                f.addProperty("genTime", System.currentTimeMillis() + RIPEN_MS);
                f.addProperty("surplus", J.d(f, "ripeGold"));
                gen = J.l(f, "genTime");
            }
            g.addProperty("id", J.l(f, "genId"));
            g.addProperty("surplus", J.d(f, "surplus"));
            g.addProperty("dates", J.now("yyyy-MM-dd"));
            g.addProperty("generateTime", time(gen));
            g.addProperty("lostTime", time(gen + KEEP_MS));
            o.add("goldGenerate", g);
            return o;
        });
        // GetGoldsRequest: own forest: type "1" empties the flow tank, "2" collects the ripe batch goldCoinId;
        // a friend's forest (friendPhoneNo): steals from its ripe batch, unless a watchdog bites
        s.on("client/flowForest/collectGoldCoin", c -> {
            JsonObject a = c.user();
            JsonObject mine = forest(a);
            String friend = c.str("friendPhoneNo");
            JsonObject o = AppServer.ok();
            if (friend.isEmpty()) {
                double got;
                if ("1".equals(c.str("type"))) {
                    got = J.d(mine, "flowTank");
                    mine.addProperty("flowTank", 0);
                } else {
                    got = takeRipe(c, mine, 1.0);
                    nextBatch(mine);
                }
                mine.addProperty("gold", J.d(mine, "gold") + got);
                goldRecord(a, "1", got, "收取金币");
                o.addProperty("gold", got);
                o.addProperty("type", "1");
                return o;
            }
            JsonObject other = friendOf(c, a, friend);
            JsonObject theirs = forest(other);
            if (hasDog(theirs)) {
                double lost = Math.min(1.0, J.d(mine, "gold"));
                mine.addProperty("gold", J.d(mine, "gold") - lost);
                theirs.addProperty("dogBiteNum", J.l(theirs, "dogBiteNum") + 1);
                dynamic(other, J.s(a, "msisdn"), "3", "偷金币时被看门狗咬了");
                o.addProperty("gold", lost);
                o.addProperty("type", "4");
                o.addProperty("stealResult", "被" + J.s(other, "nickName") + "的看门狗咬了，损失" + lost + "金币");
                return o;
            }
            double got = takeRipe(c, theirs, 0.3);
            mine.addProperty("gold", J.d(mine, "gold") + got);
            goldRecord(a, "2", got, "偷取" + J.s(other, "nickName") + "的金币");
            dynamic(other, J.s(a, "msisdn"), "2", "偷取了你" + got + "金币");
            o.addProperty("gold", got);
            o.addProperty("type", "2");
            o.addProperty("stealResult", "偷取了" + J.s(other, "nickName") + " " + got + "金币");
            return o;
        });
        s.on("client/flowForest/getMyShopInfo", c -> {
            JsonObject f = forest(c.user());
            JsonArray list = new JsonArray();
            for (JsonElement e : J.a(c.state.data, "forestShop")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("picture", HomeApi.img(c, J.s(item, "picture")));
                int n = 0;
                for (JsonElement oe : J.a(f, "owned")) {
                    JsonObject ow = oe.getAsJsonObject();
                    if (J.l(ow, "shopId") == J.l(item, "id")) {
                        n++;
                        item.addProperty("expirationDate", J.s(ow, "expire"));
                    }
                }
                item.addProperty("orderNum", n);
                list.add(item);
            }
            JsonObject o = AppServer.ok();
            o.add("shopList", list);
            return o;
        });
        // ForestOrderShopRequest: paid in gold, needs the item's grade; dog food needs a watchdog
        s.on("client/flowForest/orderShop", c -> {
            JsonObject f = forest(c.user());
            JsonObject item = null;
            for (JsonElement e : J.a(c.state.data, "forestShop")) {
                if (String.valueOf(J.l(e.getAsJsonObject(), "id")).equals(c.need("shopId"))) {
                    item = e.getAsJsonObject();
                }
            }
            if (item == null) {
                throw new Refusal("9003", "商品不存在");
            }
            if (grade(f) < J.l(item, "unlockLevel")) {
                throw new Refusal("9004", "等级达到" + J.l(item, "unlockLevel") + "级才能购买");
            }
            if (J.l(item, "id") == 1002 && !hasDog(f)) {
                throw new Refusal("9012", "请先购买看门狗");
            }
            if (J.d(f, "gold") < J.l(item, "price")) {
                throw new Refusal("9005", "金币不足");
            }
            f.addProperty("gold", J.d(f, "gold") - J.l(item, "price"));
            JsonArray owned = J.a(f, "owned");
            long id = J.l(item, "id");
            long days = J.l(item, "validityDay");
            if (id == 1002) {
                // dog food: the watchdog stays longer, and the food is owned for its days as well
                for (JsonElement e : owned) {
                    JsonObject ow = e.getAsJsonObject();
                    if (J.l(ow, "shopId") == 1001) {
                        long base = Math.max(System.currentTimeMillis(), parse(J.s(ow, "expire")));
                        ow.addProperty("expire", time(base + days * KEEP_MS));
                    }
                }
            }
            if (id == 1003) {
                f.addProperty("genTime", System.currentTimeMillis() - 1000);
            } else {
                JsonObject ow = new JsonObject();
                ow.addProperty("shopId", id);
                ow.addProperty("expire", time(System.currentTimeMillis() + days * KEEP_MS));
                owned.add(ow);
                f.add("owned", owned);
            }
            goldRecord(c.user(), "3", -J.l(item, "price"), "购买" + J.s(item, "commodityName"));
            return AppServer.ok();
        });
        s.on("client/flowForest/getMyTaskInfo", c -> {
            JsonObject f = forest(c.user());
            java.util.Map<String, JsonArray> byType = new java.util.LinkedHashMap<>();
            for (JsonElement e : J.a(f, "tasks")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject x = new JsonObject();
                x.addProperty("id", J.l(t, "id"));
                x.addProperty("type", J.l(t, "type"));
                x.addProperty("taskContent", J.s(t, "taskContent"));
                x.addProperty("state", t.get("done").getAsBoolean() ? "1" : "0");
                byType.computeIfAbsent(J.s(t, "taskType"), k -> new JsonArray()).add(x);
            }
            JsonArray list = new JsonArray();
            for (java.util.Map.Entry<String, JsonArray> e : byType.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("taskType", e.getKey());
                g.add("taskList", e.getValue());
                list.add(g);
            }
            JsonObject o = AppServer.ok();
            o.add("goldTaskInfoList", list);
            return o;
        });
        s.on("client/flowForest/sendMessage", c -> {
            JsonObject a = c.user();
            JsonObject other = friendOf(c, a, c.need("friendPhoneNo"));
            String text = c.need("message");
            JsonObject f = forest(other);
            JsonArray msgs = J.a(f, "messages");
            JsonObject m = new JsonObject();
            m.addProperty("from", J.s(a, "msisdn"));
            m.addProperty("message", text);
            msgs.add(m);
            f.add("messages", msgs);
            return AppServer.ok();
        });
        s.on("client/flowForest/getFriendForestInfo", c -> {
            JsonObject a = c.user();
            JsonObject other = friendOf(c, a, c.need("friendPhoneNo"));
            JsonObject f = forest(other);
            JsonObject info = new JsonObject();
            info.addProperty("nickName", J.s(other, "nickName"));
            info.addProperty("headPortrait", J.s(personal(c, other), "headPortrait"));
            info.addProperty("grade", grade(f));
            info.addProperty("flowTank", J.d(f, "flowTank"));
            info.addProperty("treeImg", HomeApi.img(c, "forest/grade" + Math.min(grade(f), 5) + ".png"));
            info.addProperty("backgroundImg", HomeApi.img(c, "forest/background.png"));
            JsonObject o = AppServer.ok();
            o.add("friendFlowForestInfo", info);
            o.add("shopList", ownedShop(c, f));
            JsonArray tips = new JsonArray();
            tips.add(hasDog(f) ? "小心，TA家有看门狗" : "金币成熟后可以偷取哦");
            o.add("tips", tips);
            return o;
        });
        s.on("client/flowForest/queryUserDynamicList", c -> {
            JsonObject f = forest(c.user());
            JsonArray all = J.a(f, "dynamics");
            int size = 20;
            try {
                size = Integer.parseInt(c.str("pageSize"));
            } catch (NumberFormatException ignored) {
            }
            int page = Math.max(1, c.num("pageNo", 1));
            JsonArray list = new JsonArray();
            for (int i = all.size() - 1 - (page - 1) * size; i >= 0 && i > all.size() - 1 - page * size; i--) {
                JsonObject d = all.get(i).getAsJsonObject();
                JsonObject x = d.deepCopy();
                JsonObject from = c.state.account(J.s(d, "phoneNo"));
                x.addProperty("nickName", from == null ? J.s(d, "phoneNo") : J.s(from, "nickName"));
                x.addProperty("date", J.s(d, "time").substring(0, 10));
                x.addProperty("time", J.s(d, "time").substring(11, 16));
                x.addProperty("status", "0");
                list.add(x);
            }
            JsonObject page0 = new JsonObject();
            page0.add("list", list);
            page0.addProperty("isLastPage", page * size >= all.size());
            JsonObject o = AppServer.ok();
            o.add("userDynamicList", page0);
            return o;
        });
        s.on("client/llsl/getGoldRecords", c -> {
            JsonObject a = c.user();
            JsonObject f = forest(a);
            JsonArray list = new JsonArray();
            JsonArray all = J.a(f, "goldRecords");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject r = all.get(i).getAsJsonObject();
                JsonObject x = new JsonObject();
                x.addProperty("nickName", J.s(a, "nickName"));
                x.addProperty("type", J.s(r, "type"));
                x.addProperty("goldNum", J.s(r, "goldNum"));
                x.addProperty("remarks", J.s(r, "remarks"));
                x.addProperty("createDate", J.s(r, "time").substring(0, 10));
                x.addProperty("createTime", J.s(r, "time").substring(11, 16));
                x.addProperty("status", "1");
                list.add(x);
            }
            JsonObject rec = new JsonObject();
            rec.add("list", list);
            rec.addProperty("isLastPage", true);
            JsonObject o = AppServer.ok();
            o.addProperty("goldNum", J.d(f, "gold"));
            o.add("goldRecords", rec);
            return o;
        });
        // the gold ranking among the number and its friends (pages of pageSize)
        s.on("client/llsl/getRanking", c -> {
            JsonObject a = c.user();
            java.util.List<JsonObject> people = new java.util.ArrayList<>();
            people.add(a);
            for (JsonElement e : J.a(a, "friends")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject f = c.state.account(J.s(r, "phone"));
                if (f != null && "0".equals(J.s(r, "status"))) {
                    people.add(f);
                }
            }
            people.sort((x, y) -> Double.compare(J.d(forest(y), "gold"), J.d(forest(x), "gold")));
            int size = Math.max(1, c.num("pageSize", 20));
            int page = Math.max(1, c.num("pageNo", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(people.size(), page * size); i++) {
                JsonObject p = people.get(i);
                JsonObject x = new JsonObject();
                x.addProperty("phoneNo", J.s(p, "msisdn"));
                x.addProperty("nickName", J.s(p, "nickName"));
                x.addProperty("goldNum", String.valueOf(J.d(forest(p), "gold")));
                x.addProperty("grade", String.valueOf(grade(forest(p))));
                x.addProperty("headPortrait", J.s(personal(c, p), "headPortrait"));
                x.addProperty("show", true);
                list.add(x);
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.add("list", list);
            pageInfo.addProperty("isLastPage", page * size >= people.size());
            JsonObject o = AppServer.ok();
            o.add("rankings", pageInfo);
            return o;
        });
        // ContentRequest<PhoneModel>: contacts (addressBookNos): users and not-users, and friends by data used
        s.on("client/friendFind/getFriendTxls", c -> contacts(c, true));
        // FindFriendsActivity's search sends a key word (cxKeyWord): the users, not yet friends, whose number or nickname
        // holds it; none found gives no group
        s.on("client/friendFind/getFriendNonFriends", c -> J.s(J.o(c.body, "content"), "cxKeyWord").isEmpty()
                ? contacts(c, false) : search(c));
        // 排行's recommended friends: the users among the contacts sent (addressBookNos) who are not the caller
        // and not yet friends, most data used last month first
        s.on("client/friendFindCorrelation/getLastMonthMaxFlowUsedfriendUsers", c -> {
            JsonObject a = c.user();
            java.util.Map<String, JsonObject> found = new java.util.LinkedHashMap<>();
            for (JsonElement e : J.a(J.o(c.body, "content"), "addressBookNos")) {
                String p = sentNumber(e);
                JsonObject r = relation(a, p, false);
                String st = r == null ? "" : J.s(r, "status");
                if (!p.equals(J.s(a, "msisdn")) && !"0".equals(st) && c.state.account(p) != null) {
                    found.put(p, friendModel(c, a, p, st));
                }
            }
            java.util.List<JsonObject> list = new java.util.ArrayList<>(found.values());
            list.sort((x, y) -> Double.compare(J.d(y, "lastMonthTotalGprsData"), J.d(x, "lastMonthTotalGprsData")));
            JsonArray out = new JsonArray();
            int rank = 0;
            for (JsonObject x : list) {
                x.addProperty("flowRank", String.valueOf(++rank));
                out.add(x);
            }
            JsonObject fm = new JsonObject();
            fm.add("data", out);
            return content(fm, false);
        });
        // ContentRequest<BMSHUserInfo>: which of comparisonNos use the app
        s.on("client/friendFind/nosComparison", c -> {
            JsonObject a = c.user();
            JsonArray data = new JsonArray();
            for (JsonElement e : J.a(J.o(c.body, "content"), "comparisonNos")) {
                JsonObject u = c.state.account(e.getAsString().replaceAll("[^0-9]", ""));
                if (u != null) {
                    JsonObject x = new JsonObject();
                    // InVateFriendActivity finds the contact by msisdn; type 2 a friend (not shown), 5 request sent,
                    // 1 a user to ask
                    JsonObject r = relation(a, J.s(u, "msisdn"), false);
                    String st = r == null ? "" : J.s(r, "status");
                    x.addProperty("msisdn", J.s(u, "msisdn"));
                    x.addProperty("nickName", J.s(u, "nickName"));
                    x.addProperty("level", grade(forest(u)));
                    x.addProperty("type", "0".equals(st) ? 2 : "5".equals(st) ? 5 : 1);
                    x.addProperty("headPic", J.s(personal(c, u), "headPortrait"));
                    data.add(x);
                }
            }
            JsonObject users = new JsonObject();
            users.add("data", data);
            return content(users, false);
        });
        // gold for data: ContentRequest<FlowRequestModel>
        s.on("client/bmsh_flow_currency_exchange/getGoldFlowGrade", c -> content(goldFlow(c, forest(c.user())), true));
        s.on("client/bmsh_flow_currency_exchange/order", c -> {
            JsonObject a = c.user();
            JsonObject f = forest(a);
            JsonObject req = J.o(c.body, "content");
            String grade = J.s(req, "flowGrade");
            String value = J.s(req, "flowCurrencyValue");
            JsonObject g = null;
            for (JsonElement e : J.a(c.state.data, "goldFlowGrades")) {
                // FlowExchangeActivity sends the grade's price (flowCurrencyValue), not its name
                if (grade.equals(J.s(e.getAsJsonObject(), "flowGrade"))
                        || (grade.isEmpty() && value.equals(J.s(e.getAsJsonObject(), "flowCurrencyValue")))) {
                    g = e.getAsJsonObject();
                }
            }
            if (g == null) {
                throw new Refusal("9006", "兑换档位不存在");
            }
            if (J.d(f, "gold") < J.l(g, "flowCurrencyValue")) {
                throw new Refusal("9005", "金币不足");
            }
            f.addProperty("gold", J.d(f, "gold") - J.l(g, "flowCurrencyValue"));
            JsonArray data = J.a(a, "data");
            JsonObject d = new JsonObject();
            d.addProperty("id", 100 + data.size());
            d.addProperty("name", "金币兑换流量" + J.s(g, "flowGrade"));
            d.addProperty("totalKB", J.l(g, "flowKB"));
            d.addProperty("usedKB", 0);
            d.addProperty("inure", J.now("yyyy-MM-dd"));
            data.add(d);
            a.add("data", data);
            goldRecord(a, "4", -J.l(g, "flowCurrencyValue"), "兑换" + J.s(g, "flowGrade") + "流量");
            return content(goldFlow(c, f), true);
        });

        // profile
        s.on("client/flowForest/getBmshUserInfo", c -> {
            JsonObject a = c.user();
            JsonObject o = AppServer.ok();
            o.add("bmshUserInfo", personal(c, a));
            return o;
        });
        // the account page: the number's own data
        s.on("wap/personal/info.html", c -> {
            JsonObject a = c.user();
            return AppServer.html("个人信息", "<p>号码：" + J.s(a, "msisdn") + "</p><p>姓名：" + J.s(a, "name") + "</p><p>品牌："
                    + J.s(a, "brand") + "</p><p>归属地：" + J.s(a, "cityName") + "</p><p>星级：" + J.s(a, "starLevelName")
                    + "</p><p>入网时间：" + J.s(a, "joinDate") + "</p>");
        });
        s.on("client/flowForest/saveBmshUserInfo", c -> {
            JsonObject a = c.user();
            JsonObject p = J.o(a, "profile");
            if (p == null) {
                p = new JsonObject();
                a.add("profile", p);
            }
            if (!c.str("nickName").isEmpty()) {
                if (c.str("nickName").length() > 12) {
                    throw new Refusal(AppServer.CODE_PARAM, "昵称不能超过12个字");
                }
                a.addProperty("nickName", c.str("nickName"));
            }
            if (!c.str("sex").isEmpty()) {
                a.addProperty("sex", c.str("sex"));
            }
            if (!c.str("region").isEmpty()) {
                p.addProperty("region", c.str("region"));
            }
            if (c.body.has("personSign")) {
                p.addProperty("personSign", c.str("personSign"));
            }
            if (!c.str("headPortrait").isEmpty()) {
                String h = c.str("headPortrait");
                // type "0": a system avatar by its imageName (getSysAvatarList); else an uploaded picture (Base64 with imageSuffix)
                if ("0".equals(c.str("type"))) {
                    String path = sysAvatar(c, h);
                    if (path == null) {
                        throw new Refusal(AppServer.CODE_PARAM, "头像不存在");
                    }
                    p.addProperty("headPortrait", path);
                } else {
                    // the picture is kept under a new name (each upload its own address) and served from there
                    String path = "heads/upload_" + J.s(a, "msisdn") + "_" + (c.state.uploads.size() + 1) + "."
                            + (c.str("imageSuffix").isEmpty() ? "png" : c.str("imageSuffix"));
                    c.state.uploads.put(path, java.util.Base64.getMimeDecoder().decode(h));
                    p.addProperty("headPortrait", path);
                }
            }
            return AppServer.ok();
        });
        s.on("client/flowForest/getSysAvatarList", c -> {
            JsonArray list = new JsonArray();
            int i = 0;
            for (JsonElement e : J.a(c.state.data, "avatars")) {
                JsonObject x = new JsonObject();
                x.addProperty("imageUrl", HomeApi.img(c, e.getAsString()));
                x.addProperty("imageName", avatarName(++i));
                x.addProperty("sex", i % 2 == 0 ? "女" : "男");
                list.add(x);
            }
            JsonObject o = AppServer.ok();
            o.add("sysAvatarDtoList", list);
            return o;
        });

        // friends: ContentRequest<PhoneModel>
        s.on("client/friendFind/optFriend", c -> {
            JsonObject a = c.user();
            JsonObject pm = J.o(c.body, "content");
            // the app's screens send the numbers as friendPhoneNos (the recommendations several at once)
            JsonArray others = J.a(pm, "friendPhoneNos");
            if (others.size() == 0) {
                others.add(J.s(pm, "friendPhoneNo"));
            }
            for (JsonElement oe : others) {
                String other = oe.getAsString();
                JsonObject b = c.state.account(other);
                if (b == null || other.equals(J.s(a, "msisdn"))) {
                    throw new Refusal("9007", "该号码不能添加为好友");
                }
                String me = J.s(a, "msisdn");
                switch (J.s(pm, "optType")) {
                    case "4": {
                        // a recommendation: the receiver is told of recommedPhoneNo, recommended by the user
                        if (c.state.account(J.s(pm, "recommedPhoneNo")) == null) {
                            throw new Refusal("9007", "该号码不能推荐");
                        }
                        JsonArray got = J.a(b, "recommendations");
                        JsonObject r = new JsonObject();
                        r.addProperty("phone", J.s(pm, "recommedPhoneNo"));
                        r.addProperty("by", me);
                        r.addProperty("time", J.now("yyyy-MM-dd HH:mm:ss"));
                        got.add(r);
                        b.add("recommendations", got);
                        break;
                    }
                    case "0": {
                        JsonObject mine = relation(a, other, true);
                        if ("0".equals(J.s(mine, "status"))) {
                            throw new Refusal("9008", "你们已经是好友");
                        }
                        mine.addProperty("status", "5");
                        // the remark the asker gives the friend, shown in the list once accepted
                        mine.addProperty("remark", J.s(pm, "remark"));
                        JsonObject theirs = relation(b, me, true);
                        theirs.addProperty("status", "1");
                        theirs.addProperty("validation", J.s(pm, "validationInfo"));
                        break;
                    }
                    case "1": {
                        JsonObject mine = relation(a, other, false);
                        if (mine == null || !"1".equals(J.s(mine, "status"))) {
                            throw new Refusal("9009", "没有该好友请求");
                        }
                        mine.addProperty("status", "0");
                        relation(b, me, true).addProperty("status", "0");
                        break;
                    }
                    case "3": {
                        JsonObject mine = relation(a, other, false);
                        if (mine == null) {
                            throw new Refusal("9001", "对方还不是您的好友");
                        }
                        J.a(a, "friends").remove(mine);
                        JsonObject theirs = relation(b, me, false);
                        if (theirs != null) {
                            J.a(b, "friends").remove(theirs);
                        }
                        break;
                    }
                    default:
                        throw new Refusal(AppServer.CODE_PARAM, "参数错误：optType");
                }
            }
            return AppServer.ok();
        });
        s.on("client/friendFind/updateRemark", c -> {
            JsonObject a = c.user();
            JsonObject pm = J.o(c.body, "content");
            JsonObject r = relation(a, J.s(pm, "friendPhoneNo"), false);
            if (r == null) {
                throw new Refusal("9001", "对方还不是您的好友");
            }
            r.addProperty("remark", J.s(pm, "remark"));
            return AppServer.ok();
        });
        s.on("client/friendFind/getNewfriends", c -> friendsWith(c, "1", "5"));
        s.on("client/friendFind/getNewestFriends", c -> friendsWith(c, "0"));
        // the people the user may recommend to, found by number or nickname (cxKeyWord), without exclusiveFNos
        s.on("client/friendFind/getFriendRecommends", c -> {
            JsonObject a = c.user();
            JsonObject pm = J.o(c.body, "content");
            String key = J.s(pm, "cxKeyWord").trim();
            java.util.Set<String> excluded = new java.util.HashSet<>();
            for (JsonElement x : J.a(pm, "exclusiveFNos")) {
                excluded.add(x.getAsString());
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : J.a(c.state.data, "accounts")) {
                String p = J.s(e.getAsJsonObject(), "msisdn");
                if (!p.equals(J.s(a, "msisdn")) && relation(a, p, false) == null && !excluded.contains(p)
                        && (p.contains(key) || J.s(e.getAsJsonObject(), "nickName").contains(key))) {
                    list.add(friendModel(c, a, p, "4"));
                }
            }
            JsonObject fm = new JsonObject();
            fm.add("data", list);
            return content(fm, false);
        });
        s.on("client/friendFind/getFriendDetailInfo", c -> {
            JsonObject a = c.user();
            String p = J.s(J.o(c.body, "content"), "friendPhoneNo");
            if (c.state.account(p) == null) {
                throw new Refusal(AppServer.CODE_NO_USER, "该号码不是本网用户");
            }
            JsonObject r = relation(a, p, false);
            return content(friendModel(c, a, p, r == null ? "" : J.s(r, "status")), true);
        });
        s.on("client/friendFind/getShareTpl", c -> {
            JsonObject t = J.o(J.o(c.state.data, "shareTemplates"), "1");
            JsonObject m = new JsonObject();
            m.addProperty("tplTitile", J.s(t, "tplTitle"));
            m.addProperty("tplText", J.s(t, "tplText"));
            m.addProperty("tplUrl", J.s(t, "tplUrl"));
            m.addProperty("tplIcon", HomeApi.img(c, "icons/share.png"));
            return content(m, true);
        });
        s.on("client/friendFind/inviteFriend", c -> {
            JsonObject a = c.user();
            JsonObject m = new JsonObject();
            m.addProperty("smsContent", J.s(a, "nickName") + "邀请你一起玩流量森林：" + J.s(J.o(J.o(c.state.data, "shareTemplates"), "1"), "tplUrl"));
            // numbers that don't use the app get the text from the phone's own SMS app (isClient)
            boolean client = false;
            for (JsonElement e : J.a(J.o(c.body, "content"), "friendPhoneNos")) {
                client |= c.state.account(e.getAsString().replaceAll("[^0-9]", "")) == null;
            }
            m.addProperty("isClient", client);
            return content(m, true);
        });
    }

    /** a number as the app sends it from the address book (+86, spaces or dashes): its 11 digits */
    private static String sentNumber(JsonElement e) {
        String p = e.getAsString().replaceAll("[^0-9]", "");
        return p.length() > 11 ? p.substring(p.length() - 11) : p;
    }

    /** The contacts of the request that use the app (users true) or not, as InVateModel groups. */
    private static JsonObject contacts(Call c, boolean users) throws Refusal {
        JsonObject a = c.user();
        JsonArray friends = new JsonArray();
        JsonArray numbers = J.a(J.o(c.body, "content"), "addressBookNos");
        if (numbers.size() == 0 && users) {
            // getFriendTxls sends no numbers: the user's friends are the ones listed (not pending requests)
            for (JsonElement e : J.a(a, "friends")) {
                if ("0".equals(J.s(e.getAsJsonObject(), "status"))) {
                    numbers.add(J.s(e.getAsJsonObject(), "phone"));
                }
            }
        }
        for (JsonElement e : numbers) {
            String p = sentNumber(e);
            if (p.equals(J.s(a, "msisdn")) || (c.state.account(p) != null) != users) {
                continue;
            }
            JsonObject r = relation(a, p, false);
            friends.add(users ? friendModel(c, a, p, r == null ? "" : J.s(r, "status")) : phoneOnly(p));
        }
        JsonObject group = new JsonObject();
        group.addProperty("friendType", users ? "1" : "2");
        group.addProperty("friendTypeName", users ? "已在使用的好友" : "邀请好友");
        group.add("friends", friends);
        if (!users) {
            group.addProperty("smsContent", J.s(a, "nickName") + "邀请你一起玩流量森林："
                    + J.s(J.o(J.o(c.state.data, "shareTemplates"), "1"), "tplUrl"));
        }
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject m = new JsonObject();
        m.add("data", groups);
        return content(m, false);
    }

    private static JsonObject search(Call c) throws Refusal {
        JsonObject a = c.user();
        String word = J.s(J.o(c.body, "content"), "cxKeyWord");
        JsonArray found = new JsonArray();
        for (JsonElement e : J.a(c.state.data, "accounts")) {
            JsonObject u = e.getAsJsonObject();
            String p = J.s(u, "msisdn");
            JsonObject r = relation(a, p, false);
            if (!p.equals(J.s(a, "msisdn")) && (r == null || !"0".equals(J.s(r, "status")))
                    && (p.contains(word) || J.s(u, "nickName").contains(word))) {
                found.add(friendModel(c, a, p, r == null ? "" : J.s(r, "status")));
            }
        }
        JsonArray groups = new JsonArray();
        if (found.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("friendType", "2");
            group.addProperty("friendTypeName", "搜索结果");
            group.add("friends", found);
            groups.add(group);
        }
        JsonObject m = new JsonObject();
        m.add("data", groups);
        return content(m, false);
    }

    private static JsonObject phoneOnly(String p) {
        JsonObject x = new JsonObject();
        x.addProperty("phone_no", p);
        return x;
    }

    private static JsonObject friendsWith(Call c, String... statuses) throws Refusal {
        JsonObject a = c.user();
        JsonArray list = new JsonArray();
        for (JsonElement e : J.a(a, "friends")) {
            JsonObject r = e.getAsJsonObject();
            for (String st : statuses) {
                if (st.equals(J.s(r, "status"))) {
                    list.add(friendModel(c, a, J.s(r, "phone"), st));
                }
            }
        }
        JsonObject fm = new JsonObject();
        fm.add("data", list);
        return content(fm, false);
    }

    private static JsonObject goldFlow(Call c, JsonObject f) {
        JsonObject m = new JsonObject();
        m.addProperty("availableGold", J.d(f, "gold"));
        JsonArray grades = new JsonArray();
        for (JsonElement e : J.a(c.state.data, "goldFlowGrades")) {
            JsonObject g = new JsonObject();
            g.addProperty("flowGrade", J.s(e.getAsJsonObject(), "flowGrade"));
            g.addProperty("flowCurrencyValue", J.l(e.getAsJsonObject(), "flowCurrencyValue"));
            grades.add(g);
        }
        m.add("goldFlowGrades", grades);
        return m;
    }

    private static JsonArray ownedShop(Call c, JsonObject f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : J.a(f, "owned")) {
            JsonObject ow = e.getAsJsonObject();
            if (J.s(ow, "expire").compareTo(J.now("yyyy-MM-dd HH:mm:ss")) <= 0) {
                continue;
            }
            for (JsonElement se : J.a(c.state.data, "forestShop")) {
                if (J.l(se.getAsJsonObject(), "id") == J.l(ow, "shopId")) {
                    JsonObject x = new JsonObject();
                    x.addProperty("commodityName", J.s(se.getAsJsonObject(), "commodityName"));
                    list.add(x);
                }
            }
        }
        return list;
    }

    /** Takes share of the ripe batch; nothing when it is not ripe yet or already lost. */
    private static double takeRipe(Call c, JsonObject f, double share) throws Refusal {
        long gen = J.l(f, "genTime");
        long now = System.currentTimeMillis();
        if (now < gen) {
            throw new Refusal("9010", "金币还没有成熟");
        }
        if (now > gen + KEEP_MS || J.d(f, "surplus") <= 0) {
            throw new Refusal("9011", "金币已经没有了");
        }
        if (share >= 1.0 && J.l(c.body, "goldCoinId") != J.l(f, "genId")) {
            throw new Refusal(AppServer.CODE_PARAM, "金币批次不符");
        }
        double got = Math.round(J.d(f, "surplus") * share * 10) / 10.0;
        if (got <= 0) {
            got = J.d(f, "surplus");
        }
        f.addProperty("surplus", Math.round((J.d(f, "surplus") - got) * 10) / 10.0);
        return got;
    }

    private static void nextBatch(JsonObject f) {
        f.addProperty("genId", J.l(f, "genId") + 1);
        f.addProperty("genTime", System.currentTimeMillis() + RIPEN_MS);
        f.addProperty("surplus", J.d(f, "ripeGold"));
    }

    private static long parse(String t) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
