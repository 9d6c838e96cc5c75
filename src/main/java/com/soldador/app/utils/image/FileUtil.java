package com.soldador.app.utils.image;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the picked and compressed images.
 */
public class FileUtil {

    /**
     * The file's bytes as one line of Base64, the form in which images are posted to the server.
     */
    public static String encodeBase64File(String path) throws IOException {
        File file = new File(path);
        byte[] buffer = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    /**
     * A new file for a compressed image in the app's cache, on external storage when there is
     * one.
     */
    static File createCompressFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File compressDir = new File(dir, "compress");
        if (!compressDir.exists()) {
            compressDir.mkdirs();
        }
        return new File(compressDir, "img_" + System.currentTimeMillis() + ".jpg");
    }
}
