/*
 * Image picker hosted by PublishSpaceStatusActivity2. onCreateView starts ImageScanTask, which
 * reads the device's images from MediaStore on a background thread, marks those whose paths
 * arrived as prePaths, and groups them by parent folder. When the scan finishes, the grid shows
 * every image newest first. The folder popup lists an all-folders entry followed by the folders,
 * sorted with FolderNameComparator, and showFolderImages swaps the grid's list in place when a
 * folder is picked. Selection counts travel as SelectedCountEvent posts on the bus the fragment
 * registers with, keeping the confirm menu title current, and confirming hands the selected paths
 * back to the activity.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import imagecache.CacheStrategy;
import imaging.ImageLoader;
import pinyin.PinyinConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片选择器
 */
public class PictureChooserFragment extends Fragment {

	ImageGridAdapter imageAdapter;
	FolderAdapter folderAdapter;
	PublishSpaceStatusActivity2 activity;
	TextView folderNameView;
	GridView imageGrid;
	ListView folderList;
	ProgressDialog loadingDialog;
	/**
	 * The grid adapter is bound to this list, so it is cleared and refilled in place and never
	 * replaced.
	 */
	List<ImageItem> allImages = new ArrayList<ImageItem>();
	/**
	 * Backing list of the folder adapter: the all-folders entry at index 0, then one
	 * representative item per folder.
	 */
	List<ImageItem> folderItems = new ArrayList<ImageItem>();
	/**
	 * Every scanned image, newest first; the source for the all-folders view.
	 */
	LinkedList<ImageItem> allImagesList = new LinkedList<ImageItem>();
	/**
	 * Maps each folder's representative item (the first image the scan met in that folder) to the
	 * folder's images. ImageItem does not override equals, so lookups need that exact object.
	 */
	HashMap<ImageItem, LinkedList<ImageItem>> folderImages = new HashMap<ImageItem, LinkedList<ImageItem>>();
	FrameLayout folderContainer;
	MenuItem confirmItem;
	/**
	 * Paths to preselect, read from the arguments in onCreate; their count also sets the initial
	 * confirm title.
	 */
	private ArrayList<String> prePaths;
	/**
	 * Static so that showFolderImages can dismiss the last popup opened by showFolderPopup.
	 */
	static PopupWindow folderPopup;

	public static PictureChooserFragment newInstance(ArrayList<String> prePaths) {
		final PictureChooserFragment fragment = new PictureChooserFragment();
		final Bundle args = new Bundle();
		args.putStringArrayList("prePaths", prePaths);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			prePaths = getArguments().getStringArrayList("prePaths");
		}
		// Registered here and unregistered in onDestroy, so SelectedCountEvent posts can reach
		// onEventMainThread for the fragment's lifetime.
		DianDiApp.getEventBus().register(this);
	}

	@Override
	public void onDestroy() {
		DianDiApp.getEventBus().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_publish_space_status_image_choose, container,
				false);
		initViews(view);
		setHasOptionsMenu(true);

		// The scan starts before loadingDialog is created. onPostExecute runs on the main thread
		// only after this method returns, so the dialog is already set when onPostExecute
		// dismisses it.
		new ImageScanTask().execute();

		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setMessage(getString(R.string.is_loading_notice));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		return view;
	}

	/**
	 * 初始化Views
	 */
	private void initViews(View root) {
		// Relies on activity having been set by onAttach. The folder list is inflated without a
		// parent because it becomes the content of the popup built in showFolderPopup.
		folderContainer = (FrameLayout) root
				.findViewById(R.id.picture_folder_choose_container);
		imageGrid = (GridView) root
				.findViewById(R.id.multiply_image_choose_grid);
		// On first creation allImages is still empty, so the adapter's constructor posts a count
		// of 0.
		imageAdapter = new ImageGridAdapter(activity, allImages);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnScrollListener(new GridScrollListener(this));

		folderNameView = (TextView) root
				.findViewById(R.id.picture_folder_choose_textview);
		folderNameView.setText(R.string.all_folders);
		folderContainer.setOnClickListener(new FolderButtonClickListener(this));

		folderList = (ListView) LayoutInflater.from(activity).inflate(
				R.layout.image_folder_list_layout, null);
		folderAdapter = new FolderAdapter(activity, folderItems);
		folderList.setAdapter(folderAdapter);
	}

	/**
	 * Builds a new popup on each call: 200 dp wide, half the screen height, opened 10 dp below the
	 * anchor. At density 3 that is 600 px wide with a 30 px offset.
	 */
	final void showFolderPopup(View view) {
		final DisplayMetrics dm = this.activity.getResources()
				.getDisplayMetrics();
		folderPopup = new PopupWindow(folderList, this.dpToPx(200),
				dm.heightPixels / 2, true);
		folderPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.heavy_white_bg));
		folderPopup.setOutsideTouchable(true);
		folderPopup.setFocusable(true);
		folderPopup.showAsDropDown(view, 0, this.dpToPx(10));
	}

	/**
	 * Multiplies by the display density and rounds; for example, 10 dp at density 2.75 is 27.5,
	 * which rounds to 28 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return Math.round(dp * (displayMetrics.density));
	}

	/**
	 * 显示所选文件夹中的图片, 路径为null的项代表全部图片
	 */
	void showFolderImages(ImageItem folder) {
		// Closes any open folder popup before switching the grid's contents.
		if (folderPopup != null) {
			folderPopup.dismiss();
		}
		allImages.clear();
		// A null path marks the all-folders entry that ImageScanTask adds at index 0. Any other
		// folder must be a key of folderImages, which every other entry in folderItems is.
		if (folder.getPath() == null) {
			folderNameView.setText(R.string.all_folders);
			allImages.addAll(allImagesList);
		} else {
			folderNameView.setText(new File(folder.getFolderPath()).getName());
			allImages.addAll(folderImages.get(folder));
		}
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Grid adapter over a shared list that keeps its own selectedImages list in selection order;
	 * each addition posts the new count as a SelectedCountEvent.
	 */
	class ImageGridAdapter extends BaseAdapter {
		final PictureChooserFragment owner = PictureChooserFragment.this;

		List<ImageItem> selectedImages = new ArrayList<ImageItem>();
		List<ImageItem> images;
		LayoutInflater inflater;
		Context context;
		int columnWidth = 0;

		ImageGridAdapter(Context context, List<ImageItem> images) {
			this.images = images;
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			// Thumbnails are sized to a third of the screen width; for example, 1080 px gives 360
			// px squares.
			this.columnWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
			// Seeds the selection from items already flagged as selected, then posts the resulting
			// count.
			for (ImageItem imageItem : images) {
				if (imageItem.selected)
					selectedImages.add(imageItem);
			}
			DianDiApp.getEventBus().post(
					new SelectedCountEvent(selectedImages.size()));
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int pos) {
			return images.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ImageViewHolder holder = null;
			// Recycled rows reuse the holder stored in the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.adapter_multiply_img_chooser_item_layout,
						null);
				holder = new ImageViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}

			final ImageItem item = images.get(pos);
			final File imgFile = new File(item.getPath());
			// When the image file no longer exists, the item is dropped from the shared list, the
			// grid is refreshed, and the row is returned without being bound.
			if (!imgFile.exists()) {
				images.remove(item);
				notifyDataSetChanged();
				return convertView;
			}

			// GIF文件以"GIF"三个字节开头
			boolean isGif = false;
			try {
				FileInputStream fis = new FileInputStream(imgFile);
				try {
					// Only the first three of the eight bytes read are checked. A failed read
					// leaves isGif false, and the image takes the non-GIF path.
					byte[] head = new byte[8];
					if (fis.read(head) != -1
							&& (head[0]) == 'G'
							&& (head[1]) == 'I'
							&& (head[2]) == 'F') {
						isGif = true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fis != null)
						fis.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			// The two paths differ only in CacheStrategy.SOURCE; both load into a columnWidth
			// square with fitCenter.
			if (isGif) {
				ImageLoader.withFragment(PictureChooserFragment.this).loadFile(imgFile)
						.placeholder(R.drawable.light_place_holder_drawable)
						.cacheStrategy(CacheStrategy.SOURCE)
						.resize(columnWidth, columnWidth).fitCenter()
						.into(holder.thumbnail);
			} else {
				ImageLoader.withFragment(PictureChooserFragment.this).loadFile(imgFile)
						.placeholder(R.drawable.light_place_holder_drawable)
						.resize(columnWidth, columnWidth).fitCenter()
						.into(holder.thumbnail);
			}

			boolean isSelected = item.isSelected();
			holder.checkBox.setChecked(isSelected);
			// A new listener is attached on each bind, carrying the item's current selection
			// state, so a recycled row never keeps an older item's listener.
			holder.thumbnail.setOnClickListener(new ImageSelectListener(this,
					isSelected, item));
			return convertView;
		}

		/**
		 * ImageScanTask calls this on its background thread for each preselected image; each call
		 * posts the updated count.
		 */
		public void addSelected(ImageItem item) {
			selectedImages.add(item);
			DianDiApp.getEventBus().post(
					new SelectedCountEvent(selectedImages.size()));
		}

		/**
		 * Paths come out in the order the images were added to selectedImages.
		 */
		public List<String> getSelectedPaths() {
			final List<String> pathStrings = new ArrayList<String>();
			for (ImageItem imageItem : selectedImages) {
				pathStrings.add(imageItem.getPath());
			}
			return pathStrings;

		}

		class ImageViewHolder {
			ImageView thumbnail;
			CheckBox checkBox;

			ImageViewHolder(View view) {
				thumbnail = (ImageView) view.findViewById(R.id.local_img);
				checkBox = (CheckBox) view.findViewById(R.id.check_img);
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast assumes the host is PublishSpaceStatusActivity2. initViews and ImageScanTask
		// both read this field.
		this.activity = (PublishSpaceStatusActivity2) activity;
	}

	/**
	 * Folder list adapter that tracks a single current folder, through selectedFolder and each
	 * item's folderCurrent flag; the row's radio button shows that flag.
	 */
	class FolderAdapter extends BaseAdapter {
		final PictureChooserFragment owner = PictureChooserFragment.this;

		List<ImageItem> folders = null;
		ImageItem selectedFolder = null;
		Context context;

		FolderAdapter(Context context, List<ImageItem> folders) {
			this.folders = folders;
			this.context = context;
		}

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			FolderViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.image_folder_choose_item_layout, null);
				holder = new FolderViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (FolderViewHolder) convertView.getTag();
			}
			final ImageItem imageItem = folders.get(pos);
			String folderName = null;
			// The first time the all-folders entry is bound with no folder chosen yet, it becomes
			// current, so its radio button starts checked.
			if (imageItem.getPath() == null) {
				folderName = activity.getString(R.string.all_folders);
				if (getSelectedFolder() == null) {
					selectFolder(imageItem);
				}
			} else {
				File file = new File(
						imageItem.getFolderPath());
				// The row label is the last segment of the folder path.
				folderName = file.getName();
			}
			holder.folderName.setText(folderName);
			holder.folderName
					.setOnClickListener(new SelectedCircleClickListener(this,
							imageItem));
			holder.radioButton.setChecked(imageItem.isFolderCurrent());
			return convertView;
		}

		class FolderViewHolder {
			TextView folderName;
			RadioButton radioButton;

			FolderViewHolder(View view) {
				folderName = (TextView) view.findViewById(R.id.folder_name_info);
				radioButton = (RadioButton) view
						.findViewById(R.id.selected_item_info);
			}
		}

		public ImageItem getSelectedFolder() {
			return selectedFolder;
		}

		/**
		 * Keeps at most one folderCurrent flag set: it clears the previous folder's flag, then
		 * sets the new one. Re-selecting the same item changes nothing.
		 */
		public void selectFolder(ImageItem item) {
			if (selectedFolder != item) {
				if (selectedFolder != null) {
					selectedFolder.setFolderCurrent(false);
				}
				selectedFolder = item;
				selectedFolder.setFolderCurrent(true);
			}
		}
	}

	/**
	 * One scanned image, or the all-folders entry when the path is null. It also serves as a
	 * folder's representative in folderImages and folderItems, with folderPath and folderName
	 * taken from the image's parent directory.
	 */
	class ImageItem {
		String path = "";
		boolean selected = false;
		String folderPath = "";
		boolean folderCurrent = false;
		String folderName = "";

		ImageItem(String imgPath) {
			this.path = imgPath;
		}

		/**
		 * 图片路径
		 */
		public String getPath() {
			return path;
		}

		/**
		 * 是否被选择
		 */
		public boolean isSelected() {
			return selected;
		}

		/**
		 * 选择或取消图片
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/**
		 * 获取文件夹路径
		 */
		public String getFolderPath() {
			return folderPath;
		}

		/**
		 * 设置文件夹路径
		 */
		public void setFolderPath(String folderPath) {
			this.folderPath = folderPath;
		}

		/**
		 * 当前文件夹是否已被选中
		 */
		public boolean isFolderCurrent() {
			return folderCurrent;
		}

		/**
		 * 选择或取消当前文件夹
		 */
		public void setFolderCurrent(boolean folderCurrent) {
			this.folderCurrent = folderCurrent;
		}

		/**
		 * 获取文件夹名称
		 */
		public String getFolderName() {
			return folderName;
		}

		/**
		 * 设置文件夹名称
		 */
		public void setFolderName(String folderName) {
			this.folderName = folderName;
		}

	}

	/**
	 * Orders folders by folderName, comparing characters by the first reading that PinyinConverter
	 * returns for them.
	 */
	class FolderNameComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareByPinyin((ImageItem) lhs, (ImageItem) rhs);
		}

		/**
		 * Returns the first entry of the converter's array for the character, or null when the
		 * converter returns null.
		 */
		private String toPinyin(final char input) {
			String[] pinyin = PinyinConverter.toPinyinArray(input);
			String result = null;
			if (pinyin == null) {
				return result;
			}
			result = pinyin[0];
			return result;
		}

		public int compareByPinyin(ImageItem lhs, ImageItem rhs) {
			int result = 0;
			String lstl = lhs.getFolderName().trim();
			String rstl = rhs.getFolderName().trim();
			// When either trimmed name is empty, the untrimmed lengths decide. For example, ""
			// against "abc" gives 0 - 3 = -3, so the empty name sorts first.
			if ((lstl.length() == 0) || (rstl.length() == 0)) {
				result = lhs.getFolderName().length()
						- rhs.getFolderName().length();
			} else {
				char lefc = lstl.charAt(0);
				char rigc = rstl.charAt(0);
				// When both first characters have readings, the names are walked over their common
				// length. The first differing pair whose readings both exist and differ decides
				// the order; pairs with equal or missing readings are skipped.
				if (toPinyin(lefc) != null && toPinyin(rigc) != null) {
					for (int i = 0; i < lstl.length() && i < rstl.length(); i++) {
						char l = lstl.charAt(i);
						char r = rstl.charAt(i);
						if (l != r) {
							String lpinyin = toPinyin((char) l);
							String rpinyin = toPinyin((char) r);
							if ((lpinyin != null && rpinyin != null)
									&& (!lpinyin.equals(rpinyin))) {
								result = lpinyin.compareTo(rpinyin);
								break;
							}
						}
					}
					// When no pair decides, the shorter name sorts first, and equal lengths
					// compare as 0.
					if (result == 0) {
						result = lhs.getFolderName().length()
								- rhs.getFolderName().length();
					}
				} else {
					// Otherwise each side is represented by its first character's reading, or by
					// its whole trimmed name when that character has none, and the two are
					// compared ignoring case.
					String               lpinyin = toPinyin(lefc) != null ? toPinyin(lefc) : lstl;
					String               rpinyin = toPinyin(rigc) != null ? toPinyin(rigc) : rstl;
					result = lpinyin.compareToIgnoreCase(rpinyin);
				}
			}
			return result;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Item id 111 is matched again in onOptionsItemSelected. The title starts with the number
		// of preselected paths and is updated by onEventMainThread.
		confirmItem = menu.add(0, 111, 0, String.format(
				getString(R.string.selecting_images_confirm), prePaths.size()));
		MenuItemCompat.setShowAsAction(confirmItem, 2);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case 111:
			// Hands the selected paths to the activity, then leaves through onBackPressed.
			activity.setSelectedImages(imageAdapter.getSelectedPaths());
			activity.onBackPressed();
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	public void onEventMainThread(SelectedCountEvent event) {
		// Counts posted before the menu exists, such as the adapter's initial 0, are dropped, and
		// the title keeps the prePaths count.
		if (confirmItem != null) {
			confirmItem.setTitle(String.format(
					getString(R.string.selecting_images_confirm), event.getCount2()));
		}
	}

	class SelectedCountEvent {
		int count = 0;

		SelectedCountEvent(int count) {
			this.count = count;
		}

		public int getCount2() {
			return count;
		}

	}

	class ImageScanTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver mContentResolver = activity.getContentResolver();
			// A copy, so removing matched paths leaves prePaths intact; each path preselects at
			// most one scanned image.
			ArrayList<String> pendingPaths = new ArrayList<String>(prePaths);

			// Rows arrive oldest-modified first. addFirst below reverses that order, so
			// allImagesList and each folder list end up newest first.
			Cursor cursor = mContentResolver.query(mImageUri, null, null, null,
					MediaStore.Images.Media.DATE_MODIFIED);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					File file = new File(path);
					if (file.exists()) {
						ImageItem item = new ImageItem(path);
						item.setFolderPath(file.getParentFile().getAbsolutePath());
						item.setFolderName(file.getParentFile().getName());
						if (pendingPaths.size() > 0 && pendingPaths.contains(path)) {
							item.setSelected(true);
							imageAdapter.addSelected(item);
							pendingPaths.remove(path);
						}

						allImagesList.addFirst(item);

						// Linear search for an existing key with the same folder path; the first
						// image met in a folder becomes that folder's key.
						ImageItem folder = null;
						if (folderImages.size() > 0) {
							Iterator<ImageItem> it = folderImages.keySet().iterator();
							while (it.hasNext()) {
								ImageItem f = it.next();
								if (f.getFolderPath().equals(item.getFolderPath())) {
									folder = f;
									break;
								}
							}
						}

						if (folder == null) {
							LinkedList<ImageItem> l = new LinkedList<ImageItem>();
							l.addFirst(item);
							folderImages.put(item, l);
						} else {
							folderImages.get(folder).addFirst(item);
						}
					}
				}
				cursor.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after doInBackground. It copies the scan into the grid's
			// list in place and rebuilds the folder list.
			loadingDialog.dismiss();
			allImages.clear();
			allImages.addAll(allImagesList);
			imageAdapter.notifyDataSetChanged();
			folderItems.clear();
			for (final ImageItem item : folderImages.keySet()) {
				folderItems.add(item);
			}
			// Sorting happens before the all-folders entry is inserted, so that entry always stays
			// at index 0.
			Collections.sort(folderItems, new FolderNameComparator());
			ImageItem image = new ImageItem(null);
			folderItems.add(0, image);
			folderAdapter.notifyDataSetChanged();
		}

	}
}
