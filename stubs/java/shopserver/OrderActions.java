/*
 * Part of the shop server's replacement (see ShopServer): the order actions: the store's
 * take-out orders (data "orders") through their tabs, its mall orders (data "mallOrders"), the
 * store's head and open/resting status, its order hours ("storeTimes"), its customers'
 * evaluations ("storeEvaluations") and the printed ticket count.
 *
 * Take-out order status: "2" new (tab 1), "13" accepted, waiting for delivery (tab 2), "3"
 * delivering (tab 3), "4" finished (tab 4), "6" refused or refunded. While delivering,
 * shipStatus says how: "0" the store delivers itself; by an outside rider "1" waiting for a
 * rider, "2" waiting for pick-up, "3" on the way, "4" delivered.
 * Mall order status: "14" to handle, "4" finished, "6" refunded.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

final class OrderActions {

    /** The keys of an order as the app's Order bean reads it. */
    private static final String[] ORDER_KEYS = {"id", "orderNo", "contacts", "trueName", "tel", "addressInfo",
            "distince", "packPrice", "freightPrice", "orderPrice", "storeInPrice", "stime", "booking", "isNow",
            "istime", "shipStatus", "remark", "sendName", "sendTel", "lastTip", "goodList"};

    /** The keys of an evaluation as the app's ItemEval bean reads it. */
    private static final String[] EVALUATION_KEYS = {"id", "orderNo", "userName", "addTime", "service", "goodStr",
            "remark", "evaTime", "replyStatus", "replyMark", "replyTime"};

    /** The reason id the screens send for a reason typed by the user. */
    private static final String TYPED_REASON = "10000";

    private OrderActions() {
    }

    static void register(final ShopServer server) {
        server.onStore("GetOrderList", (store, fields) -> orderList(server, store, fields, "orders"));
        server.onStore("GetFoutOrderList", (store, fields) -> orderList(server, store, fields, "mallOrders"));
        server.on("AcceptOrder", fields -> {
            JsonObject order = storeOrder(server, fields);
            JsonObject refused = statusRefused(order, "2");
            if (refused != null) {
                return refused;
            }
            order.addProperty("status", "13");
            JsonObject answer = ShopServer.success("接单成功");
            answer.addProperty("orderNumber", ShopServer.text(order, "orderNo"));
            return answer;
        });
        server.on("RefuseOrder", fields -> {
            JsonObject order = storeOrder(server, fields);
            JsonObject refused = statusRefused(order, "2");
            if (refused != null) {
                return refused;
            }
            order.addProperty("status", "6");
            return ShopServer.success("已拒单");
        });
        server.on("ShipDelive", fields -> {
            JsonObject order = storeOrder(server, fields);
            JsonObject refused = statusRefused(order, "13");
            if (refused != null) {
                return refused;
            }
            order.addProperty("status", "3");
            order.addProperty("shipStatus", "0");
            order.addProperty("istime", 0);
            return ShopServer.success("已配送");
        });
        server.on("GetDisfee", fields -> {
            JsonObject order = order(server, "orders", fields.get("orderId"));
            JsonObject refused = statusRefused(order, "13");
            if (refused != null) {
                return refused;
            }
            JsonObject store = server.storeOf(order);
            if (!"1".equals(ShopServer.text(store, "outdelivery"))) {
                return ShopServer.fail("0", "店铺未开通外送");
            }
            String distance = ShopServer.text(order, "distince");
            String fee = deliveryFee(distance);
            String deliveryNo = "DL" + ShopServer.text(order, "orderNo");
            order.addProperty("deliveryNo", deliveryNo);
            order.addProperty("deliveryFee", fee);
            JsonObject answer = ShopServer.ok();
            answer.addProperty("distance", distance);
            answer.addProperty("fee", fee);
            answer.addProperty("deliveryNo", deliveryNo);
            return answer;
        });
        server.on("OutDelive", fields -> {
            JsonObject order = order(server, "orders", fields.get("orderId"));
            JsonObject refused = statusRefused(order, "13");
            if (refused != null) {
                return refused;
            }
            if (!ShopServer.text(order, "deliveryNo").equals(fields.get("otherId"))
                    || !ShopServer.text(order, "deliveryFee").equals(fields.get("dfee"))) {
                return ShopServer.fail("0", "配送费已变化，请重新获取");
            }
            String tipText = fields.get("tip") == null || fields.get("tip").isEmpty() ? "0" : fields.get("tip");
            BigDecimal tip = amount(tipText);
            if (tip == null || tip.signum() < 0) {
                return ShopServer.fail("0", "小费金额不正确");
            }
            order.addProperty("status", "3");
            order.addProperty("shipStatus", "1");
            order.addProperty("istime", 0);
            order.addProperty("lastTip", tip.signum() > 0 ? tipText : "");
            order.addProperty("sendName", "");
            order.addProperty("sendTel", "");
            return ShopServer.success("已发起外送");
        });
        server.on("AddTip", fields -> {
            JsonObject order = order(server, "orders", fields.get("orderId"));
            if (order == null) {
                return ShopServer.fail("0", "订单不存在");
            }
            if (!"3".equals(ShopServer.text(order, "status")) || !"1".equals(ShopServer.text(order, "shipStatus"))) {
                return ShopServer.fail("0", "骑手已接单，不能追加小费");
            }
            BigDecimal tip = amount(fields.get("tip"));
            BigDecimal last = ShopServer.text(order, "lastTip").isEmpty() ? BigDecimal.ZERO : amount(ShopServer.text(order, "lastTip"));
            if (tip == null || tip.compareTo(last) <= 0) {
                return ShopServer.fail("0", "每次追加小费额必须大于上一次");
            }
            order.addProperty("lastTip", fields.get("tip"));
            return ShopServer.success("追加小费成功");
        });
        server.on("CanselSub", fields -> {
            JsonObject order = order(server, "orders", fields.get("orderId"));
            if (order == null) {
                return ShopServer.fail("0", "订单不存在");
            }
            String shipStatus = ShopServer.text(order, "shipStatus");
            if (!"3".equals(ShopServer.text(order, "status")) || !("1".equals(shipStatus) || "2".equals(shipStatus))) {
                return ShopServer.fail("0", "当前状态不能取消配送");
            }
            String reason;
            if (TYPED_REASON.equals(fields.get("rid"))) {
                reason = ShopServer.orEmpty(fields.get("reason")).trim();
                if (reason.isEmpty()) {
                    return ShopServer.fail("0", "请输入取消原因");
                }
            } else {
                JsonObject known = ShopServer.find(server.data().getAsJsonArray("cancelReasons"), "id", fields.get("rid"));
                if (known == null) {
                    return ShopServer.fail("0", "请选择取消原因");
                }
                reason = ShopServer.text(known, "reason");
            }
            order.addProperty("status", "13");
            order.addProperty("shipStatus", "");
            order.addProperty("istime", 0);
            order.addProperty("lastTip", "");
            order.addProperty("sendName", "");
            order.addProperty("sendTel", "");
            order.remove("deliveryNo");
            order.remove("deliveryFee");
            order.addProperty("cancelReason", reason);
            return ShopServer.success("已取消配送");
        });
        server.on("GetReasonList", fields -> {
            JsonObject answer = ShopServer.ok();
            answer.add("reasonList", server.data().getAsJsonArray("cancelReasons").deepCopy());
            return ShopServer.msg(answer);
        });
        server.on("RefundOrder", fields -> {
            JsonObject order = order(server, "orders", fields.get("orderId"));
            if (order == null) {
                return ShopServer.fail("0", "订单不存在");
            }
            if (!"3".equals(ShopServer.text(order, "status")) || !"1".equals(ShopServer.text(order, "istime"))) {
                return ShopServer.fail("0", "订单未超时，不能退款");
            }
            order.addProperty("status", "6");
            return ShopServer.success("退款成功");
        });
        server.on("FrefundSub", fields -> {
            JsonObject order = order(server, "mallOrders", fields.get("orderId"));
            JsonObject refused = statusRefused(order, "14");
            if (refused != null) {
                return refused;
            }
            String reason = ShopServer.orEmpty(fields.get("reason")).trim();
            if (reason.isEmpty()) {
                return ShopServer.fail("0", "请输入退款原因");
            }
            order.addProperty("status", "6");
            order.addProperty("refundReason", reason);
            return ShopServer.success("退款成功");
        });
        server.onStore("UpdateStoreStatus", (store, fields) -> {
            String status = fields.get("storeStatus");
            if (!"0".equals(status) && !"1".equals(status)) {
                return ShopServer.fail("0", "店铺状态不正确");
            }
            store.addProperty("storeStatus", Integer.parseInt(status));
            return ShopServer.ok();
        });
        server.on("GetStoreInfo", fields -> {
            JsonObject store = server.store(fields);
            if (store == null) {
                return ShopServer.msg(ShopServer.fail("0", "店铺不存在"));
            }
            JsonObject head = new JsonObject();
            head.addProperty("logo", ShopServer.text(store, "logo"));
            head.addProperty("storeName", ShopServer.text(store, "storeName"));
            head.addProperty("storeStatus", store.has("storeStatus") ? store.get("storeStatus").getAsInt() : 0);
            head.addProperty("address", ShopServer.text(store, "address"));
            head.addProperty("sale", ShopServer.text(store, "sale"));
            head.addProperty("outdelivery", ShopServer.text(store, "outdelivery"));
            head.addProperty("printCount", ShopServer.text(store, "printCount"));
            JsonObject answer = ShopServer.ok();
            answer.add("storeHead", head);
            return ShopServer.msg(answer);
        });
        server.onStore("GetStoreTime", (store, fields) -> {
            JsonArray times = new JsonArray();
            for (JsonObject time : server.owned("storeTimes", store)) {
                times.add(pick(time, "Id", "timeSec", "orderNumber", "autoReceive"));
            }
            JsonObject answer = ShopServer.ok();
            answer.add("timeList", times);
            return answer;
        });
        server.on("SaveStoreTime", fields -> {
            JsonArray sent;
            try {
                sent = JsonParser.parseString(fields.get("timeStr")).getAsJsonArray();
            } catch (RuntimeException e) {
                return ShopServer.fail("0", "时间设置不正确");
            }
            JsonArray times = server.data().getAsJsonArray("storeTimes");
            for (JsonElement element : sent) {
                JsonObject item = element.getAsJsonObject();
                String number = ShopServer.text(item, "orderNumber").isEmpty() ? "0" : ShopServer.text(item, "orderNumber");
                String auto = ShopServer.text(item, "autoReceive");
                if (ShopServer.find(times, "Id", ShopServer.text(item, "Id")) == null || !number.matches("\\d+")
                        || !("0".equals(auto) || "1".equals(auto))) {
                    return ShopServer.fail("0", "时间设置不正确");
                }
            }
            for (JsonElement element : sent) {
                JsonObject item = element.getAsJsonObject();
                JsonObject time = ShopServer.find(times, "Id", ShopServer.text(item, "Id"));
                String number = ShopServer.text(item, "orderNumber");
                time.addProperty("orderNumber", number.isEmpty() ? "0" : number);
                time.addProperty("autoReceive", ShopServer.text(item, "autoReceive"));
            }
            return ShopServer.success("保存成功");
        });
        server.onStore("GetStoreEvaList", (store, fields) -> {
            JsonArray evaluations = new JsonArray();
            for (JsonObject evaluation : server.owned("storeEvaluations", store)) {
                evaluations.add(pick(evaluation, EVALUATION_KEYS));
            }
            JsonObject answer = ShopServer.ok();
            answer.add("dataList", ShopServer.page(evaluations, fields, 20));
            return answer;
        });
        server.on("StoreReplyEva", fields -> {
            JsonObject store = server.user(fields);
            JsonObject evaluation = ShopServer.find(server.data().getAsJsonArray("storeEvaluations"), "id", fields.get("evaId"));
            if (store == null || evaluation == null
                    || !ShopServer.text(store, "storeId").equals(ShopServer.text(evaluation, "storeId"))) {
                return ShopServer.fail("0", "评价不存在");
            }
            if (evaluation.get("replyStatus").getAsInt() != 0) {
                return ShopServer.fail("0", "已回复过该评价");
            }
            String reply = fields.get("replyMark");
            if (reply == null || reply.isEmpty()) {
                return ShopServer.fail("0", "请输入回复内容后提交");
            }
            evaluation.addProperty("replyStatus", 1);
            evaluation.addProperty("replyMark", reply);
            evaluation.addProperty("replyTime", LocalDate.now().toString());
            return ShopServer.success("回复成功");
        });
        server.onStore("SetPrintCount", (store, fields) -> {
            String count = fields.get("printCount");
            if (count == null || !count.matches("\\d{1,2}") || Integer.parseInt(count) < 1) {
                return ShopServer.fail("0", "打印联数至少为1");
            }
            store.addProperty("printCount", String.valueOf(Integer.parseInt(count)));
            return ShopServer.success("设置成功");
        });
    }

    /** One page of the store's orders of the asked status (kind: "orders" or "mallOrders"). */
    private static JsonObject orderList(ShopServer server, JsonObject store, Map<String, String> fields, String kind) {
        JsonArray orders = new JsonArray();
        for (JsonObject order : server.owned(kind, store)) {
            if (ShopServer.text(order, "status").equals(fields.get("status"))) {
                orders.add(pick(order, ORDER_KEYS));
            }
        }
        JsonObject answer = ShopServer.ok();
        answer.addProperty("totals", String.valueOf(orders.size()));
        answer.add("orderList", ShopServer.page(orders, fields, 10));
        return answer;
    }

    /** The take-out order with the request's orderId, if it is of the request's store. */
    private static JsonObject storeOrder(ShopServer server, Map<String, String> fields) {
        JsonObject order = order(server, "orders", fields.get("orderId"));
        if (order == null || !ShopServer.text(order, "storeId").equals(fields.get("storeId"))) {
            return null;
        }
        return order;
    }

    private static JsonObject order(ShopServer server, String kind, String id) {
        return ShopServer.find(server.data().getAsJsonArray(kind), "id", id);
    }

    /** Refuses an order that is missing or no longer in the status the action needs. */
    private static JsonObject statusRefused(JsonObject order, String status) {
        if (order == null) {
            return ShopServer.fail("0", "订单不存在");
        }
        if (!status.equals(ShopServer.text(order, "status"))) {
            return ShopServer.fail("0", "订单状态已改变");
        }
        return null;
    }

    /** A copy of the record with only the given keys (those it has). */
    private static JsonObject pick(JsonObject record, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (record.has(key)) {
                copy.add(key, record.get(key).deepCopy());
            }
        }
        return copy;
    }

    /** The outside delivery fee: 5 yuan up to 3 km, then 1 yuan per started km. */
    private static String deliveryFee(String distance) {
        int metres = distance.isEmpty() ? 0 : Integer.parseInt(distance);
        int extraKm = metres <= 3000 ? 0 : (metres - 3000 + 999) / 1000;
        return new BigDecimal(5 + extraKm).setScale(2).toPlainString();
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
