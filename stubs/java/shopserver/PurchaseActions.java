/*
 * Part of the shop server's replacement (see ShopServer): the purchase actions, the store buying
 * gifts and supplies from the platform: its products, the cart, the shipping addresses, the
 * purchase orders (with their flow and after-sale requests), their payment and the entry fee's.
 *
 * Payments: the pay actions only start a payment (they answer what the pay SDK needs) and the
 * result actions report what the data says. Nothing here marks an order or an entry fee paid:
 * an order is paid when its orderState is 70, 110 or 140, and a store's entry fee when its
 * entryFeePaid is true, as the data holds them.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class PurchaseActions {

    /** Purchase order states (orderState). */
    private static final String UNPAID = "30";
    private static final String TO_SHIP = "70";
    private static final String TO_RECEIVE = "110";
    private static final String DONE = "140";
    private static final String CANCELLED = "200";

    /** An order must be paid within this many seconds of its submission. */
    private static final long PAY_SECONDS = 30 * 60;

    private PurchaseActions() {
    }

    static void register(final ShopServer server) {
        server.onUser("GetPlateIndex", (store, fields) -> plateIndex(server, store, fields));
        server.onUser("GetProductDetail", (store, fields) -> productDetail(server, store, fields));
        server.on("GetProductShipFee", fields -> {
            JsonObject product = product(server, fields.get("pid"));
            if (product == null) {
                return ShopServer.fail("0", "商品不存在");
            }
            int buyNum = number(fields.get("buyNum"), 0);
            if (buyNum < 1) {
                return ShopServer.fail("0", "购买数量不正确");
            }
            JsonObject answer = ShopServer.ok();
            answer.add("ExpressInfo", expressInfo(server, product, buyNum, number(fields.get("storestid"), 0)));
            return answer;
        });
        server.onUser("AddCart", (store, fields) -> addCart(server, store, fields));
        server.onUser("GetCartList", (store, fields) -> {
            JsonArray cartInfo = new JsonArray();
            for (JsonObject record : server.owned("plateCart", store)) {
                JsonObject line = cartLine(server, record);
                if (line != null) {
                    cartInfo.add(line);
                }
            }
            JsonObject answer = ShopServer.ok();
            answer.add("cartInfo", cartInfo);
            return answer;
        });
        server.on("EditCart", fields -> {
            JsonObject store = server.user(fields);
            JsonObject record = store == null ? null : ownedRecord(server, "plateCart", "recordid", fields.get("recordid"), store);
            if (record == null) {
                return ShopServer.fail("0", "购物车中没有这件商品");
            }
            JsonObject product = product(server, ShopServer.text(record, "pid"));
            int buyNum = number(fields.get("buyNum"), 0);
            int minbuy = Math.max(1, product.get("minbuy").getAsInt());
            if (buyNum < minbuy) {
                return ShopServer.fail("0", "起订量为" + minbuy);
            }
            int stock = product.get("stock").getAsInt();
            if (buyNum > stock) {
                return ShopServer.fail("0", "库存不足，剩余：" + stock);
            }
            record.addProperty("buycount", buyNum);
            return ShopServer.ok();
        });
        server.onUser("SettleCart", (store, fields) -> {
            List<JsonObject> records = new ArrayList<>();
            for (String id : ShopServer.ids(fields.get("recordids"))) {
                JsonObject record = ownedRecord(server, "plateCart", "recordid", id, store);
                if (record == null) {
                    return ShopServer.fail("0", "购物车中没有这件商品");
                }
                records.add(record);
            }
            JsonObject refused = checkLines(server, records);
            if (refused != null) {
                return refused;
            }
            return settle(server, groups(records));
        });
        server.onUser("OrderSubmit", (store, fields) -> orderSubmit(server, store, fields));
        server.onUser("GetUserShipAddress", (store, fields) -> {
            JsonArray dataInfo = new JsonArray();
            for (JsonObject address : server.owned("shipAddresses", store)) {
                JsonObject region = region(server, ShopServer.text(address, "regionid"));
                JsonObject info = new JsonObject();
                info.add("said", address.get("said"));
                info.add("regionid", address.get("regionid"));
                info.addProperty("provincename", ShopServer.text(region, "provincename"));
                info.addProperty("cityname", ShopServer.text(region, "cityname"));
                info.addProperty("name", ShopServer.text(region, "name"));
                info.addProperty("address", ShopServer.text(address, "address"));
                info.addProperty("consignee", ShopServer.text(address, "consignee"));
                info.addProperty("mobile", ShopServer.text(address, "mobile"));
                info.add("isdefault", address.get("isdefault"));
                dataInfo.add(info);
            }
            JsonObject answer = ShopServer.ok();
            answer.add("dataInfo", dataInfo);
            return answer;
        });
        server.onUser("SaveUserShipAddress", (store, fields) -> saveAddress(server, store, fields));
        server.on("DefaultUserShipAddress", fields -> {
            JsonObject store = server.user(fields);
            JsonObject address = store == null ? null : ownedRecord(server, "shipAddresses", "said", fields.get("said"), store);
            if (address == null) {
                return ShopServer.fail("0", "收货地址不存在");
            }
            for (JsonObject other : server.owned("shipAddresses", store)) {
                other.addProperty("isdefault", other == address ? 1 : 0);
            }
            return ShopServer.fail("1", "已设为默认地址");
        });
        server.on("DelUserShipAddress", fields -> {
            JsonObject store = server.user(fields);
            JsonObject address = store == null ? null : ownedRecord(server, "shipAddresses", "said", fields.get("said"), store);
            if (address == null) {
                return ShopServer.fail("0", "收货地址不存在");
            }
            ShopServer.list(server.data(), "shipAddresses").remove(address);
            List<JsonObject> left = server.owned("shipAddresses", store);
            if (address.get("isdefault").getAsInt() == 1 && !left.isEmpty()) {
                left.get(0).addProperty("isdefault", 1);
            }
            return ShopServer.fail("1", "删除成功");
        });
        server.onUser("GetOrderPayMentList", (store, fields) -> payMentList(server, store, fields));
        server.onUser("OrderPayNow", (store, fields) -> orderPayNow(server, store, fields));
        server.on("OrderPayResult", fields -> {
            List<JsonObject> orders = payOrders(server, null, fields.get("osn"), fields.get("isMain"));
            if (orders.isEmpty()) {
                return ShopServer.fail("0", "订单不存在");
            }
            boolean paid = true;
            for (JsonObject order : orders) {
                paid &= paid(order);
            }
            JsonObject answer = paid ? ShopServer.fail("1", "支付成功") : ShopServer.fail("0", "订单未支付");
            answer.addProperty("isPay", paid ? 1 : 0);
            answer.addProperty("osn", fields.get("osn"));
            answer.addProperty("amount", amount(orders));
            if (paid) {
                answer.addProperty("payTypeName", ShopServer.text(orders.get(0), "payMode"));
                answer.add("oid", orders.get(0).get("oid"));
            }
            return answer;
        });
        server.on("GetEnterPayMentList", fields -> {
            JsonObject store = server.store(fields);
            JsonObject refused = enterRefused(store);
            if (refused != null) {
                return refused;
            }
            JsonObject fee = server.data().getAsJsonObject("entryFee");
            JsonObject answer = ShopServer.ok();
            answer.addProperty("enterType", ShopServer.text(fee, "enterType"));
            answer.addProperty("enterMoney", ShopServer.text(fee, "enterMoney"));
            answer.add("areaList", payWays("alipay", "wxpay"));
            return answer;
        });
        server.on("PayEnterNow", fields -> {
            JsonObject store = server.store(fields);
            JsonObject refused = enterRefused(store);
            if (refused != null) {
                return refused;
            }
            String payType = fields.get("payType");
            if (!"alipay".equals(payType) && !"wxpay".equals(payType)) {
                return ShopServer.fail("0", "请选择支付方式");
            }
            JsonObject fee = server.data().getAsJsonObject("entryFee");
            JsonObject payment = payment(server, "enter", store, payType, new BigDecimal(ShopServer.text(fee, "enterMoney")).doubleValue());
            return startPayment(server, payment, ShopServer.text(fee, "enterType"));
        });
        server.on("QueryEnter", fields -> {
            JsonObject payment = ShopServer.find(ShopServer.list(server.data(), "platePayments"), "orderNo", fields.get("orderNo"));
            if (payment == null || !"enter".equals(ShopServer.text(payment, "kind"))) {
                return ShopServer.fail("0", "缴费单不存在");
            }
            JsonObject store = server.storeOf(payment);
            boolean paid = store.get("entryFeePaid").getAsBoolean();
            JsonObject answer = ShopServer.fail("1", paid ? "缴费成功" : "尚未缴费");
            answer.addProperty("isPay", paid ? 1 : 0);
            answer.addProperty("payTitle", ShopServer.text(server.data().getAsJsonObject("entryFee"), "enterType"));
            answer.add("amount", payment.get("amount"));
            answer.addProperty("payTypeName", payName(ShopServer.text(payment, "payType")));
            return answer;
        });
        server.onUser("GetPlateOrderList", (store, fields) -> orderList(server, store, fields));
        server.on("GetPlateOrderDetail", fields -> {
            JsonObject order = order(server, fields.get("oid"), null);
            if (order == null) {
                return ShopServer.fail("0", "订单不存在");
            }
            return orderDetail(order);
        });
        server.on("CancelPlateOrder", fields -> {
            JsonObject store = server.user(fields);
            JsonObject order = store == null ? null : order(server, fields.get("oid"), store);
            if (order == null) {
                return ShopServer.fail("0", "订单不存在");
            }
            if (!UNPAID.equals(ShopServer.text(order, "orderState"))) {
                return ShopServer.fail("0", "订单已付款或已取消，不能取消");
            }
            order.addProperty("orderState", CANCELLED);
            for (JsonElement element : order.getAsJsonArray("products")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject product = product(server, ShopServer.text(item, "pid"));
                if (product != null) {
                    product.addProperty("stock", product.get("stock").getAsInt() + item.get("buycount").getAsInt());
                }
            }
            flow(order, 4, "您取消了订单", ShopServer.text(store, "storeName"));
            return ShopServer.fail("1", "订单已取消");
        });
        server.on("ReceivePlateOrder", fields -> {
            JsonObject store = server.user(fields);
            JsonObject order = store == null ? null : order(server, fields.get("oid"), store);
            if (order == null) {
                return ShopServer.fail("0", "订单不存在");
            }
            if (!TO_RECEIVE.equals(ShopServer.text(order, "orderState"))) {
                return ShopServer.fail("0", "订单未发货，不能确认收货");
            }
            order.addProperty("orderState", DONE);
            flow(order, 6, "您已确认收货，交易完成", ShopServer.text(store, "storeName"));
            return ShopServer.fail("1", "确认收货成功");
        });
        server.on("AgainOrderBuy", fields -> againOrderBuy(server, fields));
        server.on("GetPlateRefundInfo", fields -> {
            JsonObject order = order(server, fields.get("oid"), null);
            JsonObject refused = refundRefused(order);
            if (refused != null) {
                return refused;
            }
            JsonObject answer = ShopServer.ok();
            answer.addProperty("osn", ShopServer.text(order, "osn"));
            answer.add("productList", products(order));
            JsonArray typeList = new JsonArray();
            for (JsonElement element : ShopServer.list(server.data(), "refundTypes")) {
                JsonObject type = element.getAsJsonObject().deepCopy();
                type.addProperty("isChecked", 0);
                typeList.add(type);
            }
            answer.add("typeList", typeList);
            return answer;
        });
        server.on("PlateOrderRefund", fields -> {
            JsonObject store = server.user(fields);
            JsonObject order = store == null ? null : order(server, fields.get("oid"), store);
            JsonObject refused = refundRefused(order);
            if (refused != null) {
                return refused;
            }
            JsonObject type = ShopServer.find(ShopServer.list(server.data(), "refundTypes"), "typeid", fields.get("refundType"));
            if (type == null) {
                return ShopServer.fail("0", "请选择售后类型");
            }
            String remark = ShopServer.orEmpty(fields.get("remark")).trim();
            if (remark.isEmpty()) {
                return ShopServer.fail("0", "请填写问题描述");
            }
            JsonObject refund = new JsonObject();
            refund.add("typeid", type.get("typeid"));
            refund.addProperty("typename", ShopServer.text(type, "typename"));
            refund.addProperty("remark", remark);
            refund.addProperty("img1", ShopServer.orEmpty(fields.get("img1")));
            refund.addProperty("img2", ShopServer.orEmpty(fields.get("img2")));
            refund.addProperty("img3", ShopServer.orEmpty(fields.get("img3")));
            refund.addProperty("state", "1");
            refund.addProperty("addTime", now());
            order.add("refund", refund);
            flow(order, 7, "您申请了售后：" + ShopServer.text(type, "typename"), ShopServer.text(store, "storeName"));
            return ShopServer.fail("1", "售后申请已提交");
        });
        server.on("CancelPlateRefund", fields -> {
            JsonObject store = server.user(fields);
            JsonObject order = store == null ? null : order(server, fields.get("oid"), store);
            if (order == null) {
                return ShopServer.fail("0", "订单不存在");
            }
            if (!refunding(order)) {
                return ShopServer.fail("0", "没有处理中的售后申请");
            }
            order.getAsJsonObject("refund").addProperty("state", "3");
            flow(order, 8, "您取消了售后申请", ShopServer.text(store, "storeName"));
            return ShopServer.fail("1", "售后申请已取消");
        });
        server.on("FollowPlateOrder", fields -> {
            JsonObject order = order(server, fields.get("oid"), null);
            if (order == null) {
                return ShopServer.fail("0", "订单不存在");
            }
            JsonArray actionInfo = new JsonArray();
            JsonArray flow = order.getAsJsonArray("flow");
            for (int i = flow.size() - 1; i >= 0; i--) {
                JsonObject action = flow.get(i).getAsJsonObject().deepCopy();
                action.addProperty("systype", 1);
                action.addProperty("isSelect", i == flow.size() - 1 ? 1 : 0);
                actionInfo.add(action);
            }
            JsonObject answer = ShopServer.ok();
            answer.addProperty("osn", ShopServer.text(order, "osn"));
            answer.addProperty("freeTypeName", ShopServer.text(order, "freetypeName"));
            answer.addProperty("shipsn", ShopServer.text(order, "shipsn"));
            answer.add("actionInfo", actionInfo);
            return answer;
        });
        server.onStore("GetDaoOrder", (store, fields) -> {
            List<JsonObject> orders = server.owned("daoOrders", store);
            Collections.sort(orders, (a, b) -> ShopServer.text(b, "finishTime").compareTo(ShopServer.text(a, "finishTime")));
            int pageSize = Math.max(1, number(fields.get("pageSize"), 10));
            JsonArray orderList = new JsonArray();
            for (JsonObject order : page(orders, fields.get("pageIndex"), pageSize)) {
                JsonObject row = order.deepCopy();
                row.remove("storeId");
                orderList.add(row);
            }
            JsonObject answer = ShopServer.ok();
            answer.addProperty("outdelivery", ShopServer.text(store, "outdelivery"));
            ShopServer.addPages(answer, orders.size(), pageSize);
            answer.add("orderList", orderList);
            return answer;
        });
    }

    // ---- products ----

    private static JsonObject plateIndex(ShopServer server, JsonObject store, Map<String, String> fields) {
        String cateId = ShopServer.orEmpty(fields.get("cateId"));
        String goodsName = ShopServer.orEmpty(fields.get("goodsName")).trim().toLowerCase();
        int dicRate = number(fields.get("dicRate"), 0);
        BigDecimal minPrice = decimal(fields.get("minPrice"));
        BigDecimal maxPrice = decimal(fields.get("maxPrice"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : ShopServer.list(server.data(), "plateProducts")) {
            JsonObject product = element.getAsJsonObject();
            BigDecimal price = product.get("vipprice").getAsBigDecimal();
            double rate = rebate(product).doubleValue();
            if (!cateId.isEmpty() && !"0".equals(cateId) && !cateId.equals(ShopServer.text(product, "cateId"))) continue;
            if (!goodsName.isEmpty() && !ShopServer.text(product, "name").toLowerCase().contains(goodsName)) continue;
            if (dicRate > 0 && (rate < dicRate || rate >= dicRate + 1)) continue;
            if (minPrice != null && price.compareTo(minPrice) < 0) continue;
            if (maxPrice != null && price.compareTo(maxPrice) > 0) continue;
            found.add(product);
        }
        Comparator<JsonObject> byPid = Comparator.comparingInt(p -> p.get("pid").getAsInt());
        Comparator<JsonObject> order;
        switch (ShopServer.orEmpty(fields.get("sortName"))) {
            case "1":
                order = Comparator.comparingInt(p -> p.get("salecount").getAsInt());
                break;
            case "2":
                order = Comparator.comparing(p -> p.get("vipprice").getAsBigDecimal());
                break;
            case "3":
                order = Comparator.comparing(PurchaseActions::rebate);
                break;
            default:
                order = null;
        }
        if (order == null) {
            order = byPid;
        } else {
            // sort "0": ascending, "1": descending
            if ("1".equals(fields.get("sort"))) {
                order = order.reversed();
            }
            order = order.thenComparing(byPid);
        }
        Collections.sort(found, order);
        int pageSize = Math.max(1, number(fields.get("pageSize"), 10));
        JsonArray productList = new JsonArray();
        for (JsonObject product : page(found, fields.get("pageIndex"), pageSize)) {
            JsonObject item = new JsonObject();
            item.add("pid", product.get("pid"));
            item.addProperty("name", ShopServer.text(product, "name"));
            item.add("platprice", product.get("platprice"));
            item.addProperty("viprebate", rebate(product).toPlainString());
            item.add("vipprice", product.get("vipprice"));
            item.add("shopprice", product.get("shopprice"));
            item.addProperty("usedscore", ShopServer.text(product, "usedscore"));
            item.addProperty("showimg", mainImage(product));
            item.addProperty("salecount", ShopServer.text(product, "salecount"));
            item.addProperty("sellwhere", ShopServer.text(product, "sellwhere"));
            item.addProperty("stock", ShopServer.text(product, "stock"));
            productList.add(item);
        }
        JsonObject answer = ShopServer.ok();
        ShopServer.addPages(answer, found.size(), pageSize);
        answer.addProperty("cartCount", String.valueOf(server.owned("plateCart", store).size()));
        // havehead "1": the list only, without the banners and the notice
        if (!"1".equals(fields.get("havehead"))) {
            JsonObject head = server.data().getAsJsonObject("plateIndex");
            answer.addProperty("notic", ShopServer.text(head, "notic"));
            answer.add("bannerList", head.getAsJsonArray("bannerList").deepCopy());
        }
        answer.add("productList", productList);
        return answer;
    }

    private static JsonObject productDetail(ShopServer server, JsonObject store, Map<String, String> fields) {
        JsonObject product = product(server, fields.get("pid"));
        if (product == null) {
            return ShopServer.fail("0", "商品不存在");
        }
        int minbuy = Math.max(1, product.get("minbuy").getAsInt());
        JsonObject answer = ShopServer.ok();
        answer.add("Pid", product.get("pid"));
        answer.addProperty("Name", ShopServer.text(product, "name"));
        answer.addProperty("sellWhere", ShopServer.text(product, "sellwhere"));
        answer.addProperty("VipRate", rebate(product).toPlainString());
        answer.add("StockNum", product.get("stock"));
        answer.add("SaleCount", product.get("salecount"));
        answer.add("Vipprice", product.get("vipprice"));
        answer.add("Shopprice", product.get("shopprice"));
        answer.add("Platprice", product.get("platprice"));
        answer.add("Marketprice", product.get("marketprice"));
        answer.addProperty("usedscore", new BigDecimal(ShopServer.text(product, "usedscore")));

        JsonObject address = defaultAddress(server, store);
        JsonObject addressInfo = new JsonObject();
        addressInfo.addProperty("Said", address == null ? 0 : address.get("said").getAsInt());
        addressInfo.addProperty("Regionid", address == null ? 0 : address.get("regionid").getAsInt());
        addressInfo.addProperty("ShipAddressInfo", address == null ? "请选择收货地址" : addressText(server, address));
        answer.add("AddressInfo", addressInfo);

        answer.add("minweight", product.get("minweight"));
        answer.add("freenumber", product.get("freenumber"));
        answer.addProperty("buyNum", minbuy);
        answer.addProperty("description", ShopServer.text(product, "description"));
        answer.addProperty("minbuy", minbuy);

        JsonArray imageInfo = new JsonArray();
        JsonArray images = product.getAsJsonArray("images");
        for (int i = 0; i < images.size(); i++) {
            JsonObject image = new JsonObject();
            image.addProperty("pimgid", product.get("pid").getAsInt() * 100 + i + 1);
            image.add("pid", product.get("pid"));
            image.addProperty("showimg", images.get(i).getAsString());
            image.addProperty("ismain", i == 0 ? 1 : 0);
            image.addProperty("displayorder", i);
            imageInfo.add(image);
        }
        answer.add("ImageInfo", imageInfo);
        answer.add("SkuInfo", skuInfo(server, product));
        answer.add("ExpressInfo", expressInfo(server, product, minbuy, 0));
        return answer;
    }

    /**
     * The specs of the product's group (the products sharing its skuGroup): per attribute of the
     * product, every value the group has, each pointing at the product that has that value and
     * otherwise the same values as this one (or else the first product with that value).
     */
    private static JsonArray skuInfo(ShopServer server, JsonObject product) {
        JsonArray skuInfo = new JsonArray();
        String group = ShopServer.text(product, "skuGroup");
        if (group.isEmpty()) {
            return skuInfo;
        }
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement element : ShopServer.list(server.data(), "plateProducts")) {
            if (group.equals(ShopServer.text(element.getAsJsonObject(), "skuGroup"))) {
                members.add(element.getAsJsonObject());
            }
        }
        Map<String, String> own = specs(product);
        for (String attrName : own.keySet()) {
            Map<String, JsonObject> values = new LinkedHashMap<>();
            for (JsonObject member : members) {
                String value = specs(member).get(attrName);
                if (value == null) continue;
                Map<String, String> wanted = new LinkedHashMap<>(own);
                wanted.put(attrName, value);
                if (!values.containsKey(value) || specs(member).equals(wanted)) {
                    values.put(value, member);
                }
            }
            JsonArray attrValueList = new JsonArray();
            for (Map.Entry<String, JsonObject> value : values.entrySet()) {
                boolean self = value.getValue() == product;
                JsonObject item = new JsonObject();
                item.add("productId", value.getValue().get("pid"));
                item.addProperty("attrValueName", value.getKey());
                item.addProperty("isSelect", value.getKey().equals(own.get(attrName)) ? 1 : 0);
                item.addProperty("isLink", self ? 0 : 1);
                item.addProperty("showType", 0);
                item.addProperty("showImg", mainImage(value.getValue()));
                attrValueList.add(item);
            }
            JsonObject sku = new JsonObject();
            sku.addProperty("attrName", attrName);
            sku.add("attrValueList", attrValueList);
            skuInfo.add(sku);
        }
        return skuInfo;
    }

    private static Map<String, String> specs(JsonObject product) {
        Map<String, String> specs = new LinkedHashMap<>();
        for (JsonElement element : product.getAsJsonArray("spec")) {
            specs.put(ShopServer.text(element.getAsJsonObject(), "attrName"), ShopServer.text(element.getAsJsonObject(), "attrValueName"));
        }
        return specs;
    }

    private static String attrStr(JsonObject product) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> spec : specs(product).entrySet()) {
            if (text.length() > 0) text.append(' ');
            text.append(spec.getKey()).append(':').append(spec.getValue());
        }
        return text.toString();
    }

    /** The product's ways of shipping, priced for buyNum; the one with storestid (or the first) chosen. */
    private static JsonArray expressInfo(ShopServer server, JsonObject product, int buyNum, int storestid) {
        JsonArray ships = product.getAsJsonArray("ships");
        boolean known = false;
        for (JsonElement ship : ships) {
            known |= ship.getAsInt() == storestid;
        }
        JsonArray expressInfo = new JsonArray();
        for (int i = 0; i < ships.size(); i++) {
            JsonObject temp = shipTemp(server, ships.get(i).getAsInt());
            BigDecimal fee = shipFee(server, product, temp.get("storeStid").getAsInt(), buyNum);
            boolean free = fee.signum() == 0;
            JsonObject express = new JsonObject();
            express.add("storeStid", temp.get("storeStid"));
            express.addProperty("shipName", ShopServer.text(temp, "shipName"));
            express.addProperty("isSelect", (known ? temp.get("storeStid").getAsInt() == storestid : i == 0) ? 1 : 0);
            express.addProperty("freeType", free ? 1 : 0);
            express.add("shipType", temp.get("shipType"));
            express.addProperty("shipAmount", fee);
            express.addProperty("totalstr", free ? "包邮" : "运费" + fee.toPlainString() + "元");
            express.addProperty("shipremark", ShopServer.text(temp, "shipremark"));
            expressInfo.add(express);
        }
        return expressInfo;
    }

    /**
     * The fee of shipping buyNum of the product the way storestid (0: free shipping): the first
     * piece's fee plus a fee for each further one, free from the product's count for that way
     * (freenumber for the express, shipType 1; minweight for the freight, shipType 2).
     */
    private static BigDecimal shipFee(ShopServer server, JsonObject product, int storestid, int buyNum) {
        JsonObject temp = shipTemp(server, storestid);
        if (temp == null) {
            return money(BigDecimal.ZERO);
        }
        int freeFrom = product.get(temp.get("shipType").getAsInt() == 1 ? "freenumber" : "minweight").getAsInt();
        if (freeFrom > 0 && buyNum >= freeFrom) {
            return money(BigDecimal.ZERO);
        }
        return money(temp.get("firstFee").getAsBigDecimal()
                .add(temp.get("addFee").getAsBigDecimal().multiply(BigDecimal.valueOf(buyNum - 1))));
    }

    private static JsonObject shipTemp(ShopServer server, int storestid) {
        return ShopServer.find(ShopServer.list(server.data(), "plateShipTemps"), "storeStid", String.valueOf(storestid));
    }

    private static String shipName(ShopServer server, int storestid) {
        JsonObject temp = shipTemp(server, storestid);
        return temp == null ? "包邮" : ShopServer.text(temp, "shipName");
    }

    /** The discount in tenths ("折"): vipprice against platprice, e.g. 7 or 1.4; 10 for none. */
    private static BigDecimal rebate(JsonObject product) {
        BigDecimal plat = product.get("platprice").getAsBigDecimal();
        if (plat.signum() == 0) {
            return BigDecimal.TEN;
        }
        return product.get("vipprice").getAsBigDecimal().multiply(BigDecimal.TEN)
                .divide(plat, 1, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    private static String mainImage(JsonObject product) {
        JsonArray images = product.getAsJsonArray("images");
        return images.size() == 0 ? "" : images.get(0).getAsString();
    }

    private static JsonObject product(ShopServer server, String pid) {
        return ShopServer.find(ShopServer.list(server.data(), "plateProducts"), "pid", pid);
    }

    // ---- cart ----

    private static JsonObject addCart(ShopServer server, JsonObject store, Map<String, String> fields) {
        JsonObject product = product(server, fields.get("pid"));
        if (product == null) {
            return ShopServer.fail("0", "商品不存在");
        }
        int buyNum = number(fields.get("buyNum"), 0);
        int minbuy = Math.max(1, product.get("minbuy").getAsInt());
        if (buyNum < minbuy) {
            return ShopServer.fail("0", "起订量为" + minbuy);
        }
        if (ownedRecord(server, "shipAddresses", "said", fields.get("said"), store) == null) {
            return ShopServer.fail("0", "请选择收货地址");
        }
        int storestid = number(fields.get("storestid"), 0);
        JsonArray ships = product.getAsJsonArray("ships");
        boolean known = ships.size() == 0 && storestid == 0;
        for (JsonElement ship : ships) {
            known |= ship.getAsInt() == storestid;
        }
        if (!known) {
            return ShopServer.fail("0", "请选择配送方式");
        }
        JsonObject refused = toCart(server, store, product, buyNum, number(fields.get("said"), 0), storestid, true);
        return refused != null ? refused : ShopServer.fail("1", "加入购物车成功");
    }

    /**
     * Puts buyNum of the product into the store's cart (added to the line of the same product,
     * address and shipping); refuses when the stock is short. With apply false it only checks.
     */
    private static JsonObject toCart(ShopServer server, JsonObject store, JsonObject product, int buyNum, int said, int storestid, boolean apply) {
        JsonObject line = null;
        for (JsonObject record : server.owned("plateCart", store)) {
            if (record.get("pid").getAsInt() == product.get("pid").getAsInt()
                    && record.get("said").getAsInt() == said && record.get("storestid").getAsInt() == storestid) {
                line = record;
            }
        }
        int count = buyNum + (line == null ? 0 : line.get("buycount").getAsInt());
        int stock = product.get("stock").getAsInt();
        if (count > stock) {
            return ShopServer.fail("0", ShopServer.text(product, "name") + "库存不足，剩余：" + stock);
        }
        if (!apply) {
            return null;
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("recordid", Integer.parseInt(server.nextId("plateCart")));
            line.addProperty("storeId", ShopServer.text(store, "storeId"));
            line.add("pid", product.get("pid"));
            line.addProperty("said", said);
            line.addProperty("storestid", storestid);
            ShopServer.list(server.data(), "plateCart").add(line);
        }
        line.addProperty("buycount", count);
        return null;
    }

    /** One cart line as the cart screen shows it; null when its product is gone. */
    private static JsonObject cartLine(ShopServer server, JsonObject record) {
        JsonObject product = product(server, ShopServer.text(record, "pid"));
        if (product == null) {
            return null;
        }
        int count = record.get("buycount").getAsInt();
        int stock = product.get("stock").getAsInt();
        BigDecimal price = product.get("vipprice").getAsBigDecimal();
        BigDecimal fee = shipFee(server, product, record.get("storestid").getAsInt(), count);
        JsonObject address = address(server, record);
        JsonObject line = new JsonObject();
        line.add("recordid", record.get("recordid"));
        line.addProperty("name", ShopServer.text(product, "name"));
        line.addProperty("attrStr", attrStr(product));
        line.addProperty("showimg", mainImage(product));
        line.addProperty("discountprice", money(price).toPlainString());
        line.addProperty("buycount", count);
        line.addProperty("xiaojiMoney", money(price.multiply(BigDecimal.valueOf(count)).add(fee)));
        line.addProperty("shipAddress", address == null ? "收货地址已删除" : addressText(server, address));
        line.addProperty("freeTypeName", shipName(server, record.get("storestid").getAsInt()));
        line.addProperty("shipFee", fee.toPlainString());
        line.addProperty("isLess", count <= stock ? 1 : 0);
        line.addProperty("number", String.valueOf(stock));
        return line;
    }

    /** Refuses cart lines that can't be ordered: none, product gone, address gone, stock short. */
    private static JsonObject checkLines(ShopServer server, List<JsonObject> records) {
        if (records.isEmpty()) {
            return ShopServer.fail("0", "请选择要结算的商品");
        }
        for (JsonObject record : records) {
            JsonObject product = product(server, ShopServer.text(record, "pid"));
            if (product == null) {
                return ShopServer.fail("0", "商品已下架");
            }
            if (address(server, record) == null) {
                return ShopServer.fail("0", ShopServer.text(product, "name") + "的收货地址已删除，请重新选择");
            }
            int stock = product.get("stock").getAsInt();
            if (record.get("buycount").getAsInt() > stock) {
                return ShopServer.fail("0", ShopServer.text(product, "name") + "库存不足，剩余：" + stock);
            }
        }
        return null;
    }

    /** The lines by where and how they are shipped: one order each. */
    private static Map<String, List<JsonObject>> groups(List<JsonObject> records) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject record : records) {
            String key = ShopServer.text(record, "said") + "-" + ShopServer.text(record, "storestid");
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<JsonObject>());
            }
            groups.get(key).add(record);
        }
        return groups;
    }

    private static JsonObject settle(ShopServer server, Map<String, List<JsonObject>> groups) {
        BigDecimal allProducts = BigDecimal.ZERO;
        BigDecimal allShip = BigDecimal.ZERO;
        JsonArray cartInfo = new JsonArray();
        for (List<JsonObject> group : groups.values()) {
            JsonObject address = address(server, group.get(0));
            BigDecimal products = BigDecimal.ZERO;
            BigDecimal ship = BigDecimal.ZERO;
            JsonArray productList = new JsonArray();
            for (JsonObject record : group) {
                JsonObject product = product(server, ShopServer.text(record, "pid"));
                int count = record.get("buycount").getAsInt();
                products = products.add(product.get("vipprice").getAsBigDecimal().multiply(BigDecimal.valueOf(count)));
                ship = ship.add(shipFee(server, product, record.get("storestid").getAsInt(), count));
                JsonObject item = new JsonObject();
                item.add("recordid", record.get("recordid"));
                item.addProperty("showimg", mainImage(product));
                item.addProperty("name", ShopServer.text(product, "name"));
                item.addProperty("attrStr", attrStr(product));
                item.add("discountprice", product.get("vipprice"));
                item.addProperty("buycount", count);
                productList.add(item);
            }
            JsonObject cart = new JsonObject();
            cart.addProperty("freeTypeName", shipName(server, group.get(0).get("storestid").getAsInt()));
            cart.add("productList", productList);
            cart.addProperty("shipAddress", addressText(server, address));
            cart.addProperty("consignee", ShopServer.text(address, "consignee"));
            cart.addProperty("mobile", ShopServer.text(address, "mobile"));
            cart.addProperty("cardIdStr", "");
            cart.addProperty("allProductAmount", money(products));
            cart.addProperty("shipFee", money(ship));
            cart.addProperty("remark", "");
            cartInfo.add(cart);
            allProducts = allProducts.add(products);
            allShip = allShip.add(ship);
        }
        JsonObject total = new JsonObject();
        total.addProperty("allSubMoney", money(allProducts.add(allShip)));
        total.addProperty("allProductMoney", money(allProducts));
        total.addProperty("allShipFee", money(allShip));
        JsonArray totalInfo = new JsonArray();
        totalInfo.add(total);
        JsonObject answer = ShopServer.ok();
        answer.add("cartInfo", cartInfo);
        answer.add("totalInfo", totalInfo);
        return answer;
    }

    // ---- purchase orders ----

    private static JsonObject orderSubmit(ShopServer server, JsonObject store, Map<String, String> fields) {
        JsonArray items;
        try {
            items = JsonParser.parseString(ShopServer.orEmpty(fields.get("recordidArry"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return ShopServer.fail("0", "请选择要结算的商品");
        }
        List<JsonObject> records = new ArrayList<>();
        Map<JsonObject, String> remarks = new LinkedHashMap<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject record = ownedRecord(server, "plateCart", "recordid", ShopServer.text(item, "recorid"), store);
            if (record == null) {
                return ShopServer.fail("0", "购物车中没有这件商品");
            }
            if (!records.contains(record)) {
                records.add(record);
            }
            remarks.put(record, ShopServer.text(item, "remark"));
        }
        JsonObject refused = checkLines(server, records);
        if (refused != null) {
            return refused;
        }
        Map<String, List<JsonObject>> groups = groups(records);
        String mainOsn = groups.size() > 1 ? "PM" + server.nextId("plateMainOrder") : "";
        String osn = mainOsn;
        long now = now();
        for (List<JsonObject> group : groups.values()) {
            JsonObject address = address(server, group.get(0));
            int storestid = group.get(0).get("storestid").getAsInt();
            int oid = Integer.parseInt(server.nextId("plateOrder"));
            BigDecimal products = BigDecimal.ZERO;
            BigDecimal ship = BigDecimal.ZERO;
            String remark = "";
            JsonArray productList = new JsonArray();
            for (JsonObject record : group) {
                JsonObject product = product(server, ShopServer.text(record, "pid"));
                int count = record.get("buycount").getAsInt();
                products = products.add(product.get("vipprice").getAsBigDecimal().multiply(BigDecimal.valueOf(count)));
                ship = ship.add(shipFee(server, product, storestid, count));
                if (remark.isEmpty()) {
                    remark = remarks.get(record);
                }
                JsonObject item = new JsonObject();
                item.add("pid", product.get("pid"));
                item.addProperty("name", ShopServer.text(product, "name"));
                item.addProperty("attrStr", attrStr(product));
                item.addProperty("buycount", count);
                item.add("discountprice", product.get("vipprice"));
                item.addProperty("showimg", mainImage(product));
                productList.add(item);
                product.addProperty("stock", product.get("stock").getAsInt() - count);
                ShopServer.list(server.data(), "plateCart").remove(record);
            }
            JsonObject order = new JsonObject();
            order.addProperty("oid", oid);
            order.addProperty("osn", "PO" + oid);
            order.addProperty("mainOsn", mainOsn);
            order.addProperty("storeId", ShopServer.text(store, "storeId"));
            order.addProperty("orderState", UNPAID);
            order.addProperty("addTime", now);
            order.addProperty("payDeadline", now + PAY_SECONDS);
            order.add("said", address.get("said"));
            order.addProperty("storestid", storestid);
            order.addProperty("consignee", ShopServer.text(address, "consignee"));
            order.addProperty("mobile", ShopServer.text(address, "mobile"));
            order.addProperty("address", addressText(server, address));
            order.addProperty("freetypeName", shipName(server, storestid));
            order.add("products", productList);
            order.addProperty("productAmount", money(products));
            order.addProperty("shipAmount", money(ship));
            order.addProperty("allAmount", money(products.add(ship)));
            order.addProperty("buyerremark", remark);
            order.addProperty("payMode", "");
            order.addProperty("payTime", "");
            order.addProperty("shipsn", "");
            order.add("flow", new JsonArray());
            flow(order, 1, "您提交了订单，请等待付款", ShopServer.text(store, "storeName"));
            ShopServer.list(server.data(), "plateOrders").add(order);
            if (osn.isEmpty()) {
                osn = "PO" + oid;
            }
        }
        JsonObject answer = ShopServer.fail("1", "订单提交成功");
        answer.addProperty("osn", osn);
        answer.addProperty("isMain", mainOsn.isEmpty() ? 0 : 1);
        return answer;
    }

    private static JsonObject orderList(ShopServer server, JsonObject store, Map<String, String> fields) {
        String state;
        switch (ShopServer.orEmpty(fields.get("status"))) {
            case "1":
                state = UNPAID;
                break;
            case "2":
                state = TO_SHIP;
                break;
            case "3":
                state = TO_RECEIVE;
                break;
            case "4":
                state = DONE;
                break;
            default:
                state = null;
        }
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : server.owned("plateOrders", store)) {
            if (state == null || state.equals(ShopServer.text(order, "orderState"))) {
                orders.add(order);
            }
        }
        Collections.sort(orders, (a, b) -> {
            int byTime = Long.compare(b.get("addTime").getAsLong(), a.get("addTime").getAsLong());
            return byTime != 0 ? byTime : Integer.compare(b.get("oid").getAsInt(), a.get("oid").getAsInt());
        });
        JsonArray orderList = new JsonArray();
        for (JsonObject order : page(orders, fields.get("pageIndex"), Math.max(1, number(fields.get("pageSize"), 10)))) {
            JsonObject row = new JsonObject();
            row.addProperty("oid", ShopServer.text(order, "oid"));
            row.addProperty("osn", ShopServer.text(order, "osn"));
            row.addProperty("isMain", 0);
            row.addProperty("stateName", stateName(order));
            row.addProperty("addOrderTime", time(order.get("addTime").getAsLong()));
            row.add("allAmount", order.get("allAmount"));
            row.add("productList", products(order));
            orderList.add(row);
        }
        JsonObject answer = ShopServer.ok();
        answer.add("orderList", orderList);
        return answer;
    }

    private static JsonObject orderDetail(JsonObject order) {
        String state = ShopServer.text(order, "orderState");
        String btnName;
        String btnHtml;
        if (refunding(order)) {
            btnName = "售后申请处理中";
            btnHtml = "7";
        } else if (UNPAID.equals(state)) {
            btnName = "请在30分钟内完成付款，超时订单将失效";
            btnHtml = "1,2";
        } else if (TO_SHIP.equals(state)) {
            btnName = "等待平台发货";
            btnHtml = "6";
        } else if (TO_RECEIVE.equals(state)) {
            btnName = "平台已发货，请注意查收";
            btnHtml = "4,3";
        } else if (DONE.equals(state)) {
            btnName = "";
            btnHtml = "5,6";
        } else {
            btnName = "";
            btnHtml = "5";
        }
        JsonArray flow = order.getAsJsonArray("flow");
        JsonObject answer = ShopServer.ok();
        answer.addProperty("orderState", state);
        answer.addProperty("stateName", stateName(order));
        answer.addProperty("addTime", ShopServer.text(order, "payDeadline"));
        answer.addProperty("btnName", btnName);
        answer.addProperty("btnHtml", btnHtml);
        answer.addProperty("freetypeName", ShopServer.text(order, "freetypeName"));
        answer.addProperty("consignee", ShopServer.text(order, "consignee"));
        answer.addProperty("mobile", ShopServer.text(order, "mobile"));
        answer.addProperty("address", ShopServer.text(order, "address"));
        answer.addProperty("osn", ShopServer.text(order, "osn"));
        answer.addProperty("addOrderTime", time(order.get("addTime").getAsLong()));
        answer.addProperty("payMode", ShopServer.text(order, "payMode"));
        answer.addProperty("payTime", ShopServer.text(order, "payTime"));
        answer.addProperty("productAmount", money(order.get("productAmount").getAsBigDecimal()).toPlainString());
        answer.addProperty("shipAmount", money(order.get("shipAmount").getAsBigDecimal()).toPlainString());
        answer.addProperty("allAmount", money(order.get("allAmount").getAsBigDecimal()).toPlainString());
        answer.addProperty("aname", flow.size() == 0 ? "" : ShopServer.text(flow.get(flow.size() - 1).getAsJsonObject(), "actiondes"));
        answer.addProperty("buyerremark", ShopServer.text(order, "buyerremark"));
        JsonArray productList = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("products")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = new JsonObject();
            product.addProperty("name", ShopServer.text(item, "name"));
            product.addProperty("attrStr", ShopServer.text(item, "attrStr"));
            product.addProperty("buycount", ShopServer.text(item, "buycount"));
            product.addProperty("discountprice", ShopServer.text(item, "discountprice"));
            product.addProperty("showimg", ShopServer.text(item, "showimg"));
            productList.add(product);
        }
        answer.add("productList", productList);
        return answer;
    }

    private static JsonObject againOrderBuy(ShopServer server, Map<String, String> fields) {
        JsonObject order = order(server, fields.get("oid"), null);
        if (order == null) {
            return ShopServer.fail("0", "订单不存在");
        }
        JsonObject store = server.storeOf(order);
        JsonObject address = ownedRecord(server, "shipAddresses", "said", ShopServer.text(order, "said"), store);
        if (address == null) {
            address = defaultAddress(server, store);
        }
        if (address == null) {
            return ShopServer.fail("0", "请先添加收货地址");
        }
        int said = address.get("said").getAsInt();
        // all the goods or none: check each first
        for (int apply = 0; apply < 2; apply++) {
            for (JsonElement element : order.getAsJsonArray("products")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject product = product(server, ShopServer.text(item, "pid"));
                if (product == null) {
                    return ShopServer.fail("0", ShopServer.text(item, "name") + "已下架");
                }
                JsonArray ships = product.getAsJsonArray("ships");
                int storestid = ships.size() == 0 ? 0 : ships.get(0).getAsInt();
                for (JsonElement ship : ships) {
                    if (ship.getAsInt() == order.get("storestid").getAsInt()) {
                        storestid = ship.getAsInt();
                    }
                }
                int count = Math.max(item.get("buycount").getAsInt(), product.get("minbuy").getAsInt());
                JsonObject refused = toCart(server, store, product, count, said, storestid, apply == 1);
                if (refused != null) {
                    return refused;
                }
            }
        }
        return ShopServer.fail("1", "已加入购物车");
    }

    private static JsonObject refundRefused(JsonObject order) {
        if (order == null) {
            return ShopServer.fail("0", "订单不存在");
        }
        if (!paid(order)) {
            return ShopServer.fail("0", "订单未付款，不能申请售后");
        }
        if (refunding(order)) {
            return ShopServer.fail("0", "售后申请处理中，请勿重复申请");
        }
        return null;
    }

    private static boolean refunding(JsonObject order) {
        return order.has("refund") && "1".equals(ShopServer.text(order.getAsJsonObject("refund"), "state"));
    }

    private static boolean paid(JsonObject order) {
        String state = ShopServer.text(order, "orderState");
        return TO_SHIP.equals(state) || TO_RECEIVE.equals(state) || DONE.equals(state);
    }

    private static String stateName(JsonObject order) {
        switch (ShopServer.text(order, "orderState")) {
            case UNPAID:
                return "待付款";
            case TO_SHIP:
                return "待发货";
            case TO_RECEIVE:
                return "待收货";
            case DONE:
                return "已完成";
            default:
                return "已取消";
        }
    }

    /** The order's goods as the list, refund and pay screens show them. */
    private static JsonArray products(JsonObject order) {
        JsonArray productList = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("products")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = new JsonObject();
            product.addProperty("name", ShopServer.text(item, "name"));
            product.addProperty("attrStr", ShopServer.text(item, "attrStr"));
            product.add("buycount", item.get("buycount"));
            product.add("discountprice", item.get("discountprice"));
            product.addProperty("showimg", ShopServer.text(item, "showimg"));
            productList.add(product);
        }
        return productList;
    }

    private static void flow(JsonObject order, int actiontype, String actiondes, String realname) {
        JsonObject action = new JsonObject();
        action.addProperty("actiontype", actiontype);
        action.addProperty("actiondes", actiondes);
        action.addProperty("realname", realname);
        action.addProperty("actiontime", time(now()));
        order.getAsJsonArray("flow").add(action);
    }

    /** The order with oid, of the store when one is given. */
    private static JsonObject order(ShopServer server, String oid, JsonObject store) {
        JsonObject order = ShopServer.find(ShopServer.list(server.data(), "plateOrders"), "oid", oid);
        if (order == null || store != null && !ShopServer.text(store, "storeId").equals(ShopServer.text(order, "storeId"))) {
            return null;
        }
        return order;
    }

    /** The orders paid together under osn: the order with that osn, or with isMain "1" all of that main order. */
    private static List<JsonObject> payOrders(ShopServer server, JsonObject store, String osn, String isMain) {
        List<JsonObject> orders = new ArrayList<>();
        String key = "1".equals(isMain) ? "mainOsn" : "osn";
        for (JsonElement element : ShopServer.list(server.data(), "plateOrders")) {
            JsonObject order = element.getAsJsonObject();
            if (osn != null && !osn.isEmpty() && osn.equals(ShopServer.text(order, key))
                    && (store == null || ShopServer.text(store, "storeId").equals(ShopServer.text(order, "storeId")))) {
                orders.add(order);
            }
        }
        return orders;
    }

    private static BigDecimal amount(List<JsonObject> orders) {
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            amount = amount.add(order.get("allAmount").getAsBigDecimal());
        }
        return money(amount);
    }

    // ---- payment ----

    /** Refuses paying the orders under osn unless all are unpaid and within their pay time. */
    private static JsonObject payRefused(List<JsonObject> orders, boolean inTime) {
        if (orders.isEmpty()) {
            return ShopServer.fail("0", "订单不存在");
        }
        for (JsonObject order : orders) {
            if (paid(order)) {
                return ShopServer.fail("0", "订单已支付");
            }
            if (!UNPAID.equals(ShopServer.text(order, "orderState"))) {
                return ShopServer.fail("0", "订单已取消");
            }
            if (inTime && order.get("payDeadline").getAsLong() <= now()) {
                return ShopServer.fail("0", "订单已过期");
            }
        }
        return null;
    }

    private static JsonObject payMentList(ShopServer server, JsonObject store, Map<String, String> fields) {
        List<JsonObject> orders = payOrders(server, store, fields.get("osn"), fields.get("isMain"));
        JsonObject refused = payRefused(orders, false);
        if (refused != null) {
            return refused;
        }
        long deadline = Long.MAX_VALUE;
        for (JsonObject order : orders) {
            deadline = Math.min(deadline, order.get("payDeadline").getAsLong());
        }
        JsonObject answer = ShopServer.ok();
        answer.addProperty("osn", fields.get("osn"));
        answer.addProperty("isMain", "1".equals(fields.get("isMain")) ? 1 : 0);
        answer.addProperty("addtime", String.valueOf(deadline));
        answer.addProperty("allAmount", amount(orders));
        answer.addProperty("workAccount", balance(store));
        // the app only asks whether a pay password is set
        answer.addProperty("payPwd", ShopServer.text(store, "payPwd").isEmpty() ? "" : "******");
        answer.add("payList", payWays("alipay", "wxpay", "scorepay"));
        return answer;
    }

    private static JsonObject orderPayNow(ShopServer server, JsonObject store, Map<String, String> fields) {
        List<JsonObject> orders = payOrders(server, store, fields.get("osn"), fields.get("isMain"));
        JsonObject refused = payRefused(orders, true);
        if (refused != null) {
            return refused;
        }
        String payType = ShopServer.orEmpty(fields.get("payType"));
        BigDecimal amount = amount(orders);
        switch (payType) {
            case "alipay":
            case "wxpay":
                return startPayment(server, orderPayment(server, store, payType, amount, fields), "采购订单" + fields.get("osn"));
            case "scorepay":
                String payPwd = ShopServer.text(store, "payPwd");
                if (payPwd.isEmpty()) {
                    return ShopServer.fail("0", "请前往个人中心设置支付密码后进行余额支付");
                }
                if (!payPwd.equals(fields.get("payPwd"))) {
                    return ShopServer.fail("0", "支付密码错误");
                }
                BigDecimal balance = MoneyActions.amount(store, "balance");
                if (balance.compareTo(amount) < 0) {
                    return ShopServer.fail("0", "余额不足");
                }
                // the store's account pays: the balance goes down, the orders are paid, the payment is recorded
                store.addProperty("balance", MoneyActions.money(balance.subtract(amount)));
                for (JsonObject order : orders) {
                    order.addProperty("orderState", TO_SHIP);
                    order.addProperty("payMode", payName(payType));
                    order.addProperty("payTime", time(now()));
                    flow(order, 2, "订单已支付（余额支付），等待平台发货", ShopServer.text(store, "storeName"));
                }
                orderPayment(server, store, payType, amount, fields);
                JsonObject paid = ShopServer.fail("1", "支付成功");
                paid.addProperty("osn", fields.get("osn"));
                paid.addProperty("payTypeName", payName(payType));
                paid.addProperty("amount", amount);
                paid.add("oid", orders.get(0).get("oid"));
                return paid;
            default:
                return ShopServer.fail("0", "请选择支付方式");
        }
    }

    /** Records a payment of the purchase orders under the request's osn. */
    private static JsonObject orderPayment(ShopServer server, JsonObject store, String payType, BigDecimal amount, Map<String, String> fields) {
        JsonObject payment = payment(server, "order", store, payType, amount.doubleValue());
        payment.addProperty("osn", fields.get("osn"));
        payment.addProperty("isMain", "1".equals(fields.get("isMain")) ? 1 : 0);
        return payment;
    }

    /** The store's account balance; 0 when the data has none. */
    private static double balance(JsonObject store) {
        return MoneyActions.amount(store, "balance").doubleValue();
    }

    private static JsonObject enterRefused(JsonObject store) {
        if (store == null) {
            return ShopServer.fail("0", "店铺不存在");
        }
        if (store.get("entryFeePaid").getAsBoolean()) {
            return ShopServer.fail("0", "入驻费已缴纳");
        }
        return null;
    }

    private static JsonArray payWays(String... codes) {
        JsonArray ways = new JsonArray();
        for (String code : codes) {
            JsonObject way = new JsonObject();
            way.addProperty("code", code);
            way.addProperty("name", payName(code));
            ways.add(way);
        }
        return ways;
    }

    private static String payName(String code) {
        switch (code) {
            case "alipay":
                return "支付宝";
            case "wxpay":
                return "微信支付";
            case "scorepay":
                return "余额支付";
            default:
                return "";
        }
    }

    /** Records a payment: an Alipay or WeChat one stays a request that nothing pays; a balance one is made at once. */
    private static JsonObject payment(ShopServer server, String kind, JsonObject store, String payType, double amount) {
        JsonObject payment = new JsonObject();
        payment.addProperty("orderNo", "PAY" + server.nextId("platePayment"));
        payment.addProperty("kind", kind);
        payment.addProperty("storeId", ShopServer.text(store, "storeId"));
        payment.addProperty("payType", payType);
        payment.addProperty("amount", money(BigDecimal.valueOf(amount)));
        payment.addProperty("addTime", now());
        ShopServer.list(server.data(), "platePayments").add(payment);
        return payment;
    }

    /** What the pay SDK of the payment's type needs: Alipay's order string or WeChat's PayReq fields. */
    private static JsonObject startPayment(ShopServer server, JsonObject payment, String subject) {
        JsonObject config = server.data().getAsJsonObject("payConfig");
        String orderNo = ShopServer.text(payment, "orderNo");
        String timeStamp = ShopServer.text(payment, "addTime");
        JsonObject answer = ShopServer.ok();
        answer.addProperty("orderNo", orderNo);
        if ("alipay".equals(ShopServer.text(payment, "payType"))) {
            String content = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + ShopServer.text(payment, "amount")
                    + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            answer.addProperty("result", "app_id=" + encode(ShopServer.text(config, "alipayAppId"))
                    + "&biz_content=" + encode(content) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&timestamp=" + encode(time(Long.parseLong(timeStamp))) + "&version=1.0");
        } else {
            String partnerId = ShopServer.text(config, "wxPartnerId");
            String prepayId = "wx" + md5(orderNo).substring(0, 30);
            String nonceStr = md5(orderNo + timeStamp);
            answer.addProperty("partnerId", partnerId);
            answer.addProperty("prepayId", prepayId);
            answer.addProperty("timeStamp", timeStamp);
            answer.addProperty("nonceStr", nonceStr);
            answer.addProperty("paySign", md5("appid=" + ShopServer.text(config, "wxAppId") + "&noncestr=" + nonceStr
                    + "&package=Sign=WXPay&partnerid=" + partnerId + "&prepayid=" + prepayId
                    + "&timestamp=" + timeStamp).toUpperCase());
        }
        return answer;
    }

    // ---- addresses ----

    private static JsonObject saveAddress(ShopServer server, JsonObject store, Map<String, String> fields) {
        if (ShopServer.orEmpty(fields.get("consignee")).trim().isEmpty()) {
            return ShopServer.fail("0", "请填写收货人姓名");
        }
        if (ShopServer.orEmpty(fields.get("mobile")).trim().isEmpty()) {
            return ShopServer.fail("0", "请填写收货人手机号");
        }
        if (region(server, fields.get("regionid")) == null) {
            return ShopServer.fail("0", "请选择省市区");
        }
        if (ShopServer.orEmpty(fields.get("address")).trim().isEmpty()) {
            return ShopServer.fail("0", "请填写详细地址");
        }
        JsonObject address;
        if (number(fields.get("said"), 0) == 0) {
            address = new JsonObject();
            address.addProperty("said", Integer.parseInt(server.nextId("shipAddress")));
            address.addProperty("storeId", ShopServer.text(store, "storeId"));
            address.addProperty("isdefault", server.owned("shipAddresses", store).isEmpty() ? 1 : 0);
            ShopServer.list(server.data(), "shipAddresses").add(address);
        } else {
            address = ownedRecord(server, "shipAddresses", "said", fields.get("said"), store);
            if (address == null) {
                return ShopServer.fail("0", "收货地址不存在");
            }
        }
        address.addProperty("regionid", Integer.parseInt(fields.get("regionid").trim()));
        address.addProperty("consignee", ShopServer.orEmpty(fields.get("consignee")).trim());
        address.addProperty("mobile", ShopServer.orEmpty(fields.get("mobile")).trim());
        address.addProperty("address", ShopServer.orEmpty(fields.get("address")).trim());
        return ShopServer.fail("1", "保存成功");
    }

    /**
     * The region with the code regionid in the area list (the one the address editor picks
     * from): its provincename, cityname and name (the district), the lower ones empty for a city's
     * or province's code; null for an unknown code.
     */
    private static JsonObject region(ShopServer server, String regionid) {
        if (regionid == null) {
            return null;
        }
        String code = regionid.trim();
        for (JsonElement p : ShopServer.list(server.data(), "areas")) {
            JsonObject province = p.getAsJsonObject();
            if (code.equals(ShopServer.text(province, "code"))) {
                return region(ShopServer.text(province, "name"), "", "");
            }
            for (JsonElement c : ShopServer.list(province, "cityList")) {
                JsonObject city = c.getAsJsonObject();
                if (code.equals(ShopServer.text(city, "code"))) {
                    return region(ShopServer.text(province, "name"), ShopServer.text(city, "name"), "");
                }
                for (JsonElement d : ShopServer.list(city, "distinctList")) {
                    if (code.equals(ShopServer.text(d.getAsJsonObject(), "code"))) {
                        return region(ShopServer.text(province, "name"), ShopServer.text(city, "name"), ShopServer.text(d.getAsJsonObject(), "name"));
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject region(String provincename, String cityname, String name) {
        JsonObject region = new JsonObject();
        region.addProperty("provincename", provincename);
        region.addProperty("cityname", cityname);
        region.addProperty("name", name);
        return region;
    }

    /** The address a cart line or order ships to, if the store still has it. */
    private static JsonObject address(ShopServer server, JsonObject record) {
        JsonObject address = ShopServer.find(ShopServer.list(server.data(), "shipAddresses"), "said", ShopServer.text(record, "said"));
        return address != null && ShopServer.text(address, "storeId").equals(ShopServer.text(record, "storeId")) ? address : null;
    }

    private static JsonObject defaultAddress(ShopServer server, JsonObject store) {
        List<JsonObject> addresses = server.owned("shipAddresses", store);
        for (JsonObject address : addresses) {
            if (address.get("isdefault").getAsInt() == 1) {
                return address;
            }
        }
        return addresses.isEmpty() ? null : addresses.get(0);
    }

    /** "province city district street", as the address screens show it. */
    private static String addressText(ShopServer server, JsonObject address) {
        JsonObject region = region(server, ShopServer.text(address, "regionid"));
        return ShopServer.text(region, "provincename") + " " + ShopServer.text(region, "cityname") + " "
                + ShopServer.text(region, "name") + " " + ShopServer.text(address, "address");
    }

    // ---- helpers ----

    private static JsonObject ownedRecord(ShopServer server, String key, String idKey, String id, JsonObject store) {
        for (JsonObject record : server.owned(key, store)) {
            if (id != null && id.trim().equals(ShopServer.text(record, idKey))) {
                return record;
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, String pageIndex, int pageSize) {
        int from = (Math.max(1, number(pageIndex, 1)) - 1) * pageSize;
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static BigDecimal money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(seconds * 1000));
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
