/*
 * Part of the shop server's replacement (see ShopServer): the goods actions: a store's goods
 * (data "goods"), its goods labels ("labels"), the platform's category tree ("categories") and
 * the store's specification names per category ("stands").
 *
 * Goods status: "1" on sale (tab 1), "4" sold out (tab 2). GoodsSoldOut's sType "1" puts goods
 * on sale, "2" takes them off. A good has one label (lableId, "" for none). Labels "1" (店主推荐)
 * and "2" (限时折扣) have storeId "" and are every store's first two rows; the others are the
 * store's own, ordered by "orders" from 2 on. Label "2" holds the goods of a time-limited offer:
 * the label screens never set it, so neither do these actions. A good's specs ("specs") each
 * have their own id, the standId of the store's specification they were made from, a name, a
 * price and a stock; a good with specs has the price "0" and the stock "10000" the editor sends.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class GoodsActions {

    /** The fixed label that holds the goods of a time-limited offer. */
    private static final String OFFER_LABEL = "2";

    private GoodsActions() {
    }

    static void register(final ShopServer server) {
        server.onStore("GetGoodsList", (store, fields) -> {
            String lableId = fields.get("lableId");
            boolean anyLabel = lableId == null || lableId.isEmpty() || "0".equals(lableId);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject good : server.owned("goods", store)) {
                if (ShopServer.text(good, "status").equals(fields.get("status"))
                        && (anyLabel || ShopServer.text(good, "lableId").equals(lableId))) {
                    found.add(good);
                }
            }
            found.sort(Comparator.comparingLong((JsonObject good) -> Long.parseLong(ShopServer.text(good, "goodsId"))).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject good : found) {
                rows.add(row(server, good));
            }
            JsonObject answer = ShopServer.ok();
            answer.add("goodsList", ShopServer.page(rows, fields, 10));
            return answer;
        });
        server.on("GoodsSoldOut", fields -> {
            String status = "1".equals(fields.get("sType")) ? "1" : "2".equals(fields.get("sType")) ? "4" : null;
            if (status == null) {
                return ShopServer.fail("0", "操作类型不正确");
            }
            List<JsonObject> chosen = new ArrayList<>();
            for (String id : ShopServer.ids(fields.get("goodsIdStr"))) {
                JsonObject good = ShopServer.find(goods(server), "goodsId", id);
                if (good == null) {
                    return ShopServer.fail("0", "商品不存在");
                }
                if (status.equals(ShopServer.text(good, "status"))) {
                    return ShopServer.fail("0", "商品状态已改变");
                }
                chosen.add(good);
            }
            return setOnGoods(chosen, "status", status, "1".equals(status) ? "上架成功" : "下架成功");
        });
        server.onStore("ChangeGoodsLable", (store, fields) -> {
            String storeId = ShopServer.text(store, "storeId");
            JsonObject label = label(server, storeId, fields.get("lableId"));
            if (label == null || OFFER_LABEL.equals(ShopServer.text(label, "lableId"))) {
                return ShopServer.fail("0", "标签不存在");
            }
            List<JsonObject> chosen = new ArrayList<>();
            for (String id : ShopServer.ids(fields.get("goodsIdStr"))) {
                JsonObject good = ShopServer.find(goods(server), "goodsId", id);
                if (good == null || !storeId.equals(ShopServer.text(good, "storeId"))) {
                    return ShopServer.fail("0", "商品不存在");
                }
                if (!ShopServer.text(good, "status").equals(fields.get("status"))) {
                    return ShopServer.fail("0", "商品状态已改变");
                }
                chosen.add(good);
            }
            return setOnGoods(chosen, "lableId", ShopServer.text(label, "lableId"), "修改成功");
        });
        server.on("DeleteLableGoods", fields -> {
            JsonObject label = ShopServer.find(labels(server), "lableId", fields.get("lableId"));
            if (label == null) {
                return ShopServer.fail("0", "标签不存在");
            }
            if (ShopServer.text(label, "storeId").isEmpty()) {
                return ShopServer.fail("0", "该标签的商品不能移除");
            }
            List<JsonObject> chosen = new ArrayList<>();
            for (String id : ShopServer.ids(fields.get("goodsIdStr"))) {
                JsonObject good = ShopServer.find(goods(server), "goodsId", id);
                if (good == null || !ShopServer.text(label, "lableId").equals(ShopServer.text(good, "lableId"))) {
                    return ShopServer.fail("0", "商品不在该标签中");
                }
                chosen.add(good);
            }
            return setOnGoods(chosen, "lableId", "", "移除成功");
        });
        server.onStore("AddStoreLable", (store, fields) -> {
            String storeId = ShopServer.text(store, "storeId");
            String name = ShopServer.orEmpty(fields.get("lableName")).trim();
            if (name.isEmpty()) {
                return ShopServer.fail("0", "请输入标签名");
            }
            if (nameTaken(server, storeId, name, null)) {
                return ShopServer.fail("0", "标签名已存在");
            }
            String orders = fields.get("orders");
            if (orders == null || !orders.matches("\\d+")) {
                return ShopServer.fail("0", "标签排序不正确");
            }
            JsonObject label = new JsonObject();
            label.addProperty("lableId", server.nextId("lable"));
            label.addProperty("storeId", storeId);
            label.addProperty("lableName", name);
            label.addProperty("orders", orders);
            labels(server).add(label);
            JsonObject answer = ShopServer.success("添加成功");
            answer.addProperty("lableId", ShopServer.text(label, "lableId"));
            return answer;
        });
        server.onStore("GetStoreLableList", (store, fields) -> {
            String storeId = ShopServer.text(store, "storeId");
            List<String> removed = ShopServer.ids(fields.get("removeStr"));
            JsonArray rows = new JsonArray();
            for (JsonObject label : storeLabels(server, storeId)) {
                if (removed.contains(ShopServer.text(label, "lableId"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("Id", ShopServer.text(label, "lableId"));
                row.addProperty("lableName", ShopServer.text(label, "lableName"));
                row.addProperty("storeId", ShopServer.text(label, "storeId"));
                row.addProperty("orders", ShopServer.text(label, "orders"));
                row.addProperty("goodsCount", String.valueOf(goodsCount(server, storeId, ShopServer.text(label, "lableId"))));
                rows.add(row);
            }
            JsonObject answer = ShopServer.ok();
            answer.add("lableList", rows);
            return answer;
        });
        server.on("EidtLableName", fields -> {
            JsonObject label = ShopServer.find(labels(server), "lableId", fields.get("lableId"));
            if (label == null || ShopServer.text(label, "storeId").isEmpty()) {
                return ShopServer.fail("0", "标签不存在");
            }
            String name = ShopServer.orEmpty(fields.get("lableName")).trim();
            if (name.isEmpty()) {
                return ShopServer.fail("0", "请输入标签名");
            }
            if (nameTaken(server, ShopServer.text(label, "storeId"), name, label)) {
                return ShopServer.fail("0", "标签名已存在");
            }
            label.addProperty("lableName", name);
            return ShopServer.success("修改成功");
        });
        server.on("EidtLableSort", fields -> {
            List<String> ids = ShopServer.ids(fields.get("lableIdStr"));
            List<JsonObject> sorted = new ArrayList<>();
            for (String id : ids) {
                JsonObject label = ShopServer.find(labels(server), "lableId", id);
                if (label == null || ShopServer.text(label, "storeId").isEmpty() || sorted.contains(label)
                        || !ShopServer.text(label, "storeId").equals(ShopServer.text(sorted.isEmpty() ? label : sorted.get(0), "storeId"))) {
                    return ShopServer.fail("0", "标签不存在");
                }
                sorted.add(label);
            }
            for (int i = 0; i < sorted.size(); i++) {
                sorted.get(i).addProperty("orders", String.valueOf(i + 2));
            }
            return ShopServer.success("排序已保存");
        });
        server.on("DeleteStoreLable", fields -> {
            JsonObject label = ShopServer.find(labels(server), "lableId", fields.get("lableId"));
            if (label == null || ShopServer.text(label, "storeId").isEmpty()) {
                return ShopServer.fail("0", "标签不存在");
            }
            labels(server).remove(label);
            for (JsonElement element : goods(server)) {
                JsonObject good = element.getAsJsonObject();
                if (ShopServer.text(label, "lableId").equals(ShopServer.text(good, "lableId"))) {
                    good.addProperty("lableId", "");
                }
            }
            return ShopServer.success("删除成功");
        });
        server.on("GetCateList", fields -> {
            String name = ShopServer.orEmpty(fields.get("goodsName")).trim();
            JsonObject suggested = name.isEmpty() ? null : suggest(categories(server), name);
            JsonObject answer = ShopServer.ok();
            answer.addProperty("cateId", ShopServer.text(suggested, "cateId"));
            answer.addProperty("itemName", ShopServer.text(suggested, "itemName"));
            answer.add("cateList", tree(categories(server)));
            return answer;
        });
        server.onStore("GetStandList", (store, fields) -> {
            if (category(categories(server), fields.get("cateId")) == null) {
                return ShopServer.fail("0", "分类不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement element : stands(server)) {
                JsonObject stand = element.getAsJsonObject();
                if (ShopServer.text(stand, "storeId").equals(ShopServer.text(store, "storeId"))
                        && ShopServer.text(stand, "cateId").equals(fields.get("cateId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", ShopServer.text(stand, "standId"));
                    row.addProperty("standId", ShopServer.text(stand, "standId"));
                    row.addProperty("cateId", ShopServer.text(stand, "cateId"));
                    row.addProperty("standName", ShopServer.text(stand, "standName"));
                    rows.add(row);
                }
            }
            JsonObject answer = ShopServer.ok();
            answer.add("standList", rows);
            return answer;
        });
        server.onStore("AddGoodStand", (store, fields) -> {
            if (category(categories(server), fields.get("cateId")) == null) {
                return ShopServer.fail("0", "分类不存在");
            }
            String name = ShopServer.orEmpty(fields.get("standName")).trim();
            if (name.isEmpty()) {
                return ShopServer.fail("0", "请输入规格名");
            }
            for (JsonElement element : stands(server)) {
                JsonObject stand = element.getAsJsonObject();
                if (ShopServer.text(stand, "storeId").equals(ShopServer.text(store, "storeId"))
                        && ShopServer.text(stand, "cateId").equals(fields.get("cateId"))
                        && ShopServer.text(stand, "standName").equals(name)) {
                    return ShopServer.fail("0", "规格已存在");
                }
            }
            JsonObject stand = new JsonObject();
            stand.addProperty("standId", server.nextId("stand"));
            stand.addProperty("storeId", ShopServer.text(store, "storeId"));
            stand.addProperty("cateId", fields.get("cateId"));
            stand.addProperty("standName", name);
            stands(server).add(stand);
            JsonObject answer = ShopServer.success("添加成功");
            answer.addProperty("standId", ShopServer.text(stand, "standId"));
            return answer;
        });
        server.onStore("AddGoods", (store, fields) -> {
            String storeId = ShopServer.text(store, "storeId");
            JsonObject good = new JsonObject();
            good.addProperty("goodsId", "");
            good.addProperty("storeId", storeId);
            good.addProperty("lableId", "");
            good.add("specs", new JsonArray());
            JsonObject refused = checkGood(server, good, fields, new ArrayList<String>());
            if (refused != null) {
                return refused;
            }
            if (fields.get("goodsPic") == null || fields.get("goodsPic").isEmpty()) {
                return ShopServer.fail("0", "请设置商品图片");
            }
            good.addProperty("goodsId", server.nextId("goods"));
            good.addProperty("picNormal", server.upload("goods", fields.get("goodsPic")));
            good.addProperty("status", "1");
            good.addProperty("saleNum", "0");
            save(server, good, fields, new ArrayList<String>());
            goods(server).add(good);
            return ShopServer.success("添加成功");
        });
        server.on("GetGoodInfo", fields -> {
            JsonObject good = ShopServer.find(goods(server), "goodsId", fields.get("goodsId"));
            if (good == null) {
                return ShopServer.fail("0", "商品不存在");
            }
            JsonObject label = label(server, ShopServer.text(good, "storeId"), ShopServer.text(good, "lableId"));
            JsonArray specs = good.getAsJsonArray("specs");
            JsonArray standList = new JsonArray();
            for (JsonElement element : specs) {
                JsonObject spec = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", ShopServer.text(spec, "id"));
                row.addProperty("goodsId", ShopServer.text(good, "goodsId"));
                row.addProperty("standId", ShopServer.text(spec, "standId"));
                row.addProperty("price", ShopServer.text(spec, "price"));
                row.addProperty("stock", ShopServer.text(spec, "stock"));
                row.addProperty("cateId", ShopServer.text(good, "cateId"));
                row.addProperty("standName", ShopServer.text(spec, "standName"));
                standList.add(row);
            }
            JsonObject answer = ShopServer.ok();
            answer.addProperty("goodsId", ShopServer.text(good, "goodsId"));
            answer.addProperty("storeId", ShopServer.text(good, "storeId"));
            answer.addProperty("picNormal", ShopServer.text(good, "picNormal"));
            answer.addProperty("goodsName", ShopServer.text(good, "goodsName"));
            answer.addProperty("summary", ShopServer.text(good, "summary"));
            answer.addProperty("cateId", ShopServer.text(good, "cateId"));
            answer.addProperty("cateName", ShopServer.text(category(categories(server), ShopServer.text(good, "cateId")), "itemName"));
            answer.addProperty("packNum", ShopServer.text(good, "packNum"));
            answer.addProperty("isSku", specs.size() == 0 ? "0" : "1");
            answer.addProperty("goodsPrice", ShopServer.text(good, "price"));
            answer.addProperty("stock", ShopServer.text(good, "stock"));
            answer.addProperty("lableId", ShopServer.text(label, "lableId"));
            answer.addProperty("lableName", ShopServer.text(label, "lableName"));
            answer.addProperty("isPic", "0");
            answer.add("standList", standList);
            return answer;
        });
        server.on("EditGoods", fields -> {
            JsonObject good = ShopServer.find(goods(server), "goodsId", fields.get("goodsId"));
            if (good == null) {
                return ShopServer.fail("0", "商品不存在");
            }
            List<String> dropped = ShopServer.ids(fields.get("dstandStr"));
            for (String id : dropped) {
                if (ShopServer.find(good.getAsJsonArray("specs"), "id", id) == null) {
                    return ShopServer.fail("0", "规格不存在");
                }
            }
            JsonObject refused = checkGood(server, good, fields, dropped);
            if (refused != null) {
                return refused;
            }
            boolean newPicture = "1".equals(fields.get("isPic"));
            if (newPicture && (fields.get("goodsPic") == null || fields.get("goodsPic").isEmpty())) {
                return ShopServer.fail("0", "请设置商品图片");
            }
            if (newPicture) {
                good.addProperty("picNormal", server.upload("goods", fields.get("goodsPic")));
            }
            save(server, good, fields, dropped);
            return ShopServer.success("修改成功");
        });
    }

    /**
     * Checks an added or edited good's form against the data (good: the good as it stands, specs
     * in dropped to be removed); null when it may be saved, else the refusal.
     */
    private static JsonObject checkGood(ShopServer server, JsonObject good, Map<String, String> fields, List<String> dropped) {
        String storeId = ShopServer.text(good, "storeId");
        if (fields.get("goodsName") == null || fields.get("goodsName").trim().isEmpty()) {
            return ShopServer.fail("0", "请填写商品名称");
        }
        if (category(categories(server), fields.get("cateId")) == null) {
            return ShopServer.fail("0", "请选择分类");
        }
        String lableId = ShopServer.orEmpty(fields.get("lableId"));
        if (!lableId.isEmpty() && !lableId.equals(ShopServer.text(good, "lableId"))) {
            JsonObject label = label(server, storeId, lableId);
            if (label == null || OFFER_LABEL.equals(lableId)) {
                return ShopServer.fail("0", "标签不存在");
            }
        }
        JsonArray sent = sentSpecs(fields.get("standStr"));
        if (sent == null) {
            return ShopServer.fail("0", "规格不正确");
        }
        int kept = good.getAsJsonArray("specs").size() - dropped.size();
        for (JsonElement element : sent) {
            JsonObject spec = element.getAsJsonObject();
            String id = ShopServer.text(spec, "id");
            boolean known = !id.isEmpty() && !"0".equals(id);
            if (known && (ShopServer.find(good.getAsJsonArray("specs"), "id", id) == null || dropped.contains(id))) {
                return ShopServer.fail("0", "规格不存在");
            }
            JsonObject stand = ShopServer.find(stands(server), "standId", ShopServer.text(spec, "standId"));
            if (!known && (stand == null || !storeId.equals(ShopServer.text(stand, "storeId"))
                    || !ShopServer.text(stand, "cateId").equals(fields.get("cateId")))) {
                return ShopServer.fail("0", "规格不存在");
            }
            if (ShopServer.text(spec, "standName").trim().isEmpty() || !positive(ShopServer.text(spec, "price"))
                    || !ShopServer.text(spec, "stock").matches("0*[1-9]\\d{0,8}")) {
                return ShopServer.fail("0", "请完善规格的价格和库存");
            }
            if (!known) {
                kept++;
            }
        }
        if (kept == 0) {
            if (!positive(fields.get("price"))) {
                return ShopServer.fail("0", "请填写商品价格");
            }
            if (fields.get("stock") == null || !fields.get("stock").matches("0*[1-9]\\d{0,8}")) {
                return ShopServer.fail("0", "请填写商品库存");
            }
        }
        return null;
    }

    /** Writes a checked form (see checkGood) into the good. */
    private static void save(ShopServer server, JsonObject good, Map<String, String> fields, List<String> dropped) {
        good.addProperty("goodsName", fields.get("goodsName").trim());
        good.addProperty("summary", ShopServer.orEmpty(fields.get("goodsIntro")));
        good.addProperty("cateId", fields.get("cateId"));
        good.addProperty("packNum", ShopServer.orEmpty(fields.get("packNum")));
        good.addProperty("price", ShopServer.orEmpty(fields.get("price")));
        good.addProperty("stock", ShopServer.orEmpty(fields.get("stock")));
        if (fields.get("lableId") != null && !fields.get("lableId").isEmpty()) {
            good.addProperty("lableId", fields.get("lableId"));
        }
        JsonArray specs = good.getAsJsonArray("specs");
        for (String id : dropped) {
            specs.remove(ShopServer.find(specs, "id", id));
        }
        for (JsonElement element : sentSpecs(fields.get("standStr"))) {
            JsonObject sent = element.getAsJsonObject();
            String id = ShopServer.text(sent, "id");
            JsonObject spec = ShopServer.find(specs, "id", id);
            if (spec == null) {
                spec = new JsonObject();
                spec.addProperty("id", server.nextId("goodsStand"));
                spec.addProperty("standId", ShopServer.text(sent, "standId"));
                specs.add(spec);
            }
            spec.addProperty("standName", ShopServer.text(sent, "standName").trim());
            spec.addProperty("price", ShopServer.text(sent, "price"));
            spec.addProperty("stock", ShopServer.text(sent, "stock"));
        }
    }

    /** The specs sent as standStr (a JSON array, or "" for none); null if it can't be read. */
    private static JsonArray sentSpecs(String standStr) {
        if (standStr == null || standStr.isEmpty()) {
            return new JsonArray();
        }
        try {
            JsonArray specs = JsonParser.parseString(standStr).getAsJsonArray();
            for (JsonElement element : specs) {
                element.getAsJsonObject();
            }
            return specs;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A good as GetGoodsList's goodsList holds it; with specs, its lowest price and total stock. */
    private static JsonObject row(ShopServer server, JsonObject good) {
        String price = ShopServer.text(good, "price");
        String stock = ShopServer.text(good, "stock");
        JsonArray specs = good.getAsJsonArray("specs");
        if (specs.size() > 0) {
            BigDecimal lowest = null;
            long total = 0;
            for (JsonElement element : specs) {
                JsonObject spec = element.getAsJsonObject();
                BigDecimal specPrice = new BigDecimal(ShopServer.text(spec, "price"));
                if (lowest == null || specPrice.compareTo(lowest) < 0) {
                    lowest = specPrice;
                    price = ShopServer.text(spec, "price");
                }
                total += Long.parseLong(ShopServer.text(spec, "stock"));
            }
            stock = String.valueOf(total);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", ShopServer.text(good, "goodsId"));
        row.addProperty("name", ShopServer.text(good, "goodsName"));
        row.addProperty("picNormal", ShopServer.text(good, "picNormal"));
        row.addProperty("labelName", ShopServer.text(label(server, ShopServer.text(good, "storeId"), ShopServer.text(good, "lableId")), "lableName"));
        row.addProperty("storePrice", price);
        row.addProperty("stock", stock);
        row.addProperty("saleNum", ShopServer.text(good, "saleNum"));
        return row;
    }

    /** The labels a store sees: the two fixed ones, then its own by their orders. */
    private static List<JsonObject> storeLabels(ShopServer server, String storeId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : labels(server)) {
            JsonObject label = element.getAsJsonObject();
            if (ShopServer.text(label, "storeId").isEmpty() || ShopServer.text(label, "storeId").equals(storeId)) {
                found.add(label);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject label) -> ShopServer.text(label, "storeId").isEmpty() ? 0 : 1)
                .thenComparingLong(label -> Long.parseLong(ShopServer.text(label, "orders")))
                .thenComparingLong(label -> Long.parseLong(ShopServer.text(label, "lableId"))));
        return found;
    }

    /** The label with that id that the store sees, or null. */
    private static JsonObject label(ShopServer server, String storeId, String lableId) {
        for (JsonObject label : storeLabels(server, storeId)) {
            if (ShopServer.text(label, "lableId").equals(lableId)) {
                return label;
            }
        }
        return null;
    }

    /** Whether another label than except that the store sees has that name. */
    private static boolean nameTaken(ShopServer server, String storeId, String name, JsonObject except) {
        for (JsonObject label : storeLabels(server, storeId)) {
            if (label != except && ShopServer.text(label, "lableName").equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The store's goods on sale under the label. */
    private static int goodsCount(ShopServer server, String storeId, String lableId) {
        int count = 0;
        for (JsonElement element : goods(server)) {
            JsonObject good = element.getAsJsonObject();
            if (storeId.equals(ShopServer.text(good, "storeId")) && "1".equals(ShopServer.text(good, "status"))
                    && lableId.equals(ShopServer.text(good, "lableId"))) {
                count++;
            }
        }
        return count;
    }

    /** The category with that id anywhere in the tree, or null. */
    private static JsonObject category(JsonArray tree, String cateId) {
        for (JsonElement element : tree) {
            JsonObject node = element.getAsJsonObject();
            if (ShopServer.text(node, "cateId").equals(cateId)) {
                return node;
            }
            JsonObject found = category(ShopServer.list(node, "child"), cateId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The category a good's name points to: the first, deepest first, whose name or one of whose
     * keywords the good's name holds; null if none.
     */
    private static JsonObject suggest(JsonArray tree, String goodsName) {
        for (JsonElement element : tree) {
            JsonObject node = element.getAsJsonObject();
            JsonObject found = suggest(ShopServer.list(node, "child"), goodsName);
            if (found != null) {
                return found;
            }
            if (goodsName.contains(ShopServer.text(node, "itemName"))) {
                return node;
            }
            for (JsonElement keyword : ShopServer.list(node, "keywords")) {
                if (goodsName.contains(keyword.getAsString())) {
                    return node;
                }
            }
        }
        return null;
    }

    /** The category tree as ItemClassify reads it: cateId, itemName and child on each node. */
    private static JsonArray tree(JsonArray nodes) {
        JsonArray copy = new JsonArray();
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("cateId", ShopServer.text(node, "cateId"));
            item.addProperty("itemName", ShopServer.text(node, "itemName"));
            item.add("child", tree(ShopServer.list(node, "child")));
            copy.add(item);
        }
        return copy;
    }

    /** Sets key to value on each chosen good; refused when none was chosen. */
    private static JsonObject setOnGoods(List<JsonObject> chosen, String key, String value, String done) {
        if (chosen.isEmpty()) {
            return ShopServer.fail("0", "请先选择需操作的商品");
        }
        for (JsonObject good : chosen) {
            good.addProperty(key, value);
        }
        return ShopServer.success(done);
    }

    private static boolean positive(String amount) {
        try {
            return amount != null && new BigDecimal(amount).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static JsonArray goods(ShopServer server) {
        return ShopServer.list(server.data(), "goods");
    }

    private static JsonArray labels(ShopServer server) {
        return ShopServer.list(server.data(), "labels");
    }

    private static JsonArray stands(ShopServer server) {
        return ShopServer.list(server.data(), "stands");
    }

    private static JsonArray categories(ShopServer server) {
        return ShopServer.list(server.data(), "categories");
    }
}
