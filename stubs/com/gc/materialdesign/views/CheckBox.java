/*
 * Stand-in for com.gc.materialdesign.views.CheckBox of the MaterialDesign library (navasmdc),
 * which no registry serves. Only the members the app calls: the XML constructor, setChecked,
 * isCheck, setOncheckListener and the OnCheckListener interface (setEnabled/isEnabled are View's).
 *
 * A square box that a tap (or performClick) toggles when enabled; the new state is reported to the
 * listener. setChecked changes the state without reporting it, as in the library.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CheckBox extends View {

    private static final int CHECKED_COLOR = Color.parseColor("#4CAF50");
    private static final int UNCHECKED_COLOR = Color.parseColor("#9E9E9E");

    private boolean check = false;
    private OnCheckListener onCheckListener;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Path mark = new Path();
    private final float density;

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        setMinimumWidth((int) (48 * density));
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2.5f * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight()) {
            performClick();
        }
        return true;
    }

    /**
     * Toggles the box and reports the new state; a tap comes here too.
     */
    @Override
    public boolean performClick() {
        if (isEnabled()) {
            check = !check;
            invalidate();
            if (onCheckListener != null) {
                onCheckListener.onCheck(this, check);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 20dp box in the middle of the view.
        float half = 10 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        box.set(cx - half, cy - half, cx + half, cy + half);
        int alpha = isEnabled() ? 255 : 97;
        if (check) {
            boxPaint.setStyle(Paint.Style.FILL);
            boxPaint.setColor(CHECKED_COLOR);
            boxPaint.setAlpha(alpha);
            canvas.drawRoundRect(box, 2 * density, 2 * density, boxPaint);
            mark.reset();
            mark.moveTo(cx - half * 0.55f, cy);
            mark.lineTo(cx - half * 0.15f, cy + half * 0.45f);
            mark.lineTo(cx + half * 0.6f, cy - half * 0.45f);
            markPaint.setAlpha(alpha);
            canvas.drawPath(mark, markPaint);
        } else {
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setStrokeWidth(2 * density);
            boxPaint.setColor(UNCHECKED_COLOR);
            boxPaint.setAlpha(alpha);
            canvas.drawRoundRect(box, 2 * density, 2 * density, boxPaint);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    public void setChecked(boolean check) {
        this.check = check;
        invalidate();
    }

    public boolean isCheck() {
        return check;
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    /**
     * Told when a tap changes the box's state.
     */
    public interface OnCheckListener {
        void onCheck(CheckBox view, boolean check);
    }
}
