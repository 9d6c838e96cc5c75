/*
 * Part of the shop server's replacement (see ShopServer): sign-in and the store's status.
 */
package shopserver;

import com.google.gson.JsonObject;

final class StoreActions {

    private StoreActions() {
    }

    static void register(final ShopServer server) {
        server.on("LoginSys", fields -> {
            JsonObject store = ShopServer.find(server.data().getAsJsonArray("stores"), "userName", fields.get("userName"));
            if (store == null) {
                return ShopServer.msg(ShopServer.fail("-1", "不是商户会员"));
            }
            if (store.get("frozen").getAsBoolean()) {
                return ShopServer.msg(ShopServer.fail("-2", "此账户已被冻结"));
            }
            if (!ShopServer.text(store, "pwd").equals(fields.get("pwd"))) {
                return ShopServer.msg(ShopServer.fail("0", "用户名或密码错误"));
            }
            JsonObject answer;
            if (!store.get("entryFeePaid").getAsBoolean()) {
                answer = ShopServer.fail("-4", "未缴纳入驻费");
            } else {
                answer = ShopServer.ok();
                answer.addProperty("userId", ShopServer.text(store, "userId"));
                answer.addProperty("outMai", ShopServer.text(store, "outMai"));
            }
            answer.addProperty("storeId", ShopServer.text(store, "storeId"));
            return ShopServer.msg(answer);
        });
        server.on("GetStoreStatus", fields -> {
            JsonObject store = server.store(fields);
            if (store == null) {
                return ShopServer.fail("-2", "店铺不存在");
            }
            JsonObject answer = ShopServer.fail(ShopServer.text(store, "statusCode"), ShopServer.text(store, "statusMessage"));
            answer.addProperty("tel", ShopServer.text(server.data(), "serviceTel"));
            return answer;
        });
        server.onStore("GetStoreOutMai", (store, fields) -> {
            JsonObject answer = ShopServer.ok();
            answer.addProperty("outMai", ShopServer.text(store, "outMai"));
            return answer;
        });
    }
}
