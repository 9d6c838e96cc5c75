package com.soldador.app.utils.onekeyshare;

/**
 * Looks of the share screens. CLASSIC, the plain system dialogs, is the one there is.
 */
public enum OnekeyShareTheme {
    CLASSIC
}
