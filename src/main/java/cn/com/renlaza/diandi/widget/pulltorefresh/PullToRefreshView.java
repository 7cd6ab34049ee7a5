package cn.com.renlaza.diandi.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A container that refreshes its content view when pulled. Pulling past the content's start (down
 * from the top of a list scrolled to the top) shows a header, pulling past its end a footer; let go
 * far enough and the header or footer stays shown while the listener refreshes, until
 * onRefreshComplete. The mode says which ends can be pulled.
 */
public abstract class PullToRefreshView<T extends View> extends LinearLayout {
    static final String PULL_LABEL = "Pull to refresh";
    static final String RELEASE_LABEL = "Release to refresh";
    static final String REFRESHING_LABEL = "Loading...";
    static final float FRICTION = 2f;

    /** Which ends of the content can be pulled. */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullFromStart() {
            return this != PULL_FROM_END;
        }

        boolean canPullFromEnd() {
            return this != PULL_FROM_START;
        }
    }

    /** Told of a refresh from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshView<V> refreshView);
    }

    /** Told of refreshes from the start (down) and the end (up) separately. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshView<V> refreshView);

        void onPullUpToRefresh(PullToRefreshView<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int loadingHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing = false;
    // 1 while pulling from the start, -1 from the end, 0 otherwise.
    private int pullDirection = 0;
    private float downY;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = createLoadingView(context);
        footer = createLoadingView(context);
        refreshableView = createRefreshableView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        // Header and footer lie just outside the view; scrolling the container shows them.
        setPadding(0, -loadingHeight, 0, -loadingHeight);
    }

    private static TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(PULL_LABEL);
        return view;
    }

    /** Makes the content view that is pulled. */
    protected abstract T createRefreshableView(Context context);

    /** True when the content is at its start, so a pull down begins a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** True when the content is at its end, so a pull up begins a refresh. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * Starts a refresh from the start as if pulled: shows the header and calls the listener. Does
     * nothing while refreshing. The header is shown at once either way (doScroll is not animated).
     */
    public void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            startRefreshing(mode.canPullFromStart() ? 1 : -1);
        }
    }

    /** Ends the refresh and hides the header or footer. */
    public void onRefreshComplete() {
        refreshing = false;
        header.setText(PULL_LABEL);
        footer.setText(PULL_LABEL);
        scrollTo(0, 0);
    }

    private void startRefreshing(int direction) {
        refreshing = true;
        (direction > 0 ? header : footer).setText(REFRESHING_LABEL);
        scrollTo(0, -direction * loadingHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null && direction > 0) {
            onRefreshListener2.onPullDownToRefresh(this);
        } else if (onRefreshListener2 != null) {
            onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    private float getPullDistance(MotionEvent ev) {
        return Math.max(0f, pullDirection * (ev.getY() - downY) / FRICTION);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.canPullFromStart() && isReadyForPullStart()) {
                    pullDirection = 1;
                } else if (dy < -touchSlop && mode.canPullFromEnd() && isReadyForPullEnd()) {
                    pullDirection = -1;
                }
                break;
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullDirection == 0) {
            return super.onTouchEvent(ev);
        }
        float distance = Math.min(getPullDistance(ev), 2 * loadingHeight);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                (pullDirection > 0 ? header : footer).setText(distance >= loadingHeight ? RELEASE_LABEL : PULL_LABEL);
                scrollTo(0, -pullDirection * (int) distance);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (distance >= loadingHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                    startRefreshing(pullDirection);
                } else {
                    onRefreshComplete();
                }
                pullDirection = 0;
                break;
        }
        return true;
    }
}
