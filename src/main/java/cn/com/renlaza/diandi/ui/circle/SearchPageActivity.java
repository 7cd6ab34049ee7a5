/*
 * Runs a search screen with two modes chosen by the "circle" extra. Circle mode lists matching
 * public circles in resultList, filled by CircleSearchTask. The other mode shows the search
 * button, and showSearchResult stacks a ContactDetailFragment over the page for a given key.
 * searchSubject is debounced by one second and delivered to SearchQueryListener on the main
 * thread. The detail fragment looks up the user, binds the profile, and its small listener classes
 * read and act on its fields.
 */
package cn.com.renlaza.diandi.ui.circle;

import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import app.circle.RelationManager;
import app.circle.UserManager;
import blocking.TopicQuery;
import circle.CircleViewModel;
import base.ActionBarCompat;
import base.ToolbarActivity;
import imaging.ImageLoader;
import mainthread.MainThreadScheduler;
import subject.EventSubject;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.model.ActiveState;
import app.model.Gender;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContextHost;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchPageActivity extends ToolbarActivity implements ContextHost{
	
	static final Logger LOGGER = LoggerFactory.getLogger(SearchPageActivity.class);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_search_page);
		final ActionBarCompat actionBar = getSupportActionBar();
		actionBar.setHomeAsUpIndicator(R.drawable.back_icon_with_size);
		// The action bar is hidden; the page's own close container handles going back.
		actionBar.hide();
		isCircleSearch = getIntent().getBooleanExtra("circle", false);
		initViews();
		if(isCircleSearch){
			circleSearchContainer.setVisibility(View.VISIBLE);
			// The circle list and adapter exist only in circle mode, so circleAdapter stays null
			// in user search mode.
			circles = new ArrayList<CircleViewModel>();
			circleAdapter = new CircleAdapter2(this, circles);
			resultList.setAdapter(circleAdapter);
			final String key = getIntent().getStringExtra("key");
			// A non-empty "key" extra prefills the box with the cursor at its end, e.g. "abc" puts
			// the selection at 3.
			if(key != null && !"".equals(key)){
				searchEdit.setText(key);
				searchEdit.setSelection(key.length());
			}
		}else{
			circleSearchContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Hides the keyboard both when a detail fragment is popped and when the activity itself
		// closes.
		StringUtils.hideKeyboard(searchEdit);
		super.onBackPressed();
	}
	
	private void initViews(){
		circleSearchContainer = (LinearLayout) findViewById(R.id.circle_search_container);
		createCircleView = (FrameLayout) findViewById(R.id.create_new_public_circle_view);
		circleCountNotice = (TextView) findViewById(R.id.find_circle_count_notice);
		searchingNotice = (ProgressBar) findViewById(R.id.is_searching_notice_view);
		resultList = (ListView) findViewById(R.id.relative_public_circle_list);
		createCircleView.setOnClickListener(new CreatePublicCircleClickListener(this));
		closeContainer = (FrameLayout) findViewById(R.id.close_page_container);
		closeContainer.setOnClickListener(new BackClickListener(this));
		searchEdit = (EditText) findViewById(R.id.search_keywords_edit);
		doSearchButton = (TextView) findViewById(R.id.do_search_action);
		// Circle mode has no search button, while user search shows it alongside the editor
		// action.
		if(isCircleSearch){
			doSearchButton.setVisibility(View.GONE);
			searchEdit.setHint(R.string.public_circle_search);
		}else{
			doSearchButton.setVisibility(View.VISIBLE);
			searchEdit.setHint(R.string.search_notice);
		}
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		doSearchButton.setOnClickListener(new SearchClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		// debounce emits only the last value after a one-second pause, e.g. "a" then "ab" within a
		// second yields only "ab". Delivery happens on the main thread so the listener can touch
		// views.
		searchSubject.debounce(1L, TimeUnit.SECONDS)
				.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(MainThreadScheduler.get())
				.subscribe(new SearchQueryListener(this));
		resultList.setOnTouchListener(new KeyboardHideTouchListener(this));
	}
	
	/**
	 * Shows the spinner and the searching text in the count line; showCircles later hides the
	 * spinner and replaces the text.
	 */
	final void showSearching(){
		searchingNotice.setVisibility(View.VISIBLE);
		circleCountNotice.setVisibility(View.VISIBLE);
		circleCountNotice.setText(getString(R.string.is_search_notice));
	}
	
	/**
	 * Adds rather than replaces, so the search page stays underneath; the back-stack entry lets
	 * back remove only the detail page.
	 */
	void showSearchResult(String text){
		final FragmentManager m = getSupportFragmentManager();
		m.beginTransaction().add(R.id.search_result_container, ContactDetailFragment.newInstance(text))
			.addToBackStack((String)null)
			.commit();
	}
	
	@Override
	public void refresh() {
		// The null check covers user search mode, where no circle adapter exists.
		if(circleAdapter != null){
			circleAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public Context getContext() {
		return this;
	}
	
	/**
	 * Shows one searched user with an apply button and a hello text box. onAttach casts the host,
	 * so it must be attached to a SearchPageActivity.
	 */
	public static class ContactDetailFragment extends Fragment{
		public static ContactDetailFragment newInstance(String key){
			final ContactDetailFragment fragment = new ContactDetailFragment();
			final Bundle args = new Bundle();
			args.putString("key", key);
			fragment.setArguments(args);
			return fragment;
		}
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			this.activity = (SearchPageActivity) activity;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The views are wired before loadUser because the lookup callback writes into them.
			final View v = inflater.inflate(R.layout.contact_detail_page_layout, null);
			initViews(v);
			loadUser(getArguments().getString("key"));
			StringUtils.hideKeyboard(infoLayout);
			return v;
		}
		
		private void initViews(View v){
			closeContainer = (FrameLayout) v.findViewById(R.id.close_page_container);
			closeContainer.setOnClickListener(new CloseClickListener(this));
			applyButton = (TextView) v.findViewById(R.id.do_apply_action);
			applyButton.setEnabled(false);
			applyButton.setOnClickListener(new ApplyClickListener(this));
			infoLayout = (LinearLayout) v.findViewById(R.id.detail_info_layout);
			infoLayout.setOnClickListener(new DetailLayoutClickListener(this));
			portrait = (ImageView) v.findViewById(R.id.target_user_portrait);
			portrait.setOnClickListener(new ContactPortraitClickListener(this));
			genderIcon = (ImageView) v.findViewById(R.id.target_user_gender);
			nameView = (EmojiconTextView) v.findViewById(R.id.target_user_name);
			introView = (EmojiconTextView) v.findViewById(R.id.target_user_self_intro);
			helloEdit = (EditText) v.findViewById(R.id.edit_say_hello);
			clearButton = (ImageView) v.findViewById(R.id.clear_input);
			clearButton.setOnClickListener(new ClearInputClickListener(this));
		}
		
		/**
		 * Searches on the io scheduler and delivers to UserLookupCallback on the main thread,
		 * which either calls bindUser or backs out of the page.
		 */
		private void loadUser(String key){
			UserManager.getInstance().searchUser(key)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(MainThreadScheduler.get())
				.subscribe(new UserLookupCallback(this));
		}
		
		/**
		 * E.g. 90dp at density 2.0 gives round(180.0) = 180 px.
		 */
		int dpToPx(int dp){
			float density = activity.getResources().getDisplayMetrics().density;
			int pixel= Math.round(dp * density);
			return pixel;
		}
		
		/**
		 * The apply button, disabled in initViews, is enabled only once a user is bound, so userId
		 * is set before any apply tap.
		 */
		void bindUser(User user){
			StringUtils.hideKeyboard(infoLayout);
			userId = user.getUid();
			applyButton.setEnabled(true);
			//show whether the user is his friend
			final UserContact contact = DiandiApplication.getInstance()
					.getUserContacts().get(userId);
			// A user absent from the local contacts or marked INACTIVE is treated as a stranger:
			// the button offers a friend request and the hello box is editable. An active contact
			// switches the button to chat and locks the box.
			if(contact == null || contact.getFlag() == ActiveState.INACTIVE){
				contactId = null;
				applyButton.setText(R.string.create_new_friend);
				isContact = false;
				helloEdit.setEnabled(true);
			}else{
				contactId = contact.getCid();
				applyButton.setText(R.string.create_new_chat);
				isContact = true;
				helloEdit.setEnabled(false);
			}
			
			//show user portrait
			final String avatarUrl = user.getAvatar();
			// A null or empty avatar shows the default photo center-cropped; otherwise the avatar
			// is loaded through an authorized request with a round-stroke transform sized to 90dp.
			if(avatarUrl == null || avatarUrl.equals("")){
				ImageLoader.with(this)
					.load(R.drawable.default_header_photo)
					.centerCrop()
					.into(portrait);
			}else{
				ImageLoader.with(this)
					.load(DianDiApp.createAuthorizedRequest(avatarUrl))
					.transform(new RoundThinStrokeTransformation(activity, dpToPx(90)))
					.error(R.drawable.photo_loading_failed)
					.into(portrait);
			}
			//show user's gender
			if(user.getGender() != Gender.Male){
				genderIcon.setImageResource(R.drawable.female_icon);
			}else{
				genderIcon.setImageResource(R.drawable.male_icon);
			}
			nameView.setText(user.getDisplayName());
			introView.setText(user.getDescription());
		}
		
		void sendRequest(){
			// The subtraction compares the numeric ids, so a request to oneself only shows a
			// notice.
			if(userId - DiandiApplication.getInstance().getUserId() == 0){
				Toast.makeText(activity, R.string.request_for_yourself_notice, Toast.LENGTH_SHORT).show();
				return;
			}
			String text = helloEdit.getText().toString().trim();
			// A blank or whitespace-only greeting, e.g. "   ", trims to "" and is replaced by the
			// default friend_request text.
			if(text.equals(""))
			{
				text = this.activity.getString(R.string.friend_request);
			}
			// The request runs on the io scheduler, and FriendRequestCallback reports the outcome
			// on the main thread.
			RelationManager.getInstance().addContact(userId, text)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(MainThreadScheduler.get())
				.subscribe(new FriendRequestCallback(this));
		}

		SearchPageActivity activity;
		
        LinearLayout infoLayout;
        ImageView portrait;
        ImageView genderIcon;
        EmojiconTextView nameView;
        EmojiconTextView introView;
        EditText helloEdit;
        ImageView clearButton;
		
        FrameLayout closeContainer;
		
		TextView applyButton;
		
		//User id
		Long userId = null;
		/**
		 * Set only for an active contact; ApplyClickListener passes it as the "cid" extra.
		 */
		Long contactId = null;
		boolean isContact = false;
		
		/**
		 * A new watcher is attached on each resume and removed on pause, so at most one is
		 * registered at a time.
		 */
		SayHelloCallback helloWatcher = null;
		
		@Override
		public void onResume() {
			super.onResume();
			helloWatcher = new SayHelloCallback(this);
			helloEdit.addTextChangedListener(helloWatcher);
		}
		
		@Override
		public void onPause() {
			helloEdit.removeTextChangedListener(helloWatcher);
			super.onPause();
		}
	}
	
	LinearLayout circleSearchContainer;
	FrameLayout createCircleView;
	TextView circleCountNotice;
	ProgressBar searchingNotice;
	ListView resultList;
	FrameLayout closeContainer;
	EditText searchEdit;
	TextView doSearchButton;

	CircleSearchTask searchTask = null;
	boolean isCircleSearch = false;
	CircleAdapter2 circleAdapter = null;
	List<CircleViewModel> circles = null;
	
	/**
	 * Carries search text into the debounced pipeline set up in initViews.
	 */
	EventSubject<String> searchSubject = EventSubject.create();
	
	/**
	 * doInBackground runs off the main thread, and onPostExecute runs on it, which is why the view
	 * updates live in showCircles.
	 */
	class CircleSearchTask extends AsyncTask<String, Void, List<Circle>>{
				
		@Override
		protected List<Circle> doInBackground(String... params) {
			return searchCircles(params);
		}
		
		@Override
		protected void onPostExecute(List<Circle> result) {
			showCircles(result);
		}

		protected List<Circle> searchCircles(String ... params){
			final String keywords = params[0];
			List<Circle> result = new ArrayList<Circle>();
			// Any exception is printed and the empty list is returned, so a failed search shows
			// zero circles.
			try{
				result = TopicQuery.from(CircleRepository.getInstance().searchCircles(keywords))
						.first();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		protected void showCircles(List<Circle> result){
			searchingNotice.setVisibility(View.GONE);
			circleCountNotice.setVisibility(View.VISIBLE);
			// The count line shows the result size, e.g. 5 circles gives 5; a null result counts
			// as 0.
			circleCountNotice.setText(String.format(getString(R.string.find_circle_count_notice), result == null ? 0 : result.size()));
			// The list is cleared before refilling, so results never pile up across searches; each
			// circle is wrapped in a CircleViewModel bound to this activity.
			circles.clear();
			if(result != null){
				for(final Circle c : result){
					final CircleViewModel vm = new CircleViewModel(c, SearchPageActivity.this);
					circles.add(vm);
				}
			}
			circleAdapter.notifyDataSetChanged();
		}
	}
}
