/*
 * Lets the user pick images from the device's MediaStore and returns their paths, or a chosen
 * topic id, to the caller as an activity result. On create, a background task reads every image
 * row, skips files that no longer exist, and builds a newest-first list plus a per-folder map
 * keyed by the first image seen in each folder. When that task completes, it fills the grid and
 * the folder list. The folder popup swaps which list the grid shows, and the preview fragment
 * reports check changes back through onImageChecked. The options menu either toggles the topic bar
 * or returns the selected paths; topics are fetched only when a circle id is passed without a
 * topic id.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import imaging.ImageLoader;
import app.circle.CircleRepository;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import imagecache.CacheStrategy;
import rx.Subscriber;
import mainthread.MainThreadScheduler;
import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MultiImagesSelectionAndSendActivity  extends BaseActivity implements PreviewGalleryFragment.OnImageCheckedListener {
    TextView previewButton;
    GridView imageGrid;
    ImageGridAdapter imageAdapter;
    ListView folderListView;
    FolderListAdapter folderAdapter;
    TextView folderNameView;
    /**
     * Static, so it can outlive this activity instance; onDestroy therefore dismisses it only when
     * its content is this instance's folder list view.
     */
    static PopupWindow folderPopup;
    FrameLayout folderContainer;
    LinearLayout topicContainer;
    FrameLayout topicMainContainer;
    ProgressDialog progressDialog;
    DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Decides whether onCreateOptionsMenu adds the send-as-topic item (id 110); it turns true on
     * the first topic list delivered by TopicsSubscriber.
     */
    boolean canSendAsTopic = false;
    /**
     * The list the grid adapter draws from; it is cleared and refilled in place, followed by
     * notifyDataSetChanged, so the adapter keeps the same reference.
     */
    List<ImageItem> displayedImages = new ArrayList<>();
    List<ImageItem> folderList = new ArrayList<>();
    PreviewGalleryFragment previewFragment = null;
    /**
     * Every found image, newest first, because rows come sorted by DATE_MODIFIED and each is
     * pushed to the front.
     */
    LinkedList<ImageItem> allImages = new LinkedList<>();
    /**
     * Maps the first image seen in each folder to all images of that folder. ImageItem has no
     * equals or hashCode, so keys match by identity and lookups must use the same key objects that
     * folderList holds.
     */
    HashMap<ImageItem, LinkedList<ImageItem>> folderImages = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_images_selection_and_send);
        getToolbarHelper().setDisplayHomeAsUp(true);
        getToolbarHelper().setHomeAsUpIndicator(R.drawable.blank_stack);
        getToolbarHelper().setNavigationIcon(R.drawable.back_icon_with_size);
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setTitle(R.string.select_images_tobe_upload);
        // A nonzero topic id means topics are not loaded, so the topic menu item never appears;
        // with no topic id, topics load only for a positive circle id.
        final long topicId = getIntent().getLongExtra("TID", 0);
        if (topicId == 0) {
            Long circleId = getIntent().getLongExtra("CID", 0);
            if (circleId > 0)
                loadTopics(circleId);
        } else {
            this.canSendAsTopic = false;
        }
        initViews();
        // The task is started before the dialog exists, but onPostExecute is delivered on the main
        // thread after onCreate returns, so progressDialog is assigned by the time it is
        // dismissed.
        new LoadImagesTask().execute();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading_notice));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }



    /**
     * Results are observed on the main scheduler because TopicsSubscriber touches views and the
     * menu.
     */
    private void loadTopics(final Long circleId) {
        CircleRepository repository = CircleRepository.getInstance();
        repository.listTopics(circleId)
                .observeOn(MainThreadScheduler.getInstance())
                .subscribe(new TopicsSubscriber(this));
    }

    /**
     * Holds the activity weakly so a slow topic request does not keep a finished activity alive;
     * errors and completion are ignored.
     */
    static class TopicsSubscriber extends Subscriber<List<Topic>> {
        WeakReference<MultiImagesSelectionAndSendActivity> activityWeakReference = null;

        TopicsSubscriber(MultiImagesSelectionAndSendActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        MultiImagesSelectionAndSendActivity getActivity() {
            return activityWeakReference == null ? null : activityWeakReference.get();
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(List<Topic> topics) {
            MultiImagesSelectionAndSendActivity activity = getActivity();
            // Results arriving after the activity is destroyed are dropped.
            if (activity == null || activity.isDestroyed())
                return;
            // The menu is rebuilt once, on the first non-error delivery, even if the topic list is
            // empty.
            if (activity.canSendAsTopic == false) {
                activity.canSendAsTopic = true;
                activity.refreshMenu();
            }
            if (topics == null || topics.size() <= 0)
                return;
            for (Topic topic : topics) {
                activity.addTopicView(topic);
            }
        }
    }

    private void addTopicView(Topic topic) {
        // Inflated with no parent, so layout params must be set by hand below.
        EmojiconTextView temp = (EmojiconTextView)getLayoutInflater().inflate(R.layout.topic_item_with_mark_layout, null);
        LinearLayout.LayoutParams params = null;
        // Every row after the first reuses the first row's params object, so all rows share one
        // width, height and the 10dp bottom margin.
        if (topicContainer.getChildCount() > 0) {
            params = (LinearLayout.LayoutParams) topicContainer.getChildAt(0).getLayoutParams();
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = dpToPx(10);
        }
        temp.setLayoutParams(params);
        topicContainer.addView(temp);
        temp.setText(topic.getTopicName());
        temp.setOnClickListener(new TopicClickListener(this, topic));
    }

    /**
     * Holds the activity weakly; a click returns the topic id and ends the activity.
     */
    static class TopicClickListener implements View.OnClickListener {
        Topic model;
        WeakReference<MultiImagesSelectionAndSendActivity> activityWeakReference = null;

        MultiImagesSelectionAndSendActivity getActivity() {
            return activityWeakReference == null ? null : activityWeakReference.get();
        }

        TopicClickListener(MultiImagesSelectionAndSendActivity activity, Topic model) {
            super();
            this.activityWeakReference = new WeakReference<>(activity);
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            MultiImagesSelectionAndSendActivity activity = getActivity();
            if (activity == null)
                return;
            Intent data = new Intent();
            data.putExtra("TID", model.getTid());
            // The flag is the inverse of the row's selected state, so an unselected row reports
            // true.
            data.putExtra("SELECTED_FLAG", view.isSelected() == false);
            activity.setResult(android.app.Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another instance may have replaced the shared static popup, so only a popup built around
        // this instance's list view is dismissed and cleared.
        if (folderPopup != null && folderPopup.getContentView() == folderListView) {
            folderPopup.dismiss();
            folderPopup = null;
        }
        System.gc();
    }

    private void initViews() {
        topicMainContainer = (FrameLayout)findViewById(R.id.topic_main_container_view);
        topicContainer = (LinearLayout)findViewById(R.id.topic_container_view);
        topicMainContainer.setOnClickListener(new ToggleTopicBarListener(this));
        previewButton = (TextView)findViewById(R.id.preview_selected_images);
        previewButton.setOnClickListener(new PreviewClickListener(this));
        imageGrid = (GridView)findViewById(R.id.multiply_image_choose_grid);
        imageAdapter = new ImageGridAdapter(this, displayedImages);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnScrollListener(new ScrollListener(this));
        folderNameView = (TextView)findViewById(R.id.picture_folder_choose_textview);
        folderNameView.setText(R.string.all_folders);
        folderContainer = (FrameLayout)findViewById(R.id.picture_folder_choose_container);
        folderContainer.setOnClickListener(new FolderClickListener(this));
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated detached; it becomes the content of the folder popup each time showFolderPopup
        // runs.
        folderListView = (ListView)inflater.inflate(R.layout.image_folder_list_layout, null);
        folderAdapter = new FolderListAdapter(this, folderList);
        folderListView.setAdapter(folderAdapter);
    }

    /**
     * Listeners in this file hold the activity weakly and do nothing once it has been collected.
     */
    static class PreviewClickListener implements View.OnClickListener {
        WeakReference<MultiImagesSelectionAndSendActivity> activityWeakReference = null;

        MultiImagesSelectionAndSendActivity getActivity() {
            return activityWeakReference == null ? null : activityWeakReference.get();
        }

        PreviewClickListener(MultiImagesSelectionAndSendActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View view) {
            MultiImagesSelectionAndSendActivity activity = getActivity();
            if (activity == null)
                return;
            activity.openPreview();
        }
    }

    static class FolderClickListener implements View.OnClickListener {
        WeakReference<MultiImagesSelectionAndSendActivity> activityWeakReference = null;

        MultiImagesSelectionAndSendActivity getActivity() {
            return activityWeakReference == null ? null : activityWeakReference.get();
        }

        FolderClickListener(MultiImagesSelectionAndSendActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View view) {
            MultiImagesSelectionAndSendActivity activity = getActivity();
            if (activity == null)
                return;
            activity.showFolderPopup(view);
        }
    }

    static class ScrollListener implements AbsListView.OnScrollListener {
        WeakReference<MultiImagesSelectionAndSendActivity> activityWeakReference = null;

        ScrollListener(MultiImagesSelectionAndSendActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        MultiImagesSelectionAndSendActivity getActivity() {
            return activityWeakReference == null ? null : activityWeakReference.get();
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {

        }
    }

    private void showFolderPopup(View anchor) {
        DisplayMetrics m = getResources().getDisplayMetrics();
        // Builds a new popup on each open: 200dp wide and half the screen height; the final true
        // makes it focusable, so a touch outside or the back key dismisses it.
        folderPopup = new PopupWindow(folderListView, dpToPx(200), m.heightPixels / 2, true);
        folderPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.heavy_white_bg));
        folderPopup.setOutsideTouchable(true);
        folderPopup.setFocusable(true);
        // Drops the popup 10dp below the folder chooser, with no horizontal offset.
        folderPopup.showAsDropDown(anchor, 0, dpToPx(10));
    }

    /**
     * Rounds dp times screen density; for example 10dp at density 1.5 gives 15px, and 200dp at
     * density 3.0 gives 600px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.density));
        return px;
    }

    final void openPreview() {
        // hasSelection also snapshots the current selection into selectedCopy, which
        // updateCheckedState later searches; it must run before the preview opens.
        if (imageAdapter.hasSelection() == false) {
            Toast.makeText(this, getString(R.string.choose_images_notice), Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview replaces the picker content and goes on the back stack, so Back returns to
        // the grid.
        previewFragment = PreviewGalleryFragment.newInstance(imageAdapter.getSelectedPaths());
        getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.silde_in_right, R.anim.abc_fade_out)
        .replace(R.id.select_images_container, previewFragment).addToBackStack(null).commit();
    }

    private void onFolderSelected(ImageItem item) {
        if (folderPopup != null)
            folderPopup.dismiss();
        displayedImages.clear();
        // The synthetic all-folders entry is the only item with a null path.
        if (item.getPath() == null) {//all folders item
            folderNameView.setText(R.string.all_folders);
            displayedImages.addAll(allImages);
        } else {
            File file = new File(item.getFolderPath());
            folderNameView.setText(file.getName());
            // item is one of folderImages' own keys, because folderList was filled from keySet, so
            // the identity lookup succeeds.
            displayedImages.addAll(folderImages.get(item));
        }
        imageAdapter.notifyDataSetChanged();
    }

    class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver cr = getContentResolver();
            // A null projection returns all columns; rows come in ascending modification order,
            // which addFirst below reverses to newest first.
            Cursor cursor = cr.query(uri, null, null, null, MediaStore.Images.Media.DATE_MODIFIED);
            if (cursor != null) {
                try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    // MediaStore can list files that were deleted from disk; those are skipped.
                    if (!file.exists())
                        continue;
                    ImageItem item = new ImageItem(path);
                    item.setFolderPath(file.getParentFile().getAbsolutePath());
                    item.setFolderName(file.getParentFile().getName());
                    allImages.addFirst(item);
                    ImageItem folderItem = null;
                    // Linear search over folder keys comparing folder paths, so the cost grows
                    // with images times folders.
                    if (folderImages.size() > 0)
                        for (ImageItem key : folderImages.keySet()) {
                            if (key.getFolderPath().equals(item.getFolderPath())) {// find the folder the item belongs to
                                folderItem = key;
                                break;
                            }
                        }
                    // The first image of a new folder becomes that folder's key and represents it
                    // in the folder list.
                    if (folderItem == null) {
                        LinkedList<ImageItem> list = new LinkedList<>();
                        list.addFirst(item);
                        folderImages.put(item, list);
                    } else {
                            folderImages.get(folderItem).addFirst(item);
                    }
                }
                } finally {
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The task can finish after the user leaves; then nothing is touched, not even the
            // dialog.
            if (isDestroyed())
                return;
            progressDialog.dismiss();
            displayedImages.clear();
            displayedImages.addAll(allImages);
            imageAdapter.notifyDataSetChanged();
            folderList.clear();
            for (ImageItem item : folderImages.keySet())
                folderList.add(item);
            // Only real folders are sorted; the all-folders entry is inserted afterwards so it
            // always stays at index 0.
            Collections.sort(folderList, new FolderNameComparator());
            // A null path marks this entry as all folders for onFolderSelected and the folder
            // adapter.
            ImageItem allFolderItem = new ImageItem(null);
            folderList.add(0, allFolderItem);
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Orders folders by name, using Hanyu Pinyin readings from pinyin4j so Chinese names sort by
     * sound.
     */
    static class FolderNameComparator implements Comparator<ImageItem> {

        @Override
        public int compare(ImageItem lhs, ImageItem rhs) {
            return compareFolderNames(lhs, rhs);
        }

        /**
         * Returns null when PinyinHelper.toHanyuPinyinStringArray yields null, otherwise its first element.
         */
        private String toPinyin(char l) {
            String[] arr = PinyinHelper.toHanyuPinyinStringArray(l);
            if (arr == null)
                return null;
            return arr[0];
        }

        /**
         * For example, "Camera" against "DCIM" has no pinyin for either first letter, so the whole
         * names are compared ignoring case and Camera comes first.
         */
        public int compareFolderNames(ImageItem lhs, ImageItem rhs) {

            String leftFolder = lhs.getFolderName().trim();
            String rightFolder = rhs.getFolderName().trim();
            int value = 0;
            // If a name is empty or blank after trimming, the untrimmed lengths decide, so the
            // shorter name sorts first.
            if (leftFolder.length() == 0 || rightFolder.length() == 0) {
                return lhs.getFolderName().length() - rhs.getFolderName().length();
            }

            char firstLeft = leftFolder.charAt(0);
            char firstRight = rightFolder.charAt(0);

            // If either first character has no pinyin, each side uses its first reading or else
            // its whole trimmed name, compared ignoring case.
            if (toPinyin(firstLeft) == null || toPinyin(firstRight) == null) {
                String leftPinyin = toPinyin(firstLeft) != null ? toPinyin(firstLeft) : leftFolder;
                String rightPinyin = toPinyin(firstRight) != null ? toPinyin(firstRight) : rightFolder;
                return leftPinyin.compareToIgnoreCase(rightPinyin);
            }

            // Walks the common prefix and stops at the first differing pair where both characters
            // have different readings; pairs that match, or that have no reading, are skipped.
            for (int i = 0; i < leftFolder.length(); i++) {
                if (i >= rightFolder.length()) {
                    break;
                }

                char leftTempChar = leftFolder.charAt(i);
                char rightTempChar = rightFolder.charAt(i);

                if (leftTempChar == rightTempChar)
                    continue;

                String leftPinyin = toPinyin((char)leftTempChar);
                String rightPinyin = toPinyin((char)rightTempChar);

                if (leftPinyin != null && rightPinyin != null && !leftPinyin.equals(rightPinyin)) {
                    value = leftPinyin.compareTo(rightPinyin);
                    break;
                }
            }

            // With no deciding pair, the untrimmed length difference decides, so equal-length
            // names that differ only in skipped characters compare as 0.
            if (value == 0) {
                value = lhs.getFolderName().length() - rhs.getFolderName().length();
            }

            return value;
        }

    }

    class FolderListAdapter extends BaseAdapter {
        List<ImageItem> folders = null;
        Context context = null;
        /**
         * The folder whose radio button shows as checked; it starts null and is set to the
         * all-folders entry the first time that row is drawn.
         */
        ImageItem selectedFolder = null;

        FolderListAdapter(Context context, List<ImageItem> _folders) {
            this.folders = _folders;
            this.context = context;
        }

        public int getCount() {
            return folders.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            FolderViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.image_folder_choose_item_layout, null);
                holder = new FolderViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder)convertView.getTag();
            }
            ImageItem model = folders.get(position);
            String folderPath = null;
            if (model.getPath() == null) {// the all folders item
                folderPath = getString(R.string.all_folders);
                // Marks all folders as selected the first time its row is drawn, so the popup
                // opens with the default choice checked.
                if (getSelectedFolder() == null) {
                    setSelectedFolder(model);
                }
            } else {
                File file = new File(model.getFolderPath());
                folderPath = file.getName();
            }
            holder.folderName.setText(folderPath);
            // Clicks go to the name text, not the radio button, which only shows the
            // folderSelected flag.
            holder.folderName.setOnClickListener(new FolderItemClickListener(this, model));
            holder.radioButton.setChecked(model.isFolderSelected());
            return convertView;
        }
        public ImageItem getSelectedFolder() {
            return selectedFolder;
        }

        /**
         * Expects a non-null folder; it clears the flag on the previous folder so only one row
         * shows as checked.
         */
        public void setSelectedFolder(ImageItem folder) {
            if (selectedFolder == folder) {
                return;
            }
            if (selectedFolder != null) {
                selectedFolder.setFolderSelected(false);
            }
            selectedFolder = folder;
            selectedFolder.setFolderSelected(true);
        }

        class FolderItemClickListener implements View.OnClickListener {
            ImageItem item;
            WeakReference<FolderListAdapter> adapterWeakReference = null;

            FolderListAdapter getAdapter() {
                return adapterWeakReference == null ? null : adapterWeakReference.get();
            }

            FolderItemClickListener(FolderListAdapter adapter, ImageItem item) {
                this.adapterWeakReference = new WeakReference<FolderListAdapter>(adapter);
                this.item = item;
            }

            @Override
            public void onClick(View view) {
                FolderListAdapter adapter = getAdapter();
                if (adapter == null)
                    return;
                // Clicking the folder already shown does nothing; otherwise radios redraw, and
                // onFolderSelected closes the popup and refills the grid.
                if (adapter.getSelectedFolder() != item) {
                    adapter.setSelectedFolder(item);
                    adapter.notifyDataSetChanged();
                    onFolderSelected(item);
                }
            }
        }

        class FolderViewHolder {

            TextView folderName;
            RadioButton radioButton;
            FolderViewHolder(View convertView) {
                folderName = (TextView)convertView.findViewById(R.id.folder_name_info);
                radioButton = (RadioButton)convertView.findViewById(R.id.selected_item_info);
            }
        }
    }

    class ImageGridAdapter extends BaseAdapter {
        List<ImageItem> items = null;
        LayoutInflater inflater = null;
        Context context = null;
        int columnWidth = 0;
        ArrayList<ImageItem> selectedItems = new ArrayList<>();
        /**
         * Snapshot taken by hasSelection before the preview opens; updateCheckedState searches it
         * so an image unchecked in the preview can still be found and re-checked.
         */
        ArrayList<ImageItem> selectedCopy = new ArrayList<>();
        ImageGridAdapter(Context context, List<ImageItem> data) {
            items = data;
            inflater = LayoutInflater.from(context);
            this.context = context;
            // A third of the screen width, so a 1080px-wide screen loads thumbnails at 360 by 360.
            columnWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
            // Collects items already checked in the list it is given; the list is empty when the
            // adapter is created in initViews.
            for (ImageItem item : data) {
                if (item.checked) {
                    selectedItems.add(item);
                }
            }
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_multiply_img_chooser_item_layout, null);
                holder = new ImageViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder)convertView.getTag();
            }
            ImageItem model = items.get(position);
            File file = new File(model.getPath());
            if (file.exists() == false) {
                // Removes a file deleted since loading from the shared displayedImages list; this
                // pass still returns the recycled view as it was.
                items.remove(model);
                notifyDataSetChanged();
            } else {
                boolean gif = false;
                try {
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        // Reads up to 8 bytes and checks for the ASCII signature GIF at the start;
                        // a file shorter than 3 bytes leaves zeros and is treated as not a GIF.
                        byte[] header = new byte[8];
                        int l = fis.read(header);
                        if (l != -1 && header[0] == (byte) 'G' && header[1] == (byte) 'I' && header[2] == (byte) 'F') {
                            gif = true;
                        }
                    } finally {
                        if (fis != null)
                            fis.close();
                        fis = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // GIFs get the extra disk-cache strategy setting; both branches load at
                // columnWidth square with the same placeholder.
                if (gif)
                    ImageLoader.with(MultiImagesSelectionAndSendActivity.this)
                            .load(file)
                            .placeholder(R.drawable.light_place_holder_drawable)
                            .override(columnWidth, columnWidth)
                            .diskCacheStrategy(CacheStrategy.SOURCE)
                            .build()
                            .into(holder.image);
                else
                    ImageLoader.with(MultiImagesSelectionAndSendActivity.this)
                            .load(file)
                            .placeholder(R.drawable.light_place_holder_drawable)
                            .override(columnWidth, columnWidth)
                            .build()
                            .into(holder.image);
                boolean isChecked = model.isChecked();
                holder.checkBox.setChecked(isChecked);
                holder.image.setOnClickListener(new ImageCheckListener(this, isChecked, model));
            }
            return convertView;
        }

        public boolean hasSelection() {
            if (selectedItems.size() > 0) {
                selectedCopy.clear();
                selectedCopy.addAll(selectedItems);
                return true;
            }
            return false;
        }

        /**
         * Matches by path only among items in the last snapshot; unchecking removes the item from
         * selectedItems, checking adds it back at the end, and the menu and grid are refreshed.
         */
        public void updateCheckedState(String path, boolean checked) {
            for (ImageItem item : selectedCopy) {
                if (path.equals(item.getPath())) {
                    item.setChecked(checked);
                    if (checked == false)
                        selectedItems.remove(item);
                    else
                        selectedItems.add(item);
                    onSelectionChanged();
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        /**
         * Paths come in the order items were added to selectedItems.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> rs = new ArrayList<>();
            for (ImageItem temp : selectedItems) {
                rs.add(temp.getPath());
            }
            return rs;
        }

        class ImageViewHolder{

            ImageView image;
            CheckBox checkBox;
            ImageViewHolder(View convertView) {
                image = (ImageView)convertView.findViewById(R.id.local_img);
                checkBox = (CheckBox)convertView.findViewById(R.id.check_img);
            }
        }
    }

    @Override
    public void onImageChecked(String path, boolean flag) {
        this.imageAdapter.updateCheckedState(path, flag);
    }

    final void onSelectionChanged() {
        refreshMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch each time, so the confirm title shows the current
        // count.
        menu.clear();
        if (canSendAsTopic) {
            MenuItem addTopicItem = menu.add(Menu.NONE, 110, Menu.NONE, getString(R.string.send_as_topic_notice));
            addTopicItem.setIcon(R.drawable.add_tag_menu_drawable);
            MenuItemCompat.setShowAsAction(addTopicItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        MenuItem confirmItem = menu.add(Menu.NONE, 111,
                Menu.NONE, String.format(getString(R.string.selecting_images_confirm), imageAdapter.getSelectedPaths().size()));
        MenuItemCompat.setShowAsAction(confirmItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                break;
            case 110://add topic
                // Shows or hides the topic bar; topic rows react to clicks only while it is
                // visible.
                if (topicMainContainer.getVisibility() != View.VISIBLE) {
                    topicMainContainer.setVisibility(View.VISIBLE);
                } else {
                    topicMainContainer.setVisibility(View.GONE);
                }
                break;
            case 111://confirmed selection result
                Intent data = new Intent();
                // Returns the selected file paths under the key selected_images with RESULT_OK.
                data.putStringArrayListExtra("selected_images", imageAdapter.getSelectedPaths());
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;

        }
        return flag;
    }

    /**
     * One picked image or one folder entry; a null path marks the all-folders entry. There is no
     * equals or hashCode, so maps and list removals compare by identity.
     */
    class ImageItem {
        String path = "";
        ImageItem(String _path) {
            this.path = _path;
        }

        public String getPath() {
            return path;
        }
        boolean checked = false;
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
        String folderPath = "";
        public String getFolderPath() {
            return folderPath;
        }

        public void setFolderPath(String folderPath) {
            this.folderPath = folderPath;
        }

        /**
         * Used only on folder entries, to drive that row's radio button.
         */
        boolean folderSelected = false;

        public boolean isFolderSelected() {
            return folderSelected;
        }

        public void setFolderSelected(boolean folderSelected) {
            this.folderSelected = folderSelected;
        }

        String folderName = "";

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }
    }
}
