// Stand-in for ja.burhanrashid52:photoeditor (not served here): the editing surface, the photo
// under a layer of brush strokes, with added texts on top (PhotoEditor adds them).
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditorView extends FrameLayout {

    private final ImageView source;
    final BrushView brush;
    /**
     * Set by a PhotoEditor built with pinch-scalable texts; sees every touch without taking it.
     */
    ScaleGestureDetector textScaler;

    /**
     * This view has only a code constructor, so unlike the library's view it cannot be inflated
     * from layout XML, which needs a constructor taking a Context and an AttributeSet.
     */
    public PhotoEditorView(Context context) {
        super(context);
        source = new ImageView(context);
        source.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        brush = new BrushView(context);
        addView(brush, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() {
        return source;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (textScaler != null) {
            textScaler.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Finger strokes, each kept with the paint it was drawn with; takes touches only in drawing
     * mode.
     */
    static class BrushView extends View {
        final List<Path> paths = new ArrayList<>();
        final List<Paint> paints = new ArrayList<>();
        boolean drawingMode;
        int color = 0xFF000000;
        float size = 25;
        int opacity = 100;
        OnPhotoEditorListener listener;

        BrushView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!drawingMode) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setColor(color);
                    paint.setAlpha(opacity * 255 / 100);
                    paint.setStrokeWidth(size);
                    Path path = new Path();
                    path.moveTo(event.getX(), event.getY());
                    paths.add(path);
                    paints.add(paint);
                    if (listener != null) {
                        listener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                    break;
                // Only the stroke's end is reported. The library also passes each finished stroke
                // to onAddViewListener and counts it among the added views, which this stub never
                // does.
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
                    }
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < paths.size(); i++) {
                canvas.drawPath(paths.get(i), paints.get(i));
            }
        }
    }
}
