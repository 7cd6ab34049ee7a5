/*
 * Shows chat photos in a swipeable pager, starting from the one photo described by the intent
 * extras. With slideSupport on, pending placeholder pages sit at both ends of the photos list.
 * GalleryPageListener reads the shared photos, circleId and topicId fields to load more when a
 * placeholder is reached. Each entry becomes a PhotoPageFragment that loads a GIF or a still
 * image. A long press can lead to saveImage, which downloads the original with the auth header
 * into external storage.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.circle.DiandiApplication;
import imagecache.CacheStrategy;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.utilities.GalleryViewPager;
import cn.com.renlaza.diandi.widget.photoview.PhotoView;
import imaging.ImageLoader;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

public class ChatPagePhotoGallery extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_page_photo_gallery);
		//If support slide at both tail
        slideSupport = getIntent().getBooleanExtra("slideSupport", false);
        //The chat photo that user clicked to see from chat page
        String requestUrl = getIntent().getStringExtra("URL");
        // The tapped photo is the only real entry at first; a missing "mid" extra boxes to 0.
        photos.add(new PhotoItem(
                        (String)requestUrl,
                        getIntent().getLongExtra("mid", 0),
                        getIntent().getBooleanExtra("isLongImg", false),
                        getIntent().getBooleanExtra("isGif", false),
                        false));
        // The placeholders shift the real photo to index 1, e.g. [pending, photo, pending].
        if(slideSupport){
        	photos.addFirst(new PhotoItem(true));
        	photos.addLast(new PhotoItem(true));
        }
        circleId = getIntent().getLongExtra("cid", 0);
        topicId  = getIntent().getLongExtra("tid", 0);
        viewPager = (GalleryViewPager)findViewById(R.id.gallery_view_pager);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Index 1 is the tapped photo when placeholders are present.
        viewPager.setCurrentItem(1);
        viewPager.setOnPageChangeListener(new GalleryPageListener(ChatPagePhotoGallery.this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key so nothing opens on it.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * All page state comes from the arguments bundle, so a fragment rebuilt by the state pager
	 * adapter gets the same values.
	 */
	static class PhotoPageFragment extends Fragment{
		
		PhotoView photoView;
		FrameLayout gifContainer;
        ImageView gifView;
        String url = null;
        boolean isLong = false;
        boolean isPending = false;
        boolean isGif = false;
        boolean supportSlide = false;
        
		public PhotoPageFragment() {
			super();
		}
	
		/**
		 * Copies the item's fields into arguments rather than keeping the PhotoItem, because only
		 * the bundle survives when the fragment is recreated.
		 */
		public static PhotoPageFragment newInstance(PhotoItem item, boolean supportSlide){
			final PhotoPageFragment fragment = new PhotoPageFragment();
			final Bundle args = new Bundle();
	        args.putString("arg_url", item.getUrl());
	        args.putBoolean("arg_support_slide", supportSlide);
	        args.putBoolean("arg_is_long", item.isLong());
	        args.putBoolean("arg_is_gif", item.isGif());
	        args.putBoolean("arg_is_pending", item.isPending());
	        fragment.setArguments(args);
			return fragment;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			url = (String) getArguments().getString("arg_url");
			isLong = getArguments().getBoolean("arg_is_long");
			isGif = getArguments().getBoolean("arg_is_gif");
			isPending = getArguments().getBoolean("arg_is_pending");
			supportSlide = getArguments().getBoolean("arg_support_slide");
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final View v = inflater.inflate(R.layout.photo_image_with_gif, null);
			// Keeps this fragment instance across configuration changes instead of rebuilding it.
			setRetainInstance(true);
	        initViews(v);
			return v;
		}
		
		private void initViews(final View v){
			gifContainer = (FrameLayout)v.findViewById(R.id.local_gif_img_container);
			// Slide-enabled galleries drop the GIF container's background.
			if(supportSlide){
				gifContainer.setBackgroundResource(0);
			}
			gifView = (ImageView) v.findViewById(R.id.local_gif_img);
	        photoView = (PhotoView) v.findViewById(R.id.local_photo_gallery_img);
	        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.loading_progress);
	        // Placeholder pages stop here: views are found but nothing is loaded and no listeners
	        // are set, so they stay blank until real items replace them.
	        if(isPending == true){
				return;
			}
	        // GIFs show in gifView inside gifContainer with photoView hidden; still images do the
	        // reverse below.
	        if(isGif){
	        	gifView.setVisibility(View.VISIBLE);
	        	gifContainer.setVisibility(View.VISIBLE);
	        	photoView.setVisibility(View.GONE);
	        	// The GIF is loaded as a GIF with the source cached on disk; PhotoLoadTarget
	        	// receives the progress bar.
	        	ImageLoader.with(this)
	        			.load(DianDiApp.resolveUrl(url))
	        			.asGif().diskCacheStrategy(CacheStrategy.SOURCE)
	        			.into(new PhotoLoadTarget(this, progressBar));
	        	gifContainer.setOnClickListener(new FinishOnClickListener(this));
	        	gifView.setOnClickListener(new CloseOnClickListener(this));
		        gifView.setOnLongClickListener(new PhotoLongClickListener(this));
	        }else{
	        	gifView.setVisibility(View.GONE);
	        	gifContainer.setVisibility(View.GONE);
	        	photoView.setVisibility(View.VISIBLE);
	        	// Long images are center-cropped instead of using the view's default scale type.
	        	if(isLong){
	        		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        	}
	        	// Catches an OutOfMemoryError thrown during the load call itself and only prints
	        	// it, so the page stays open without an image.
	        	try{
	        	ImageLoader.with(this)
	        			.load(DianDiApp.resolveUrl(url))
	        			.diskCacheStrategy(CacheStrategy.SOURCE)
	        			.into(new ProgressImageLoadTarget(this, photoView, progressBar));
	        	}catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
		        photoView.setOnViewTapListener(new FinishOnViewTapListener(this));
		        photoView.setOnLongClickListener(new GalleryLongClickListener(this));
	        }
		}
		
		/**
		 * The items come from picture_option_items, and SaveDialogClickListener handles the
		 * choice; a tap outside the dialog cancels it.
		 */
		final void showOptionsDialog() {
			final AlertDialog optionsDialog = new AlertDialog.Builder(getActivity())
					.setItems(R.array.picture_option_items, new SaveDialogClickListener(this)).create();
			optionsDialog.setCanceledOnTouchOutside(true);
			optionsDialog.show();
		}
		
		final void saveImage(){
			final String fileName;
			try{
				URL imageUrl = new URL(url);
				File file = new File(imageUrl.getFile());
				fileName = file.getName();
			}catch (MalformedURLException e) {
				Toast.makeText(getActivity(), R.string.picture_saved_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			// The save folder lives under external storage and is created on first use.
			File saveDir = new File(Environment.getExternalStorageDirectory(), "/diandi/save/");
			if(!saveDir.exists()){
				saveDir.mkdirs();
			}
			File dest = new File(saveDir, fileName);
			// An existing file of that name is kept, and the new one gets the current milliseconds
			// appended, e.g. "abc.jpg-<millis>".
			if(dest.exists()){
				dest = new File(saveDir, fileName + "-" + System.currentTimeMillis());
			}
			final AjaxCallback<File> cb = new SaveFileCallback(this);
			// The download sends the app's token in the Authorization header, as "DiandiToken
			// token=" plus the token.
			cb.header("Authorization", "DiandiToken token=" + DiandiApplication.getInstance().getAuth().getToken());
			AQuery aq = new AQuery(getActivity());
			aq.download(url, dest, cb);
		}
	}
	
	/**
	 * Builds one PhotoPageFragment per entry in photos, in list order, so inserting at the front
	 * shifts every page index.
	 */
	class PhotoPagerAdapter extends FragmentStatePagerAdapter{
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
	
		@Override
		public Fragment getItem(int pos) {
			return PhotoPageFragment.newInstance(photos.get(pos), slideSupport);
		}
	
		@Override
		public int getCount() {
			return photos.size();
		}
		
		// Always treat pages as changed so they are recreated
		@Override
		public int getItemPosition(Object object) {
			// -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged removes and rebuilds every
			// page after photos changes.
			return -2;
		}
	}
	
	/**
	 * Either a real photo (url, mid and flags) or a pending placeholder that only sets isPending.
	 */
	class PhotoItem{
		String url = null;
		Long mid = null;
		boolean isLong = false;
		boolean isGif = false;
		boolean isPending = false;
		
		PhotoItem(String url, Long mid, boolean isLong, boolean isGif, boolean isPending){
			this.url = url;
			this.mid = mid;
			this.isLong = isLong;
			this.isGif = isGif;
			this.isPending = isPending;
		}
		
		/**
		 * Placeholders leave url and mid null and are never loaded, because initViews returns
		 * early for pending pages.
		 */
		PhotoItem(boolean isPending){
			this.isPending = isPending;
		}
		
		public String getUrl() {
			return url;
		}
		public boolean isLong() {
			return isLong;
		}
		public boolean isPending() {
			return isPending;
		}
		public Long getMid() {
			return mid;
		}
		public boolean isGif() {
			return isGif;
		}
	}

	boolean slideSupport = false;
	GalleryViewPager viewPager;
	/**
	 * The first and last entries are placeholders when slideSupport is on; GalleryPageListener
	 * reads the mids of the entries next to them.
	 */
	LinkedList<PhotoItem> photos = new LinkedList<>();
	PhotoPagerAdapter adapter = null;
	/**
	 * Both ids default to 0 when the extras are missing and are passed unchanged to loadImages.
	 */
	Long circleId;
	Long topicId;
}
