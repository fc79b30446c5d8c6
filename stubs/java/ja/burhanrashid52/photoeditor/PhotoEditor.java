// Stand-in for ja.burhanrashid52:photoeditor (not served here): brush and text editing over a
// PhotoEditorView, and saving the result, under the method names the app calls.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoEditor {

    public interface OnSaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }

    private final Context context;
    private final PhotoEditorView view;
    /**
     * The added text views, oldest first.
     */
    private final List<View> addedViews = new ArrayList<>();
    private OnPhotoEditorListener listener;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        view = builder.view;
        view.textScaler = null;
        view.brush.drawingMode = false;
        if (builder.pinchTextScalable) {
            // A pinch anywhere on the view scales the newest text.
            view.textScaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    if (addedViews.isEmpty()) {
                        return false;
                    }
                    // The library scales the text under the fingers; here a pinch always scales
                    // the newest text.
                    View text = addedViews.get(addedViews.size() - 1);
                    text.setScaleX(text.getScaleX() * detector.getScaleFactor());
                    text.setScaleY(text.getScaleY() * detector.getScaleFactor());
                    return true;
                }
            });
        }
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
        view.brush.listener = listener;
    }

    public void setBrushDrawingMode(boolean drawingMode) {
        view.brush.drawingMode = drawingMode;
    }

    public void setBrushColor(int color) {
        view.brush.color = color;
    }

    public void setBrushSize(float size) {
        view.brush.size = size;
    }

    /**
     * Opacity of the next strokes, 0 to 100.
     */
    public void setOpacity(int opacity) {
        view.brush.opacity = opacity;
    }

    /**
     * Removes every added text and brush stroke.
     */
    public void clearAllViews() {
        for (View added : addedViews) {
            view.removeView(added);
        }
        addedViews.clear();
        view.brush.paths.clear();
        view.brush.paints.clear();
        view.brush.invalidate();
        if (listener != null) {
            listener.onRemoveViewListener(addedViews.size());
        }
    }

    /**
     * Adds a text in the middle of the photo.
     */
    public void addText(String text, int colorCode) {
        View textRoot = LayoutInflater.from(context).inflate(R.layout.photo_editor_text_view, view, false);
        TextView textView = (TextView) textRoot.findViewById(R.id.tvPhotoEditorText);
        textView.setText(text);
        textView.setTextColor(colorCode);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The text stays where it is placed and has no delete control, unlike the library, where
        // added views can be dragged and removed by touch.
        view.addView(textRoot, params);
        addedViews.add(textRoot);
        if (listener != null) {
            listener.onAddViewListener(ViewType.TEXT, addedViews.size());
        }
    }

    public void editText(View textRoot, Typeface typeface, String text, int colorCode) {
        TextView textView = (TextView) textRoot.findViewById(R.id.tvPhotoEditorText);
        textView.setTypeface(typeface);
        textView.setText(text);
        textView.setTextColor(colorCode);
    }

    /**
     * A tap on a text view: asks the listener to edit it. Null does nothing.
     */
    public void requestEditText(View textRoot) {
        if (textRoot == null || listener == null) {
            return;
        }
        TextView textView = (TextView) textRoot.findViewById(R.id.tvPhotoEditorText);
        listener.onEditTextChangeListener(textRoot, textView.getText().toString(), textView.getCurrentTextColor());
    }

    /**
     * Draws the view (photo, strokes, texts) at the photo's own size into a PNG file.
     */
    public void saveAsFile(String imagePath, OnSaveListener onSaveListener) {
        // Saving runs on the calling thread, so one listener method has been called before this
        // returns; the library does the saving in a background task.
        try {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                throw new IllegalStateException("PhotoEditorView is not laid out");
            }
            Bitmap photo = ((BitmapDrawable) view.getSource().getDrawable()).getBitmap();
            Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.scale(photo.getWidth() / (float) view.getWidth(), photo.getHeight() / (float) view.getHeight());
            view.draw(canvas);
            OutputStream out = new FileOutputStream(imagePath);
            try {
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            onSaveListener.onFailure(e);
            return;
        }
        onSaveListener.onSuccess(imagePath);
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView view;
        private boolean pinchTextScalable;

        public Builder(Context context, PhotoEditorView view) {
            this.context = context;
            this.view = view;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
