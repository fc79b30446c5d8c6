/*
 * Keeps the editor's bitmaps: loadPath decodes a file scaled down to fit the screen and hands it
 * to setBitmap. The first bitmap set also becomes the original, and later edits only replace the
 * current one. recycle frees both and clears them, so the next setBitmap starts a new original.
 * getOutputPath always names the same cache file, which release deletes.
 */
package tiger.lion.camera.fun.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Holds the photo being edited: the current bitmap, the first one it was given (the original),
 * and the cache file that brush and text edits are saved into.
 */
public class PhotoBitmapHolder {

    private final Context context;
    private Bitmap bitmap;
    private Bitmap originalBitmap;

    public PhotoBitmapHolder(Context context) {
        this.context = context;
    }

    /**
     * Decodes the file, halving its size until it fits within the screen.
     */
    public void loadPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int sampleSize = 1;
        // For example, a 4000x3000 photo on a 1080x1920 screen is still too wide at 1 and 2, and
        // at 4 it becomes 1000x750, which fits, so sampleSize is 4.
        while (options.outWidth / sampleSize > metrics.widthPixels
                || options.outHeight / sampleSize > metrics.heightPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        setBitmap(BitmapFactory.decodeFile(path, options));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (originalBitmap == null) {
            originalBitmap = bitmap;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public String getOutputPath() {
        return new File(context.getCacheDir(), "photo_edit.png").getPath();
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
        }
        // Clearing both fields makes the next setBitmap record a new original.
        bitmap = null;
        originalBitmap = null;
    }

    /**
     * Deletes the edits' cache file.
     */
    public void release() {
        new File(getOutputPath()).delete();
    }
}
