/*
 * Shows one category's recommended circles in a pull-to-refresh list backed by the shared circles
 * list. onCreate reads the category id, wires the adapter, refresh and scroll listeners to this
 * activity, then starts the first load. loadRecommendCircles fetches in the background and hands
 * results to a callback on the main thread; refresh() only redraws the adapter.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import app.circle.UserManager;
import circle.CircleViewModel;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContextHost;
import cn.com.renlaza.diandi.ui.circle.CircleAdapter2;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshListView;
import mainthread.MainThreadScheduler;
import workers.WorkSchedulers;

/**
 * The circles recommended in one category of the discover tab (extras "category_id" and
 * "title"), shown as search results are: a tap opens the circle; pulling the list loads it again.
 */
public class RecomendCircleListAcitivty extends BaseActivity implements ContextHost {
    /**
     * The adapter is given this same list object, so it must be changed in place, never replaced.
     */
    final List<CircleViewModel> circles = new ArrayList<>();
    BaseAdapter circleAdapter;
    PullToRefreshListView listView;
    View loadingView;
    long categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_circle_list);
        // A missing extra yields -1, which is passed to getRecommendCircles unchecked.
        categoryId = getIntent().getLongExtra("category_id", -1L);
        setTitle(getIntent().getStringExtra("title"));
        loadingView = findViewById(R.id.recommend_loading_view);
        listView = (PullToRefreshListView) findViewById(R.id.recommend_circle_list);
        circleAdapter = new CircleAdapter2(this, circles);
        listView.setAdapter(circleAdapter);
        listView.setOnRefreshListener(new RecommendRefreshListener(this));
        listView.getRefreshableView().setOnScrollListener(new RecommendScrollListener(this));
        listView.getRefreshableView().setEmptyView(findViewById(R.id.recommend_empty_view));
        // Runs last, so the adapter and listeners exist before any result arrives.
        loadRecommendCircles();
    }

    void loadRecommendCircles() {
        // Results are delivered on the main thread, where the list's views may be touched.
        UserManager.getInstance().getRecommendCircles(categoryId).subscribeOn(WorkSchedulers.background())
                .observeOn(MainThreadScheduler.mainThread()).subscribe((rx.Observer) new RecommendListCallback(this));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void refresh() {
        // Redraws only; it does not load again.
        circleAdapter.notifyDataSetChanged();
    }
}
