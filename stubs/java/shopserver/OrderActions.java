/*
 * Part of the shop server's replacement (see ShopServer): the order actions.
 */
package shopserver;

final class OrderActions {

    private OrderActions() {
    }

    static void register(final ShopServer server) {
    }
}
