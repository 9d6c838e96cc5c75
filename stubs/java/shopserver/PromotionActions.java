/*
 * Part of the shop server's replacement (see ShopServer): the promotion actions.
 */
package shopserver;

final class PromotionActions {

    private PromotionActions() {
    }

    static void register(final ShopServer server) {
    }
}
