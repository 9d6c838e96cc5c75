package com.soldador.app.utils;

import java.io.IOException;

/**
 * Files of the images the screens upload.
 */
public class FileUtil {

    /**
     * The file's bytes as one line of Base64, the form in which images are posted to the server.
     */
    public static String encodeBase64File(String path) throws IOException {
        return com.soldador.app.utils.image.FileUtil.encodeBase64File(path);
    }
}
