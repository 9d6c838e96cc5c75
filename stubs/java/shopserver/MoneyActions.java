/*
 * Part of the shop server's replacement (see ShopServer): the money actions. A store's balance,
 * pay password and gift money are fields of its store record; its settled bills ("bills"),
 * withdrawals ("withdrawals") and bank card ("bankCards") are top-level lists whose records carry
 * the storeId. The day, month and time-range bills are summed from the bill records.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MoneyActions {

    /** The amounts taken off a bill's payment before it is settled to the store. */
    private static final String[] FEES = {"serviceMoney", "tipPrice", "deductfee", "shipFee", "violateMoney"};

    private MoneyActions() {
    }

    static void register(final ShopServer server) {
        server.onStore("FinancialIndex", (store, fields) -> {
            JsonObject answer = ShopServer.ok();
            addTotals(answer, bills(server, store, "", ""));
            return answer;
        });
        server.onStore("GetAccountInfo", (store, fields) -> {
            String day = fields.get("curTime");
            BigDecimal orderPrice = BigDecimal.ZERO;
            BigDecimal shipFee = BigDecimal.ZERO;
            BigDecimal servicePrice = BigDecimal.ZERO;
            BigDecimal coupMoney = BigDecimal.ZERO;
            BigDecimal payFor = BigDecimal.ZERO;
            BigDecimal inCome = BigDecimal.ZERO;
            for (JsonObject bill : bills(server, store, day, day)) {
                orderPrice = orderPrice.add(amount(bill, "payMoney"));
                shipFee = shipFee.add(amount(bill, "shipFee"));
                servicePrice = servicePrice.add(amount(bill, "serviceMoney"));
                coupMoney = coupMoney.add(amount(bill, "violateMoney"));
                payFor = payFor.add(amount(bill, "payFor"));
                inCome = inCome.add(settled(bill));
            }
            JsonObject answer = ShopServer.ok();
            answer.addProperty("orderPrice", money(orderPrice));
            answer.addProperty("shipFee", money(shipFee));
            answer.addProperty("servicePrice", money(servicePrice));
            answer.addProperty("coupMoney", money(coupMoney));
            answer.addProperty("payFor", money(payFor));
            answer.addProperty("inCome", money(inCome));
            return answer;
        });
        server.onStore("GetAccountList", (store, fields) -> {
            List<JsonObject> bills = bills(server, store, fields.get("curTime"), fields.get("curTime"));
            int pageSize = number(fields, "pageSize", 10);
            JsonArray orderList = new JsonArray();
            for (JsonObject bill : page(bills, fields)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", ShopServer.text(bill, "id"));
                item.addProperty("type", ShopServer.text(bill, "type"));
                item.addProperty("oType", ShopServer.text(bill, "oType"));
                item.addProperty("orderType", kind(bill));
                item.addProperty("userName", ShopServer.text(bill, "userName"));
                item.addProperty("orderPrice", money(amount(bill, "payMoney")));
                item.addProperty("finishTime", ShopServer.text(bill, "finishTime"));
                orderList.add(item);
            }
            JsonObject answer = ShopServer.ok();
            answer.addProperty("pageCount", (bills.size() + pageSize - 1) / pageSize);
            answer.add("orderList", orderList);
            return answer;
        });
        server.onStore("CheckDayList", (store, fields) -> {
            List<JsonObject> bills = bills(server, store, fields.get("curTime"), fields.get("curTime"));
            List<JsonObject> orders = new ArrayList<>();
            List<JsonObject> storePays = new ArrayList<>();
            for (JsonObject bill : bills) {
                ("7".equals(ShopServer.text(bill, "type")) ? storePays : orders).add(bill);
            }
            JsonArray dataList = new JsonArray();
            for (JsonObject bill : page("7".equals(fields.get("orderType")) ? storePays : orders, fields)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", ShopServer.text(bill, "id"));
                item.addProperty("buyerName", ShopServer.text(bill, "userName"));
                item.addProperty("orderPrice", money(amount(bill, "payMoney")));
                item.addProperty("deductMoney", money(fees(bill)));
                item.addProperty("inComeMoney", money(settled(bill)));
                item.addProperty("type", ShopServer.text(bill, "type"));
                item.addProperty("orderType", ShopServer.text(bill, "oType"));
                dataList.add(item);
            }
            JsonObject answer = ShopServer.ok();
            addTotals(answer, bills);
            answer.addProperty("outMaiCount", String.valueOf(orders.size()));
            answer.addProperty("storePayCount", String.valueOf(storePays.size()));
            answer.add("dataList", dataList);
            return answer;
        });
        server.onStore("CheckMonthList", (store, fields) -> {
            String month = ShopServer.orEmpty(fields.get("curTime"));
            return byDay(bills(server, store, month + "01", month + "31"), fields);
        });
        server.onStore("TimeRangeList", (store, fields) ->
                byDay(bills(server, store, fields.get("startTime"), fields.get("endTime")), fields));
        server.on("GetOutDetail", fields -> detail(server, fields, "1", "0"));
        server.on("GetNoOutDetail", fields -> detail(server, fields, "1", "1"));
        server.on("GetStorePayDetail", fields -> detail(server, fields, "7", null));

        server.onUser("GetUserAccount", (store, fields) -> {
            JsonObject answer = ShopServer.ok();
            answer.addProperty("account", money(amount(store, "balance")));
            answer.addProperty("ifVerify", "1".equals(ShopServer.text(store, "ifVerify")) ? "1" : "0");
            answer.addProperty("payPass", ShopServer.text(store, "payPwd").isEmpty() ? "" : "1");
            answer.addProperty("ifBindCard", card(server, store) == null ? "0" : "1");
            answer.addProperty("isShowTitle", amount(store, "giftMoney").signum() > 0 ? 1 : 0);
            return answer;
        });
        server.onStore("GetWithdrawList", (store, fields) -> {
            List<JsonObject> records = server.owned("withdrawals", store);
            records.sort(Comparator.comparing((JsonObject o) -> ShopServer.text(o, "addTime")).reversed());
            JsonArray dataList = new JsonArray();
            for (JsonObject record : page(records, fields)) {
                JsonObject item = new JsonObject();
                item.addProperty("money", ShopServer.text(record, "money"));
                item.addProperty("addTime", ShopServer.text(record, "addTime"));
                item.addProperty("status", ShopServer.text(record, "status"));
                dataList.add(item);
            }
            JsonObject answer = ShopServer.ok();
            answer.add("dataList", dataList);
            return answer;
        });
        server.onUser("WithdrawNew", (store, fields) -> {
            if (ShopServer.text(store, "payPwd").isEmpty()) {
                return ShopServer.fail("0", "请设置支付密码");
            }
            if (!ShopServer.text(store, "payPwd").equals(fields.get("payPwd"))) {
                return ShopServer.fail("0", "支付密码错误");
            }
            if (card(server, store) == null) {
                return ShopServer.fail("0", "请绑定银行卡");
            }
            BigDecimal wMoney;
            try {
                wMoney = new BigDecimal(fields.get("wMoney"));
            } catch (RuntimeException e) {
                return ShopServer.fail("0", "请输入提现金额");
            }
            if (wMoney.signum() <= 0 || wMoney.remainder(new BigDecimal(100)).signum() != 0) {
                return ShopServer.fail("0", "提现金额为100的倍数");
            }
            BigDecimal balance = amount(store, "balance");
            if (wMoney.compareTo(balance) > 0) {
                return ShopServer.fail("0", "可提现金额不足");
            }
            store.addProperty("balance", money(balance.subtract(wMoney)));
            store.addProperty("giftMoney", "0");
            JsonObject record = new JsonObject();
            record.addProperty("id", server.nextId("withdrawal"));
            record.addProperty("storeId", ShopServer.text(store, "storeId"));
            record.addProperty("money", money(wMoney));
            record.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            record.addProperty("status", "审核中");
            ShopServer.list(server.data(), "withdrawals").add(record);
            return ShopServer.fail("1", "提现申请已提交，请等待审核");
        });

        server.onUser("GetMyBank", (store, fields) -> {
            String mobile = ShopServer.text(store, "mobile");
            JsonObject card = card(server, store);
            JsonObject answer = ShopServer.ok();
            answer.addProperty("ifVerify", "1".equals(ShopServer.text(store, "ifVerify")) ? "1" : "0");
            answer.addProperty("ifBindCard", card == null ? "0" : "1");
            answer.addProperty("safemobile", mobile);
            answer.addProperty("safehide", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
            String bankNo = ShopServer.text(card, "bankNo");
            answer.addProperty("bankImg", ShopServer.text(card, "bankImg"));
            answer.addProperty("bankUser", ShopServer.text(card, "bankUser"));
            answer.addProperty("bankNo", bankNo);
            answer.addProperty("bankNohide", bankNo.length() > 4 ? "**** **** **** " + bankNo.substring(bankNo.length() - 4) : bankNo);
            return answer;
        });
        server.on("BindCardNew", fields -> bind(server, fields));
        server.on("SendMobileCode", fields -> {
            String mobile = fields.get("mobile");
            if (ShopServer.find(server.data().getAsJsonArray("stores"), "mobile", mobile) == null) {
                return ShopServer.fail("0", "手机号不正确");
            }
            int id = Integer.parseInt(server.nextId("mobileCode"));
            String code = String.valueOf(100000 + (id * 7919) % 900000);
            JsonObject sent = new JsonObject();
            sent.addProperty("mobile", mobile);
            sent.addProperty("sendType", fields.get("sendType"));
            sent.addProperty("code", code);
            JsonArray codes = ShopServer.list(server.data(), "mobileCodes");
            JsonObject old = ShopServer.find(codes, "mobile", mobile);
            if (old != null) {
                codes.remove(old);
            }
            codes.add(sent);
            JsonObject answer = ShopServer.fail("1", "验证码已发送");
            answer.addProperty("mobileCode", code);
            return answer;
        });
        server.on("BindCard", fields -> {
            JsonArray codes = ShopServer.list(server.data(), "mobileCodes");
            JsonObject sent = ShopServer.find(codes, "mobile", fields.get("mobile"));
            if (sent == null || !ShopServer.text(sent, "code").equals(fields.get("moibleCode"))
                    || !ShopServer.text(sent, "sendType").equals(fields.containsKey("sendType") ? fields.get("sendType") : "")) {
                return ShopServer.fail("0", "验证码错误");
            }
            JsonObject answer = bind(server, fields);
            if ("1".equals(ShopServer.text(answer, "code"))) {
                codes.remove(sent);
            }
            return answer;
        });
        server.on("ChangeCardNew", fields -> {
            JsonObject store = server.user(fields);
            if (store == null || !ShopServer.text(store, "mobile").equals(fields.get("mobile"))) {
                return ShopServer.fail("0", "手机号不正确");
            }
            JsonObject card = card(server, store);
            if (card == null) {
                return ShopServer.fail("0", "未绑定银行卡");
            }
            if (!ShopServer.text(card, "bankNo").equals(fields.get("oldbankNo"))) {
                return ShopServer.fail("0", "原卡号错误");
            }
            card.addProperty("bankUser", fields.get("bankUser"));
            card.addProperty("bankNo", fields.get("bankNo"));
            card.addProperty("bankName", fields.get("bankName"));
            return ShopServer.fail("1", "修改成功");
        });
    }

    /** Binds the card of the request to the user's store, which may have none yet. */
    private static JsonObject bind(ShopServer server, Map<String, String> fields) {
        JsonObject store = server.user(fields);
        if (store == null || !ShopServer.text(store, "mobile").equals(fields.get("mobile"))) {
            return ShopServer.fail("0", "手机号不正确");
        }
        if (card(server, store) != null) {
            return ShopServer.fail("0", "已绑卡");
        }
        JsonObject card = new JsonObject();
        card.addProperty("storeId", ShopServer.text(store, "storeId"));
        card.addProperty("bankUser", fields.get("bankUser"));
        card.addProperty("bankNo", fields.get("bankNo"));
        card.addProperty("bankName", fields.get("bankName"));
        card.addProperty("bankImg", "");
        ShopServer.list(server.data(), "bankCards").add(card);
        return ShopServer.fail("1", "绑定成功");
    }

    private static JsonObject card(ShopServer server, JsonObject store) {
        return server.ownedOne("bankCards", store);
    }

    /**
     * One bill's details, when its type is the given one (and its oType the given one, where
     * given; a booked order, type 8, is read as a non-takeaway one).
     */
    private static JsonObject detail(ShopServer server, Map<String, String> fields, String type, String oType) {
        JsonObject bill = ShopServer.find(ShopServer.list(server.data(), "bills"), "id", fields.get("orderId"));
        boolean booked = "8".equals(ShopServer.text(bill, "type")) && "1".equals(oType);
        if (bill == null || !booked && (!type.equals(ShopServer.text(bill, "type"))
                || oType != null && !oType.equals(ShopServer.text(bill, "oType")))) {
            return ShopServer.fail("0", "账单不存在");
        }
        JsonObject answer = ShopServer.ok();
        answer.addProperty("type", Integer.parseInt(ShopServer.text(bill, "type")));
        ShopServer.copyTexts(answer, bill, "userName", "orderNo", "booking", "addName", "addTel", "address");
        answer.addProperty("telmentTime", ShopServer.text(bill, "finishTime"));
        answer.add("goodList", bill.has("goodList") ? bill.get("goodList").deepCopy() : new JsonArray());
        for (String key : new String[]{"packPrice", "freightPrice", "orderMoney", "cutMoney", "payMoney"}) {
            answer.addProperty(key, money(amount(bill, key)));
        }
        for (String key : FEES) {
            answer.addProperty(key, amount(bill, key));
        }
        answer.addProperty("telmentMoney", money(settled(bill)));
        return answer;
    }

    /** The month's or range's bills summed per day, newest day first, one page of days. */
    private static JsonObject byDay(List<JsonObject> bills, Map<String, String> fields) {
        TreeMap<String, BigDecimal> days = new TreeMap<>();
        for (JsonObject bill : bills) {
            String day = ShopServer.text(bill, "finishTime").substring(0, 10).replace('-', '.');
            days.put(day, settled(bill).add(days.containsKey(day) ? days.get(day) : BigDecimal.ZERO));
        }
        List<String> newestFirst = new ArrayList<>(days.descendingKeySet());
        JsonArray dataList = new JsonArray();
        for (String day : page(newestFirst, fields)) {
            JsonObject item = new JsonObject();
            item.addProperty("finishTime", day);
            item.addProperty("inComeMoney", money(days.get(day)));
            dataList.add(item);
        }
        JsonObject answer = ShopServer.ok();
        addTotals(answer, bills);
        answer.add("dataList", dataList);
        return answer;
    }

    private static void addTotals(JsonObject answer, List<JsonObject> bills) {
        BigDecimal pay = BigDecimal.ZERO;
        BigDecimal deduct = BigDecimal.ZERO;
        BigDecimal income = BigDecimal.ZERO;
        for (JsonObject bill : bills) {
            pay = pay.add(amount(bill, "payMoney"));
            deduct = deduct.add(fees(bill));
            income = income.add(settled(bill));
        }
        answer.addProperty("allPayMoney", money(pay));
        answer.addProperty("allOrderCount", String.valueOf(bills.size()));
        answer.addProperty("allDeductMoney", money(deduct));
        answer.addProperty("inComeMoney", money(income));
    }

    /**
     * The store's bills settled from day "from" to day "to" (yyyyMMdd, either end open when
     * empty), newest first.
     */
    private static List<JsonObject> bills(ShopServer server, JsonObject store, String from, String to) {
        List<JsonObject> bills = new ArrayList<>();
        for (JsonObject bill : server.owned("bills", store)) {
            String day = ShopServer.text(bill, "finishTime").replace("-", "");
            day = day.length() >= 8 ? day.substring(0, 8) : day;
            if ((from == null || from.isEmpty() || day.compareTo(from) >= 0)
                    && (to == null || to.isEmpty() || day.compareTo(to) <= 0)) {
                bills.add(bill);
            }
        }
        bills.sort(Comparator.comparing((JsonObject o) -> ShopServer.text(o, "finishTime")).reversed());
        return bills;
    }

    /** The request's page (pageIndex from 1, pageSize) of the list. */
    private static <T> List<T> page(List<T> list, Map<String, String> fields) {
        int pageSize = number(fields, "pageSize", 10);
        int from = (number(fields, "pageIndex", 1) - 1) * pageSize;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    private static int number(Map<String, String> fields, String key, int otherwise) {
        try {
            int n = Integer.parseInt(fields.get(key));
            return n > 0 ? n : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String kind(JsonObject bill) {
        switch (ShopServer.text(bill, "type")) {
            case "7":
                return "到店付";
            case "8":
                return "预约订单";
            default:
                return "0".equals(ShopServer.text(bill, "oType")) ? "外卖订单" : "商城订单";
        }
    }

    /** What is taken off a bill: the sum of its FEES. */
    static BigDecimal fees(JsonObject bill) {
        BigDecimal fees = BigDecimal.ZERO;
        for (String key : FEES) {
            fees = fees.add(amount(bill, key));
        }
        return fees;
    }

    /** What the store gets of a bill: what the buyer paid less the fees. */
    static BigDecimal settled(JsonObject bill) {
        return amount(bill, "payMoney").subtract(fees(bill));
    }

    /** The record's amount under key; 0 when it has none. */
    static BigDecimal amount(JsonObject o, String key) {
        String text = ShopServer.text(o, key);
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    /** The amount as money text, e.g. "12.50". */
    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
