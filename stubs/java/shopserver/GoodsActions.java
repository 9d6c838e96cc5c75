/*
 * Part of the shop server's replacement (see ShopServer): the goods actions.
 */
package shopserver;

final class GoodsActions {

    private GoodsActions() {
    }

    static void register(final ShopServer server) {
    }
}
