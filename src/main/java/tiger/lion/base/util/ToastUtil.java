/*
 * Keeps the application context from init so that show can make a short toast without an activity;
 * show has no context to use before init.
 */
package tiger.lion.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere, on the application context.
 */
public class ToastUtil {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
