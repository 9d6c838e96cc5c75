/*
 * Part of the shop server's replacement (see ShopServer): the money actions.
 */
package shopserver;

final class MoneyActions {

    private MoneyActions() {
    }

    static void register(final ShopServer server) {
    }
}
