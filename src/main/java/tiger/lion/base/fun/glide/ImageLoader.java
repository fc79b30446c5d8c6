/*
 * Returns Glide's request manager for the context, so callers chain load(...).into(view) just as
 * with Glide directly.
 */
package tiger.lion.base.fun.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point for loading images into views; hands on to Glide.
 */
public class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
