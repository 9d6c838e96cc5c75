/*
 * Part of the shop server's replacement (see ShopServer): passwords, the safe mobile and the
 * push registration id of a store's user.
 */
package shopserver;

import com.google.gson.JsonObject;

final class AccountActions {

    private AccountActions() {
    }

    static void register(final ShopServer server) {
        server.on("ForgetPasswordNew", fields -> {
            JsonObject store = ShopServer.find(server.data().getAsJsonArray("stores"), "userName", fields.get("userName"));
            if (store == null || !ShopServer.text(store, "mobile").equals(fields.get("mobile"))) {
                return ShopServer.fail("0", "用户名与手机号不匹配");
            }
            store.addProperty("pwd", fields.get("passWord"));
            return ShopServer.ok();
        });
        server.on("ModifyPwdNew", fields -> changePassword(server, fields, "pwd"));
        server.on("ModifyPayNew", fields -> changePassword(server, fields, "payPwd"));
        server.onUser("SaveSafeMobileNew", (store, fields) -> {
            store.addProperty("mobile", fields.get("mobile"));
            store.addProperty("ifVerify", "1");
            return ShopServer.ok();
        });
        server.on("UpdateRegId", fields -> {
            JsonObject store = server.user(fields);
            if (store == null) {
                return ShopServer.msg(ShopServer.fail("0", "用户不存在"));
            }
            store.addProperty("regId", fields.get("regId"));
            return ShopServer.msg(ShopServer.ok());
        });
    }

    private static JsonObject changePassword(ShopServer server, java.util.Map<String, String> fields, String key) {
        JsonObject store = server.user(fields);
        if (store == null || !ShopServer.text(store, "mobile").equals(fields.get("mobile"))) {
            return ShopServer.fail("0", "手机号不正确");
        }
        store.addProperty(key, fields.get("newPwd"));
        return ShopServer.ok();
    }
}
