/*
 * Lists friend requests. Creation merges the sent and received request streams on an IO thread and
 * hands them to FriendRequestsLoaded on the main thread, while building the view starts a
 * notification load handled by ContactsLoaded. requests is one list shared with
 * FriendshipRequestAdapter, which renders each row from a FriendshipRequest and binds accept,
 * decline and open-home-page listeners. Each FriendshipRequest starts a user lookup when its id is
 * set and sorts newest first. RequestStatus decides which buttons and indicators a row shows.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.circle.NotifyHandler;
import app.circle.RelationManager;
import app.circle.UserManager;
import app.model.UserIdentifierType;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 处理好友申请的Fragment
 */
public class FriendshipRequestFragment extends Fragment {
    /**
     * Set in onAttach from the host, which must be a FriendshipRequestActivity; used for the title
     * and as the adapter's context.
     */
    FriendshipRequestActivity activity;
    FriendshipRequestAdapter adapter;
    final Object lock = new Object();
    FrameLayout loadingView;
    /**
     * The adapter keeps this same list object, so rows reflect changes made here once the adapter
     * is told to redraw.
     */
    List<FriendshipRequest> requests = new ArrayList<FriendshipRequest>();
    ListView listView;
    TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Both request lists are merged into one stream; the try only catches errors thrown
            // while building the chain, while later failures go to the observer.
            rx.Observable.merge(RelationManager.getInstance().getAddContactSendList(),
                    RelationManager.getInstance().getAddContactReceiveList())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new FriendRequestsLoaded(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate and onCreateView, so activity is set before the adapter is
        // built with it.
        this.activity = (FriendshipRequestActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the title is restored when returning to this screen.
        activity.setTitle(R.string.new_frind_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_friendship_request, container, false);
        bindViews(view);
        // Runs on every view creation, so recreating the view starts the load again.
        NotifyHandler.getInstance().loadTopicNotifies(true)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ContactsLoaded(this));

        return view;
    }

    private void bindViews(View view) {
        loadingView = (FrameLayout) view.findViewById(R.id.loading_view);
        titleView = (TextView) view.findViewById(R.id.friend_request_textview);
        listView = (ListView) view.findViewById(R.id.friend_ship_request_list);
        // Built here rather than in onCreate because it needs activity as its context.
        adapter = new FriendshipRequestAdapter(activity, requests);
        listView.setAdapter(adapter);
    }

    /* Util */

    int dpToPx(int dp) {
        // Rounds to the nearest pixel, e.g. 50 dp at density 2.0
        // gives 100.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * One row of the list; as an inner class it reaches its fragment, which getFragment returns.
     */
    class FriendshipRequest implements Comparable {
        String avatarUrl;
        Date date;
        String message;
        String remark;
        /**
         * seen and handled start false; only seen changes how getView draws the row.
         */
        boolean seen = false;
        RequestStatus status = RequestStatus.Pending;
        Long userId;
        String userName;
        boolean handled = false;

        FriendshipRequestFragment getFragment() {
            return FriendshipRequestFragment.this;
        }

        @Override
        public int compareTo(Object o) {
            // Casts the argument, so comparing with anything other than a FriendshipRequest throws
            // ClassCastException.
            return compareByDate((FriendshipRequest) o);
        }

        public boolean getSeen() {
            return seen;
        }

        public void setSeen(boolean seen) {
            this.seen = seen;
        }

        public RequestStatus getStatus() {
            return status;
        }

        public void setStatus(RequestStatus status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setHandled(boolean handled) {
            this.handled = handled;
        }

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
            // Setting the id also starts a lookup by user id on an IO thread; AvatarLoaded
            // receives the result on the main thread.
            UserManager.getInstance().searchUserAndRecord("" + userId, UserIdentifierType
                    .UID).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new AvatarLoaded(this));
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        // Newest requests first
        public int compareByDate(FriendshipRequest another) {
            // Reversed comparison: a later request sorts before an earlier one; a null date on
            // either side throws.
            return another.getDate().compareTo(getDate());
        }
    }

    class FriendshipRequestAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<FriendshipRequest> requests;
        final FriendshipRequestFragment fragment = FriendshipRequestFragment.this;

        FriendshipRequestAdapter(Context context, List<FriendshipRequest> requests) {
            this.requests = requests;
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return requests.size();
        }

        @Override
        public Object getItem(int i) {
            return requests.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids follow list order rather than the request.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled: a new view and holder are built only when none is handed in;
            // otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_friendship_invitation_item_layout, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            FriendshipRequest request = requests.get(i);
            // The bottom line is shown for seen requests and hidden otherwise.
            if (request.getSeen()) {
                viewHolder.lastItemLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lastItemLine.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind so a recycled row acts on the request now shown
            // in it, not an earlier one.
            viewHolder.container.setOnClickListener(new OpenHomePageClickListener(this, request));
            // A non-empty avatar URL gets a width query appended, e.g. a URL ending in /a.jpg
            // becomes /a.jpg?w=300, and is drawn with a round stroke sized from 50 dp; a null or
            // empty URL uses the bundled default photo.
            if (request.getAvatarUrl() != null && !"".equals(request.getAvatarUrl())) {
                am.h_2.a(FriendshipRequestFragment.this)
                        .load(DianDiApp.createAuthorizedRequest(request.getAvatarUrl() + "?w=300"))
                        .transform(new BitmapTransformation[]{new RoundThinStrokeTransformation(activity, dpToPx(50))})
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.photo_loading_failed)
                        .into(viewHolder.portrait);
            } else {
                am.h_2.a(FriendshipRequestFragment.this)
                        .load(Integer.valueOf(R.drawable.default_header_photo))
                        .into(viewHolder.portrait);

            }
            viewHolder.nameView.setText(request.getUserName());
            viewHolder.confirmNoticeView.setText(request.getMessage());
            // Dates show as year/month/day; getDate must not be null here.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            viewHolder.applyDateView.setText(dateFormat.format(request.getDate()));
            // Every case sets all six status views, since a recycled row may carry another
            // status's state; only Pending enables accept and shows reject, Looking shows the
            // waiting indicator, and Rejected and Accepted show their result labels.
            switch (request.getStatus()) {
                case Looking:
                    viewHolder.waitingIndicator.setVisibility(View.VISIBLE);
                    viewHolder.rejectButton.setVisibility(View.INVISIBLE);
                    viewHolder.acceptButton.setEnabled(false);
                    viewHolder.acceptIndicatorView.setVisibility(View.GONE);
                    viewHolder.rejectedIndicator.setVisibility(View.GONE);
                    viewHolder.acceptedIndicator.setVisibility(View.GONE);
                    break;
                case Pending:
                    viewHolder.waitingIndicator.setVisibility(View.GONE);
                    viewHolder.rejectButton.setVisibility(View.VISIBLE);
                    viewHolder.acceptButton.setEnabled(true);
                    viewHolder.acceptIndicatorView.setVisibility(View.VISIBLE);
                    viewHolder.rejectedIndicator.setVisibility(View.GONE);
                    viewHolder.acceptedIndicator.setVisibility(View.GONE);
                    break;
                case Rejected:
                    viewHolder.waitingIndicator.setVisibility(View.GONE);
                    viewHolder.rejectButton.setVisibility(View.INVISIBLE);
                    viewHolder.acceptButton.setEnabled(false);
                    viewHolder.acceptIndicatorView.setVisibility(View.GONE);
                    viewHolder.rejectedIndicator.setVisibility(View.VISIBLE);
                    viewHolder.acceptedIndicator.setVisibility(View.GONE);
                    break;
                case Accepted:
                    viewHolder.waitingIndicator.setVisibility(View.GONE);
                    viewHolder.rejectButton.setVisibility(View.INVISIBLE);
                    viewHolder.acceptButton.setEnabled(false);
                    viewHolder.acceptIndicatorView.setVisibility(View.GONE);
                    viewHolder.rejectedIndicator.setVisibility(View.GONE);
                    viewHolder.acceptedIndicator.setVisibility(View.VISIBLE);
                    break;
            }
            // Accept and decline also get fresh listeners tied to this row's request on each bind.
            viewHolder.acceptButton.setOnClickListener(new AcceptRequestClickListener(this, request));
            viewHolder.rejectButton.setOnClickListener(new DeclineRequestClickListener(this, request));
            return convertView;
        }

        /**
         * Caches each row's child views once per inflated row so later binds skip the view
         * lookups.
         */
        class ViewHolder {
            TextView acceptedIndicator;
            LinearLayout  container;
            FrameLayout acceptIndicatorView;
            FrameLayout acceptButton;
            TextView applyDateView;
            TextView confirmNoticeView;
            View lastItemLine;
            TextView nameView;
            ImageView portrait;
            TextView rejectedIndicator;
            FrameLayout rejectButton;
            TextView waitingIndicator;

            ViewHolder(View container) {
                this.portrait = (ImageView) container.findViewById(R.id.friendship_one_portrait);
                this.nameView = (TextView) container.findViewById(R.id.friendship_one_name);
                this.confirmNoticeView = (TextView) container.findViewById(R.id.friendship_one_confirm_notice);
                this.acceptButton = (FrameLayout) container.findViewById(R.id.accept_friendship_invitation_view);
                this.rejectButton = (FrameLayout) container.findViewById(R.id.reject_friendship_invitation_view);
                this.acceptIndicatorView = (FrameLayout) container.findViewById(R.id.accept_friendship_indicator);
                this.acceptedIndicator = (TextView) container.findViewById(R.id.accepted_friendship_indicator);
                this.rejectedIndicator = (TextView) container.findViewById(R.id.rejected_friendship_indicator);
                this.applyDateView = (TextView) container.findViewById(R.id.apply_date);
                this.container = (LinearLayout) container.findViewById(R.id.item_container_layout);
                this.waitingIndicator = (TextView) container.findViewById(R.id.waiting_friendship_indicator);
                this.lastItemLine = container.findViewById(R.id.last_item_incator_line);
            }
        }
    }

    /**
     * Per-request state that getView draws from; a new request starts as Pending.
     */
    enum RequestStatus {
        Pending, Rejected, Accepted, Looking
    }
}
