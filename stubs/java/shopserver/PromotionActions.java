/*
 * Part of the shop server's replacement (see ShopServer): the promotion actions: coupons,
 * spend-and-save (full cut), time-limited sales, discounted goods, cash coupon recharge,
 * cashback and share awards.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class PromotionActions {

    private PromotionActions() {
    }

    static void register(final ShopServer server) {
        registerCoupons(server);
        registerFullCuts(server);
        registerDiscounts(server);
        registerLimits(server);
        registerMembers(server);
    }

    // ---- coupons: the list's status is the tab (0 in use, 1 not started, 2 all drawn, 3 expired);
    // a coupon's own status is 1 while enabled ----

    private static void registerCoupons(final ShopServer server) {
        server.onStore("GetStoreCouponList", (store, fields) -> {
            String today = LocalDate.now().toString();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject coupon : records(server, "coupons", store, true)) {
                if (String.valueOf(couponTab(server, coupon, today)).equals(fields.get("status"))) {
                    found.add(coupon);
                }
            }
            JsonArray coupList = new JsonArray();
            for (JsonObject coupon : page(found, fields)) {
                List<JsonObject> draws = draws(server, ShopServer.text(coupon, "id"));
                String coupNum = ShopServer.text(coupon, "coupNum");
                JsonObject item = new JsonObject();
                item.addProperty("id", ShopServer.text(coupon, "id"));
                item.addProperty("useMoney", ShopServer.text(coupon, "useMoney"));
                item.addProperty("limitMoney", ShopServer.text(coupon, "limitMoney"));
                String endDate = ShopServer.text(coupon, "endDate");
                item.addProperty("startEnd", ShopServer.text(coupon, "startDate") + " 至 " + (endDate.isEmpty() ? "长期" : endDate));
                item.addProperty("status", coupon.get("status").getAsInt());
                item.addProperty("supCount", "-1".equals(coupNum) ? "-1"
                        : new BigDecimal(coupNum).subtract(BigDecimal.valueOf(draws.size())).stripTrailingZeros().toPlainString());
                item.addProperty("usedCount", String.valueOf(used(draws).size()));
                item.addProperty("coupNum", coupNum);
                coupList.add(item);
            }
            JsonObject answer = ShopServer.ok();
            answer.add("coupList", coupList);
            return answer;
        });
        server.on("SetCouponStatus", fields -> {
            JsonObject coupon = ShopServer.find(ShopServer.list(server.data(), "coupons"), "id", fields.get("coupId"));
            if (coupon == null) {
                return ShopServer.fail("0", "优惠券不存在");
            }
            // The app sends the coupon's present status: 1 asks to disable it, 0 to enable it.
            boolean disable = "1".equals(fields.get("status"));
            coupon.addProperty("status", disable ? 0 : 1);
            return ShopServer.fail("1", disable ? "优惠券已禁用" : "优惠券已启用");
        });
        server.onStore("AddStoreCoupon", (store, fields) -> {
            JsonObject refused = checkDates(fields.get("startDate"), fields.get("endDate"));
            if (refused != null) {
                return refused;
            }
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", server.nextId("coupon"));
            coupon.addProperty("storeId", fields.get("storeId"));
            coupon.addProperty("useMoney", fields.get("useMoney"));
            coupon.addProperty("limitMoney", fields.get("limitMoney"));
            coupon.addProperty("startDate", fields.get("startDate"));
            coupon.addProperty("endDate", value(fields, "endDate"));
            coupon.addProperty("coupNum", fields.get("coupNum"));
            coupon.addProperty("status", 1);
            ShopServer.list(server.data(), "coupons").add(coupon);
            JsonObject answer = ShopServer.fail("1", "优惠券创建成功");
            answer.addProperty("status", couponTab(server, coupon, LocalDate.now().toString()));
            return answer;
        });
        server.on("GetCouponDrawList", fields -> {
            JsonObject coupon = ShopServer.find(ShopServer.list(server.data(), "coupons"), "id", fields.get("coupId"));
            if (coupon == null) {
                return ShopServer.fail("0", "优惠券不存在");
            }
            List<JsonObject> draws = draws(server, fields.get("coupId"));
            List<JsonObject> used = used(draws);
            JsonArray coupList = new JsonArray();
            for (JsonObject draw : page("1".equals(fields.get("status")) ? used : draws, fields)) {
                JsonObject item = new JsonObject();
                item.addProperty("userName", ShopServer.text(draw, "userName"));
                item.addProperty("addTime", ShopServer.text(draw, "addTime"));
                item.addProperty("useDate", ShopServer.text(draw, "useDate"));
                coupList.add(item);
            }
            JsonObject answer = ShopServer.ok();
            if (value(fields, "haveHead").isEmpty()) {
                answer.addProperty("drawCount", String.valueOf(draws.size()));
                answer.addProperty("usedCount", String.valueOf(used.size()));
            }
            answer.add("coupList", coupList);
            return answer;
        });
    }

    /** The tab a coupon shows in today: 3 expired, 2 all drawn, 1 not started, 0 in use. */
    private static int couponTab(ShopServer server, JsonObject coupon, String today) {
        String endDate = ShopServer.text(coupon, "endDate");
        String coupNum = ShopServer.text(coupon, "coupNum");
        if (!endDate.isEmpty() && endDate.compareTo(today) < 0) {
            return 3;
        }
        if (!"-1".equals(coupNum)
                && BigDecimal.valueOf(draws(server, ShopServer.text(coupon, "id")).size()).compareTo(new BigDecimal(coupNum)) >= 0) {
            return 2;
        }
        if (ShopServer.text(coupon, "startDate").compareTo(today) > 0) {
            return 1;
        }
        return 0;
    }

    private static List<JsonObject> draws(ShopServer server, String coupId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : ShopServer.list(server.data(), "couponDraws")) {
            if (ShopServer.text(element.getAsJsonObject(), "coupId").equals(coupId)) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    private static List<JsonObject> used(List<JsonObject> draws) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject draw : draws) {
            if (!ShopServer.text(draw, "useDate").isEmpty()) {
                found.add(draw);
            }
        }
        return found;
    }

    // ---- spend-and-save: the store's status and dates, and its rules under "fullCuts" ----

    private static void registerFullCuts(final ShopServer server) {
        server.onStore("GetFullCutList", (store, fields) -> {
            JsonArray fullCutList = new JsonArray();
            for (JsonObject rule : records(server, "fullCuts", store, false)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", ShopServer.text(rule, "id"));
                item.addProperty("limitMoney", ShopServer.text(rule, "limitMoney"));
                item.addProperty("cutMoney", ShopServer.text(rule, "cutMoney"));
                fullCutList.add(item);
            }
            JsonObject answer = ShopServer.ok();
            answer.addProperty("status", store.has("fullCutStatus") ? store.get("fullCutStatus").getAsInt() : 0);
            answer.addProperty("startDate", ShopServer.text(store, "fullCutStartDate"));
            answer.addProperty("endDate", ShopServer.text(store, "fullCutEndDate"));
            answer.add("fullCutList", fullCutList);
            return answer;
        });
        server.onStore("SetFullCutStatus", (store, fields) -> {
            // The app sends the present status: 1 asks to disable, anything else to enable.
            boolean disable = "1".equals(fields.get("status"));
            store.addProperty("fullCutStatus", disable ? 0 : 1);
            return ShopServer.fail("1", disable ? "店铺满减已禁用" : "店铺满减已启用");
        });
        server.on("DeleteFullCut", fields -> {
            JsonArray rules = ShopServer.list(server.data(), "fullCuts");
            JsonObject rule = ShopServer.find(rules, "id", fields.get("fullId"));
            if (rule == null) {
                return ShopServer.fail("0", "满减活动不存在");
            }
            rules.remove(rule);
            return ShopServer.fail("1", "删除成功");
        });
        server.onStore("AddFullCut", (store, fields) -> {
            JsonObject refused = checkDates(fields.get("startDate"), fields.get("endDate"));
            if (refused != null) {
                return refused;
            }
            String storeId = fields.get("storeId");
            JsonArray rules = ShopServer.list(server.data(), "fullCuts");
            for (String id : value(fields, "dfullStr").split(",")) {
                JsonObject rule = ShopServer.find(rules, "id", id);
                if (rule != null && storeId.equals(ShopServer.text(rule, "storeId"))) {
                    rules.remove(rule);
                }
            }
            for (JsonElement element : JsonParser.parseString(fields.get("fullStr")).getAsJsonArray()) {
                JsonObject sent = element.getAsJsonObject();
                JsonObject rule = ShopServer.find(rules, "id", ShopServer.text(sent, "id"));
                if (rule == null || !storeId.equals(ShopServer.text(rule, "storeId"))) {
                    rule = new JsonObject();
                    rule.addProperty("id", server.nextId("fullCut"));
                    rule.addProperty("storeId", storeId);
                    rules.add(rule);
                }
                rule.addProperty("limitMoney", ShopServer.text(sent, "limitMoney"));
                rule.addProperty("cutMoney", ShopServer.text(sent, "cutMoney"));
            }
            store.addProperty("fullCutStartDate", fields.get("startDate"));
            store.addProperty("fullCutEndDate", value(fields, "endDate"));
            return ShopServer.fail("1", "满减活动保存成功");
        });
    }

    // ---- time-limited sales ("discounts", one per good, in the sections of "limitSections") and
    // the goods that can be put on an offer ----

    private static void registerDiscounts(final ShopServer server) {
        server.on("GetLimitSection", fields -> {
            JsonObject answer = ShopServer.ok();
            answer.add("sectionList", sections(server, null));
            return answer;
        });
        server.onStore("GetDiscountList", (store, fields) -> {
            JsonArray disCountList = new JsonArray();
            for (JsonObject sale : page(records(server, "discounts", store, true), fields)) {
                JsonObject item = offer(sale);
                StringBuilder sectionstr = new StringBuilder();
                for (JsonElement section : sections(server, ShopServer.text(sale, "sectionIds"))) {
                    sectionstr.append(sectionstr.length() == 0 ? "" : ",").append(ShopServer.text(section.getAsJsonObject(), "startend"));
                }
                item.addProperty("sectionstr", sectionstr.toString());
                disCountList.add(item);
            }
            JsonObject answer = ShopServer.ok();
            answer.add("disCountList", disCountList);
            return answer;
        });
        server.onStore("AddDiscount", (store, fields) -> {
            JsonObject refused = checkDates(fields.get("beginDate"), fields.get("endDate"));
            if (refused != null) {
                return refused;
            }
            if (sections(server, value(fields, "sectionstr")).size() == 0) {
                return ShopServer.fail("0", "请设置时间段");
            }
            JsonArray sales = ShopServer.list(server.data(), "discounts");
            JsonArray goods = JsonParser.parseString(fields.get("goodstr")).getAsJsonArray();
            for (JsonElement element : goods) {
                JsonObject good = element.getAsJsonObject();
                if (ShopServer.find(sales, "goodsId", ShopServer.text(good, "goodsId")) != null) {
                    return ShopServer.fail("0", ShopServer.text(good, "goodName") + "已参加限时抢购");
                }
            }
            for (JsonElement element : goods) {
                JsonObject sale = newOffer(server, fields, element.getAsJsonObject(), "discount");
                sale.addProperty("sectionIds", value(fields, "sectionstr"));
                sales.add(sale);
            }
            return ShopServer.fail("1", "限时抢购添加成功");
        });
        server.on("CancelDiscount", fields -> {
            JsonArray sales = ShopServer.list(server.data(), "discounts");
            JsonObject sale = ShopServer.find(sales, "goodsId", fields.get("goodsId"));
            if (sale == null) {
                return ShopServer.fail("0", "该商品未参加限时抢购");
            }
            sales.remove(sale);
            return ShopServer.fail("1", "已取消限时抢购");
        });
        server.on("GetDiscountInfo", fields -> {
            JsonObject sale = ShopServer.find(ShopServer.list(server.data(), "discounts"), "goodsId", fields.get("goodsId"));
            if (sale == null) {
                return ShopServer.fail("0", "该商品未参加限时抢购");
            }
            JsonObject answer = offerInfo(sale);
            answer.add("sectionList", sections(server, ShopServer.text(sale, "sectionIds")));
            return answer;
        });
        server.on("EditDiscount", fields -> {
            JsonObject sale = ShopServer.find(ShopServer.list(server.data(), "discounts"), "goodsId", fields.get("goodsId"));
            if (sale == null) {
                return ShopServer.fail("0", "该商品未参加限时抢购");
            }
            return editOffer(sale, fields, "限时抢购修改成功");
        });
        server.on("SelectGoods", fields -> {
            List<String> chosen = Arrays.asList(value(fields, "goodStr").split(","));
            List<JsonObject> found = new ArrayList<>();
            if (server.data().has("goods")) {
                for (JsonElement element : server.data().getAsJsonArray("goods")) {
                    JsonObject good = element.getAsJsonObject();
                    if (ShopServer.text(good, "storeId").equals(fields.get("storeId"))
                            && "1".equals(ShopServer.text(good, "status"))
                            && !chosen.contains(ShopServer.text(good, "goodsId"))) {
                        found.add(good);
                    }
                }
            }
            JsonArray goodsList = new JsonArray();
            for (JsonObject good : page(found, fields)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", ShopServer.text(good, "goodsId"));
                item.addProperty("name", ShopServer.text(good, "goodsName"));
                item.addProperty("picNormal", ShopServer.text(good, "picNormal"));
                item.addProperty("storePrice", ShopServer.text(good, "price"));
                item.addProperty("stock", ShopServer.text(good, "stock"));
                goodsList.add(item);
            }
            JsonObject answer = ShopServer.ok();
            answer.add("goodsList", goodsList);
            return answer;
        });
    }

    /** The sections whose ids are in the comma list ids (all of them when ids is null). */
    private static JsonArray sections(ShopServer server, String ids) {
        List<String> wanted = ids == null ? null : Arrays.asList(ids.split(","));
        JsonArray found = new JsonArray();
        for (JsonElement element : ShopServer.list(server.data(), "limitSections")) {
            JsonObject section = element.getAsJsonObject();
            if (wanted == null || wanted.contains(ShopServer.text(section, "id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", ShopServer.text(section, "id"));
                item.addProperty("startend", ShopServer.text(section, "startend"));
                found.add(item);
            }
        }
        return found;
    }

    // ---- discounted goods ("limitGoods", by id) ----

    private static void registerLimits(final ShopServer server) {
        server.onStore("GetStoreLimitList", (store, fields) -> {
            JsonArray goodsList = new JsonArray();
            for (JsonObject limit : page(records(server, "limitGoods", store, true), fields)) {
                goodsList.add(offer(limit));
            }
            JsonObject answer = ShopServer.ok();
            answer.add("goodsList", goodsList);
            return answer;
        });
        server.onStore("AddLimit", (store, fields) -> {
            JsonObject refused = checkDates(fields.get("beginDate"), fields.get("endDate"));
            if (refused != null) {
                return refused;
            }
            JsonArray limits = ShopServer.list(server.data(), "limitGoods");
            for (JsonElement element : JsonParser.parseString(fields.get("goodstr")).getAsJsonArray()) {
                limits.add(newOffer(server, fields, element.getAsJsonObject(), "limit"));
            }
            return ShopServer.fail("1", "折扣添加成功");
        });
        server.on("CancelLimit", fields -> {
            JsonArray limits = ShopServer.list(server.data(), "limitGoods");
            JsonObject limit = ShopServer.find(limits, "id", fields.get("limitId"));
            if (limit == null) {
                return ShopServer.fail("0", "折扣不存在");
            }
            limits.remove(limit);
            return ShopServer.fail("1", "已取消折扣");
        });
        server.on("GetLimitInfo", fields -> {
            JsonObject limit = ShopServer.find(ShopServer.list(server.data(), "limitGoods"), "id", fields.get("limitId"));
            if (limit == null) {
                return ShopServer.fail("0", "折扣不存在");
            }
            JsonObject answer = offerInfo(limit);
            answer.addProperty("goodsId", ShopServer.text(limit, "goodsId"));
            return answer;
        });
        server.on("EditLimit", fields -> {
            JsonObject limit = ShopServer.find(ShopServer.list(server.data(), "limitGoods"), "id", fields.get("limitId"));
            if (limit == null) {
                return ShopServer.fail("0", "折扣不存在");
            }
            return editOffer(limit, fields, "折扣修改成功");
        });
    }

    /** A new sale or discount of the store from one good of the app's goodstr. */
    private static JsonObject newOffer(ShopServer server, Map<String, String> fields, JsonObject sent, String kind) {
        String goodsId = ShopServer.text(sent, "goodsId");
        JsonObject good = server.data().has("goods") ? ShopServer.find(server.data().getAsJsonArray("goods"), "goodsId", goodsId) : null;
        JsonObject offer = new JsonObject();
        offer.addProperty("id", server.nextId(kind));
        offer.addProperty("storeId", fields.get("storeId"));
        offer.addProperty("goodsId", goodsId);
        offer.addProperty("goodsName", ShopServer.text(sent, "goodName"));
        offer.addProperty("picNormal", ShopServer.text(good, "picNormal"));
        offer.addProperty("oldPrice", ShopServer.text(sent, "oldPrice"));
        offer.addProperty("disPrice", ShopServer.text(sent, "disPrice"));
        offer.addProperty("number", ShopServer.text(sent, "number").isEmpty() ? "-1" : ShopServer.text(sent, "number"));
        offer.addProperty("beginDate", fields.get("beginDate"));
        offer.addProperty("endDate", value(fields, "endDate"));
        return offer;
    }

    /** A sale or discount as a row of the lists (ItemdisCountList). */
    private static JsonObject offer(JsonObject offer) {
        JsonObject item = new JsonObject();
        ShopServer.copyTexts(item, offer, "id", "goodsId", "goodsName", "picNormal", "oldPrice", "disPrice", "number", "beginDate", "endDate");
        return item;
    }

    /** A sale or discount as the edit screens read it. */
    private static JsonObject offerInfo(JsonObject offer) {
        JsonObject answer = ShopServer.ok();
        answer.addProperty("goodName", ShopServer.text(offer, "goodsName"));
        ShopServer.copyTexts(answer, offer, "beginDate", "endDate", "oldPrice", "disPrice", "number");
        return answer;
    }

    private static JsonObject editOffer(JsonObject offer, Map<String, String> fields, String done) {
        JsonObject refused = checkDates(fields.get("beginDate"), fields.get("endDate"));
        if (refused != null) {
            return refused;
        }
        offer.addProperty("beginDate", fields.get("beginDate"));
        offer.addProperty("endDate", value(fields, "endDate"));
        offer.addProperty("disPrice", fields.get("disPrice"));
        offer.addProperty("number", value(fields, "number").isEmpty() ? "-1" : fields.get("number"));
        return ShopServer.fail("1", done);
    }

    // ---- members (cash coupon recharge), cashback and share awards ----

    private static void registerMembers(final ShopServer server) {
        server.on("SearchUserName", fields -> {
            JsonObject member = ShopServer.find(ShopServer.list(server.data(), "members"), "userName", fields.get("userName"));
            if (member == null) {
                return ShopServer.fail("0", "用户不存在");
            }
            JsonObject answer = ShopServer.ok();
            answer.addProperty("trueName", ShopServer.text(member, "trueName"));
            answer.addProperty("nickName", ShopServer.text(member, "nickName"));
            return answer;
        });
        server.on("AddCredits", fields -> {
            JsonObject store = server.user(fields);
            if (store == null) {
                return ShopServer.fail("0", "店铺不存在");
            }
            JsonObject member = ShopServer.find(ShopServer.list(server.data(), "members"), "userName", fields.get("userName"));
            if (member == null) {
                return ShopServer.fail("0", "用户不存在");
            }
            BigDecimal allMoney;
            try {
                allMoney = new BigDecimal(value(fields, "allMoney"));
            } catch (NumberFormatException e) {
                return ShopServer.fail("0", "请输入正确的消费金额");
            }
            if (allMoney.signum() <= 0) {
                return ShopServer.fail("0", "消费金额需大于0");
            }
            String credits = ShopServer.text(member, "credits");
            member.addProperty("credits", (credits.isEmpty() ? BigDecimal.ZERO : new BigDecimal(credits)).add(allMoney).setScale(2, RoundingMode.HALF_UP).toPlainString());
            JsonObject record = new JsonObject();
            record.addProperty("storeId", ShopServer.text(store, "storeId"));
            record.addProperty("userName", fields.get("userName"));
            record.addProperty("allMoney", allMoney.setScale(2, RoundingMode.HALF_UP).toPlainString());
            ShopServer.list(server.data(), "creditRecords").add(record);
            return ShopServer.fail("1", "充值成功");
        });
        server.onStore("StoreCashList", (store, fields) -> {
            JsonArray dataList = new JsonArray();
            for (JsonObject cash : records(server, "cashBacks", store, false)) {
                JsonObject item = new JsonObject();
                ShopServer.copyTexts(item, cash, "period", "allMoney", "backMoney", "status");
                dataList.add(item);
            }
            JsonObject answer = ShopServer.ok();
            answer.add("dataList", dataList);
            return answer;
        });
        server.onStore("StoreShareAward", (store, fields) -> {
            List<JsonObject> all = records(server, "shareAwards", store, false);
            List<JsonObject> ofDate = new ArrayList<>();
            for (JsonObject award : all) {
                if (ShopServer.text(award, "shareDate").equals(fields.get("shareDate"))) {
                    ofDate.add(award);
                }
            }
            JsonArray dataList = new JsonArray();
            for (JsonObject award : page(ofDate, fields)) {
                JsonObject item = new JsonObject();
                ShopServer.copyTexts(item, award, "Id", "buyUserName", "buyStoreName", "payMoney", "awardMoney");
                dataList.add(item);
            }
            JsonObject answer = ShopServer.ok();
            if (value(fields, "haveHead").isEmpty()) {
                answer.addProperty("allnumb", String.valueOf(all.size()));
                answer.addProperty("allMoney", awardSum(all));
            }
            answer.addProperty("datenumb", String.valueOf(ofDate.size()));
            answer.addProperty("dateMoney", awardSum(ofDate));
            int pageSize = number(fields, "pageSize", Math.max(ofDate.size(), 1));
            ShopServer.addPages(answer, ofDate.size(), pageSize);
            answer.add("dataList", dataList);
            return answer;
        });
    }

    private static String awardSum(List<JsonObject> awards) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject award : awards) {
            sum = sum.add(new BigDecimal(ShopServer.text(award, "awardMoney")));
        }
        return sum.setScale(4, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- common ----

    /** The records of a top-level list that belong to the store, newest first if asked. */
    private static List<JsonObject> records(ShopServer server, String key, JsonObject store, boolean newestFirst) {
        List<JsonObject> found = server.owned(key, store);
        if (newestFirst) {
            Collections.reverse(found);
        }
        return found;
    }

    /** One page of items, by the request's pageIndex (from 1) and pageSize. */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> fields) {
        int pageSize = number(fields, "pageSize", items.size());
        int from = (number(fields, "pageIndex", 1) - 1) * pageSize;
        if (from < 0 || from >= items.size()) {
            return new ArrayList<>();
        }
        return items.subList(from, Math.min(items.size(), from + pageSize));
    }

    /** A begin date is needed, and an end date, when given, may not come before it. */
    private static JsonObject checkDates(String begin, String end) {
        if (begin == null || begin.isEmpty()) {
            return ShopServer.fail("0", "请设置开始时间");
        }
        if (end != null && !end.isEmpty() && end.compareTo(begin) < 0) {
            return ShopServer.fail("0", "结束时间不能早于开始时间");
        }
        return null;
    }

    private static String value(Map<String, String> fields, String key) {
        return fields.get(key) == null ? "" : fields.get(key);
    }

    private static int number(Map<String, String> fields, String key, int otherwise) {
        try {
            return Integer.parseInt(fields.get(key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
