/*
 * Shows a list of interaction comments, one row per CommentItem, with avatar, name, relative date,
 * folded state and a text or media preview. The fragment, its adapter and the event handler all
 * share one LinkedList, so a removal followed by notifyDataSetChanged updates the screen. Each
 * CommentItem starts its own background loads when its id or user id is set, with results handed
 * to callbacks on the main thread. onAttach must run before onCreateView, because the adapter is
 * built with the attached activity. The fragment listens on the app event bus from onCreate until
 * onDetach.
 */
package cn.com.renlaza.diandi.ui.comment;

import app.circle.AppContext;
import app.circle.MessageRepository;
import app.circle.NotifyHandler;
import app.circle.UserManager;
import app.model.Gender;
import app.model.UserIdentifierType;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import model.IdHolder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CommentListFragment extends Fragment {
	final static Logger LOGGER = LoggerFactory.getLogger(CommentListFragment.class);
    String cid = null;
	CommentListActivity activity;
	ListView listView;
    CommentAdapter adapter;
    /**
     * This one list is also held by the adapter. Changes must go through it and then notify the
     * adapter.
     */
    LinkedList<CommentItem> comments = new LinkedList<CommentItem>();
   

    public static CommentListFragment newInstance(String cid) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        fragment.setArguments(args);
        return fragment;
    }

    public CommentListFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cid = getArguments().getString("cid");
            LOGGER.info("received cid is " + cid);
        }
        // Registered here and unregistered in onDetach, so IdHolder events arrive only while the
        // fragment is attached.
        DianDiApp.getEventBus().register(this);
        // The notify query runs on the io scheduler, and NotifyCallback receives its result on the
        // main thread.
        NotifyHandler.getInstance()
        .loadInteractionNotifies(true)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new NotifyCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_list, container, false);
        this.initList(view);
        return view;
    }
    
    private void initList(View view){
		listView = (ListView)view.findViewById(R.id.comment_list_view);
		// activity is set in onAttach, which runs before this, so the adapter gets a non-null
		// context.
		adapter = new CommentAdapter(activity, comments);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemOpenListener(this));
    }
    

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (CommentListActivity)activity;
    }
    
	/**
	 * Removes the first comment whose id equals the event's id, then refreshes the list.
	 */
	public void onEventMainThread(IdHolder idHolder){
		for(CommentItem comment : comments){
			// Both Longs are unboxed and subtracted, so the match is by value: ids 42 and 42 give
			// 0.
			if(comment.getId() - idHolder.getId() == 0){
				comments.remove(comment);
				// Leaving the loop right after the removal stops the iterator from being advanced
				// over the changed list.
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

    @Override
    public void onDetach() {
        DianDiApp.getEventBus().unregister(this);
        super.onDetach();
    }
    
	class CommentAdapter extends BaseAdapter{
		Context context;
		LayoutInflater inflater;
		LinkedList<CommentItem> comments;
		
		CommentAdapter(Context context, LinkedList<CommentItem> comments){
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.comments = comments; 
		}
		
		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns null for every index, so row data has to be read from the shared list by
			// position.
			return null;
		}

		@Override
		public long getItemId(int index) {
			// The row position doubles as the item id.
			return index;
		}

		/**
		 * Converts dp to pixels by the screen density, rounded. For example, 50 dp at density 2.0
		 * gives 100 px.
		 */
		public int dpToPx(int dp) {
			float density = context.getResources().getDisplayMetrics().density;
			return Math.round((float) dp * density);
		}
		
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int index, View view, ViewGroup parentView) {
			ViewHolder itemViewHolder;
			// Recycled rows reuse the ViewHolder stored in their tag, so the findViewById lookups
			// run only once per inflated row.
			if (view == null) {
				view = inflater.inflate(R.layout.adapter_comment_item_layout, null);
				itemViewHolder = new ViewHolder(view);
				view.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ViewHolder) view.getTag();
			}
			CommentItem comment = comments.get(index);
			String url = comment.getAvatarUrl();
			try{
				// No image load is started while the fragment is being removed or is detached.
				if(CommentListFragment.this.isRemoving() || CommentListFragment.this.isDetached()){
					
				}else{
					// A null or empty avatar URL shows the bundled default photo.
					if(url == null || url.equals("")){
						am.h_2.a(CommentListFragment.this)
							.load(R.drawable.default_header_photo)
							.dontAnimate()
							.into(itemViewHolder.portraitView);
					}else{
						// Asks for a 300-pixel-wide avatar by appending "?w=300" and rounds it
						// with a stroke sized to 50 dp.
						am.h_2.a(CommentListFragment.this)
							.load(DianDiApp.createAuthorizedRequest(url + "?w=300"))
							.transform(new RoundThinStrokeTransformation(activity, dpToPx(50)))
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(itemViewHolder.portraitView);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			itemViewHolder.nameView.setText(comment.getDisplayName());
    		Date sendDate = comment.getDate();
    		// A null date hides the date view entirely instead of leaving it blank.
    		if(sendDate != null){
	    		Date currentDate = new Date();
	    		long diff = currentDate.getTime() - sendDate.getTime();
	    		
	    		String dateText = "";
	    		// Differences under one minute read as moments ago. Under one hour, whole minutes
	    		// are shown, so 150,000 ms gives "2" followed by the minutes suffix.
	    		if(diff < 1000 * 60){
	    			dateText = getString(R.string.moments_ago);
	    		}else if(diff < 1000 * 60 * 60){
	    			long minutes = diff / 1000 / 60;
	    			dateText = minutes + getString(R.string.minutes_ago);
	    		}else{
	    			// From one hour up, the choice depends on calendar day, month and year in the
	    			// default time zone.
	    			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	    			if(format.format(currentDate).equals(format.format(sendDate))){
	    				long hours = diff / 1000 / 60 / 60;
	    				dateText = hours + getString(R.string.hours_ago);
	    			}else{
	    				format = new SimpleDateFormat("yyyyMM");
	    				if(format.format(currentDate).equals(format.format(sendDate))){
		    				// Whole 24-hour periods elapsed. A comment sent at 23:00 yesterday and
		    				// read at 08:00 is 9 hours old, so days is 0 and the text reads
		    				// yesterday.
		    				long days = diff / 1000 / 60 / 60 / 24;
		    				if(days == 0){
		    					dateText = getString(R.string.just_yesterday);
		    				}else{
		    					dateText = days + getString(R.string.days_ago);
		    				}
	    				}else{
		    				// Older comments show month and day within the current year, and the
		    				// full date otherwise.
		    				format = new SimpleDateFormat("yyyy");
		    				if(format.format(currentDate).equals(format.format(sendDate))){
			    				format = new SimpleDateFormat("MM/dd");
			    				dateText = format.format(sendDate);
		    				}else{
			    				format = new SimpleDateFormat("MM/dd/yyyy");
			    				dateText = format.format(sendDate);
		    				}
	    				}
	    			}
	    		}
	    		itemViewHolder.dateView.setVisibility(View.VISIBLE);
	    		itemViewHolder.dateView.setText(dateText);
    		}
    		else
    			itemViewHolder.dateView.setVisibility(View.GONE);
    		
			if(comment.isFolded()){
				itemViewHolder.likeIndicatorView.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the row layout the same size in both states.
				itemViewHolder.commentContentView.setVisibility(View.INVISIBLE);
			}
			else{
				itemViewHolder.likeIndicatorView.setVisibility(View.INVISIBLE);
				itemViewHolder.commentContentView.setVisibility(View.VISIBLE);
				itemViewHolder.commentContentView.setText(comment.getText());
			}
			
    		ContentType type = comment.getType();
    		// Pic loads a 48 dp square thumbnail, Aud and Doc show fixed icons in the same image
    		// view, and Txt shows the plain text instead.
    		switch(type){
    			case Pic:
    				itemViewHolder.picContentView.setVisibility(View.VISIBLE);
    				itemViewHolder.textContentView.setVisibility(View.INVISIBLE);
	    			String picUrl = comment.getPicUrl();
	                // An empty picture URL starts no load.
	                if (!TextUtils.isEmpty(picUrl)) {
		    			am.h_2.a(CommentListFragment.this)
		    				.load(DianDiApp.createAuthorizedRequest(picUrl))
		    				.asBitmap()
		    				.override(dpToPx(48), dpToPx(48))
		    				.dontAnimate()
		    				.diskCacheStrategy(DiskCacheStrategy.ALL)
		    				.into(itemViewHolder.picContentView);
	                }
					break;
    			case Aud:
    				itemViewHolder.picContentView.setVisibility(View.VISIBLE);
    				itemViewHolder.textContentView.setVisibility(View.INVISIBLE);
	    			am.h_2.a(CommentListFragment.this)
	    				.load(R.drawable.comment_file_voice_icon)
	    				.dontAnimate()
	    				.into(itemViewHolder.picContentView);
					break;
    			case Doc:
    				itemViewHolder.picContentView.setVisibility(View.VISIBLE);
    				itemViewHolder.textContentView.setVisibility(View.INVISIBLE);
	    			am.h_2.a(CommentListFragment.this)
	    				.load(R.drawable.comment_file_doc_icon)
	    				.dontAnimate()
	    				.into(itemViewHolder.picContentView);
					break;
    			case Txt:
    				itemViewHolder.picContentView.setVisibility(View.INVISIBLE);
    				itemViewHolder.textContentView.setVisibility(View.VISIBLE);
    				itemViewHolder.textContentView.setText(comment.getPlainText());
					break;
    			default:
					break;
    		}
			
			
			return view;
		}
		
		class ViewHolder{
			ImageView portraitView;
			ImageView picContentView;
			EmojiconTextView textContentView;
			EmojiconTextView commentContentView;
			TextView dateView;
			EmojiconTextView nameView;
			ImageView likeIndicatorView;
			
			ViewHolder(View view){
				portraitView = (ImageView)view.findViewById(R.id.commenter_portrait_view);
				picContentView = (ImageView)view.findViewById(R.id.pic_content_view);
				textContentView = (EmojiconTextView)view.findViewById(R.id.text_content_view);
				commentContentView = (EmojiconTextView)view.findViewById(R.id.comment_content_view);
				dateView = (TextView)view.findViewById(R.id.comment_date_view);
				nameView = (EmojiconTextView)view.findViewById(R.id.commenter_name_view);
				likeIndicatorView = (ImageView)view.findViewById(R.id.do_like_indicator_view);
			}
		}
	}
	
	/**
	 * One comment row's data. Setting the id or user id also starts the loads that fill in the
	 * rest of the fields.
	 */
	class CommentItem {
		final CommentListFragment fragment = CommentListFragment.this;
		String avatarUrl, displayName, text, picUrl, plainText;
		/**
		 * id starts at 0 so the subtraction in onEventMainThread can unbox it before setId is
		 * called.
		 */
		Long id = 0L, userId;
		Object lock = new Object();
		Date date;
		boolean folded = false, editable = false;
		ContentType type = ContentType.Txt;
		boolean liked = false;
		public Long getId() {
			return id;
		}
		/**
		 * Stores the id, then fetches the space message with that id in the background and hands
		 * it to MessageContentCallback on the main thread.
		 */
		public void setId(Long id) {
			this.id = id;
			MessageRepository.getInstance()
					.loadSpaceMessageByMid(id)
					.subscribeOn(rx.schedulers.Schedulers.io())
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new MessageContentCallback(this));
		}
		/**
		 * Uses the cached contact when there is one. Otherwise it searches by the id as a UID
		 * string and lets UserListCallback fill the fields in later.
		 */
		public void setUserId(Long userId){
			this.userId = userId;
			UserContact contact = (UserContact) AppContext.getInstance().getUserContacts().get(userId);
			if(contact == null){
				
				UserManager.getInstance()
				.searchUserAndRecord(userId + "", UserIdentifierType.UID)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new UserListCallback(this));
			}else{
				this.setAvatarUrl(contact.getAvatar());
				// editable is true only for contacts whose gender is Male.
				this.setEditable(contact.getGender() == Gender.Male);
			}
		}
		
		public boolean isFolded() {
			return folded;
		}
		public void setFolded(boolean folded) {
			this.folded = folded;
		}
		public void setEditable(boolean editable) {
			this.editable = editable;
		}
		public String getAvatarUrl() {
			return avatarUrl;
		}
		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}
		public String getDisplayName() {
			return displayName;
		}
		/**
		 * The name is stored after StringUtils.cleanText, so getDisplayName returns the cleaned
		 * form.
		 */
		public void setDisplayName(String displayName) {
			this.displayName = StringUtils.cleanText(displayName);
		}
		public Date getDate() {
			return date;
		}
		public void setDate(Date date) {
			this.date = date;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public String getPicUrl() {
			return picUrl;
		}
		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
		public String getPlainText() {
			return plainText;
		}
		public void setPlainText(String plainText) {
			this.plainText = plainText;
		}
		public ContentType getType() {
			return type;
		}
		public void setType(ContentType type) {
			this.type = type;
		}

		public boolean isLiked() {return liked;}

		public void setLiked(boolean liked) {
			this.liked = liked;
		}
	}	
	
	enum ContentType{
		Pic, Txt, Doc, Aud
	}
	
}
