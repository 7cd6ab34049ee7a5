/*
 * Shows one list of events, which are circles, picked by a tab type and an optional circle id
 * passed through newInstance's arguments. onCreateView binds the views and starts a background
 * load whose callback refills events on the main thread. It also subscribes to MQTT notifications
 * that reload the tab when a shown circle changes. The callbacks and listeners in this package
 * read and write the package-private fields directly, so those fields are shared state.
 */
package cn.com.renlaza.diandi.ui.activities;

import app.circle.CircleRepository;
import app.model.EventStatus;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContextHost;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.circle.CircleAdapter2;
import circle.CircleViewModel;
import binding.MqttSubscriber;
import mainthread.MainThreadScheduler;
import scheduling.WorkerSchedulers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EventsListFragment extends Fragment implements ContextHost {

    /**
     * Bundle keys: param1 holds the tab type and param2 the optional circle id.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Selects what loadEventsByTab loads: 0 loads own upcoming and ongoing events, 1 popular
     * events, 2 own ended events and 3 the events of circleId. Any other value loads nothing.
     */
    private int tabType = 0;
    Long circleId = null;
    Activity activity;
    ListView eventListView;
    FrameLayout loadingView;
    TextView noDataView;
    CircleAdapter2 eventsAdapter = null;
    List<CircleViewModel> events = new ArrayList<>();
    /**
     * Set by EventsListScrollListener while the user drags, so loadMore is triggered only by a
     * drag that reaches the end of the list.
     */
    boolean loadingMore = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment EventsListFragment.
     */
    static EventsListFragment newInstance(int tabType, Long circleId) {
        EventsListFragment fragment = new EventsListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, tabType);
        // A null circle id is simply not stored, so onCreate falls back to its default.
        if(circleId != null) args.putLong(ARG_PARAM2, circleId);
        fragment.setArguments(args);
        return fragment;
    }

    public EventsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabType = getArguments().getInt(ARG_PARAM1);
            // A missing id reads back as -1, not null, and tab 3 rejects it through its circleId >
            // 0 check.
            circleId = getArguments().getLong(ARG_PARAM2, -1);
        }
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Kept for setTitle, the callbacks' toasts and getContext.
        activity = act;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_events_list, container, false);
        // Views and the adapter must exist before loading starts, because the load callbacks write
        // to loadingView, noDataView and eventsAdapter.
        bindViews(view);
        loadEventsByTab();
        subscribeNotifications();
        return view;
    }

    /**
     * 根据Tab参数添加不同的数据
     */
    final void loadEventsByTab() {
        List<EventStatus> statuses = new ArrayList<>();
        switch (tabType) {
            case 0:
                activity.setTitle(R.string.self_activity_notice);
                statuses.clear();
                statuses.add(EventStatus.NotStarted);
                statuses.add(EventStatus.Ongoing);
                loadSelfEvents(statuses);
                break;
            case 1:
                activity.setTitle(R.string.popular_activity_notice);
                loadPopularEvents();
                break;
            case 2:
                activity.setTitle(R.string.previous_activity_notice);
                statuses.clear();
                statuses.add(EventStatus.Ended);
                loadSelfEvents(statuses);
                break;
            case 3:
                // Without a positive circle id, tab 3 neither sets a title nor starts a load.
                if(circleId != null && circleId > 0) {
                    activity.setTitle(R.string.circle_binded_events_notice);
                    statuses.add(EventStatus.NotStarted);
                    statuses.add(EventStatus.Ongoing);
                    statuses.add(EventStatus.Ended);
                    loadCircleEvents(circleId, statuses);
                }
                break;
            default:
                break;
        }
    }

    /**
     * load popular events
     */
    void loadPopularEvents() {
        // Requests page 1 with up to 100 items on a background scheduler and delivers the envelope
        // response to CircleListCallback on the main thread.
        CircleRepository.getInstance().getEventTrend(1, 100).subscribeOn(WorkerSchedulers.background()).observeOn(MainThreadScheduler.get()).subscribe(new CircleListCallback(this));
    }

    private void subscribeNotifications() {
        // The notification stream is bound to this fragment through MqttSubscriber, and each
        // notification reaches EventsListNotifyListener on the main thread.
        MqttSubscriber.bindFragment(EventsListFragment.this, RxMqttService.notifications).subscribeOn(WorkerSchedulers.background())
                .observeOn(MainThreadScheduler.get()).subscribe(new EventsListNotifyListener(this));
    }

    /**
     * load self joined events
     * @param statuses event status filters
     */
    void loadSelfEvents(List<EventStatus> statuses) {
        // Integer.MAX_VALUE as the page size asks for all matching events in one page, starting at
        // page 1.
        CircleRepository.getInstance().listCircleEvents(statuses, 1, Integer.MAX_VALUE).subscribeOn(WorkerSchedulers.background())
                .observeOn(MainThreadScheduler.get()).subscribe(new EventListLoadCallback(this));
    }

    /**
     * load events binding with a given circle id
     * @param cid circle's id
     * @param statuses event status filters
     */
    void loadCircleEvents(Long cid, List<EventStatus> statuses) {
        // Loads page 1, at most 100 events of the given circle, filtered by the given statuses.
        CircleRepository.getInstance().listEventsOfCircle(cid, statuses, 1, 100).subscribeOn(WorkerSchedulers.background())
                .observeOn(MainThreadScheduler.get()).subscribe(new CircleEventsLoadCallback(this));
    }

    /**
     * bind views
     * @param view main view
     */
    private void bindViews(View view) {
        loadingView = (FrameLayout) view.findViewById(R.id.loading_view);
        noDataView = (TextView) view.findViewById(R.id.no_data_found_view);
        eventListView = (ListView) view.findViewById(R.id.event_list_view);

        // The load callbacks refill events and then call notifyDataSetChanged on this adapter.
        eventsAdapter = new CircleAdapter2(getActivity(), events);
        eventListView.setAdapter(eventsAdapter);
        eventListView.setOnScrollListener(new EventsListScrollListener(this));
    }

    final void loadMore() {

    }

    @Override
    public void refresh() {
        // Only redraws the existing rows from events; no data is loaded again.
        eventsAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        // Returns the activity recorded in onAttach, or null before attachment.
        return activity;
    }
}
