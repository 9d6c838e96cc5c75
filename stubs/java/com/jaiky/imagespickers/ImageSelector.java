/* Stand-in for the ImagesPickers library (com.jaiky.imagespickers), not served by any registry here: only the members this app calls. */
package com.jaiky.imagespickers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Opens the system's image picker (ACTION_GET_CONTENT, with the camera offered beside it when
 * the config asks), so no activity of its own needs declaring. The picked image is saved as a
 * JPEG in the config's folder (cropped when the config asks), and its path comes back to the
 * calling activity's onActivityResult under the config's request code, RESULT_OK, as a string
 * list extra {@link #EXTRA_RESULT}.
 */
public class ImageSelector {

    /** Extra of the result intent: an ArrayList of the saved image paths. */
    public static final String EXTRA_RESULT = "select_result";

    private static final String TAG = "ImageSelector";

    public static void open(Activity activity, ImageConfig config) {
        Bundle args = new Bundle();
        args.putString("filePath", config.filePath);
        args.putInt("requestCode", config.requestCode);
        args.putBoolean("showCamera", config.showCamera);
        args.putIntArray("crop", config.crop);
        PickFragment fragment = new PickFragment();
        fragment.setArguments(args);
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** A view-less fragment that runs the pick for its activity, saves the image and reports back. */
    public static class PickFragment extends Fragment {

        private static final int PICK = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                Intent chooser = Intent.createChooser(pick, null);
                if (getArguments().getBoolean("showCamera")) {
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
                }
                startActivityForResult(chooser, PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, final Intent data) {
            final Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode != PICK || resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            Bundle args = getArguments();
            File dir = new File(args.getString("filePath"));
            final File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            final int[] crop = args.getIntArray("crop");
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(out.getAbsolutePath());
            final int callerCode = args.getInt("requestCode");
            final Intent result = new Intent().putStringArrayListExtra(EXTRA_RESULT, paths);
            dir.mkdirs();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap image;
                        if (data.getData() != null) {
                            InputStream in = activity.getContentResolver().openInputStream(data.getData());
                            image = BitmapFactory.decodeStream(in);
                            in.close();
                        } else {
                            image = (Bitmap) data.getExtras().get("data");
                        }
                        if (crop != null) {
                            image = crop(image, crop[0], crop[1], crop[2], crop[3]);
                        }
                        OutputStream os = new FileOutputStream(out);
                        image.compress(Bitmap.CompressFormat.JPEG, 90, os);
                        os.close();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                report(activity, callerCode, result);
                            }
                        });
                    } catch (Exception e) {
                        Log.e(TAG, "saving the picked image failed", e);
                    }
                }
            }).start();
        }

        /**
         * Hands the result to the activity's onActivityResult, as a result of its own request
         * would come (a pending result of createPendingResult isn't delivered in every host).
         */
        private static void report(Activity activity, int requestCode, Intent result) {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, requestCode, Activity.RESULT_OK, result);
            } catch (Exception e) {
                Log.e(TAG, "reporting the picked image failed", e);
            }
        }

        /** The largest centred aspectX:aspectY part of the image, scaled to outputX x outputY. */
        private static Bitmap crop(Bitmap image, int aspectX, int aspectY, int outputX, int outputY) {
            int w = image.getWidth();
            int h = image.getHeight();
            int cw = Math.min(w, h * aspectX / aspectY);
            int ch = Math.min(h, w * aspectY / aspectX);
            Bitmap part = Bitmap.createBitmap(image, (w - cw) / 2, (h - ch) / 2, cw, ch);
            return Bitmap.createScaledBitmap(part, outputX, outputY, true);
        }
    }
}
