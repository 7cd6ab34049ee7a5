/*
 * Shows and edits the settings of one circle or event: portrait, name, description, web link,
 * address, dates, a mute switch, a home-page switch and a quit or dismiss action. newInstance
 * packs the circle id and two flags into arguments, onCreate reads them back, and onCreateView
 * binds the views and loads the circle on the io scheduler, handing the result to a callback on
 * the main thread. renderCircle reads the circle and isOwner fields, so both must be set before it
 * runs. Each edit changes the shared circle object in place and then pushes it through
 * reloadCircle. The editing flags decide whether the options menu shows a Save item and whether
 * handleBack consumes the back press.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import app.model.ConversationType;
import imaging.ImageLoader;
import imagecache.CacheStrategy;
import schedulers.Schedulers;
import mainthread.MainThreadScheduler;
import textutil.StringChecks;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.utilities.RoundThickStrokeTransformation;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.utilities.photoCrop.PhotoCropIntentBuilder;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import cn.com.renlaza.diandi.widget.switcher.Switch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands this fragment to every listener and callback it creates, so they can call back into its
 * package-private methods.
 */
public class CircleDetailInfoFragment extends Fragment {
	
	static final Logger LOG = LoggerFactory.getLogger(CircleDetailInfoFragment.class);
	
	ImageView portraitView;
	EmojiconTextView nameNoticeView,descriptionView;
	TextView quitView, settingsNameView, settingsDescView;
	FrameLayout descriptionContainer, quitContainer,portraitContainer;
	
	LinearLayout nameContainer, nameEditContainer, descEditContainer;
	LinearLayout optionsContainer, linkEditContainer;
	
	FrameLayout publicExposeLayout, muteSwitcherContainer;
	FrameLayout openWebLinkView, homePageSwitcherContainer;
	
	
	Switch muteSwitch, personalHomeSwitch;
	
	EditText nameEditView, descEditView, linkEditView;
	
	/**
	 * Set only in onAttach by a cast, so the host must be a CircleDetailSettingActivity; dialogs,
	 * toasts and menu refreshes all go through it.
	 */
	CircleDetailSettingActivity activity;
	
	ImageView clearNameView, clearDescView, clearLinkView;
	
	/**
	 * Read from the "crop" argument; nothing else in this class reads it.
	 */
	boolean cropEnabled = false;
	boolean displaySettings = false;
	/**
	 * Gates editing in canEditCircle and showNameEditor for Group circles, and decides whether the
	 * link row shows for an event with no link.
	 */
	boolean isOwner = false;
	Long circleId;
	/**
	 * Shared model that the editors and the location result change in place before reloadCircle
	 * sends it to the repository; null until a load has set it.
	 */
	Circle circle = null;
	/**
	 * Last known mute state; toggleMute compares against it and renderCircle refreshes it from the
	 * circle's custom mute setting.
	 */
	boolean muteChecked = false;
	
	/**
	 * Kept in fields so each dialog instance stays reachable after the method that built and
	 * showed it has returned.
	 */
	AlertDialog confirmDialog = null;
	AlertDialog photoSourceDialog = null;
	
	/**
	 * These three flags mark which inline editor is open; onCreateOptionsMenu adds Save while any
	 * one is true, and handleBack closes all three.
	 */
	boolean editingName = false;
	boolean editingDescription = false;
	boolean editingLink = false;
	
	/**
	 * Created once per view as "<external storage>/diandi/portrait/.temp"; it is null when storage
	 * is not mounted, and request 100 decodes its image from here.
	 */
	File tempFile;
	TextView startDateView, finishDateView;
	ProgressDialog progressDialog = null;
	
	/**
	 * Set true by renderCircle for the three event types; it switches label and message strings
	 * and picks PublicEvent rather than PublicCircle for the home switch.
	 */
	boolean eventMode = false; // is party or activity
	TextView addressView, memberFromCircleView;
	TextView detailWebLinkView;
	

	/**
	 * The Long and Boolean arguments are unboxed by putLong and putBoolean, so passing null for
	 * either throws a NullPointerException here.
	 */
	public static CircleDetailInfoFragment newInstance(Long circleId, Boolean enableCrop, boolean displaySettings) {
		CircleDetailInfoFragment f = new CircleDetailInfoFragment();
		Bundle b = new Bundle();
		b.putLong("cid", circleId);
		b.putBoolean("crop", enableCrop);
		b.putBoolean("dsp", displaySettings);
		f.setArguments(b);
		return f;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, circleId stays null and both flags stay false.
		if(getArguments()!=null){
			circleId = getArguments().getLong("cid");
			cropEnabled = getArguments().getBoolean("crop");
			displaySettings = getArguments().getBoolean("dsp");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_circle_detail_info_settings, container, false);
		
		initViews(v);
		
		// Edit targets start inert; renderCircle turns them clickable only for Self or Single
		// chats, or for circles the current user owns.
		descriptionContainer.setClickable(false);
		nameContainer.setClickable(false);
		portraitContainer.setClickable(false);


		// Any leftover temp file is deleted and recreated empty on each view creation.
		this.tempFile = createPortraitFile(".temp");
		
		// Needed so the framework calls onCreateOptionsMenu, which adds the Save item while
		// editing.
		setHasOptionsMenu(true);
		
		// The repository work runs on the io scheduler and its result is observed on the main
		// thread, because the callback goes on to touch views.
		CircleRepository.getInstance().loadCircle(circleId)
		   .subscribeOn(Schedulers.io())
		   .observeOn(MainThreadScheduler.mainThread())
		   .subscribe(new CircleLoadCallback2(this));
		 
		return v;
	}

	private void initViews(View v) {
		
		// Every id looked up here must exist in fragment_circle_detail_info_settings, or the
		// listener calls right after each lookup throw a NullPointerException.
		muteSwitcherContainer = (FrameLayout) v.findViewById(R.id.circle_mute_switcher_container);
		muteSwitch = (Switch) v.findViewById(R.id.circle_mute_switcher);
		muteSwitch.setOnCheckedChangeListener(new CircleSwitchCheckedListener(this));
		
		detailWebLinkView = (TextView) v.findViewById(R.id.detail_web_link_view);
		
		openWebLinkView = (FrameLayout) v.findViewById(R.id.open_detail_web_link_view);
		openWebLinkView.setOnClickListener(new ToggleEditClickListener(this));
		linkEditContainer = (LinearLayout) v.findViewById(R.id.circle_event_link_edit_view_container);
		linkEditView = (EditText) v.findViewById(R.id.circle_event_link_edit_view);
		clearLinkView = (ImageView) v.findViewById(R.id.clear_input_link_view);
		clearLinkView.setOnClickListener(new ClearTextClickListener(this));
		linkEditView.addTextChangedListener(new LinkTextWatcher(this));
		
		optionsContainer = (LinearLayout) v.findViewById(R.id.detail_options_container);
		startDateView = (TextView) v.findViewById(R.id.start_date_view);
		finishDateView = (TextView) v.findViewById(R.id.finish_date_view);
		v.findViewById(R.id.finish_date_choose_view).setOnClickListener(new StartTimeClickListener(this));
		v.findViewById(R.id.start_date_choose_view).setOnClickListener(new EndTimeClickListener(this));
		v.findViewById(R.id.member_belong_to_choose_view).setOnClickListener(new NoOpClickListener(this));
		addressView = (TextView) v.findViewById(R.id.activity_address_view);
		memberFromCircleView = (TextView) v.findViewById(R.id.member_from_circle_view);
		v.findViewById(R.id.activity_address_edit_view).setOnClickListener(new LocationClickListener(this));
		
		homePageSwitcherContainer = (FrameLayout) v.findViewById(R.id.home_page_switcher_layout_container);
		personalHomeSwitch = (Switch) v.findViewById(R.id.personal_home_page_show_switcher);
		personalHomeSwitch.setOnCheckedChangeListener(new PublicCheckListener(this));
		publicExposeLayout = (FrameLayout) v.findViewById(R.id.public_circle_expose_layout);
		publicExposeLayout.setOnClickListener(new PublicExposeClickListener(this));
		
		descEditContainer = (LinearLayout) v.findViewById(R.id.circle_description_edit_view_container);
		descEditView = (EditText) v.findViewById(R.id.clrcle_description_edit_view);
		clearDescView = (ImageView) v.findViewById(R.id.clear_input_view2);
		nameEditContainer = (LinearLayout) v.findViewById(R.id.clrcle_name_edit_view_container);
		nameEditView = (EditText) v.findViewById(R.id.clrcle_name_edit_view);
		clearNameView = (ImageView) v.findViewById(R.id.clear_input_view);
		clearNameView.setOnClickListener(new ClearTextClickListener2(this));
		nameEditView.addTextChangedListener(new NameTextWatcher(this));
	
		
		portraitContainer = (FrameLayout)v.findViewById(R.id.circle_portrait_view_container);
		nameContainer = (LinearLayout)v.findViewById(R.id.circle_name_view_container);
		
		portraitContainer.setOnClickListener(new FirstActionClickListener(this));
		nameContainer.setOnClickListener(new SecondActionClickListener(this));
		
		portraitView = (ImageView)v.findViewById(R.id.circle_portrait_view);
		descriptionView = (EmojiconTextView)v.findViewById(R.id.circle_description_view);
		descriptionContainer = (FrameLayout)v.findViewById(R.id.circle_description_view_container);
		descriptionContainer.setOnClickListener(new ThirdActionClickListener(this));
		nameNoticeView = (EmojiconTextView) v.findViewById(R.id.circle_name_notice_view);
		quitContainer = (FrameLayout)v.findViewById(R.id.quit_current_circle_view_container);
		quitView = (TextView) v.findViewById(R.id.quit_current_circle_view);
		
		settingsNameView = (TextView) v.findViewById(R.id.settings_name_view);
		settingsDescView = (TextView) v.findViewById(R.id.settings_desc_view);
		
		quitContainer.setOnClickListener(new DismissCircleClickListener(this));
	}
	

	/**
	 * Any exception from setting the switch, for example while the view is not bound, is printed
	 * and ignored.
	 */
	final void refreshMuteSwitch(){
		try{
			muteSwitch.setChecked(muteChecked);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The condition is true only when newVal differs from muteChecked, so the value sent,
	 * !muteChecked, always equals newVal; with muteChecked false, newVal true sends true and
	 * newVal false sends nothing. muteChecked itself is not changed here.
	 */
	void toggleMute(boolean newVal){
		if(newVal && !muteChecked ||  !newVal && muteChecked ){
			
			CircleRepository.getInstance().updateCircleSettings(circleId, null, !muteChecked, null)
			   .subscribeOn(Schedulers.io())
			   .observeOn(MainThreadScheduler.mainThread())
			   .subscribe(new ToggleCheckCallback(this));
		
		}
		
	}
	
	/**
	 * Picks one of four messages from dismiss and eventMode, for example dismiss with eventMode
	 * false gives confirm_dismiss_circle_notice_msg; the same dismiss flag goes to the confirm
	 * listener.
	 */
	void showQuitOrDismissDialog(boolean dismiss) {
		  View v = LayoutInflater.from(activity).inflate(R.layout.circle_quit_or_dismiss_confirm_layout, null);

		  TextView tv = (TextView) v.findViewById(R.id.dialog_msg_content_notice);
		  
		  if(dismiss){
			  if(eventMode){
				  tv.setText(R.string.confirm_dismiss_event_notice_msg);
			  }else{
				  tv.setText(R.string.confirm_dismiss_circle_notice_msg);
			  }
			
		  }else{
			  if(eventMode){
				  tv.setText(R.string.confirm_quit_event_notice_msg);
			  }else{
				  tv.setText(R.string.confirm_quit_circle_notice_msg);
			  }
		 
		  }
		  
		  v.findViewById(R.id.do_cancel).setOnClickListener(new DialogDismissClickListener(this));
		  v.findViewById(R.id.do_confirm).setOnClickListener(new DialogConfirmClickListener(this, dismiss));

		  confirmDialog = new AlertDialog.Builder(activity).setView(v).create();
		  // Touching outside the dialog cancels it, the same as pressing the cancel button.
		  confirmDialog.setCanceledOnTouchOutside(true);
		  confirmDialog.show();
	}
	
	/**
	 * Needs a loaded circle; the current link, if any, prefills the field, and refreshOptionsMenu
	 * rebuilds the menu so Save appears.
	 */
	final void showLinkEditor(){
		linkEditContainer.setVisibility(View.VISIBLE);
		editingLink = true;
		if(circle.getWebLink()!=null){
			linkEditView.setText(circle.getWebLink());
		}
		activity.refreshOptionsMenu();
	}
	
	private void hideLinkEditor(){
		if (editingLink) {
			linkEditContainer.setVisibility(View.GONE);
			editingLink = false;
			activity.refreshOptionsMenu();
		}
	}
	
	private boolean validateLink(String url){
		boolean retval = false;
		
		// Length here is whatever StringUtils.calculateLength counts, and the limit is 500.
		if (StringUtils.calculateLength(url) > 500) {
			linkEditView.requestFocus();
			linkEditView.setError(getResources().getString(R.string.url_link_is_too_long));
		}else{
			try{
				URL ul = new URL(url);
				retval = true;
			}catch(MalformedURLException e){
				// The prefixed form is used only for this check; the caller stores the text
				// exactly as typed.
				if(!url.startsWith("http://")){
					try{
						URL ul = new URL("http://"+url);
						retval = true;
					}catch(MalformedURLException e2){
						linkEditView.requestFocus();
						linkEditView.setError(getResources().getString(R.string.url_link_format_error));
					}
				}else{
					linkEditView.requestFocus();
					linkEditView.setError(getResources().getString(R.string.url_link_format_error));
				}			
			
			}
		}
		
		return retval;
	}
	
	
	
	/**
	 * dismiss true deletes the circle and false only leaves it; each result goes to its own
	 * callback.
	 */
	void quitOrDismissCircle(boolean dismiss){
		if(dismiss){
			CircleRepository.getInstance().deleteCircle(circleId)
			   .subscribeOn(Schedulers.io())
			   .observeOn(MainThreadScheduler.mainThread())
			   .subscribe(new FinishOnSuccessCallback(this));
		}else{
			CircleRepository.getInstance().quitCircle(circleId)
			  .subscribeOn(Schedulers.io())
			  .observeOn(MainThreadScheduler.mainThread())
			  .subscribe(new CircleResultCallback(this));
		}
	}
	
	
	/**
	 * Editing is refused silently for circles the user may not change; the editor opens with the
	 * current description and the cursor at its end.
	 */
	final void showDescriptionEditor(){
		if(!canEditCircle()){
			return;
		}
		editingDescription = true;
		descEditContainer.setVisibility(View.VISIBLE);
		descEditView.setText(circle.getDescription());
		StringUtils.placeCursorAtEnd(descEditView);
		activity.refreshOptionsMenu();
	}
	
	
	// Only returns early; callers continue either way.
	private void checkCircleState(){
      if(circle == null|| 
      		circle.getType() ==ConversationType.System ||   
      		(circle.getType()==ConversationType.Group && !isOwner) ){
    	  
    	  return;
    	  
      }
	}
	
	/**
	 * Editing is denied when no circle is loaded, for System circles, and for Group circles the
	 * user does not own; an Event owned by someone else is still editable.
	 */
	private boolean canEditCircle(){
		return !(circle == null ||
				circle.getType() == ConversationType.System ||
				(circle.getType() == ConversationType.Group && !isOwner));
	}
	
	/**
	 * Does nothing unless the description editor is open, so handleBack can call it
	 * unconditionally.
	 */
	private void hideDescriptionEditor(){
		if (editingDescription ) {
			editingDescription = false;
			descEditContainer.setVisibility(View.GONE);
			StringUtils.releaseFocus(descEditView);
			activity.refreshOptionsMenu();
		}
	}
	
	/**
	 * The same permission rule as the other editors applies before the source picker opens.
	 */
	final void onPortraitClick(){
		if(!canEditCircle()){
			return;
		}
		showPhotoSourceDialog();
	}
	
		
	/**
	 * Builds a file under "<external storage>/diandi/portrait". An existing file is deleted,
	 * otherwise the folders are created, and then the file is created empty. It returns null only
	 * when storage is not mounted; on an IOException the trace is printed and the File is still
	 * returned.
	 */
	private File createPortraitFile(String name) {
		File f = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File path = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/diandi/portrait");
			f = new File(path, name);
			try {
				if (f.exists()) f.delete();
				else f.getParentFile().mkdirs();
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return f;
	}
	

	
	/**
	 * Does nothing when tempFile is null, so no source can be picked without mounted storage; the
	 * list items come from a string array, and item clicks go to AvatarSourceItemClickListener.
	 */
	final void showPhotoSourceDialog(){
		if(this.tempFile!=null){
			View v = LayoutInflater.from(activity).inflate(R.layout.big_list_container_layout, null);
			ListView lv = (ListView) v.findViewById(R.id.post_list_view);
		    ArrayAdapter<String>	dataAdapter = new ArrayAdapter<String>(activity, R.layout.big_list_item_layout, R.id.big_item_id,
			    	activity.getResources().getStringArray(R.array.register_info_setting_select_photo_getway_items));
			lv.setAdapter(dataAdapter);
			lv.setOnItemClickListener(new AvatarSourceItemClickListener(this));
			// Touching outside closes the picker without picking a source.
			photoSourceDialog = new AlertDialog.Builder(activity).setView(v).create();;
			photoSourceDialog.setCanceledOnTouchOutside(true);
			photoSourceDialog.show();
		}
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 reads tempFile, 101 takes a picked content Uri, 103 receives the cropped
		// bitmap, and 112 receives a chosen location; results not marked OK are ignored.
		switch (requestCode) {
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				// The rotated copy gets a millisecond-time name, so 12345 would give "12345.jpg"
				// next to tempFile.
				String filename = String.format("%d.jpg",System.currentTimeMillis());
				File b = new File(tempFile.getParentFile().getAbsolutePath(),filename);
				Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
				Bitmap resBitmap;
				Matrix matrix = new Matrix();
				// Turns the EXIF orientation into degrees so the saved copy stands upright before
				// cropping.
				matrix.setRotate(getExifRotation(tempFile.getAbsolutePath()));
				// Copies the whole bitmap through the rotation matrix; true turns on filtering
				// while it transforms.
				resBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
				try {
					OutputStream outputStream = new FileOutputStream(b);
					// Saved as JPEG at quality 90; an IOException is printed and cropping still
					// starts on the file.
					resBitmap.compress(Bitmap.CompressFormat.JPEG, 90,outputStream);
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				cropPhoto(Uri.fromFile(b));
			}
			break;
		case 101:
			if (resultCode == Activity.RESULT_OK) cropPhoto(data.getData());
			break;
		case 103:
          if(resultCode == Activity.RESULT_OK){
				// Present because cropPhoto sets "return-data", which makes the crop screen return
				// its bitmap in the "data" extra.
				Bitmap postPhotoBitMap = data.getExtras().getParcelable("data");
				File file = saveBitmapToFile(postPhotoBitMap);
				uploadPortrait(file);
          }
			break;
		case 112:
		    if (resultCode == Activity.RESULT_OK) {
		      	// "dest", "lat" and "lon" arrive as string extras; latitude and longitude are
		      	// parsed only when "lat" exists, otherwise both are cleared to null.
		      	circle.setAddress(data.getStringExtra("dest"));	
		    	if(data.getExtras()!=null && data.getExtras().containsKey("lat")){
		    		circle.setLatitude(Double.valueOf(data.getStringExtra("lat")));
		    		circle.setLongitude(Double.valueOf(data.getStringExtra("lon")));
		    	}else{
		    		circle.setLatitude((Double)null);
		    		circle.setLongitude((Double)null);
		    	}
		    	
		    	// Sends the changed address and coordinates to the repository.
		    	reloadCircle();
		    }
            break ;
		}

	}
	
	/**
	 * Maps the EXIF orientation tag to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives
	 * 180, ROTATE_270 gives 270. Any other tag value, including mirrored ones, and any failure to
	 * read the file give 0.
	 */
	public static int getExifRotation(String filepath) {
	    ExifInterface exif = null;  
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException e) {
			e.printStackTrace();
		} 

	    if(exif != null) {
	        int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	        switch(rotation) {
	            default:
	            case ExifInterface.ORIENTATION_NORMAL:
	                return 0;
	            case ExifInterface.ORIENTATION_ROTATE_90:
	                return 90;
	            case ExifInterface.ORIENTATION_ROTATE_180:
	                return 180;
	            case ExifInterface.ORIENTATION_ROTATE_270:
	                return 270;
	        }
	    }       

	    return 0;   
	}
	
	/**
	 * Stops with a toast when DianDiApp reports no network; otherwise it shows a progress dialog
	 * that an outside touch cannot close and runs PhotoUploadTask on a new thread.
	 */
	private void uploadPortrait(File file){
		if (!DianDiApp.isNetworkAvailable()) {
			Toast.makeText(activity, activity.getString(R.string.request_denied_as_network_error), Toast.LENGTH_SHORT).show();
			return;
		}
		
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.is_uploading_notice));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread(new PhotoUploadTask(this,file)).start();
		
	}
	
	/**
	 * Requests a 200 by 200 crop with scaling on and face detection off; the result comes back
	 * under request 103.
	 */
	public void cropPhoto(Uri uri) {
		PhotoCropIntentBuilder builder = new PhotoCropIntentBuilder(200, 200,null);
		builder.setScalable(true);
		builder.setFaceDetection(false);
		builder.setSource(uri);
		Intent intent = builder.build(activity);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 103);
	}
	
	/**
	 * Names the file with the yyyyMMdd_HHmmss pattern plus ".jpg" and writes the bitmap in PNG
	 * format, where quality 100 has no effect. If createPortraitFile returned null, opening the
	 * stream throws, the catch prints it, and null is returned.
	 */
	private File saveBitmapToFile(Bitmap bitmap) {
		File file = createPortraitFile((new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg"));
		FileOutputStream file_out = null;
		try {
			file_out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file_out);
			file_out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file_out != null) {
				try {
					file_out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
	
	
	// Name
	final void showNameEditor(){
		// The same rule as canEditCircle: no loaded circle, a System circle, or a Group not owned
		// by the user keeps the editor closed.
		if(circle == null|| 
				circle.getType() ==ConversationType.System ||   
				(circle.getType()==ConversationType.Group && !isOwner) ){
			
			return;
		}
		editingName = true;
		nameEditView.setText(circle.getName());
		StringUtils.placeCursorAtEnd(nameEditView);
		nameEditContainer.setVisibility(View.VISIBLE);
		activity.refreshOptionsMenu();
	}
	
	private void hideNameEditor(){
		if (editingName) {
			editingName = false;
			StringUtils.releaseFocus(nameEditView);
			nameEditContainer.setVisibility(View.GONE);
			activity.refreshOptionsMenu();
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(editingName || editingDescription || editingLink){
			MenuItem item = menu.add(0, 111, 0,getActivity().getString(R.string.save));
			MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}else{
			super.onCreateOptionsMenu(menu, inflater);
		}
	}
	
	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 111) {
		  if(!canEditCircle()){
			  return true;
		  }
		  if(editingName){
			String newName = nameEditView.getText().toString().trim();
			if (newName.equals("")) {
			  nameEditView.requestFocus();
			  nameEditView.setError(getString(R.string.empty_circle_name_notice));
			  return true;
			}else if(newName.equals(circle.getName())){
			  hideNameEditor();
			  return true;
			}else  if (StringUtils.calculateLength(newName) > 24) {
			  nameEditView.requestFocus();
			  nameEditView.setError(getString(R.string.circle_name_is_limited_notice));
			  return true;
			}else{
			  setName(newName);
			  hideNameEditor();
			  return true;
			}
			
		  }else if(editingDescription){
			String text = descEditView.getText().toString().trim();
			if (text.equals("")) {
			  descEditView.requestFocus();
			  descEditView.setError(getString(R.string.circle_description_empty));
			  return true;
			}else if(text.equals(circle.getDescription())){
				hideDescriptionEditor();
				return true;
			}else if(StringUtils.calculateLength(text) > 140){
				descEditView.requestFocus();
				descEditView.setError(getString(R.string.circle_description_length_limit));
				return true; 
			}else{
				setDescription(text);
				hideDescriptionEditor();
				return true;
			}
			
		  }else if(editingLink){
			String url = linkEditView.getText().toString().trim();
			// An invalid link keeps the editor open and returns false; a valid one is saved and
			// the code falls through to the superclass return.
			if(validateLink(url)){
				setLink(url);
				hideLinkEditor();
			}else{
			  return false;
			} 
				
		  }
		  
		}
		// Reached for items other than Save, and after a valid link save.
		return super.onOptionsItemSelected(item);
	  }
	
	
	/**
	 * Each setter changes the shared circle in place and pushes it through reloadCircle; the
	 * edited view stays stale until the update callback acts.
	 */
	private void setLink(String url){
		circle.setWebLink(url);
		reloadCircle();
	}
	
	
	private void setDescription(String description){
		circle.setDescription(description);
		reloadCircle();
	}
	
	private void setName(String name){
		circle.setName(name);
		reloadCircle();
		
	}
	
	/**
	 * Sends the whole circle object to updateCircle; with no circle loaded, nothing is sent.
	 */
	void reloadCircle(){
		if(circle!=null){
			CircleRepository.getInstance().updateCircle(circle)
			   .subscribeOn(Schedulers.io())
			   .observeOn(MainThreadScheduler.mainThread())
			   .subscribe(new CircleUpdateCallback(this));
		}
	}	
	
	
	/**
	 * For example, 100 dp at density 2.0 gives round(200.0) = 200 px.
	 */
	int dpToPx(int dp) {
	    float density = getResources().getDisplayMetrics().density;
	    return Math.round((float) dp * density);
	}
	
	
	/**
	 * Works in four passes: event fields, home-page switch, per-type portrait, name and action
	 * rows, then mute. The options block is hidden first and shown again only for the three event
	 * types.
	 */
	void renderCircle(Circle circle){
		this.optionsContainer.setVisibility(View.GONE);
		
		switch(circle.getType()){
		case PublicEvent:
		case PublicEventHidden:
		// Event types show address and dates in a format from a string resource, ask for the
		// parent circle when parentId is set, and then fall through to the shared break.
		case Event:
			  eventMode = true;
			  settingsNameView.setText(R.string.activity_name);
			  settingsDescView.setText(R.string.activity_description);
			  optionsContainer.setVisibility(View.VISIBLE);
			  addressView.setText(circle.getAddress());
		      SimpleDateFormat sdf = new SimpleDateFormat(activity.getString(R.string.detail_date_format_str));
	          startDateView.setText(sdf.format(circle.getStartDate()));
	          finishDateView.setText(sdf.format(circle.getFinishDate()));
	          Long parentId = circle.getParentId();
	         
	          if(parentId!=null){
	        	  CircleRepository.getInstance().loadCircle(parentId)
	        	     .subscribeOn(Schedulers.io())
	        	     .observeOn(MainThreadScheduler.mainThread())
	        	     .subscribe(new CircleNameLoadCallback(this));
	          }
	           
	          // The link row is hidden only for a non-owner when the link is empty; an owner sees
	          // it even with no link so one can be added.
	          if(!isOwner && TextUtils.isEmpty(circle.getWebLink())){
				openWebLinkView.setVisibility(View.GONE);
			  }else{
				openWebLinkView.setVisibility(View.VISIBLE);
				detailWebLinkView.setText(circle.getWebLink());
			 }
				
		case Self:
		case Single:
		case Group:
			break;
		}
		
		
		// The home page switch is shown only for public types, and only when the owner id differs
		// from the current user. It starts checked when the display type is PublicCircle, or
		// PublicEvent for an event.
		this.homePageSwitcherContainer.setVisibility(View.GONE);
		 switch (circle.getType()) {
         case PublicCircle:
         case PublicCircleHidden:
         case PublicEvent:
         case PublicEventHidden:
        	 // Subtracting the two ids and comparing with zero is the same as testing that they
        	 // differ, so ids 42 and 42 give 0 and keep the switch hidden.
        	 if (circle.getOwnerId().longValue() - DiandiApplication.getInstance().getUserId().longValue() != 0) {
        		   this.homePageSwitcherContainer.setVisibility(View.VISIBLE);
        		   this.personalHomeSwitch.setChecked(circle.getDisplayType()==(eventMode ? ConversationType.PublicEvent : ConversationType.PublicCircle));
			     }
			break;
		}	
		 
		 
		// All three edit targets are reset before the type switch below, so a second render does
		// not keep clickability from an earlier circle type.
		descriptionContainer.setClickable(false);
		nameContainer.setClickable(false);
		portraitContainer.setClickable(false);
		
		switch(this.circle.getType()) {
		case Self:
		case Single:
			quitContainer.setVisibility(View.GONE);
			descriptionContainer.setClickable(true);
	         nameContainer.setClickable(true);
	         portraitContainer.setClickable(true);
	        
	         // The contact is looked up with the circle id as its key and only fills in when the
	         // circle has no portrait or no name.
	         UserContact contact = (UserContact) DiandiApplication.getInstance().getContactsMap().get(circleId);
	         
			String portrait = "";
			String name = "";
			
			if(circle.getPortrait()!=null && !"".equals(circle.getPortrait())){
				portrait = circle.getPortrait();
			}else if(contact!=null)
				portrait = contact.getAvatar();				
			
			if(portrait == null || "".equals(portrait)){
				ImageLoader.with(this).load(R.drawable.default_header_photo).fitCenter().into(portraitView);
			}else{
				// A sized request is made by appending "?w=300" before resolving, so "a/b.png"
				// loads "a/b.png?w=300", drawn round with a 100 dp stroke transformation and
				// cached on disk.
				ImageLoader.with(this)
		   		.load(DianDiApp.resolveUrl(portrait+"?w=300"))
		   		.transform(new RoundThickStrokeTransformation(activity, dpToPx(100), 0xfffdfdfd))
		   		.diskCacheStrategy(CacheStrategy.ALL)
		   		.error(R.drawable.photo_loading_failed).into(portraitView);
			}
			
			if(circle.getName() != null && !"".equals(circle.getName())){
				name = circle.getName();
			}else if(contact!=null)
				name = contact.getDisplayName();
			
			descriptionContainer.setVisibility(View.GONE);
			nameNoticeView.setText(name);
            
			
			
			break;
		default:
			// Owners see the dismiss label and everyone else sees the quit label, each worded for
			// an event or a circle by eventMode.
			quitContainer.setVisibility(View.VISIBLE);
			if (circle.getOwnerId().longValue() - DiandiApplication.getInstance().getUserId().longValue() == 0){
				if (eventMode) 
					quitView.setText(R.string.dismiss_current_activity);
				else 
					quitView.setText(R.string.dismiss_current_circle);
			}else{
				if (eventMode) 
					quitView.setText(R.string.quit_current_activity);
				else 
					quitView.setText(R.string.quit_current_circle);
			}
				
			
			// Only the owner gets clickable name, description and portrait rows for non-chat
			// circle types.
			if (circle.getOwnerId().longValue() - DiandiApplication.getInstance().getUserId().longValue() == 0){
				descriptionContainer.setClickable(true);
				nameContainer.setClickable(true);
				portraitContainer.setClickable(true);
			}
				
			String photoUrl = circle.getPortrait();
			if(!StringChecks.isEmpty(photoUrl)){
				ImageLoader.with(this)
		   		.load(DianDiApp.resolveUrl(photoUrl+"?w=300"))
		   		.transform(new RoundThickStrokeTransformation(activity, dpToPx(100), 0xfffdfdfd))
		   		.diskCacheStrategy(CacheStrategy.ALL)
		   		.error(R.drawable.photo_loading_failed).into(portraitView);
			}else{
		      ImageLoader.with(this).load(R.drawable.default_circle_log).fitCenter().into(portraitView);
			}
			
			descriptionContainer.setVisibility(View.VISIBLE);
			// An empty or null description shows the nothing_notice string instead.
			descriptionView.setText(TextUtils.isEmpty(circle.getDescription())? getString(R.string.nothing_notice) : circle.getDescription());
			nameNoticeView.setText(circle.getName());
            
			break;
		}
			
		
		// System circles hide the mute row; otherwise muteChecked takes the circle's custom mute
		// value when present and keeps its previous value when it is null.
		if(this.circle.getType()==ConversationType.System){	
			muteSwitcherContainer.setVisibility(View.GONE);
		}else{
			muteSwitcherContainer.setVisibility(View.VISIBLE);
			if(circle.getCustomMuteCircle()!=null){
				this.muteChecked = circle.getCustomMuteCircle();
			}
			refreshMuteSwitch();
		}
		
	
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (CircleDetailSettingActivity) activity;
		
	}
	
	

	/**
	 * Returns true, consuming the back press, while any editor is open and closes all open
	 * editors; each hide method ignores an editor that is not open.
	 */
	public boolean handleBack() {
		if(editingName || editingDescription || editingLink){
			hideNameEditor();
			hideDescriptionEditor();
			hideLinkEditor();
			return true;
		}else
		 return false;
	}
	
}
