/*
 * Part of the shop server's replacement (see ShopServer): the settings actions: the store's
 * personal-centre figures, its settings (name, logo, contact, hours, prices), its address, its
 * user's own data, its certification ("storeCerts") and its owner's real-name check
 * ("realNames"), its take-out settings, its freight templates ("shipTemps") and the app's latest
 * version ("appVersions"). Region codes are checked against "areas" (the app's area.json).
 * Uploaded pictures (base64 in the request) are kept under "uploads" by path; records hold the path.
 *
 * Certificate states, as the screens code them: "" none sent, "1" failed, "2" passed, "3" under
 * review. An audit puts a certificate under review; nothing here passes or fails it. The store's
 * certification as one text (isStoreReal) follows from its certificates. Real-name states: "0"
 * none, "1" failed, "2" passed, "3" under review.
 *
 * Freight templates without a storeId are the platform's: every store lists them and may use
 * them, none may change or delete them. A store uses one template (store field shipTempId); the
 * platform's template "1" when it chose none. tempType "2" charges by order amount, "3" by
 * distance; each row of shipList charges PayMoney up to Pvalue.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class SettingsActions {

    /** The keys of the store's settings as GetStoreSet answers them. */
    private static final String[] STORE_SET_KEYS = {"storeName", "logo", "address", "contact", "tel", "sale", "tag2",
            "selfdelivery", "outdelivery", "packPrice", "sendPrice", "workTime", "summary"};

    /** The keys of GetCertInfo's answer. */
    private static final String[] CERT_KEYS = {"tradCert", "tradState", "tradRemark", "foodCert", "foodState",
            "foodRemark", "otherCert", "tradNo"};

    /** The platform's template, which a store uses when it chose none. */
    private static final String DEFAULT_TEMP = "1";

    private SettingsActions() {
    }

    static void register(final ShopServer server) {
        server.onStore("GetStoreCenter", (store, fields) -> {
            BigDecimal deduct = BigDecimal.ZERO;
            BigDecimal income = BigDecimal.ZERO;
            int count = 0;
            for (JsonObject bill : server.owned("bills", store)) {
                count++;
                deduct = deduct.add(MoneyActions.fees(bill));
                income = income.add(MoneyActions.settled(bill));
            }
            JsonObject answer = ShopServer.ok();
            answer.addProperty("logo", ShopServer.text(store, "logo"));
            answer.addProperty("storeName", ShopServer.text(store, "storeName"));
            answer.addProperty("allOrderCount", String.valueOf(count));
            answer.addProperty("allDeductMoney", MoneyActions.money(deduct));
            answer.addProperty("inComeMoney", MoneyActions.money(income));
            answer.addProperty("serviceName", ShopServer.text(store, "serviceName"));
            answer.addProperty("serviceTel", ShopServer.text(store, "serviceTel"));
            answer.addProperty("isShow", ShopServer.text(store, "showPolicy"));
            answer.addProperty("qrCode", "/m/store.aspx?storeId=" + ShopServer.text(store, "storeId"));
            answer.addProperty("qrImg", ShopServer.text(store, "logo"));
            answer.addProperty("shareTitle", ShopServer.text(store, "storeName"));
            answer.addProperty("shareContent", ShopServer.text(store, "summary"));
            answer.addProperty("isMall", store.has("isMall") ? store.get("isMall").getAsInt() : 0);
            answer.addProperty("offTel", ShopServer.text(server.data(), "serviceTel"));
            return answer;
        });
        server.onUser("GetUserInfo", (store, fields) -> {
            BigDecimal income = BigDecimal.ZERO;
            int count = 0;
            int storePays = 0;
            for (JsonObject bill : server.owned("bills", store)) {
                count++;
                income = income.add(MoneyActions.settled(bill));
                if ("7".equals(ShopServer.text(bill, "type"))) {
                    storePays++;
                }
            }
            int refunds = 0;
            for (String kind : new String[]{"orders", "mallOrders"}) {
                for (JsonObject order : server.owned(kind, store)) {
                    if ("6".equals(ShopServer.text(order, "status"))) {
                        refunds++;
                    }
                }
            }
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("orderCount", String.valueOf(count));
            userInfo.addProperty("reforderCount", String.valueOf(refunds));
            userInfo.addProperty("inCome", MoneyActions.money(income));
            userInfo.addProperty("serviceName", ShopServer.text(store, "serviceName"));
            userInfo.addProperty("serviceTel", ShopServer.text(store, "serviceTel"));
            userInfo.addProperty("storePayCount", storePays);
            userInfo.addProperty("isReal", isReal(server, store));
            userInfo.addProperty("isStoreReal", isStoreReal(server, store));
            JsonObject answer = ShopServer.ok();
            answer.add("userInfo", userInfo);
            answer.addProperty("isShow", ShopServer.text(store, "showPolicy"));
            return answer;
        });
        server.onStore("GetStoreCertStatus", (store, fields) -> {
            JsonObject answer = ShopServer.ok();
            answer.addProperty("isReal", isReal(server, store));
            answer.addProperty("isStoreReal", isStoreReal(server, store));
            return answer;
        });
        server.onStore("GetStoreSet", (store, fields) -> {
            JsonObject answer = ShopServer.ok();
            ShopServer.copyTexts(answer, store, STORE_SET_KEYS);
            return answer;
        });
        server.onStore("EditStoreSet", (store, fields) -> {
            for (String key : new String[]{"storeName", "contact", "tel", "sale"}) {
                if (empty(fields.get(key))) {
                    return ShopServer.fail("0", "请完善店铺信息");
                }
            }
            String workTime = fields.get("workTime");
            if (workTime != null && !"0".equals(workTime) && !workTime.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")) {
                return ShopServer.fail("0", "营业时间不正确");
            }
            for (String key : new String[]{"packPrice", "sendPrice"}) {
                if (!empty(fields.get(key)) && price(fields.get(key)) == null) {
                    return ShopServer.fail("0", "金额不正确");
                }
            }
            for (String key : new String[]{"storeName", "contact", "tel", "sale", "tag2", "outdelivery", "packPrice",
                    "sendPrice", "workTime", "summary"}) {
                if (fields.get(key) != null) {
                    store.addProperty(key, fields.get(key));
                }
            }
            if ("1".equals(fields.get("isEdit")) && !empty(fields.get("logo"))) {
                store.addProperty("logo", server.upload("store", fields.get("logo")));
            }
            return ShopServer.fail("1", "保存成功");
        });
        server.onStore("EditStoreAddress", (store, fields) -> {
            if (empty(fields.get("contact")) || empty(fields.get("tel")) || empty(fields.get("address"))) {
                return ShopServer.fail("0", "请完善地址信息");
            }
            if (!isRegion(ShopServer.list(server.data(), "areas"), fields.get("addressNo"))) {
                return ShopServer.fail("0", "请选择省市区");
            }
            for (String key : new String[]{"contact", "tel", "addressNo", "address"}) {
                store.addProperty(key, fields.get(key));
            }
            return ShopServer.fail("1", "地址修改成功");
        });
        server.onUser("GetStoreUserInfo", (store, fields) -> {
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("userName", ShopServer.text(store, "userName"));
            userInfo.addProperty("trueName", ShopServer.text(store, "trueName"));
            userInfo.addProperty("nickName", ShopServer.text(store, "nickName"));
            userInfo.addProperty("tel", ShopServer.text(store, "userTel"));
            userInfo.addProperty("safemobile", ShopServer.text(store, "mobile"));
            userInfo.addProperty("ifVerify", "1".equals(ShopServer.text(store, "ifVerify")) ? "1" : "0");
            userInfo.addProperty("payPass", ShopServer.text(store, "payPwd"));
            userInfo.addProperty("isShow", "1".equals(ShopServer.text(store, "hideTel")) ? 1 : 0);
            JsonObject answer = ShopServer.ok();
            answer.add("userInfo", userInfo);
            return answer;
        });
        server.onUser("SaveUserInfo", (store, fields) -> {
            String userName = fields.get("userName");
            if (empty(userName) || empty(fields.get("trueName"))) {
                return ShopServer.fail("0", "请完善个人资料");
            }
            String oldName = ShopServer.text(store, "userName");
            if (!oldName.isEmpty() && !oldName.equals(userName)) {
                return ShopServer.fail("0", "用户名不能修改");
            }
            if (ShopServer.find(server.data().getAsJsonArray("stores"), "userName", userName) != null && oldName.isEmpty()) {
                return ShopServer.fail("0", "用户名已存在");
            }
            store.addProperty("userName", userName);
            store.addProperty("trueName", fields.get("trueName"));
            store.addProperty("nickName", ShopServer.orEmpty(fields.get("nickName")));
            store.addProperty("userTel", ShopServer.orEmpty(fields.get("tel")));
            store.addProperty("hideTel", "1".equals(fields.get("isChange")) ? "1" : "0");
            String safemobile = fields.get("safemobile");
            if (!empty(safemobile) && !safemobile.equals(ShopServer.text(store, "mobile"))) {
                store.addProperty("mobile", safemobile);
                store.addProperty("ifVerify", "0");
            }
            return ShopServer.fail("1", "保存成功");
        });
        server.onStore("storeCertAudit", (store, fields) -> {
            if (empty(fields.get("tradNo")) || empty(fields.get("tradCert"))) {
                return ShopServer.fail("0", "请上传营业执照");
            }
            JsonObject cert = record(server, "storeCerts", store);
            if (locked(cert, "tradState")) {
                return ShopServer.fail("0", "已提交认证，请勿重复提交");
            }
            cert.addProperty("tradNo", fields.get("tradNo"));
            submit(server, cert, "trad", fields.get("tradCert"));
            if (!empty(fields.get("foodCert"))) {
                submit(server, cert, "food", fields.get("foodCert"));
            }
            if (!empty(fields.get("otherCert"))) {
                submit(server, cert, "other", fields.get("otherCert"));
            }
            return ShopServer.fail("1", "提交成功，请等待审核");
        });
        server.onStore("GetCertInfo", (store, fields) -> {
            JsonObject answer = ShopServer.ok();
            ShopServer.copyTexts(answer, server.ownedOne("storeCerts", store), CERT_KEYS);
            return answer;
        });
        server.on("TradCertAudit", fields -> {
            if (empty(fields.get("tradNo"))) {
                return ShopServer.fail("0", "请填写营业执照编号");
            }
            JsonObject answer = audit(server, fields, "trad");
            if ("1".equals(ShopServer.text(answer, "code"))) {
                record(server, "storeCerts", server.store(fields)).addProperty("tradNo", fields.get("tradNo"));
            }
            return answer;
        });
        server.on("FoodCertAudit", fields -> audit(server, fields, "food"));
        server.on("OtherCertAudit", fields -> audit(server, fields, "other"));
        server.onStore("RealNameAudit", (store, fields) -> {
            for (String key : new String[]{"trueName", "cardNo", "cardImgZ", "cardImgF", "cardImg"}) {
                if (empty(fields.get(key))) {
                    return ShopServer.fail("0", "请完善认证信息");
                }
            }
            String state = isReal(server, store);
            if ("2".equals(state) || "3".equals(state)) {
                return ShopServer.fail("0", "2".equals(state) ? "已通过实名认证" : "实名认证审核中，请勿重复提交");
            }
            JsonObject real = record(server, "realNames", store);
            real.addProperty("isReal", "3");
            real.addProperty("trueName", fields.get("trueName"));
            real.addProperty("idCardNo", fields.get("cardNo"));
            real.addProperty("realRemark", "");
            for (String key : new String[]{"cardImgZ", "cardImgF", "cardImg"}) {
                real.addProperty(key, server.upload("idcard", fields.get(key)));
            }
            return ShopServer.fail("1", "提交成功，请等待审核");
        });
        server.onStore("GetRealInfo", (store, fields) -> {
            JsonObject real = server.ownedOne("realNames", store);
            JsonObject answer = ShopServer.ok();
            answer.addProperty("isReal", isReal(server, store));
            answer.addProperty("trueName", ShopServer.text(real, "trueName"));
            answer.addProperty("idCardNo", ShopServer.text(real, "idCardNo"));
            answer.addProperty("realRemark", ShopServer.text(real, "realRemark"));
            return answer;
        });
        server.onStore("GetStoreOutMaiSet", (store, fields) -> {
            JsonObject answer = ShopServer.ok();
            answer.addProperty("outMai", "1".equals(ShopServer.text(store, "outMai")) ? 1 : 0);
            answer.addProperty("sendPrice", MoneyActions.amount(store, "sendPrice").doubleValue());
            answer.addProperty("packPrice", MoneyActions.amount(store, "packPrice").doubleValue());
            String ship = ShopServer.text(store, "defaultShip");
            answer.addProperty("defaultShip", ship.isEmpty() ? 0 : Integer.parseInt(ship));
            return answer;
        });
        server.onStore("SetStoreOutMai", (store, fields) -> {
            String outMai = fields.get("outMai");
            String defaultShip = fields.get("defaultShip");
            BigDecimal sendPrice = price(fields.get("sendPrice"));
            BigDecimal packPrice = price(fields.get("packPrice"));
            if (!"0".equals(outMai) && !"1".equals(outMai)
                    || !"0".equals(defaultShip) && !"1".equals(defaultShip) && !"2".equals(defaultShip)
                    || sendPrice == null || packPrice == null) {
                return ShopServer.fail("0", "外卖设置不正确");
            }
            store.addProperty("outMai", outMai);
            store.addProperty("sendPrice", fields.get("sendPrice"));
            store.addProperty("packPrice", fields.get("packPrice"));
            store.addProperty("defaultShip", defaultShip);
            return ShopServer.fail("1", "保存成功");
        });
        server.onStore("GetTempList", (store, fields) -> {
            String used = usedTemp(store);
            JsonArray tempList = new JsonArray();
            for (JsonElement element : ShopServer.list(server.data(), "shipTemps")) {
                JsonObject temp = element.getAsJsonObject();
                String owner = ShopServer.text(temp, "storeId");
                if (!owner.isEmpty() && !owner.equals(ShopServer.text(store, "storeId"))) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("Id", ShopServer.text(temp, "Id"));
                item.addProperty("tempName", ShopServer.text(temp, "tempName"));
                item.addProperty("tempType", "2".equals(ShopServer.text(temp, "tempType")) ? "按订单金额" : "按派送距离");
                item.addProperty("isSet", used.equals(ShopServer.text(temp, "Id")) ? "1" : "0");
                item.addProperty("ShipType", Integer.parseInt(ShopServer.text(temp, "tempType")));
                item.add("shipList", temp.getAsJsonArray("shipList").deepCopy());
                tempList.add(item);
            }
            JsonObject answer = ShopServer.ok();
            answer.add("tempList", tempList);
            return answer;
        });
        server.onStore("SetShipTemp", (store, fields) -> {
            JsonObject temp = ShopServer.find(ShopServer.list(server.data(), "shipTemps"), "Id", fields.get("tempId"));
            String owner = ShopServer.text(temp, "storeId");
            if (temp == null || !owner.isEmpty() && !owner.equals(ShopServer.text(store, "storeId"))) {
                return ShopServer.fail("0", "运费模版不存在");
            }
            if (!"1".equals(ShopServer.text(temp, "tempStatus"))) {
                return ShopServer.fail("0", "该模版未启用");
            }
            store.addProperty("shipTempId", fields.get("tempId"));
            return ShopServer.fail("1", "设置成功");
        });
        server.on("DelShipTemp", fields -> {
            JsonArray temps = ShopServer.list(server.data(), "shipTemps");
            JsonObject temp = ShopServer.find(temps, "Id", fields.get("tempId"));
            if (temp == null) {
                return ShopServer.fail("0", "运费模版不存在");
            }
            if (ShopServer.text(temp, "storeId").isEmpty()) {
                return ShopServer.fail("0", "平台模版不能删除");
            }
            temps.remove(temp);
            JsonObject store = server.storeOf(temp);
            if (store != null && fields.get("tempId").equals(usedTemp(store))) {
                store.addProperty("shipTempId", DEFAULT_TEMP);
            }
            return ShopServer.fail("1", "删除成功");
        });
        server.on("GetShipTemp", fields -> {
            JsonObject temp = ShopServer.find(ShopServer.list(server.data(), "shipTemps"), "Id", fields.get("tempId"));
            if (temp == null) {
                return ShopServer.fail("0", "运费模版不存在");
            }
            JsonObject answer = ShopServer.ok();
            answer.addProperty("tempName", ShopServer.text(temp, "tempName"));
            answer.addProperty("tempType", ShopServer.text(temp, "tempType"));
            answer.addProperty("tempStatus", ShopServer.text(temp, "tempStatus"));
            answer.add("tempList", temp.getAsJsonArray("shipList").deepCopy());
            return answer;
        });
        server.onStore("AddShipTemp", (store, fields) -> {
            String tempType = fields.get("tempType");
            if (!"2".equals(tempType) && !"3".equals(tempType)) {
                return ShopServer.fail("0", "请选择运费模版类型");
            }
            JsonObject temp = new JsonObject();
            JsonObject refused = fillTemp(server, temp, fields, new HashSet<String>());
            if (refused != null) {
                return refused;
            }
            temp.addProperty("Id", server.nextId("shipTemp"));
            temp.addProperty("storeId", ShopServer.text(store, "storeId"));
            temp.addProperty("tempType", tempType);
            ShopServer.list(server.data(), "shipTemps").add(temp);
            return ShopServer.fail("1", "添加成功");
        });
        server.on("EditShipTemp", fields -> {
            JsonObject temp = ShopServer.find(ShopServer.list(server.data(), "shipTemps"), "Id", fields.get("tempId"));
            if (temp == null) {
                return ShopServer.fail("0", "运费模版不存在");
            }
            if (ShopServer.text(temp, "storeId").isEmpty()) {
                return ShopServer.fail("0", "平台模版不能修改");
            }
            Set<String> deleted = new HashSet<>(ShopServer.ids(fields.get("dtempStr")));
            JsonObject refused = fillTemp(server, temp, fields, deleted);
            return refused != null ? refused : ShopServer.fail("1", "修改成功");
        });
        server.on("GetVersion", fields -> {
            JsonObject version = ShopServer.find(ShopServer.list(server.data(), "appVersions"), "vType", fields.get("vType"));
            if (version == null) {
                return ShopServer.fail("0", "没有版本信息");
            }
            JsonObject answer = ShopServer.ok();
            answer.addProperty("versoncode", version.get("versoncode").getAsInt());
            answer.addProperty("version", ShopServer.text(version, "version"));
            answer.addProperty("description", ShopServer.text(version, "description"));
            answer.addProperty("apkurl", ShopServer.text(version, "apkurl"));
            return answer;
        });
    }

    /**
     * Sets a template's name, status and rows from the request (tempName, tempStatus, tempStr: the
     * rows as JSON, Id "0" for a new row), dropping the rows whose ids are in deleted. Changes
     * nothing and answers the refusal when the request is wrong; null when done.
     */
    private static JsonObject fillTemp(ShopServer server, JsonObject temp, Map<String, String> fields, Set<String> deleted) {
        String tempStatus = fields.get("tempStatus");
        if (empty(fields.get("tempName"))) {
            return ShopServer.fail("0", "请输入运费模版名称");
        }
        if (!"0".equals(tempStatus) && !"1".equals(tempStatus)) {
            return ShopServer.fail("0", "模版状态不正确");
        }
        JsonArray sent;
        try {
            sent = JsonParser.parseString(ShopServer.orEmpty(fields.get("tempStr"))).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            return ShopServer.fail("0", "请添加运费标准");
        }
        if (sent.size() == 0) {
            return ShopServer.fail("0", "请添加运费标准");
        }
        JsonArray old = temp.has("shipList") ? temp.getAsJsonArray("shipList") : new JsonArray();
        JsonArray rows = new JsonArray();
        for (JsonElement element : sent) {
            JsonObject row = element.getAsJsonObject();
            String pvalue = ShopServer.text(row, "Pvalue");
            String payMoney = ShopServer.text(row, "PayMoney").isEmpty() ? "0" : ShopServer.text(row, "PayMoney");
            BigDecimal limit = price(pvalue);
            if (limit == null || limit.signum() == 0 || price(payMoney) == null) {
                return ShopServer.fail("0", "请完善后再提交");
            }
            String id = ShopServer.text(row, "Id");
            JsonObject kept = deleted.contains(id) ? null : ShopServer.find(old, "Id", id);
            JsonObject item = new JsonObject();
            item.addProperty("Id", kept != null ? id : "");
            item.addProperty("Pvalue", pvalue);
            item.addProperty("PayMoney", payMoney);
            rows.add(item);
        }
        for (JsonElement element : rows) {
            JsonObject item = element.getAsJsonObject();
            if (ShopServer.text(item, "Id").isEmpty()) {
                item.addProperty("Id", server.nextId("shipRow"));
            }
        }
        temp.addProperty("tempName", fields.get("tempName"));
        temp.addProperty("tempStatus", tempStatus);
        temp.add("shipList", rows);
        return null;
    }

    /** An audit of one certificate (kind "trad", "food" or "other"): puts it under review. */
    private static JsonObject audit(ShopServer server, Map<String, String> fields, String kind) {
        JsonObject store = server.store(fields);
        if (store == null) {
            return ShopServer.fail("0", "店铺不存在");
        }
        if (empty(fields.get(kind + "Cert"))) {
            return ShopServer.fail("0", "请上传证件照片");
        }
        JsonObject cert = record(server, "storeCerts", store);
        if (!"other".equals(kind) && locked(cert, kind + "State")) {
            return ShopServer.fail("0", "该证件已提交认证");
        }
        submit(server, cert, kind, fields.get(kind + "Cert"));
        return ShopServer.fail("1", "提交成功，请等待审核");
    }

    private static void submit(ShopServer server, JsonObject cert, String kind, String picture) {
        cert.addProperty(kind + "Cert", server.upload("cert", picture));
        cert.addProperty(kind + "State", "3");
        cert.addProperty(kind + "Remark", "");
    }

    /** A certificate that is passed or under review can't be sent again. */
    private static boolean locked(JsonObject cert, String stateKey) {
        String state = ShopServer.text(cert, stateKey);
        return "2".equals(state) || "3".equals(state);
    }

    /**
     * The store's record in a top-level list (its certification, its owner's real-name check),
     * made empty if it has none.
     */
    private static JsonObject record(ShopServer server, String key, JsonObject store) {
        JsonObject record = server.ownedOne(key, store);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("storeId", ShopServer.text(store, "storeId"));
            ShopServer.list(server.data(), key).add(record);
        }
        return record;
    }

    /** The store's certification as the settings screen shows it. */
    private static String isStoreReal(ShopServer server, JsonObject store) {
        JsonObject cert = server.ownedOne("storeCerts", store);
        for (String kind : new String[]{"trad", "food", "other"}) {
            if ("3".equals(ShopServer.text(cert, kind + "State"))) {
                return "认证中";
            }
        }
        switch (ShopServer.text(cert, "tradState")) {
            case "1":
                return "认证失败";
            case "2":
                return "已认证";
            default:
                return "未认证";
        }
    }

    /** The owner's real-name state, "0" when never sent. */
    private static String isReal(ShopServer server, JsonObject store) {
        JsonObject real = server.ownedOne("realNames", store);
        String state = ShopServer.text(real, "isReal");
        return state.isEmpty() ? "0" : state;
    }

    /** The template the store uses. */
    private static String usedTemp(JsonObject store) {
        String used = ShopServer.text(store, "shipTempId");
        return used.isEmpty() ? DEFAULT_TEMP : used;
    }

    /** Whether code is a province, city or district of the areas. */
    private static boolean isRegion(JsonArray areas, String code) {
        if (empty(code)) {
            return false;
        }
        for (JsonElement province : areas) {
            if (code.equals(ShopServer.text(province.getAsJsonObject(), "code"))) {
                return true;
            }
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("cityList")) {
                if (code.equals(ShopServer.text(city.getAsJsonObject(), "code"))
                        || ShopServer.find(city.getAsJsonObject().getAsJsonArray("distinctList"), "code", code) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A price of zero or more, or null when the text isn't one. */
    private static BigDecimal price(String text) {
        try {
            BigDecimal price = new BigDecimal(text);
            return price.signum() < 0 ? null : price;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
