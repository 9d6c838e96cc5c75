/* Stand-in for the ImagesPickers library (com.jaiky.imagespickers), not served by any registry here: only the members this app calls. */
package com.jaiky.imagespickers;

/** Settings for ImageSelector.open, made by its Builder. */
public class ImageConfig {

    final String filePath;
    final int requestCode;
    final boolean showCamera;
    /** aspectX, aspectY, outputX, outputY; null for no crop. */
    final int[] crop;

    private ImageConfig(Builder b) {
        filePath = b.filePath;
        requestCode = b.requestCode;
        showCamera = b.showCamera;
        crop = b.crop;
    }

    public static class Builder {

        private String filePath;
        private int requestCode;
        private boolean showCamera;
        private int[] crop;

        public Builder(ImageLoader imageLoader) {
        }

        /** The system picker draws its own status bar. */
        public Builder steepToolBarColor(int color) {
            return this;
        }

        /** The system picker draws its own title bar. */
        public Builder titleBgColor(int color) {
            return this;
        }

        /** The system picker draws its own buttons. */
        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        /** The system picker draws its own title. */
        public Builder titleTextColor(int color) {
            return this;
        }

        /** One image per pick, the only mode here. */
        public Builder singleSelect() {
            return this;
        }

        /** Folder the picked image is saved into; its path is what comes back. */
        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /** Offers the camera beside the gallery. */
        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        /** Cuts the centre of the image to aspectX:aspectY and scales it to outputX x outputY. */
        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            crop = new int[]{aspectX, aspectY, outputX, outputY};
            return this;
        }

        /** The request code the result comes back under in the activity's onActivityResult. */
        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
