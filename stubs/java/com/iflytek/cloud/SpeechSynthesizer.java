/* Stand-in for iFlytek's speech SDK (com.iflytek.cloud), a speech service not served by any registry here: only the members this app calls. */
package com.iflytek.cloud;

/**
 * iFlytek's text-to-speech engine. The app only declares a field of this type (service/CoreService)
 * and calls none of its members, so this stand-in holds none.
 */
public class SpeechSynthesizer {

    private SpeechSynthesizer() {
    }
}
