/*
 * Shows one user's personal space as a pull-to-refresh list of SpaceMessage2 posts inside
 * ContactHomePageActivity. The posts live in spaceList, which the inner UserSpaceAdapter reads
 * directly. Loading goes through MessageRepository on a background scheduler, and its result
 * reaches SpaceMessageListCallback on the main thread. An MQTT topic subscription, tied to the
 * view's lifetime, feeds SpaceMessageSubscriber, and an event-bus registration held from onCreate
 * to onDestroy lets an IdHolder event drop a post by id. For each row the adapter first hides
 * every optional section, then writes a relative date mark, the circles the post went to,
 * link-aware text, and a body chosen by the post's host type.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.circle.MessageRepository;
import imaging.ImageLoader;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContextCallback;
import cn.com.renlaza.diandi.model.space.CircleItem;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCCircleObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.BaseFragment;
import cn.com.renlaza.diandi.ui.chooseimgs.SimplePhototGallery;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;
import cn.com.renlaza.diandi.utilities.CommonUtils;
import cn.com.renlaza.diandi.utilities.RoundThickStrokeTransformation;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshListView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import app.model.ConversationType;
import app.model.ForwardPolicy;
import binding.MqttSubscriber;
import mainthread.MainThreadScheduler;
import scheduling.WorkerSchedulers;
import imagecache.CacheStrategy;
import model.IdHolder;
import text.StringHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;

/**
 * Acts as the ContextCallback for SpaceMessage2: getContext supplies the host activity, and
 * onResult redraws the visible row that shows the given post. Warnings for deprecated calls such
 * as Resources.getDrawable and getColor, and for unused members, are suppressed for the whole
 * class.
 */
@SuppressWarnings({ "deprecation", "unused" })
public class UserSpaceFragment extends BaseFragment implements ContextCallback<SpaceMessage2>{

	static final Logger LOG = LoggerFactory.getLogger(UserSpaceFragment.class);
	// Id of the user whose space is shown. It is read from the "UID" argument in onCreate and
	// stays 0 when the fragment was built without arguments.
	long uid;
	// Set in onAttach and used as the Context for inflation, resources and intents throughout,
	// including getContext.
	ContactHomePageActivity activity;
	PullToRefreshListView refreshListView;
	UserSpaceAdapter adapter;
	ListView listView;
	View footerView;
	LinearLayout footerDivideLine;
	PopupWindow popupWindow;
	// The same list instance is handed to UserSpaceAdapter, so any change made here shows up in
	// the list once notifyDataSetChanged runs. Positional get on a LinkedList walks the list, so
	// getItem costs grow with the row's position.
	LinkedList<SpaceMessage2> spaceList = new LinkedList<>();
	MediaPlayer mediaPlayer;
	// Together with playingId, this is the voice playback state shared by the adapter and its
	// listeners; a playingId of -1 means no post is playing.
	boolean playing = false;
	long playingId = -1;
	// Created in onActivityCreated and released in onDestroyView, so it only exists while a view
	// does.
	Subscription messageSubscription;
	
	// The uid is stored under "UID" and read back in onCreate. putLong unboxes the Long, so a null
	// uid throws here.
	public static UserSpaceFragment newInstance(Long uid) {
		UserSpaceFragment f = new UserSpaceFragment();
		Bundle b = new Bundle();
		b.putLong("UID", uid);
		f.setArguments(b);
		return f;
	}
	
	// Reports true when there is at most one post, or when the first visible list position is 0.
	// Before the view exists listView is null, so with two or more posts the result is false.
	public boolean isAtTop() {
		return spaceList.size() <= 1 || (listView != null &&  listView.getFirstVisiblePosition() <= 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments uid keeps its default of 0 and the load below runs for that id.
		if (getArguments() != null) {
			uid = getArguments().getLong("UID");
		}
		// Registration is paired with the unregister in onDestroy, so IdHolder events reach
		// onEventMainThread for the whole fragment lifetime, even while no view exists.
		DianDiApp.getEventBus().register(this);
        // Loading starts at creation, before onCreateView has built the list.
        loadData();
	}
	
	@Override
	public void onDestroy() {
		// Releasing the player is wrapped so that any failure in reset or release is only printed,
		// and the event-bus unregister below still runs.
		try {
			if (mediaPlayer != null) {
				playing = false;
				mediaPlayer.reset();
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DianDiApp.getEventBus().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		// Incoming MQTT messages on the message topic are observed on a worker thread and
		// delivered on the main thread, because the subscriber touches views, until the view is
		// destroyed.
		messageSubscription = MqttSubscriber.observe(activity, RxMqttService.MESSAGE_TOPIC)
			.subscribeOn(WorkerSchedulers.background())
			.observeOn(MainThreadScheduler.get())
			.subscribe(new SpaceMessageSubscriber(this));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the subscription made in onActivityCreated, which runs after onCreateView, so
		// the field is set by the time the view is destroyed.
		messageSubscription.unsubscribe();
	}
	
	// Serialised on the fragment instance. It only starts the same asynchronous load as onCreate,
	// so the result still arrives later on the main thread.
	final synchronized void refresh() {
		loadData();
	}
	
	private void loadData() {
		// Every call passes the same since value and flag, with only the current network state
		// varying. A refresh therefore repeats the initial load rather than continuing from where
		// the list ends.
		Long since = Long.MAX_VALUE;
		MessageRepository repo = MessageRepository.getInstance();
		repo.loadPersonalSpace(uid, since, true, DianDiApp.getNetworkConnected())
			.subscribeOn(WorkerSchedulers.background())
			.observeOn(MainThreadScheduler.get())
			.subscribe(new SpaceMessageListCallback(this));
	}
	
	// Copies a raw SpaceMessage into the view model. The target circle ids come as one
	// comma-separated string that is split before being added, so "3,8" adds the two ids "3" and
	// "8"; the creation time and parsed content are copied as-is.
	void fillMessage(SpaceMessage2 msg, SpaceMessage message) {
		msg.addCircles(message.getTargetCids().split(","), true); 
		msg.setCreatedTime(message.getCreationTime());
		msg.setContent(message.getParsedContent());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is not attached here; the fragment machinery adds it to the container.
		View view = inflater.inflate(R.layout.fragment_contact_home_page, container, false);
		initViews(view);
		return view;
	}
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes ContactHomePageActivity the only host this fragment works in; any other
        // activity throws ClassCastException on attach.
        this.activity = (ContactHomePageActivity)activity;
    }
    
    @SuppressWarnings("unchecked")
	private void initViews(View view) {
    	refreshListView = (PullToRefreshListView) view.findViewById(R.id.contact_activity_list);
    	// The inner ListView is what positions, scroll state and the footer are read from and
    	// added to, while the adapter and refresh listener go on the pull-to-refresh wrapper.
    	listView = refreshListView.getRefreshableView();
		// The adapter gets spaceList itself, not a copy, so updates to the field feed the list
		// directly.
		adapter = new UserSpaceAdapter(activity, spaceList);
		refreshListView.setAdapter(adapter);
        ImageScrollStateListener scrollListener = new ImageScrollStateListener(this);
		listView.setOnScrollListener(scrollListener);
		
		// The "load done" footer is created hidden and only shown through showFooter. Its divider
		// is toggled separately so an empty list shows the notice without a line.
		footerView = LayoutInflater.from(activity).inflate(R.layout.load_done_notice_layout, null);
		footerDivideLine = (LinearLayout)footerView.findViewById(R.id.load_done_divide_line_layout);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		
		// A pull gesture is handled by PullToRefreshListener, which receives this fragment.
		refreshListView.setOnRefreshListener(new PullToRefreshListener(this));
    }
    
    final void showFooter() {
		// An empty list hides the divider line but still shows the footer notice.
		if (spaceList.size() <= 0) {
			footerDivideLine.setVisibility(View.GONE);
		} else {
			footerDivideLine.setVisibility(View.VISIBLE);
		}
		footerView.setVisibility(View.VISIBLE);
	}
	
	final void hideFooter() {
		footerView.setVisibility(View.GONE);
	}
	
	// Drops the post whose id the event carries; the list is refreshed whether or not a matching
	// post was found.
	public void onEventMainThread(IdHolder event) {
		removeMessage(event.getId());
	}
	
	// Converts density-independent pixels to pixels with rounding; for example, 90 dp at density
	// 3.0 gives 270 px and 5 dp at density 1.5 gives 8 px.
	public int dpToPx(int dps) { 
		float density = activity.getResources().getDisplayMetrics().density;
		return Math.round(dps * density); 
	}
	
	public void removeMessage(Long id) {
    	for (SpaceMessage2 message : spaceList) {
			// Subtracting the two Longs unboxes them, so ids are compared by value and not by
			// object identity.
			if (message.getId() - id == 0) {
				spaceList.remove(message);
				// Leaving the loop right after the removal is required: continuing a for-each over
				// the LinkedList after remove would throw ConcurrentModificationException.
				break;
			}
		}
    	// Both calls run even when nothing matched, so they also serve to end a pending
    	// pull-to-refresh animation.
    	adapter.notifyDataSetChanged();
    	refreshListView.onRefreshComplete();
    }
	
	// Binds spaceList into rows using a ViewHolder per recycled view. Most click behaviour is
	// handed to separate listener and span classes that receive this adapter, plus the holder, the
	// post or media where needed.
	class UserSpaceAdapter extends BaseAdapter {

		/**
		 * Gives listener classes that only hold the adapter a path back to the fragment's state
		 * and methods.
		 */
		final UserSpaceFragment fragment = UserSpaceFragment.this;
		/**
		 * Holds the most recent copy dialog built by showCopyMenu; a new one replaces it on each
		 * call.
		 */
		AlertDialog copyDialog = null;
		List<SpaceMessage2> spaces;
		LayoutInflater inflater;
		Context context;

		UserSpaceAdapter(Context context, List<SpaceMessage2> spaces) {
			this.spaces = spaces;
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * Caches every child view of a row once per inflated view, so recycled rows skip
		 * findViewById. The field set covers all body types, and resetViews hides the optional
		 * ones before each bind.
		 */
		class ViewHolder {
			FrameLayout bottomVoiceContainer;
			HorizontalScrollView thumbScrollView;
			LinearLayout thumbContainer;
			TextView appendText;
			ImageView appendLink;
			FrameLayout appendExtraContainer;
			FrameLayout unsupportContainer;
			LinearLayout forwardCircleContainer;
			ImageView forwardCircleLogo;
			EmojiconTextView forwardCircleName;
			TextView forwardCircleMemberCount;
			EmojiconTextView forwardCircleCreator;
			EmojiconTextView forwardCircleIntro;
			LinearLayout eventAddrContainer;
			LinearLayout eventTimeContainer;
			TextView eventLocation;
			TextView eventTime;
			LinearLayout forwardOriginalContent;
			EmojiconTextView originalTitle;
			EmojiconTextView originalDescription;
			ImageView originalThumb;
			FrameLayout originalVoiceThumb;
			TextView bigDataText;
			TextView subTimePeriod;
			TextView relativeCircleText;
			ImageView moreRelativeIcon;
			FrameLayout downArrowContainer;
			EmojiconTextView msgContent;
			TextView viewWholeContent;
			ImageView singleImageView;
			LinearLayout fileRow;
			TextView fileName;
			TextView fileSize;
			ProgressBar downloadProgress;
			ImageView fileIcon;
			FrameLayout msgContainer;
			TextView voiceTimeText;
			LinearLayout voiceContainer;
			ImageView playToggle;
			SeekBar voiceSeekBar;
			ProgressBar voiceProgress;
			LinearLayout dateMarkContainer;
			View dividerLine;
			ImageView audioIcon;

			ViewHolder(View view) {
				bottomVoiceContainer = (FrameLayout) view
						.findViewById(R.id.bottom_voice_view_container);
				thumbScrollView = (HorizontalScrollView) view
						.findViewById(R.id.thumb_gallery_scroll_view);
				thumbContainer = (LinearLayout) view
						.findViewById(R.id.thumb_gallery_imgs_container);
				appendText = (TextView) view.findViewById(R.id.append_text_view);
				appendLink = (ImageView) view.findViewById(R.id.append_link_view);
				appendExtraContainer = (FrameLayout) view
						.findViewById(R.id.append_extra_view_container);
				unsupportContainer = (FrameLayout) view
						.findViewById(R.id.unsupport_notice_container_layout);
				forwardCircleContainer = (LinearLayout) view
						.findViewById(R.id.forward_circle_container_view);
				forwardCircleLogo = (ImageView) view
						.findViewById(R.id.forward_circle_logo_notice);
				forwardCircleName = (EmojiconTextView) view
						.findViewById(R.id.forward_circle_name);
				forwardCircleMemberCount = (TextView) view
						.findViewById(R.id.forward_circle_member_count);
				forwardCircleCreator = (EmojiconTextView) view
						.findViewById(R.id.forward_circle_creator_notice);
				forwardCircleIntro = (EmojiconTextView) view
						.findViewById(R.id.forward_circle_intro_notice);
				eventAddrContainer = (LinearLayout) view
						.findViewById(R.id.forward_circle_event_addr_container_view);
				eventTimeContainer = (LinearLayout) view
						.findViewById(R.id.forward_circle_event_time_container_view);
				eventLocation = (TextView) view
						.findViewById(R.id.forward_circle_event_location_view);
				eventTime = (TextView) view
						.findViewById(R.id.forward_circle_event_time_view);
				forwardOriginalContent = (LinearLayout) view
						.findViewById(R.id.forward_original_content_view);
				originalTitle = (EmojiconTextView) view
						.findViewById(R.id.original_msg_title);
				originalDescription = (EmojiconTextView) view
						.findViewById(R.id.original_msg_description);
				originalThumb = (ImageView) view
						.findViewById(R.id.original_msg_thumb);
				originalVoiceThumb = (FrameLayout) view
						.findViewById(R.id.original_voice_thumb);
				bigDataText = (TextView) view
						.findViewById(R.id.big_data_text_view);
				subTimePeriod = (TextView) view
						.findViewById(R.id.sub_time_period);
				relativeCircleText = (TextView) view
						.findViewById(R.id.relative_circle_list_text_view);
				moreRelativeIcon = (ImageView) view
						.findViewById(R.id.more_relative_circle_list_icon);
				downArrowContainer = (FrameLayout) view
						.findViewById(R.id.downwards_arrow_container);
				msgContent = (EmojiconTextView) view
						.findViewById(R.id.msg_content);
				viewWholeContent = (TextView) view
						.findViewById(R.id.view_whole_content);
				singleImageView = (ImageView) view
						.findViewById(R.id.single_img_view);
				fileRow = (LinearLayout) view
						.findViewById(R.id.file_enclosure_row1);
				fileName = (TextView) view
						.findViewById(R.id.file_enclosure_name1);
				fileSize = (TextView) view
						.findViewById(R.id.file_enclosure_size1);
				downloadProgress = (ProgressBar) view
						.findViewById(R.id.download_progress_bar);
				fileIcon = (ImageView) view
						.findViewById(R.id.file_enclosure_icon1);
				msgContainer = (FrameLayout) view
						.findViewById(R.id.personal_space_msg_container);
				voiceTimeText = (TextView) view
						.findViewById(R.id.voice_msg_time_track);
				voiceContainer = (LinearLayout) view
						.findViewById(R.id.voice_msg_container);
				playToggle = (ImageView) view
						.findViewById(R.id.toogle_play_voice_btn);
				voiceSeekBar = (SeekBar) view
						.findViewById(R.id.voice_play_track_seek);
				// The seek bar is disabled so the user cannot drag it; it only shows progress.
				voiceSeekBar.setEnabled(false);
				voiceProgress = (ProgressBar) view
						.findViewById(R.id.download_vmsg_progress_bar);
				dateMarkContainer = (LinearLayout) view
						.findViewById(R.id.date_mark_container);
				dividerLine = view.findViewById(R.id.full_divider_line);
				audioIcon = (ImageView) view.findViewById(R.id.img_audio_view);
			}
		}

		@Override
		public int getCount() {
			return spaces.size();
		}

		@Override
		public Object getItem(int position) {
			return spaces.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position itself, so ids do not follow a post when the list
			// changes.
			return position;
		}

		/**
		 * Renders one post. A recycled view is reset first, then filled in order: the circle line,
		 * the date mark (which depends on the previous row), the text, and the body for
		 * space.getHost(). When the host is null, the content is null, or the content's version
		 * check yields DROP, no body section is shown.
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// New rows are inflated with no parent and tagged with their holder; recycled rows
			// reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.adapter_user_space_item_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every optional section must be hidden before binding, because the recycled view may
			// still show sections from a post of another type.
			resetViews(holder);

			final SpaceMessage2 space = spaces.get(position);

			// Builds the line of circles the post went to from a fixed prefix plus comma-separated
			// names. Each non-empty name carries a MentionSpan for its CircleItem, and
			// LinkMovementMethod is needed for those spans to receive taps.
			int size = space.getSortedCircles().size();
			if (size > 0) {
				holder.relativeCircleText.setText(activity.getString(R.string.post_in_notice));

				int total =  size;
				for (int i = 0; i < total; i++) {
					if (i > 0) {
						holder.relativeCircleText.append(", ");
					}
					CircleItem ci = space.getSortedCircles().get(i);
					if (ci != null && ci.getName() != null && !"".equals(ci.getName())) {
						SpannableString sp = new SpannableString(ci.getName());
						sp.setSpan(new MentionSpan(this, ci), 0, sp.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.relativeCircleText.append(sp);
					}
				}

				holder.relativeCircleText.setMovementMethod(LinkMovementMethod
						.getInstance());

				// With a single circle there is never an arrow. With more circles the arrow
				// appears only if the first line of the text is ellipsized; that can only be
				// checked once the TextView has a layout, so a view not yet measured defers the
				// check to EllipsisCheckLayoutListener.
				if (total == 1) {
					holder.downArrowContainer.setVisibility(View.GONE);
				} else {
					Layout l = holder.relativeCircleText.getLayout();
					if (l != null) {
						if (l.getEllipsisCount(0) > 0) {
							holder.downArrowContainer
									.setVisibility(View.VISIBLE);
							holder.downArrowContainer
									.setOnClickListener(new ExpandArrowClickListener(this, holder, space));
						} else {
							holder.downArrowContainer.setVisibility(View.GONE);
						}
					} else {
						holder.relativeCircleText
								.getViewTreeObserver()
								.addOnGlobalLayoutListener(
										new EllipsisCheckLayoutListener(this, holder, space));
					}
				}
			}

			// The date mark is chosen by the post's age (diff, in ms) and compared with the
			// previous row's age (dbDiff) so that a run of posts in the same bucket shows only one
			// mark. The first row has no previous post and dbDiff stays 0.
			Date past = space.getCreatedTime();
			Date now = new Date();
			Long diff = now.getTime() - past.getTime();

			Date dbPast = null;
			if (position > 0) {
				dbPast = spaces.get(position - 1).getCreatedTime();
			}
			Long dbDiff = 0l;
			if (dbPast != null) {
				dbDiff = now.getTime() - dbPast.getTime();
			}
			// The container is shown by default and hidden only where the previous row falls in
			// the same bucket; the divider line is shown only when a mark is written, since
			// resetViews hid it.
			holder.dateMarkContainer.setVisibility(View.VISIBLE);
			// Under one minute the row reads "moments ago". It is hidden when the previous post is
			// also younger but not newer than this one. For example, with diff 20000 and a
			// previous dbDiff of 10000 the mark is hidden, while the first row (dbDiff 0) always
			// shows it.
			if (diff < 60000) {
				if (dbDiff > 0 && dbDiff <= diff) {
					holder.subTimePeriod.setVisibility(View.GONE);
					holder.bigDataText.setVisibility(View.GONE);
					holder.dateMarkContainer.setVisibility(View.GONE);
				} else {
					holder.subTimePeriod.setVisibility(View.VISIBLE);
					holder.subTimePeriod.setText(R.string.moments_ago);
					holder.bigDataText.setVisibility(View.GONE);
					holder.dividerLine.setVisibility(View.VISIBLE);
				}
			} else if (diff < 3600000) {
				// Whole minutes, truncated: diff 125000 gives 2. The mark is hidden when the
				// previous post is over a minute old and lands on the same minute count, such as a
				// dbDiff of 150000, which also gives 2.
				long minuteDiff = diff / 1000 / 60;
				long dbMinuteDiff = dbDiff / 1000 / 60;
				if (dbDiff > 60 * 1000 && (dbMinuteDiff - minuteDiff == 0)) {
					holder.subTimePeriod.setVisibility(View.GONE);
					holder.bigDataText.setVisibility(View.GONE);
					holder.dateMarkContainer.setVisibility(View.GONE);
				} else {
					holder.subTimePeriod.setVisibility(View.VISIBLE);
					holder.subTimePeriod.setText(minuteDiff + "");
					holder.bigDataText.setVisibility(View.VISIBLE);
					holder.bigDataText.setText(R.string.minutes_ago);
					holder.dividerLine.setVisibility(View.VISIBLE);
				}
			} else {
				// The yyyyMMdd strings compare calendar days in the formatter's default time zone.
				// A post from earlier today that is over an hour old gets an hours count,
				// otherwise the day-based marks below apply.
				SimpleDateFormat UTC0_DATE_FORMAT = new SimpleDateFormat(
						"yyyyMMdd");
				if (UTC0_DATE_FORMAT.format(now).equals(
						UTC0_DATE_FORMAT.format(past))) {
					long hrDiff = diff / 1000 / 60 / 60;
					long dbHrDiff = dbDiff / 1000 / 60 / 60;
					// Whole hours, truncated: an age of 2.5 h gives 2. The mark is hidden when the
					// previous post is over an hour old with the same count, such as an age of 2.2
					// h.
					if (dbDiff > 60 * 60 * 1000 && (dbHrDiff - hrDiff == 0)) {
						holder.subTimePeriod.setVisibility(View.GONE);
						holder.bigDataText.setVisibility(View.GONE);
						holder.dateMarkContainer.setVisibility(View.GONE);
					} else {
						holder.subTimePeriod.setVisibility(View.VISIBLE);
						holder.subTimePeriod.setText(hrDiff + "");
						holder.bigDataText.setVisibility(View.VISIBLE);
						holder.bigDataText.setText(R.string.hours_ago);
						holder.dividerLine.setVisibility(View.VISIBLE);
					}
				} else {
					// Whole 24-hour periods since the post. Up to 3 of them, the yesterday and
					// day-before-yesterday labels are tried by calendar day first.
					long dayGap = diff / 1000 / 60 / 60 / 24;
					if (dayGap <= 3) {

						// Yesterday and the day before are found by stepping the calendar back
						// from now one day at a time, so month and year boundaries are handled by
						// GregorianCalendar.
						Calendar cal = new GregorianCalendar();
						cal.setTime(now);
						cal.add(Calendar.DAY_OF_MONTH, -1);
						Date yesterday = cal.getTime();
						cal.add(Calendar.DAY_OF_MONTH, -1);
						Date dayBeforeYesterday = cal.getTime();
						// Within the yesterday and day-before buckets, the mark is hidden when the
						// previous post was made on the same calendar day.
						if (UTC0_DATE_FORMAT.format(yesterday).equals(
								UTC0_DATE_FORMAT.format(past))) {
							if (dbPast != null
									&& UTC0_DATE_FORMAT.format(dbPast).equals(
											UTC0_DATE_FORMAT.format(past))) {
								holder.subTimePeriod.setVisibility(View.GONE);
								holder.bigDataText.setVisibility(View.GONE);
								holder.dateMarkContainer.setVisibility(View.GONE);
							} else {
								holder.subTimePeriod.setVisibility(View.VISIBLE);
								holder.subTimePeriod
										.setText(R.string.just_yesterday);
								holder.bigDataText.setVisibility(View.GONE);
								holder.dividerLine.setVisibility(View.VISIBLE);
							}
						} else if (UTC0_DATE_FORMAT.format(dayBeforeYesterday)
								.equals(UTC0_DATE_FORMAT.format(past))) {
							if (dbPast != null
									&& UTC0_DATE_FORMAT.format(dbPast).equals(
											UTC0_DATE_FORMAT.format(past))) {
								holder.subTimePeriod.setVisibility(View.GONE);
								holder.bigDataText.setVisibility(View.GONE);
								holder.dateMarkContainer.setVisibility(View.GONE);
							} else {
								holder.subTimePeriod.setVisibility(View.VISIBLE);
								holder.subTimePeriod
										.setText(R.string.day_before_yesterday);
								holder.bigDataText.setVisibility(View.GONE);
								holder.dividerLine.setVisibility(View.VISIBLE);
							}
						} else {
							// A post within 3 days that is neither yesterday nor the day before
							// falls through to the same year-based formatting as older posts.
							SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat(
									"yyyy");
							if (YEAR_FORMAT.format(now).equals(
									YEAR_FORMAT.format(past))) {
								SimpleDateFormat MD_FORMAT = new SimpleDateFormat(
										"MM-dd");
								if (dbPast != null
										&& UTC0_DATE_FORMAT.format(dbPast)
												.equals(UTC0_DATE_FORMAT
														.format(past))) {
									holder.subTimePeriod.setVisibility(View.GONE);
									holder.bigDataText.setVisibility(View.GONE);
									holder.dateMarkContainer.setVisibility(View.GONE);
								} else {
									holder.subTimePeriod.setVisibility(View.VISIBLE);
									holder.subTimePeriod.setText(MD_FORMAT
											.format(past));
									holder.bigDataText.setVisibility(View.GONE);
									holder.dividerLine.setVisibility(View.VISIBLE);
								}
							} else {
								SimpleDateFormat YMD_FORMAT = new SimpleDateFormat(
										"yyyy-MM-dd");

								if (dbPast != null
										&& YMD_FORMAT.format(dbPast).equals(
												YMD_FORMAT.format(past))) {
									holder.subTimePeriod.setVisibility(View.GONE);
									holder.bigDataText.setVisibility(View.GONE);
									holder.dateMarkContainer.setVisibility(View.GONE);
								} else {
									// For a post from another year, the yyyy-MM-dd string is split
									// on "-". The first part (the year) goes to subTimePeriod and
									// the second (the month) to bigDataText, and the day is not
									// shown.
									String ymdStr[] = YMD_FORMAT
											.format(past)
											.split("-");
									holder.subTimePeriod.setVisibility(View.VISIBLE);
									holder.subTimePeriod.setText(ymdStr[0]);
									holder.bigDataText.setVisibility(View.VISIBLE);
									holder.bigDataText.setText(ymdStr[1]);
									holder.dividerLine.setVisibility(View.VISIBLE);
								}
							}
						}
					} else {
						// Older than 3 days: a post from this year shows MM-dd, and one from
						// another year shows year and month. In both cases the mark is hidden when
						// the previous post was on the same day.
						SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat(
								"yyyy");
						if (YEAR_FORMAT.format(now).equals(
								YEAR_FORMAT.format(past))) {
							SimpleDateFormat MD_FORMAT = new SimpleDateFormat(
									"MM-dd");
							if (dbPast != null
									&& UTC0_DATE_FORMAT.format(dbPast).equals(
											UTC0_DATE_FORMAT.format(past))) {
								holder.subTimePeriod.setVisibility(View.GONE);
								holder.bigDataText.setVisibility(View.GONE);
								holder.dateMarkContainer.setVisibility(View.GONE);
							} else {
								holder.subTimePeriod.setVisibility(View.VISIBLE);
								holder.subTimePeriod.setText(MD_FORMAT
										.format(past));
								holder.bigDataText.setVisibility(View.GONE);
								holder.dividerLine.setVisibility(View.VISIBLE);
							}

						} else {
							SimpleDateFormat YMD_FORMAT = new SimpleDateFormat(
									"yyyy-MM-dd");
							if (dbPast != null
									&& YMD_FORMAT.format(dbPast).equals(
											YMD_FORMAT.format(past))) {
								holder.subTimePeriod.setVisibility(View.GONE);
								holder.bigDataText.setVisibility(View.GONE);
								holder.dateMarkContainer.setVisibility(View.GONE);
							} else {
								String ymdStr[] = YMD_FORMAT.format(past).split(
										"-");
								holder.subTimePeriod.setVisibility(View.VISIBLE);
								holder.subTimePeriod.setText(ymdStr[0]);
								holder.bigDataText.setVisibility(View.VISIBLE);
								holder.bigDataText.setText(ymdStr[1]);
								holder.dividerLine.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}

			// content
			holder.msgContent.setMaxLines(5);
			
			// isPinned marks content already measured as longer than five lines, so a recycled row
			// restores the "view whole" link without measuring again.
			holder.viewWholeContent.setVisibility(space.isPinned() ? View.VISIBLE : View.GONE);
			
			// A long press on the text goes to TextLongClickListener, and the link handles
			// expanding the full text for this post.
			holder.msgContent.setOnLongClickListener(new TextLongClickListener(this, holder));
			
			holder.viewWholeContent.setOnClickListener(new ExpandTextViewClickListener(this, holder, space));

			MessageContent mc = space.getContent();
			// Body sections are only filled for content that has a host type and passes the
			// version check. Otherwise the row keeps just the date and circle line, because
			// resetViews already hid the rest.
			if (space.getHost() != null && mc != null && mc.checkVersion() != ForwardPolicy.DROP) {
				if (!StringHelper.isEmpty(mc.getDescription())) {
					String text = mc.getDescription();
					// make every URL in the text clickable
					Matcher matcher = Pattern.compile("(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]")
							.matcher(text);
					// Every match of the URL pattern gets its own WebLinkSpan over exactly the
					// matched characters. LinkMovementMethod is only installed when at least one
					// URL was found.
					if (matcher.find()) {
						SpannableString textSpan = new SpannableString(text);
						do {
							int start = matcher.start();
							String url = matcher.group();
							textSpan.setSpan(new WebLinkSpan(this, url), start, start + url.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} while (matcher.find());
						holder.msgContent.setText(textSpan);
						holder.msgContent.setMovementMethod(LinkMovementMethod.getInstance());
					} else {
						holder.msgContent.setText(text);
					}
					holder.msgContent.setVisibility(View.VISIBLE);
					// isLiked is used here as a "line count measured" flag. Once a layout exists,
					// the count decides whether the post is pinned as longer than five lines; for
					// example, a layout of 7 lines sets pinned and shows the link. A view not yet
					// laid out defers the measurement to LineCountLayoutListener.
					if (!space.isLiked()) {
						Layout contentLayout = holder.msgContent.getLayout();
						if (contentLayout != null) {
							space.setLiked(true);
							if (contentLayout.getLineCount() > 5) {
								space.setPinned(true);
								holder.viewWholeContent.setVisibility(View.VISIBLE);
							} else {
								space.setPinned(false);
							}
						} else {
							holder.msgContent.getViewTreeObserver().addOnGlobalLayoutListener(
									new LineCountLayoutListener(this, holder, space));
						}
					}
				} else {
					holder.msgContent.setVisibility(View.GONE);
				}
				switch (space.getHost()) {
					// A plain text post has nothing beyond the text bound above.
					case Text:
						break;
					// A shared circle card. A circle with a type other than PublicCircle is
					// treated as an event, showing its address and start–end time in place of the
					// description.
					case Circle:{
						MCCircleObject circleObj = mc.getCircle();
						holder.forwardCircleContainer.setVisibility(View.VISIBLE);
						holder.forwardCircleName.setText(circleObj.getCircleName());
						holder.forwardCircleMemberCount.setText(String.format(activity.getString(R.string.circle_member_count_notice), circleObj.getCircleMemberCount()));
						
						if (circleObj.getCircleType() != null && circleObj.getCircleType() != ConversationType.PublicCircle) {
							// event
							holder.eventAddrContainer.setVisibility(View.VISIBLE);
							holder.eventTimeContainer.setVisibility(View.VISIBLE);
							holder.forwardCircleIntro.setVisibility(View.GONE);
						
							holder.eventLocation.setText(circleObj.getCircleEAddr());
							// The date pattern for the event times comes from a string resource,
							// so its shape can differ by locale.
							SimpleDateFormat sdf	= new SimpleDateFormat(activity.getString(R.string.detail_date_format_str));
							holder.eventTime.setText(String.format(activity.getString(R.string.start_and_end_time_notice), sdf.format(circleObj.getCircleEStartTime()), sdf.format(circleObj.getCircleEEndTime())));
						} else {
							// normal
							holder.eventAddrContainer.setVisibility(View.GONE);
							holder.eventTimeContainer.setVisibility(View.GONE);
							holder.forwardCircleIntro.setVisibility(View.VISIBLE);
							holder.forwardCircleIntro.setText(circleObj.getCircleDescription());
						}
						
						String creatorName = circleObj.getCircleOwnerName();
						
						StringBuffer str = new StringBuffer(activity.getString(R.string.circle_creator_notice_head));
						int headLen = str.length();
						if (!StringHelper.isEmpty(creatorName)) {
							// Creator names longer than 12 display units are cut by
							// CommonUtils.truncate. The colour span then starts right after the
							// prefix and covers creatorName.length() characters, so it must use
							// the name after truncation.
							if (CommonUtils.getDisplayLength(creatorName) > 12) {
								creatorName = CommonUtils.truncate(creatorName, 12);
							}
							str.append(creatorName);
						} else {
							str.append(activity.getString(R.string.user_unknown));
						}
						
						str.append(activity.getString(R.string.circle_creator_notice_tail));
						
						if (!StringHelper.isEmpty(creatorName)) {
							SpannableString creatorSpan = new SpannableString(str);
							creatorSpan.setSpan(new ForegroundColorSpan(
									activity.getResources().getColor(R.color.linked_color)), headLen, headLen + creatorName.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.forwardCircleCreator.setText(creatorSpan);
						} else {
							holder.forwardCircleCreator.setText(str);
						}
						
						String logoUrl = circleObj.getCircleLogo();
						if (!StringHelper.isEmpty(logoUrl)) {
							// The remote logo URL gets "?w=300" appended, is wrapped as an
							// authorised request, cached on disk with strategy ALL and drawn round
							// with a 90 dp stroke transform. An empty URL falls back to a bundled
							// event or circle logo by the same type test.
							ImageLoader.with(UserSpaceFragment.this)
							.load(DianDiApp.createAuthorizedRequest(logoUrl + "?w=300"))
							.transform(new BitmapTransformation[] { new RoundThickStrokeTransformation(activity, dpToPx(90)) })
							.diskCacheStrategy(CacheStrategy.ALL)
							.placeholder(activity.getResources().getDrawable(R.drawable.round_light_color_place_holder))
							.into(holder.forwardCircleLogo);
						} else {
							// default logo
							if (circleObj.getCircleType() != null && circleObj.getCircleType() != ConversationType.PublicCircle) {
								ImageLoader.with(UserSpaceFragment.this)
								.load(R.drawable.default_event_logo)
								.transform(new BitmapTransformation[] { new RoundThickStrokeTransformation(activity, dpToPx(90)) })
								.placeholder(context.getResources().getDrawable(R.drawable.round_light_color_place_holder))
								.into(holder.forwardCircleLogo);
					        } else {
					        	ImageLoader.with(UserSpaceFragment.this)
								.load(R.drawable.default_circle_log)
								.transform(new BitmapTransformation[] { new RoundThickStrokeTransformation(activity, dpToPx(90)) })
								.placeholder(context.getResources().getDrawable(R.drawable.round_light_color_place_holder))
								.into(holder.forwardCircleLogo);
					        }
						}
						
						// click call back
						holder.forwardCircleContainer.setOnClickListener(new CircleClickListener(this, circleObj));
						break;
					}
					// A forwarded message. With no title, a line naming the original author is
					// built, with names cut above 20 display units and coloured the same way as
					// the circle creator.
					case Message:{
						MCMessageObject forwardMsg = mc.getMessage();
						holder.forwardOriginalContent.setVisibility(View.VISIBLE);
						
						String title = forwardMsg.getTitle();
						if (StringHelper.isEmpty(title)) {
							StringBuffer str = new StringBuffer(activity.getString(R.string.original_author_notice_head));
							int headLen = str.length();
							String authorName = forwardMsg.getOwnerName();
							if (!TextUtils.isEmpty(authorName)) {
								if (CommonUtils.getDisplayLength(authorName) > 20) {
									authorName = CommonUtils.truncate(authorName, 20);
								}
								str.append(authorName);
							} else {
								str.append(activity.getString(R.string.user_unknown));
							}
							
							str.append(activity.getString(R.string.original_author_notice_tail));
							
							if (!TextUtils.isEmpty(authorName)) {
								SpannableString authorSpan = new SpannableString(str);
								authorSpan.setSpan(new ForegroundColorSpan(
										activity.getResources().getColor(R.color.linked_color)), headLen, headLen + authorName.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.originalTitle.setText(authorSpan);
							} else {
								holder.originalTitle.setText(str);
							}
						} else {
							holder.originalTitle.setText(title);
						}
						
						// The description gets 3 lines when a thumbnail or voice badge sits beside
						// it, and 6 when neither is shown.
						holder.originalDescription.setMaxLines(3);
						
						holder.originalVoiceThumb.setVisibility(View.GONE);
						
						if (!"".equals(forwardMsg.getDescription())) {
							holder.originalDescription.setVisibility(View.VISIBLE);
							holder.originalDescription.setText(forwardMsg.getDescription());
						}else {
							holder.originalDescription.setVisibility(View.GONE);
						}
						
						String thumb = forwardMsg.getThumbnail();
						if (!StringHelper.isEmpty(thumb)) {
							holder.originalThumb.setVisibility(View.VISIBLE);
							ImageLoader.with(UserSpaceFragment.this)
							.load(DianDiApp.createAuthorizedRequest(thumb))
							.placeholder(R.drawable.light_place_holder_drawable)
							.into(holder.originalThumb);
						} else {
							if (forwardMsg.getIsTypeAudio() != null && forwardMsg.getIsTypeAudio()) {	
								holder.originalVoiceThumb.setVisibility(View.VISIBLE);
							} else {
								holder.originalDescription.setMaxLines(6);
								holder.originalThumb.setVisibility(View.GONE);
							}
						}
						holder.forwardOriginalContent.setOnClickListener(new MessageShareClickListener(this, forwardMsg));
						break;
					}
					// An image with an attached voice. Every media item writes into the same
					// single image view and audio icon, so the last one processed decides what is
					// shown.
					case Image_Audio: {
						if (mc.getMedia() != null) {
							// templet and templet2 set the size bounds: maxLen is 7/9 of the
							// screen width and maxLen2 is half of it. On a 1080 px screen these
							// are 840 and 540.
							int templet = 9, templet2 = 7;
							int maxLen = context.getResources().getDisplayMetrics().widthPixels * templet2
									/ templet;
							int maxLen2 = context.getResources().getDisplayMetrics().widthPixels / 2;
							for (MCMediaObject mm : mc.getMedia()) {
								// The break in the else branch leaves the for loop, not the
								// switch, so processing stops at the first media item without an
								// attached voice.
								final MCMediaObject m = mm.getAttachAudio();
								if (m != null) {
									String thumb = mm.getUrl();// url
									// Any exception while reading the size leaves 300 by 300: h
									// starts at 300, and w is forced to 300 in the catch. A zero
									// side is replaced by a square of maxLen2.
									int w, h = 300;
									try {
										w = mm.getWidth();
										h = mm.getHeight();
									} catch (Exception e) {
										w = 300;
									}
									if (w == 0 || h == 0) {
										w = h = maxLen2;
									}

									ArrayList<String> isLongImgs = new ArrayList<>();
									// Integer division means an image counts as long only when its
									// longer side is at least 6 times its shorter side; for
									// example, 1200 by 200 gives ratio 6. Long images are later
									// drawn with centerCrop.
									int ratio = Math.max(w, h) / Math.min(w, h);
									if (ratio > 5) {
										isLongImgs.add("1");
									} else {
										isLongImgs.add("0");
									}

									boolean fitWideImg = w > h;
									// A wide image is scaled up to a height of maxLen2, then
									// capped at maxLen wide. With bounds 840 and 540, a 400 by 200
									// image becomes 1080 by 540 and then 840 by 420. A long one
									// keeps height 540 with its width clamped to 840.
									if (fitWideImg) {
										if (h < maxLen2) {
											w = w * maxLen2 / h;
											h = maxLen2;
										}
										if (w > maxLen) {
											if (isLongImgs.get(0).equals("1")) {
												w = maxLen;
											} else {
												h = h * maxLen / w;
												w = maxLen;
											}
										}
									} else {
										// A tall image is scaled up to a width of maxLen2, then
										// capped at maxLen high, keeping the proportions unless
										// the image is long.
										if (w < maxLen2) {
											h = h * maxLen2 / w;
											w = maxLen2;
										}

										if (h > maxLen) {
											if (!isLongImgs.get(0).equals("1")) {
												w = w * maxLen / h;
											}
											h = maxLen;
										}
									}
									holder.singleImageView.setVisibility(View.VISIBLE);
									FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.singleImageView.getLayoutParams();
									params.width = w;
									params.height = h;
									holder.singleImageView.setLayoutParams(params);

									holder.bottomVoiceContainer.setVisibility(View.VISIBLE);
									FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) holder.bottomVoiceContainer.getLayoutParams();
									params2.width = w;
									holder.bottomVoiceContainer.setLayoutParams(params2);

									// Tapping the image hands the URL, the long flag, the caption
									// and link, and the voice media to MediaPlayClickListener.
									if (!TextUtils.isEmpty(thumb)) {
										ArrayList<String> titles = new ArrayList<>();
										titles.add(mm.getAttachDesc());
										ArrayList<String> descriptions = new ArrayList<>();
										descriptions.add(mm.getAttachUrl());
										if (isLongImgs.get(0).equals("1")) {
											ImageLoader.with(UserSpaceFragment.this)
											.load(DianDiApp.createAuthorizedRequest(thumb))
											.placeholder(R.drawable.light_place_holder_drawable)
											.centerCrop()
											.diskCacheStrategy(CacheStrategy.ALL)
											.into(holder.singleImageView);
										} else {
											ImageLoader.with(UserSpaceFragment.this)
											.load(DianDiApp.createAuthorizedRequest(thumb))
											.placeholder(R.drawable.light_place_holder_drawable)
											.diskCacheStrategy(CacheStrategy.ALL)
											.into(holder.singleImageView);
										}
										holder.singleImageView.setOnClickListener(new MediaPlayClickListener(this,
												thumb, isLongImgs, titles, descriptions, m));
									}

									holder.audioIcon.setVisibility(View.VISIBLE);
									// The play icon is only reset to its idle drawable when this
									// post is not the one playing, so a playing row keeps its
									// current icon.
									if (playingId - space.getId() != 0) {
										ImageLoader.with(UserSpaceFragment.this)
										.load(R.drawable.single_voice_play_icon)
										.dontAnimate()
										.into(holder.audioIcon);
									}
									Long duration = m.getSize();
									VoicePlayClickListener listener = new VoicePlayClickListener(this,
											space, holder, m, duration);
									holder.audioIcon.setOnClickListener(listener);	
								} else {
									break;
								}
							}
						}
						
						break;
					}
					// Images are gathered into parallel lists (urls, titles, descriptions, isGifs,
					// isLongImgs) indexed like the media list. A null media list yields empty
					// lists, so the sizing loop below does not run.
					case Image: {
						List<String> urls = new ArrayList<String>();
						ArrayList<String> titles = new ArrayList<String>();
						ArrayList<String> isLongImgs = new ArrayList<String>();
						ArrayList<String> descriptions = new ArrayList<String>();
						ArrayList<String> isGifs = new ArrayList<String>();

						List<MCMediaObject> imgs = mc.getMedia() != null ? mc.getMedia() : new ArrayList<MCMediaObject>();
						for (MCMediaObject m : imgs) {
							urls.add(m.getUrl());
							titles.add(m.getAttachDesc());
							descriptions.add(m.getAttachUrl());
							String path = m.getOriginalFileName();
							// An image counts as a GIF only by a ".gif" ending of its original
							// file name, compared in lower case. GIFs are cached with strategy
							// SOURCE, other images with ALL.
							isGifs.add((!TextUtils.isEmpty(path)
									&& path.toLowerCase().endsWith(".gif")) ? "1"
									: "0");
						}

						// For a single image, maxLen is 3/4 and maxLen2 is 1/3 of the screen
						// width, which gives 810 and 360 on a 1080 px screen.
						final int maxLen = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
						final int maxLen2 = context.getResources().getDisplayMetrics().widthPixels / 3;
						int maximgs = urls.size();
						for (int i = 0; i < maximgs; i++) {
							MCMediaObject m = mc.getMedia().get(i);
							int w, h = 300;
							try {
								w = m.getWidth();
								h = m.getHeight();
							} catch (Exception e) {
								w = 300;
							}
							
							if (w == 0 || h == 0) {
								w = h = maxLen2;
							}

							int ratio = Math.max(w, h) / Math.min(w, h);
							if (ratio > 5) {
								isLongImgs.add("1");
							} else {
								isLongImgs.add("0");
							}

							boolean fitWideImg = w > h;
							int longThumb = 0;
							// One image is drawn large in singleImageView, and longThumb carries
							// the working width. With bounds 810 and 360, a 1000 by 500 image
							// becomes 810 by 405, and a 300 by 600 one becomes 360 by 720.
							if (maximgs == 1) {
								holder.singleImageView.setVisibility(View.VISIBLE);
								if (fitWideImg) {
									if (h < maxLen2) {
										longThumb = w * maxLen2 / h;
										h = maxLen2;
									} else {
										longThumb = w;
									}
									if (longThumb > maxLen) {
										if (!isLongImgs.get(0).equals("1")) {
											h = h * maxLen / longThumb;
										}
										longThumb = maxLen;
									}

								} else {
									if (w < maxLen2) {
										h = h * maxLen2 / w;
										longThumb = maxLen2;
									} else {
										longThumb = w;
									}

									if (h > maxLen) {
										if (!isLongImgs.get(0).equals("1")) {
											longThumb = longThumb * maxLen / h;
										}
										h = maxLen;
									}
								}
								// The caption row under the image is sized to the same width so it
								// lines up with the picture.
								w = longThumb;

								FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.singleImageView.getLayoutParams();
								params.width = w;
								params.height = h;
								holder.singleImageView.setLayoutParams(params);

								FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) holder.appendExtraContainer.getLayoutParams();
								params2.width = w;
								holder.appendExtraContainer.setLayoutParams(params2);

								if (isGifs.get(0).equals("1")) {
									if (isLongImgs.get(0).equals("1")) {
										ImageLoader.with(UserSpaceFragment.this)
										.load(DianDiApp.createAuthorizedRequest(urls.get(0)))
										.placeholder(R.drawable.light_place_holder_drawable)
										.centerCrop()
										.diskCacheStrategy(CacheStrategy.SOURCE)
										.into(holder.singleImageView);
									} else {
										ImageLoader.with(UserSpaceFragment.this)
										.load(DianDiApp.createAuthorizedRequest(urls.get(0)))
										.placeholder(R.drawable.light_place_holder_drawable)
										.diskCacheStrategy(CacheStrategy.SOURCE)
										.into(holder.singleImageView);
									}
								} else {
									if (isLongImgs.get(0).equals("1")) {
										ImageLoader.with(UserSpaceFragment.this)
										.load(DianDiApp.createAuthorizedRequest(urls.get(0)))
										.placeholder(R.drawable.light_place_holder_drawable)
										.centerCrop()
										.diskCacheStrategy(CacheStrategy.ALL)
										.into(holder.singleImageView);
									} else {
										ImageLoader.with(UserSpaceFragment.this)
										.load(DianDiApp.createAuthorizedRequest(urls.get(0)))
										.placeholder(R.drawable.light_place_holder_drawable)
										.diskCacheStrategy(CacheStrategy.ALL)
										.into(holder.singleImageView);
									}
								}
								holder.singleImageView.setOnClickListener(new ShareClickListener(this,
										urls, isLongImgs, isGifs, titles, descriptions));
								
								// When an image has a link but no caption, the caption row shows
								// the open_link_notice text; the link icon appears whenever a link
								// is set.
								String appendStr = null;
								if (titles.size() > 0) {
									appendStr = titles.get(0);
								}
								String appendLink = null;
								if (descriptions.size() > 0) {
									appendLink = descriptions.get(0);
								}

								if (TextUtils.isEmpty(appendStr) && TextUtils.isEmpty(appendLink)) {
									holder.appendText.setVisibility(View.GONE);
									holder.appendLink.setVisibility(View.GONE);
								} else {
									holder.appendText.setVisibility(View.VISIBLE);
									if (!TextUtils.isEmpty(appendLink)) {
										holder.appendLink.setVisibility(View.VISIBLE);
									}
									
									if (!TextUtils.isEmpty(appendStr)) {
										holder.appendText.setText(appendStr);
									} else {
										holder.appendText.setText(R.string.open_link_notice);
									}
								}
							} else {
								// With several images, each one gets its own inflated thumbnail
								// added to the horizontal strip, with its own caption, link icon
								// and click listener carrying its index.
								holder.thumbScrollView.setVisibility(View.VISIBLE);

								View ext = (LayoutInflater.from(context).inflate(
										R.layout.thumb_view_item_layout, null));
								FrameLayout appendExtraContainer = (FrameLayout) ext
										.findViewById(R.id.append_extra_view_container);
								ImageView imgthumb = (ImageView)ext.findViewById(R.id.thumb_img_view);
								TextView apt = (TextView) ext.findViewById(R.id.append_text_view);
								ImageView apl = (ImageView) ext.findViewById(R.id.append_link_view);

								// Thumbnails are at most 204 dp high and 249 dp wide. At density
								// 2.0 these are 408 and 498 px, so a 600 by 800 image scales to
								// 306 by 408. A long image keeps its raw width when it is below
								// the cap.
								int maxH = dpToPx(204);
								int maxW = dpToPx(249);
								
								if (isLongImgs.get(i).equals("1")) {
									if (w < maxW) {
										maxW = w;
									}
								} else {
									w = maxH * w / h;
									if (w < maxW) {
										maxW = w;
									}
								}

								android.widget.FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgthumb.getLayoutParams();
								params.width = maxW;
								params.height = maxH;
								imgthumb.setLayoutParams(params);
								
								android.widget.FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) appendExtraContainer.getLayoutParams();
								params2.width = maxW;
								appendExtraContainer.setLayoutParams(params2);
								
								if (!TextUtils.isEmpty(urls.get(i))) {
									if (isGifs.get(i).equals("1")) {
										ImageLoader.with(UserSpaceFragment.this)
										.load(DianDiApp.createAuthorizedRequest(urls
												.get(i)))
										.placeholder(R.drawable.light_place_holder_drawable)
										.diskCacheStrategy(CacheStrategy.SOURCE)
										.centerCrop()
										.into(imgthumb);
									} else {
										ImageLoader.with(UserSpaceFragment.this)
										.load(DianDiApp.createAuthorizedRequest(urls
												.get(i)))
										.placeholder(R.drawable.light_place_holder_drawable)
										.diskCacheStrategy(CacheStrategy.ALL)
										.centerCrop()
										.into(imgthumb);
									}
									imgthumb.setOnClickListener(new ShareIndexClickListener(this,
											urls, isLongImgs, isGifs, i, titles, descriptions));
								}
								holder.thumbContainer.addView(ext);
			
								String appendStr = null;
								if (titles.size() > i) {
									appendStr = titles.get(i);
								}
								String appendLinkStr = null;
								if (descriptions.size() > i) {
									appendLinkStr = descriptions.get(i);
								}
								if (TextUtils.isEmpty(appendStr)
										&& TextUtils.isEmpty(appendLinkStr)) {
									
									apl.setVisibility(View.GONE);
									apt.setVisibility(View.GONE);
								} else {
									apt.setVisibility(View.VISIBLE);
									if (!TextUtils.isEmpty(appendLinkStr)) {
										apl.setVisibility(View.VISIBLE);
									}
									
									if (!TextUtils.isEmpty(appendStr)) {
										apt.setText(appendStr);
									} else {
										apt.setText(R.string.open_link_notice);
									}
								}
								
							}
						}
						// The strip is scrolled back to the start because a recycled row may keep
						// the scroll position of a previous post.
						if (maximgs > 1) {
							holder.thumbScrollView.scrollTo(0, 0);
						}
						
						break;
					}
					// A voice post. The loop body ends in break, so only the first media item is
					// bound, and only when its length is known.
					case Audio: {
						List<MCMediaObject> medias = mc.getMedia() != null ? mc.getMedia() : new ArrayList<MCMediaObject>();
						// only the first voice is shown
						for (final MCMediaObject m : medias) {
							holder.voiceContainer.setVisibility(View.VISIBLE);
							holder.voiceTimeText.setVisibility(View.VISIBLE);
							if (m.getLength() != null) {
								holder.voiceTimeText.setText(m.getLength() + "''");
								// The seek bar's tag holds the id of the post the view last
								// showed. If that id is the one playing, the shared player is
								// reset and the playing state cleared before the view takes on
								// this post's id.
								String playingTag = (String) holder.voiceSeekBar.getTag();
								if (!TextUtils.isEmpty(playingTag) && playingTag.equals(playingId + "")) {
									try {
										if (mediaPlayer != null) {
											playing = false;
											playingId = -1;
											mediaPlayer.reset();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								holder.voiceSeekBar.setTag(space.getId() + "");

								// Progress and the play icon are only reset when this post is not
								// the one playing, so a playing row keeps its state.
								if (playingId - space.getId() != 0) {
									holder.voiceSeekBar.setProgress(0);
									ImageLoader.with(UserSpaceFragment.this)
									.load(R.drawable.publish_voice_indicator_play_icon)
									.dontAnimate()
									.into(holder.playToggle);
								}
								Long duration = m.getSize();
								holder.playToggle.setOnClickListener(new VoiceToggleClickListener(this,
										position, space, holder, m, duration));
							}
							break;
						}
						break;
					}
					// A file post. As with voice, only the first media item is bound: its name
					// becomes a VideoLinkSpan, and the icon is picked from the file name by
					// CommonUtils.getFileIconRes.
					case Doc: {
						List<MCMediaObject> files = mc.getMedia() != null ? mc.getMedia(): new ArrayList<MCMediaObject>();
						// only the first file is shown
						for (MCMediaObject m : files) {
							String fileName = m.getOriginalFileName();
							String fileUrl = m.getUrl();
							SpannableString fileNameSpan = new SpannableString(fileName);
							Long fsize = m.getSize();
							fileNameSpan.setSpan(new VideoLinkSpan(this, fileUrl, m,
									fsize, holder), 0, fileName.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.fileRow.setVisibility(View.VISIBLE);
							holder.fileName.setText(fileNameSpan);
							ImageLoader.with(UserSpaceFragment.this)
							.load(CommonUtils.getFileIconRes(context, fileName))
							.dontAnimate()
							.into(holder.fileIcon);
							
							String sizeStr = m.getSizeText();
							holder.fileSize.setText(sizeStr);
							holder.fileName.setMovementMethod(LinkMovementMethod.getInstance());
							break;
						}
						break;
					}
					// Any other host type shows the unsupported notice.
					default:
						holder.unsupportContainer.setVisibility(View.VISIBLE);
						break;
				}
			}
			
			// A tap on the message area, outside the spans and controls that handle their own
			// taps, goes to ContactItemClickListener for this post.
			holder.msgContainer.setOnClickListener(new ContactItemClickListener(this, space));
			
			return convertView;
		}

		/**
		 * Turns milliseconds into mm:ss with zero padding. For example, 75000 ms gives "01:15",
		 * and minutes of 100 or more just print all their digits.
		 */
		String formatDuration(int duration) {
			int timeInSec = duration / 1000;
			int seconds = timeInSec % 60;
			int display = timeInSec / 60;
			StringBuilder sb = new StringBuilder();
			sb.append(display >= 10 ? "" : "0").append(display).append(":");
			sb.append(seconds >= 10 ? seconds : "0" + seconds);
			return sb.toString();
		}

		/**
		 * Opens SimplePhototGallery at index showOrder. The URL list goes in as a String array
		 * under "URLs", the flag lists are included only when not null, and the caption and link
		 * lists under "TEXTS" and "LINKS".
		 */
		public void openGallery(final List<String> img, ArrayList<String> isLong,
				ArrayList<String> isGif, final int showOrder, ArrayList<String> texts, ArrayList<String> links) {
			Intent intent = new Intent(context, SimplePhototGallery.class);
			String[] urls = new String[img.size()];
			img.toArray(urls);

			intent.putExtra("URLs", urls);
			intent.putExtra("INDEX", showOrder);
			if (isLong != null) {
				intent.putStringArrayListExtra("isLongImgs", isLong);
			}
			if (isGif != null) {
				intent.putStringArrayListExtra("isGifs", isGif);
			}
			intent.putStringArrayListExtra("TEXTS", texts);
			intent.putStringArrayListExtra("LINKS", links);
			context.startActivity(intent);
		}
		
		/**
		 * Same as the other overload, and also passes "audio" and "size" when the audio string is
		 * not empty, so the gallery can offer the voice with the images.
		 */
		public void openGallery(final List<String> img, ArrayList<String> isLong,
				ArrayList<String> isGif, final int showOrder, ArrayList<String> texts,ArrayList<String> links, String audio, long size) {
			Intent intent = new Intent(context, SimplePhototGallery.class);
			String[] urls = new String[img.size()];
			img.toArray(urls);

			intent.putExtra("URLs", urls);
			intent.putExtra("INDEX", showOrder);
			if (isLong != null) {
				intent.putStringArrayListExtra("isLongImgs", isLong);
			}
			if (isGif != null) {
				intent.putStringArrayListExtra("isGifs", isGif);
			}
			intent.putStringArrayListExtra("TEXTS", texts);
			intent.putStringArrayListExtra("LINKS", links);
			
			if (!TextUtils.isEmpty(audio)) {
				intent.putExtra("audio", audio);
				intent.putExtra("size", size);
			}
			context.startActivity(intent);
		}

		/**
		 * Shows a dialog with a one-item list holding the copy action. The text is handed to
		 * ClipboardItemClickListener, and a tap outside closes the dialog.
		 */
		void showCopyMenu(final String text) {
			View view = LayoutInflater.from(activity).inflate(R.layout.big_list_container_layout, null);
			ListView listView = (ListView) view.findViewById(R.id.post_list_view);
			listView.setAdapter(new ArrayAdapter<String>(
					activity, R.layout.big_list_item_layout, R.id.big_item_id, new String[] {
							activity.getResources().getString(R.string.copy_action_notice)
					}));

			listView.setOnItemClickListener(new ClipboardItemClickListener(this, text));
			copyDialog = new AlertDialog.Builder(activity)
					.setView(view)
					.create();
			copyDialog.setCanceledOnTouchOutside(true);
			copyDialog.show();
		}

		/**
		 * Hides every optional body section, and clears inflated thumbnails out of the strip so
		 * they do not pile up across binds. Text, date labels and the date container are not
		 * touched here because getView sets them on every bind.
		 */
		private void resetViews(ViewHolder holder) {
			holder.bottomVoiceContainer.setVisibility(View.GONE);
			holder.appendText.setVisibility(View.GONE);
			holder.appendLink.setVisibility(View.GONE);

			if (holder.thumbContainer.getChildCount() > 0) {
				holder.thumbContainer.removeAllViews();
			}
			holder.thumbScrollView.setVisibility(View.GONE);
			holder.audioIcon.setVisibility(View.GONE);
			holder.unsupportContainer.setVisibility(View.GONE);
			holder.forwardOriginalContent.setVisibility(View.GONE);
			holder.forwardCircleContainer.setVisibility(View.GONE);
			holder.downArrowContainer.setVisibility(View.GONE);
			holder.dividerLine.setVisibility(View.GONE);
			holder.singleImageView.setVisibility(View.GONE);
			holder.voiceContainer.setVisibility(View.GONE);
			holder.fileRow.setVisibility(View.GONE);
		}
	}
	
	// Opens SingleCircleActivity2 for the given circle id, passed under "cid".
	final void openCircle(Long cid) {
		Intent intent = new Intent(activity,
				SingleCircleActivity2.class);
		intent.putExtra("cid", cid);
		startActivity(intent);
	}
	
	// Lists the given circles in a 126 dp wide, focusable popup, shown 5 dp below the anchor. A
	// tap on an item goes to SpaceItemClickListener.
	void showCirclePopup(List<CircleItem> circleItems, View anchor) {
		
		View view = LayoutInflater.from(activity).inflate(R.layout.simple_list_layout, null);
		
		ListView listView = (ListView) view.findViewById(R.id.circle_list_content_view);

		listView.setAdapter(new ArrayAdapter<CircleItem>(
				activity, R.layout.simple_list_item_layout, circleItems));
		
		listView.setOnItemClickListener(new SpaceItemClickListener(this, circleItems));
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		popupWindow = new PopupWindow(view, dpToPx(126), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_list_popwindow_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		// On dismissal ArrowResetListener receives the anchor, so the arrow can be restored to its
		// resting state.
		popupWindow.setOnDismissListener(new ArrowResetListener(this, anchor));
		popupWindow.showAsDropDown(anchor, 0, dpToPx(5));
	}

	// Rebinds one row in place instead of notifying the whole adapter. Only visible positions are
	// scanned, and the post is found by reference identity, not by id.
	@Override
	public void onResult(SpaceMessage2 result) {
		int firstListItemPosition = listView.getFirstVisiblePosition();
		int lastListItemPosition = listView.getLastVisiblePosition();
		for (int index = firstListItemPosition; index <= lastListItemPosition; index++) {
			try {
				if (result == listView.getItemAtPosition(index)) {
					// Child views are indexed from the first visible position, so the list
					// position is converted into a child index before getView reuses that child as
					// convertView.
					View view = listView.getChildAt(index
							- firstListItemPosition);
					if (view != null) {
						ListAdapter adapter = listView.getAdapter();
						adapter.getView(index, view, listView);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure during the scan is printed and ends the loop, leaving the remaining
				// rows as they are.
				break;
			}
		}
	}

	// Returns the activity stored in onAttach, so it is null before attachment.
	@Override
	public Context getContext() {
		return activity;
	}
}
