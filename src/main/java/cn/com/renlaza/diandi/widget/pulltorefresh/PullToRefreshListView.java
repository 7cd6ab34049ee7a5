/*
 * Supplies a ListView as the pulled content and decides from the list's scroll position when a
 * pull may begin at each end; the base view handles the header, footer and touch handling.
 */
package cn.com.renlaza.diandi.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down from its top or, in PULL_FROM_END or BOTH mode, up
 * from its bottom.
 */
public class PullToRefreshListView extends PullToRefreshView<ListView> {
    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        // Gives the list the platform's list id, so anything that looks it up by android.R.id.list
        // finds it.
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        // Ready when the list is empty, or when item 0 is laid out with its top not above the top
        // padding; with padding 0, a first child whose top is -3 is partly scrolled away, so a
        // pull down is refused.
        return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        // The mirror test: the last item must be visible with its bottom no lower than the inner
        // bottom edge; before layout there may be no children, so last can be null and the pull is
        // refused.
        return list.getCount() == 0 || (list.getLastVisiblePosition() == list.getCount() - 1 && last != null
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
