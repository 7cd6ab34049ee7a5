/*
 * Draws the index strip over the list rows in dispatchDraw and routes touches that start on it
 * into section jumps. getSections gates every step: it returns null when the strip is off, the
 * adapter (unwrapped from any header wrapper) is not a SectionIndexer, or it has no sections. The
 * tracking and currentSection fields link touch handling to drawing: touches set them, and
 * dispatchDraw shows the large letter from them.
 */
package cn.com.renlaza.diandi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.WrapperListAdapter;

/**
 * A ListView with an index strip (A-Z) along its right edge. The strip shows the sections of an
 * adapter that is a SectionIndexer; touching or dragging over a section scrolls the list to it and
 * shows the section's letter large in the middle. setFastScrollEnabled turns the strip on and off.
 */
public class IndexableListView extends ListView {
    /**
     * Screen density, used to turn the dp sizes below into pixels.
     */
    private final float density;
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF stripRect = new RectF();
    private boolean indexEnabled = false;
    /**
     * True from a down on the strip until the next up or cancel; while true, moves keep scrolling
     * and the preview letter is drawn.
     */
    private boolean tracking = false;
    /**
     * Index of the section last scrolled to, or -1 when none; it lets scrollToSection skip
     * repeated setSelection calls.
     */
    private int currentSection = -1;

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        stripPaint.setColor(0x40000000);
        letterPaint.setColor(0xFFFFFFFF);
        letterPaint.setTextSize(11 * density);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        previewPaint.setColor(0xFFFFFFFF);
        previewPaint.setTextSize(48 * density);
        previewPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows (true) or hides the index strip. */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        indexEnabled = enabled;
        // Ends any drag in progress so no stale preview stays on screen after a toggle.
        tracking = false;
        invalidate();
    }

    private SectionIndexer getIndexer() {
        ListAdapter adapter = getAdapter();
        // With header views the adapter comes wrapped.
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private Object[] getSections() {
        SectionIndexer indexer = getIndexer();
        if (!indexEnabled || indexer == null) {
            return null;
        }
        Object[] sections = indexer.getSections();
        // An empty array counts as no sections, so draw and touch code never divide the strip
        // height by a zero count.
        return sections == null || sections.length == 0 ? null : sections;
    }

    /**
     * The strip is 20dp wide and inset 8dp from the right, top and bottom. It is recomputed from
     * the current size on each use, so it follows resizes; at density 2 and width 720 it runs from
     * x 664 to 704.
     */
    private void layoutStrip() {
        float margin = 8 * density;
        float width = 20 * density;
        stripRect.set(getWidth() - margin - width, margin, getWidth() - margin, getHeight() - margin);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = getSections();
        if (sections == null) {
            return;
        }
        layoutStrip();
        canvas.drawRoundRect(stripRect, 5 * density, 5 * density, stripPaint);
        float cell = stripRect.height() / sections.length;
        // ascent is negative, so this centres the letter in its cell; with a 400px strip and 26
        // sections each cell is about 15.4px tall.
        float baseline = (cell - letterPaint.ascent() - letterPaint.descent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), stripRect.centerX(), stripRect.top + i * cell + baseline, letterPaint);
        }
        // The range check covers a section list that shrank after currentSection was set.
        if (tracking && currentSection >= 0 && currentSection < sections.length) {
            float size = 72 * density;
            float left = (getWidth() - size) / 2;
            float top = (getHeight() - size) / 2;
            canvas.drawRoundRect(new RectF(left, top, left + size, top + size), 8 * density, 8 * density, stripPaint);
            canvas.drawText(String.valueOf(sections[currentSection]), getWidth() / 2f,
                    top + (size - previewPaint.ascent() - previewPaint.descent()) / 2, previewPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch that starts on the strip belongs to the strip, not to the rows under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getSections() != null) {
            layoutStrip();
            // Returning true claims the gesture, so this down and the moves that follow reach
            // onTouchEvent instead of the rows.
            if (stripRect.contains(ev.getX(), ev.getY())) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = getSections();
        if (sections == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layoutStrip();
                // A down outside the strip gets normal list handling, and tracking stays false.
                if (!stripRect.contains(ev.getX(), ev.getY())) {
                    return super.onTouchEvent(ev);
                }
                tracking = true;
                scrollToSection(sections, ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    scrollToSection(sections, ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    currentSection = -1;
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void scrollToSection(Object[] sections, float y) {
        // Divides the offset from the strip top by the cell height and truncates it: with cells of
        // 20px, y 50px below the top gives section 2. The clamp makes drags above or below the
        // strip pick the first or last section.
        int section = (int) ((y - stripRect.top) / (stripRect.height() / sections.length));
        section = Math.max(0, Math.min(sections.length - 1, section));
        if (section != currentSection) {
            currentSection = section;
            // Indexer positions count rows of the wrapped adapter only, so the header count is
            // added to get the ListView position.
            setSelection(getHeaderViewsCount() + getIndexer().getPositionForSection(section));
        }
        // Redraws on every move, even without a section change, to keep the preview current.
        invalidate();
    }
}
