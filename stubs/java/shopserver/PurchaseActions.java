/*
 * Part of the shop server's replacement (see ShopServer): the purchase actions.
 */
package shopserver;

final class PurchaseActions {

    private PurchaseActions() {
    }

    static void register(final ShopServer server) {
    }
}
