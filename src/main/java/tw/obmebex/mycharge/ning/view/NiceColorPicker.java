/*
 * Draws a fixed palette of 18 colours as circles in nine columns and maps taps back to palette
 * entries. Measuring, drawing and touch handling all use one cell size, the content width divided
 * by nine, so the height follows the width. The current colour is the only state that drawing and
 * touch share, and a tap is the only path that calls the listener.
 */
package tw.obmebex.mycharge.ning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A palette of colour swatches in rows. Tapping a swatch makes its colour the picked one, marks
 * it with a ring and reports it to the callback; setColor sets the colour without reporting it (a
 * colour outside the palette is kept, with no swatch marked).
 */
public class NiceColorPicker extends View {

    private static final int[] PALETTE = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
            0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
            0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B
    };
    private static final int COLUMNS = 9;

    private int color = Color.BLACK;
    private ColorPickListener callback;

    private final Paint swatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public NiceColorPicker(Context context) {
        this(context, null);
    }

    public NiceColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.DKGRAY);
    }

    public void setCallback(ColorPickListener callback) {
        this.callback = callback;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    private int rows() {
        // Ceiling division: 18 colours in 9 columns gives 2 rows.
        return (PALETTE.length + COLUMNS - 1) / COLUMNS;
    }

    private float cellSize() {
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // 40dp per swatch when the parent leaves the width open.
            width = (int) (COLUMNS * 40 * density) + getPaddingLeft() + getPaddingRight();
        }
        float cell = (float) (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        // The height is rows times the cell size plus padding, then resolveSize applies the
        // parent's limit. A width of 360px with no padding gives 40px cells and a height of 80px.
        int height = (int) (rows() * cell) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        // This leaves four dp of gap on each side of a swatch. A cell too small for that gives a
        // non-positive radius, and nothing is drawn.
        float radius = cell / 2 - 4 * density;
        if (radius <= 0) {
            return;
        }
        for (int i = 0; i < PALETTE.length; i++) {
            float cx = getPaddingLeft() + (i % COLUMNS + 0.5f) * cell;
            float cy = getPaddingTop() + (i / COLUMNS + 0.5f) * cell;
            swatchPaint.setColor(PALETTE[i]);
            canvas.drawCircle(cx, cy, radius, swatchPaint);
            // Only the RGB bits are compared, so a colour set with a different alpha still rings
            // its swatch.
            if ((PALETTE[i] & 0xFFFFFF) == (color & 0xFFFFFF)) {
                canvas.drawCircle(cx, cy, radius + 2 * density, ringPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = cellSize();
            if (cell > 0) {
                // The cast truncates toward zero, so a tap just left of or above the content would
                // land in column or row 0; the padding checks below reject such taps.
                int column = (int) ((event.getX() - getPaddingLeft()) / cell);
                int row = (int) ((event.getY() - getPaddingTop()) / cell);
                int index = row * COLUMNS + column;
                // With 40px cells and no padding, a tap at (130, 50) gives column 3, row 1 and
                // index 12. column < COLUMNS rejects the right padding, and index < PALETTE.length
                // rejects cells below the palette.
                if (event.getX() >= getPaddingLeft() && event.getY() >= getPaddingTop()
                        && column < COLUMNS && index < PALETTE.length) {
                    color = PALETTE[index];
                    invalidate();
                    if (callback != null) {
                        callback.onColorPicked(color);
                    }
                }
            }
        }
        // Consuming every event, the down event included, is what lets the later ACTION_UP arrive
        // here.
        return true;
    }
}
