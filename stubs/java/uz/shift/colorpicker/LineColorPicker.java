// Stand-in for uz.shift:colorpicker (not served here): a row of colour cells; a tap selects the
// cell under the finger and tells the listener its colour.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {

    /**
     * This palette is fixed and the row is always horizontal. The library takes its colours and
     * orientation from layout attributes, which this stub ignores.
     */
    private static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFFF9800,
            0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};

    private final Paint paint = new Paint();
    private int selected;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int cell = (int) (event.getX() * COLORS.length / getWidth());
            selected = Math.max(0, Math.min(COLORS.length - 1, cell));
            invalidate();
            if (listener != null) {
                listener.onColorChanged(COLORS[selected]);
            }
        }
        return true;
    }

    /**
     * Cells side by side; the selected one fills the full height, the others leave a margin.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLORS.length;
        float margin = getHeight() / 5f;
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            float inset = i == selected ? 0 : margin;
            canvas.drawRect(i * cellWidth, inset, (i + 1) * cellWidth, getHeight() - inset, paint);
        }
    }
}
