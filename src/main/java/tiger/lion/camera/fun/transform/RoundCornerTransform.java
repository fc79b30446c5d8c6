/*
 * Glide calls transform with a decoded bitmap and a bitmap pool. The transform copies it into an
 * ARGB_8888 bitmap of the same size by painting it through a clamped shader onto a rounded
 * rectangle, so the corners stay transparent. getId gives Glide the key that tells results apart
 * by radius.
 */
package tiger.lion.camera.fun.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds a bitmap's corners by a radius given in dp.
 */
public class RoundCornerTransform extends BitmapTransformation {

    private final float radius;

    public RoundCornerTransform(Context context, int radiusDp) {
        super(context);
        // Radius in pixels: 8 dp at density 2.0 gives 16 px, and the key in getId uses this pixel
        // value.
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result has the source's own size.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The pool hands back a cleared bitmap, or null when it has none of this size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    /** Glide's cache key: transforms with the same radius give the same result. */
    @Override
    public String getId() {
        return "RoundCornerTransform:" + radius;
    }
}
