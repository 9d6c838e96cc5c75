/* Stand-in for the Luban image compression library (top.zibin.luban), not served by any registry here: only the members this app calls. */
package top.zibin.luban;

import java.io.File;

/** Told, on the main thread, when a Luban compression starts, and its file or its failure. */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
