package com.soldador.app.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a picked photo before it is uploaded: the image is scaled down to fit the output
 * size (either way round, so a landscape photo fits a portrait size turned), turned upright after
 * the camera's EXIF orientation, and written as a JPEG into the app's cache. The work runs off the
 * main thread; the callback comes on the main thread with the new file's path.
 */
public class ImageFileSelector {

    private static final int QUALITY = 80;

    private Context context;
    private int outWidth = 0;
    private int outHeight = 0;
    private Callback callback;

    public ImageFileSelector(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The box the image is to fit in; 0 keeps the image's own size.
     */
    public void setOutPutImageSize(int width, int height) {
        this.outWidth = width;
        this.outHeight = height;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void doCompress(final String path) {
        new CompressTask().execute(path);
    }

    private class CompressTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                return compress(params[0]);
            } catch (IOException | OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String file) {
            if (callback == null) {
                return;
            }
            if (file != null) {
                callback.onSuccess(file);
            } else {
                callback.onError();
            }
        }
    }

    private String compress(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int degree = readDegree(path);
        // Sizes as the image will stand once turned upright.
        int srcWidth = degree % 180 == 0 ? options.outWidth : options.outHeight;
        int srcHeight = degree % 180 == 0 ? options.outHeight : options.outWidth;
        float scale = scaleToFit(srcWidth, srcHeight);

        // Decode at the largest power-of-two reduction that still leaves at least the size needed.
        int sampleSize = 1;
        while (srcWidth / (sampleSize * 2) >= srcWidth * scale && srcHeight / (sampleSize * 2) >= srcHeight * scale) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        float rest = scale * sampleSize;
        if (rest < 1f) {
            matrix.postScale(rest, rest);
        }
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        if (!matrix.isIdentity()) {
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (turned != bitmap) {
                bitmap.recycle();
                bitmap = turned;
            }
        }

        File out = FileUtil.createCompressFile(context);
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return out.getPath();
    }

    /**
     * The factor (at most 1) that makes an upright image fit the output box, the box turned to
     * the image's orientation.
     */
    private float scaleToFit(int width, int height) {
        if (outWidth <= 0 || outHeight <= 0) {
            return 1f;
        }
        int boxLong = Math.max(outWidth, outHeight);
        int boxShort = Math.min(outWidth, outHeight);
        int imgLong = Math.max(width, height);
        int imgShort = Math.min(width, height);
        float scale = Math.min((float) boxLong / imgLong, (float) boxShort / imgShort);
        return Math.min(scale, 1f);
    }

    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public interface Callback {
        void onSuccess(String file);

        void onError();
    }
}
