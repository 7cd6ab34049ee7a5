/*
 * Shows a summary of events in two groups, a self group limited to NotStarted and Ongoing events
 * and a popular group from getEventTrend, each with two rows, and lets the user open an event,
 * switch to list tabs or create an event. onCreate either jumps straight to a list fragment for an
 * event id passed as "cid", or builds the rows, starts both loads through CircleRepository and
 * subscribes to MQTT notifications. Results and notifications are delivered on the main thread to
 * callback objects that receive this activity. EventItemHolder fills one row from a Circle, and
 * the isCurrent methods report whether an event id is bound to a row.
 */
package cn.com.renlaza.diandi.ui.activities;

import app.circle.CircleRepository;
import base.ToolbarActivity;
import binding.MqttSubscriber;
import circle.CircleViewModel;
import circle.UserNameLoader;
import imagecache.CacheStrategy;
import imaging.ImageLoader;
import app.model.EventStatus;
import mainthread.MainThreadScheduler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContextHost;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.contacts.CreateNewCircleActivity;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;
import cn.com.renlaza.diandi.utilities.RoundThickStrokeTransformation;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EventsManageActivity extends ToolbarActivity {
    /**
     * Each holder wraps one included row layout; initViews creates all four holders and hides
     * their containers at first.
     */
    EventItemHolder selfRow1;
    EventItemHolder selfRow2;
    EventItemHolder popularRow1;
    EventItemHolder popularRow2;
    TextView noSelfEventView;
    TextView noPopularEventView;
    ProgressBar selfLoadingView;
    ProgressBar popularLoadingView;
    FrameLayout currentSelfEventView;
    FrameLayout currentPopularEventView;
    TextView selfActivitysTitle;
    TextView popularActivitysTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_manage);
        f().a(true);
        f().b(R.drawable.blank_stack);
        f().a(R.drawable.back_icon_with_size);

        setTitle(R.string.check_activities);

        if (getIntent().getExtras() != null) {
            // A missing extra gives the -1 default; a positive id skips the summary, showing tab 3
            // for that id with nothing loaded or subscribed, so the row and view fields stay null.
            Long eventId = getIntent().getLongExtra("cid", -1L);
            if (eventId > 0){
                showEventFragment(3, eventId);
                return;
            }
        }

        // Rows and views are created before any load starts, so they exist by the time results
        // come back on the main thread.
        initViews();
        refreshSelf();
        refreshPopular();
        subscribeToUpdates();
    }

    final void refreshPopular(){
        // Calls getEventTrend(1, 3) and hands the result, observed on the main thread, to
        // PopularEventsCallback.
        CircleRepository.getInstance().getEventTrend(1, 3)
                  .observeOn(MainThreadScheduler.get())
                  .subscribe(new PopularEventsCallback(this));
    }

    final void refreshSelf(){
        // Only events with status NotStarted or Ongoing are requested for the self group.
        List<EventStatus> typeFilter = new ArrayList<EventStatus>();
        typeFilter.add(EventStatus.NotStarted);
        typeFilter.add(EventStatus.Ongoing);

        CircleRepository.getInstance().listCircleEvents(typeFilter, 1, Integer.MAX_VALUE)
                  .observeOn(MainThreadScheduler.get())
                  .subscribe(new SelfEventsCallback(this));
    }

    private void subscribeToUpdates(){
        // The notification subject is bound to this activity, subscribed on the IO scheduler and
        // observed on the main thread, where the listener may touch views.
        MqttSubscriber.bind(this, RxMqttService.notifySubject)
                      .subscribeOn(rx.schedulers.Schedulers.io())
                      .observeOn(MainThreadScheduler.get())
                      .subscribe(new EventsManageNotifyListener(this));
    }

    /**
     * Checks each row that holds a bound item with an id, and is true if either one matches.
     * The result is false when neither row is bound. Subtracting the Longs unboxes
     * eventId, so a null eventId throws NullPointerException.
     */
    boolean isCurrentSelfEvent(Long eventId){
        boolean exist = false;
        if (selfRow1.container != null && selfRow1.circleItem != null &&
                selfRow1.circleItem.getCircleId() != null){
            if (selfRow1.circleItem.getCircleId() - eventId == 0)
                exist = true;
        }
        if (selfRow2.container != null && selfRow2.circleItem != null &&
                selfRow2.circleItem.getCircleId() != null){
            if (selfRow2.circleItem.getCircleId() - eventId == 0)
                exist = true;
        }
        return exist;
    }

    /**
     * Same check as isCurrentSelfEvent over the two popular rows; both holders must already exist
     * from initViews, and a null eventId throws when unboxed.
     */
    boolean isCurrentPopularEvent(Long eventId){
        boolean exist = false;
        if (popularRow1.container != null && popularRow1.circleItem != null &&
                popularRow1.circleItem.getCircleId() != null){
            if (popularRow1.circleItem.getCircleId() - eventId == 0)
                exist = true;
        }
        if (popularRow2.container != null && popularRow2.circleItem != null &&
                popularRow2.circleItem.getCircleId() != null){
            if (popularRow2.circleItem.getCircleId() - eventId == 0)
                exist = true;
        }
        return exist;
    }

    /**
     * Holds the views of one event row and the CircleViewModel it shows; as a ContextHost it is
     * handed to the view model and to UserProfileSpan, and refresh redraws the row.
     */
    class EventItemHolder implements ContextHost {
        final EventsManageActivity activity = EventsManageActivity.this;
        LinearLayout container;
        ImageView logoView;
        EmojiconTextView nameView;
        EmojiconTextView creatorNoticeView;
        TextView memberCountView;
        TextView timeView;
        TextView locationView;

        /**
         * Null until bind; render does nothing while it is null, and the isCurrent checks skip the
         * row.
         */
        CircleViewModel circleItem = null;
        Context context;

        EventItemHolder(Context context, View itemView){
            this.context = context;
            container = (LinearLayout) itemView.findViewById(R.id.event_item_container_view);
            logoView = (ImageView) itemView.findViewById(R.id.activity_event_logo_view);
            nameView = (EmojiconTextView) itemView.findViewById(R.id.activity_event_name_view);
            creatorNoticeView = (EmojiconTextView) itemView.findViewById(R.id.activity_event_creator_notice);
            memberCountView = (TextView) itemView.findViewById(R.id.activity_event_member_count_view);
            timeView = (TextView) itemView.findViewById(R.id.activity_event_time_view);
            locationView = (TextView) itemView.findViewById(R.id.activity_event_location_view);
        }


        public void bind(Circle listItem){
            // Each bind makes a new view model with this holder as its host and draws the row at
            // once.
            circleItem = new CircleViewModel(listItem, this);
            render();
        }

        void render(){
            if (circleItem != null){
                String profilePicture = circleItem.getDescription();
                // The description value is used as the picture URL; a non-empty one is fetched
                // with "?w=300" appended, and otherwise a bundled default logo is chosen.
                if (!TextUtils.isEmpty(profilePicture)){
                    ImageLoader.forContext(this.context)
                               .a(profilePicture + "?w=300")
                               .b(R.drawable.round_light_color_place_holder)
                               .a(CacheStrategy.ALL)
                               .a(new RoundThickStrokeTransformation(context, toPixels(100)))
                               .a(logoView);
                }
                else{
                    // Events get the default event logo with a 100 dp ring transformation, other
                    // circles the circle logo with 90 dp.
                    if (circleItem.isEvent()){
                        ImageLoader.forContext(this.context)
                                   .a(Integer.valueOf(R.drawable.default_event_logo))
                                   .a(new RoundThickStrokeTransformation(context, toPixels(100)))
                                   .a(logoView);
                    }
                    else{
                        // default logo
                        ImageLoader.forContext(this.context)
                                   .a(Integer.valueOf(R.drawable.default_circle_log))
                                   .a(new RoundThickStrokeTransformation(context, toPixels(90)))
                                   .a(logoView);
                    }
                }
                nameView.setText(circleItem.getSubtitle());
                memberCountView.setText(String.format(getString(R.string.circle_member_count_notice),
                        circleItem.getMemberCount()));

                UserNameLoader nameLoader = circleItem.getNameLoader();
                // When there is no loader or no name, the creator text is cleared.
                if (nameLoader != null && nameLoader.getName() != null) {
                    String creator = nameLoader.getName();
                    StringBuffer creatorNotice = new StringBuffer(context.getString(R.string.circle_creator_notice_head));
                    // startIndex marks where the name begins, right after the head text, so the
                    // span covers only the name.
                    int startIndex = creatorNotice.length();
                    // An empty name is shown as the unknown-user text and gets no clickable span.
                    if ("".equals(creator)) {
                        creatorNotice.append(context.getString(R.string.user_unknown));
                    } else {
                        // Names longer than 20 by StringUtils.textLength are cut with truncate
                        // first, so the span end below uses the shortened length.
                        if (StringUtils.textLength(creator) > 20) {
                            creator = StringUtils.truncate(creator, 20);
                        }
                        creatorNotice.append(creator);
                    }
                    creatorNotice.append(context.getString(R.string.circle_creator_notice_tail));
                    if (!"".equals(creator)) {
                        Spannable creatorText = new SpannableString(creatorNotice);
                        // LinkMovementMethod is what lets taps inside the span reach
                        // UserProfileSpan.
                        creatorText.setSpan(new UserProfileSpan(this, nameLoader), startIndex, startIndex + creator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        creatorNoticeView.setText(creatorText);
                        creatorNoticeView.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        creatorNoticeView.setText(creatorNotice);
                    }
                } else {
                    creatorNoticeView.setText("");
                }

                // The date pattern comes from resources; getCreatedAt and getUpdatedAt fill the
                // two slots of the start-and-end notice in that order.
                SimpleDateFormat formatter = new SimpleDateFormat(getString(R.string.detail_date_format_str));
                timeView.setText(String.format(getString(R.string.start_and_end_time_notice), formatter.format(circleItem.getCreatedAt()),
                                                    formatter.format(circleItem.getUpdatedAt())));
                locationView.setText(circleItem.getLocation());

                // Setting the listener replaces any earlier one, and the container only becomes
                // clickable after the first render with an item.
                container.setOnClickListener(new EventActionClickListener(this));
            }
        }

        @Override
        public void refresh() {
            render();
        }

        @Override
        public Context getContext() {
            return context;
        }
    }

    /**
     * Multiplies dp by the display density and rounds; for example 100 dp at density 1.5 gives 150
     * px, and 90 dp at 2.75 gives 247.5, rounded to 248.
     */
    public int toPixels(int dp){
        float px = dp * getResources().getDisplayMetrics().density;
        return Math.round(px);
    }

    /**
     * Open activity detail
     * @param cid Activity id
     * @param isPublic the flag whether is public activity.
     */
    void openEventDetail(final Long cid, final boolean isPublic){
        // Every detail request marks the target as an event and not a chat, with the id and public
        // flag taken from the caller.
        Intent eventDetailPageIntent = new Intent(this, SingleCircleActivity2.class);
        eventDetailPageIntent.putExtra("cid", cid);
        eventDetailPageIntent.putExtra("public", isPublic);
        eventDetailPageIntent.putExtra("isEvent", true);
        eventDetailPageIntent.putExtra("chat", false);
        startActivity(eventDetailPageIntent);
    }

    /**
     * Bind the event to views.
     */
    private void initViews(){
        selfActivitysTitle = (TextView) findViewById(R.id.self_activitys_title);
        popularActivitysTitle = (TextView) findViewById(R.id.popular_activitys_title);
        // Both titles start with "..." in the format slot.
        selfActivitysTitle.setText(String.format(getString(R.string.self_activity_sub_notice), "..."));
        popularActivitysTitle.setText(String.format(getString(R.string.popular_activity_sub_notice), "..."));
        selfLoadingView = (ProgressBar) findViewById(R.id.self_event_loading_view);
        popularLoadingView = (ProgressBar) findViewById(R.id.popular_event_loading_view);

        selfRow1 = new EventItemHolder(this, findViewById(R.id.self_row_1));
        selfRow1.container.setVisibility(View.GONE);
        selfRow2 = new EventItemHolder(this, findViewById(R.id.self_row_2));
        selfRow2.container.setVisibility(View.GONE);
        popularRow1 = new EventItemHolder(this,findViewById(R.id.popular_row_1));
        popularRow1.container.setVisibility(View.GONE);
        popularRow2 = new EventItemHolder(this, findViewById(R.id.popular_row_2));
        popularRow2.container.setVisibility(View.GONE);

        noSelfEventView = (TextView) findViewById(R.id.no_self_event_found_view);
        noPopularEventView = (TextView) findViewById(R.id.no_popular_event_found_view);

        currentSelfEventView = (FrameLayout) findViewById(R.id.view_current_self_event);
        currentSelfEventView.setOnClickListener(new FirstTabClickListener(this));

        currentPopularEventView = (FrameLayout) findViewById(R.id.view_current_popular_event);
        currentPopularEventView.setOnClickListener(new SecondTabClickListener(this));

        findViewById(R.id.view_previous_self_event).setOnClickListener(new ThirdTabClickListener(this));
    }

    final void switchTab(int tab){
        // Each switch is added to the back stack, so back pops the list and shows what was there
        // before.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_events_page_container, EventsListFragment.newInstance(tab, null))
                .addToBackStack((String)null)
                .commit();
    }

    private void showEventFragment(final int tab, final Long active){
        // No back stack entry is added here, so on the direct "cid" path back finishes the
        // activity rather than showing a summary that was never built.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_events_page_container, EventsListFragment.newInstance(tab, active))
                .commit();
    }

    @Override
    public void onBackPressed() {
        // A count of one means this press pops the last list fragment and shows the summary again,
        // so its title is restored first.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1){
            setTitle(R.string.check_activities);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 111 is matched in onOptionsItemSelected to open CreateNewCircleActivity, and is
        // always shown on the action bar.
        MenuItemCompat.setShowAsAction(menu.add(0, 111, 0, getString(R.string.add_activity_notice)),
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()){
            case 111:{
                Intent createEventIntent = new Intent(this, CreateNewCircleActivity.class);
                startActivity(createEventIntent);
                break;
            }
            case android.R.id.home:{
                // Home hides the keyboard, then takes the same path as the back key, including the
                // title reset.
                StringUtils.hideKeyboard(this.getWindow().getDecorView());
                onBackPressed();
                break;
            }
            default:
                processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }
}
