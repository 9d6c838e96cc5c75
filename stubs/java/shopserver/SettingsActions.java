/*
 * Part of the shop server's replacement (see ShopServer): the settings actions.
 */
package shopserver;

final class SettingsActions {

    private SettingsActions() {
    }

    static void register(final ShopServer server) {
    }
}
