package cn.com.renlaza.diandi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress advances, shown while a voice note is
 * recorded. One turn is 600 steps: the recorders advance it every 100 ms for at most 60 s.
 */
public class ProgressWheel extends View {
    static final int STEPS_PER_TURN = 600;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private volatile int progress = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 4 * context.getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(0x33000000);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(0xFFFF5A5A);
    }

    /** Adds one step. May be called from any thread. */
    public void advanceProgress() {
        progress = Math.min(progress + 1, STEPS_PER_TURN);
        postInvalidate();
    }

    /** Empties the ring. May be called from any thread. */
    public void resetProgress() {
        progress = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = rimPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        canvas.drawArc(bounds, -90, 360f * progress / STEPS_PER_TURN, false, barPaint);
    }
}
