/*
 * Builds an emoji input panel inside a given parent view: it inflates a layout, wires the tab and
 * folder-strip clicks, and fills a two-level pager. The outer ViewPager shows one page per
 * EmojiFolder through FolderPagerAdapter, and each of those pages holds its own inner ViewPager.
 * On that inner pager, GridPageAdapter splits the folder's items into fixed-size grid pages padded
 * with placeholder and backspace cells. The outer adapter holds the same folders list object, so
 * loadImgFolders and loadWordFolders rebuild that list in place, notify the adapter and add one
 * strip view per folder. bindViews must run before either loader, since both use the pager,
 * adapter and strip container it sets up.
 */
package app.emoji;

import app.circle.UserManager;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import cn.com.renlaza.diandi.widget.viewpageindicator.CirclePageIndicator;

import emojidata.EmojiData;
import mainthread.MainThreadScheduler;
import background.BackgroundSchedulers;
import imaging.ImageLoader;
import imagecache.CacheStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EmojiPanel {

	/**
	 * One grid cell: getType picks how GridPageAdapter.instantiateItem renders it, and getText
	 * supplies its content (null for placeholders).
	 */
	public interface EmojiItem{
		ItemType getType();
		String getText();
	}
	/**
	 * Stored by the constructor in listener; receives the chosen text together with its item type.
	 */
	public interface EmojiSelectListener{
		void onEmojiSelected(String text, ItemType type);
	}
	/**
	 * NULL and BACK_SPACE are never real content; GridPageAdapter adds them as padding cells and
	 * as the delete cell.
	 */
	public enum ItemType{EMOJI_IMG, EMOJI_IMG_GIF, EMOJI_WORD, EMOJI_GIF, NULL, BACK_SPACE};
	enum TabType {IMG, WORD, GIF};

	/**
	 * Drawable ids for the self-defined folder, 32 in all, matched by index to the
	 * self_define_emojis string array in loadImgFolders: entry i gets imgResIds[i]. That string
	 * array must not be longer than this one, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	public final static int[] imgResIds =  new int[]{
		R.drawable.emoji_local_004,R.drawable.emoji_local_013,R.drawable.emoji_local_002,
		R.drawable.emoji_local_006,R.drawable.emoji_local_005,R.drawable.emoji_local_001,
		R.drawable.emoji_local_007,R.drawable.emoji_local_003,R.drawable.emoji_local_008,
		R.drawable.emoji_local_012,R.drawable.emoji_local_011,R.drawable.emoji_local_010,
		R.drawable.emoji_local_009,R.drawable.emoji_local_014,R.drawable.emoji_local_018,
		R.drawable.emoji_local_027,R.drawable.emoji_local_023,R.drawable.emoji_local_019,
		R.drawable.emoji_local_022,R.drawable.emoji_local_024,R.drawable.emoji_local_016,
		R.drawable.emoji_local_021,R.drawable.emoji_local_020,R.drawable.emoji_local_015,
		R.drawable.emoji_local_028,R.drawable.emoji_local_025,R.drawable.emoji_local_026,
		R.drawable.emoji_local_017,R.drawable.emoji_local_030,R.drawable.emoji_local_029,
		R.drawable.emoji_local_032,R.drawable.emoji_local_031,};

	/**
	 * Decides both whether the third tab container is shown (bindViews) and whether the
	 * self-defined folder is built (loadImgFolders); each constructor sets it before either runs.
	 */
	boolean showGifTab = false;

	TabType currentTab = TabType.IMG;

	Activity activity;
	ViewGroup parent;
	EmojiSelectListener listener;

	View imgTab;
	View wordTab;
	View gifTab;

	ViewPager pager;
	HorizontalScrollView folderScroll;
	LinearLayout folderContainer;
	FolderPagerAdapter folderAdapter;

	/**
	 * Shared with FolderPagerAdapter by reference, so the loaders must clear and refill this list
	 * rather than assign a new one, or the adapter keeps showing stale folders.
	 */
	List<EmojiFolder> folders = new ArrayList<EmojiPanel.EmojiFolder>();
	/**
	 * The folder-strip view currently marked selected; each loader points it at the first strip
	 * view it adds.
	 */
	View selectedFolder = null;


	/**
	 * Shows the third tab by passing true for showGifTab.
	 */
	public EmojiPanel(Activity activity, final ViewGroup parent, final EmojiSelectListener listener) {
		this(activity, parent, listener, true);
	}

	/**
	 * First of the five text folders; loadWordFolders pairs contents[i] with titles[i] from
	 * emoji_words_group, so the order of these five arrays must follow that resource's order.
	 */
	String[] emoticons = new String[]{":-D", ":-(", ":-P", ";-)", "=_=", ":-O", ":-x", ">3<", "^_^", "(\uffe3\u25bd\uffe3)", "T_T", ">_<",
			"$_$", "@_@", "(\u00d7_\u00d7)", "= =b", "\\\\*^o^*//", "~@^_^@~", "#^_^#", "*\\(^_^)/*",
			"\u2267\u25c7\u2266", "\u2299\ufe4f\u2299", "\u256f\ufe4f\u2570", "\u3012_\u3012", "(\u256f^\u2570\uff09",
			"(\ufe36^\ufe36)", "=_=#", "\\(\u256f-\u2570)/", "(\uffe3\ufe41\uffe3)", "::>_<::", "//(\u3112o\u3112)//",
			"%>_<", "\u2229__\u2229y", "(=^_^=)", "X\ufe4fX", "Orz",};

	String[] kaomojiHappy = new String[]{"\u00b4\u25bd`", "o(\u2265\u25bd\u2264)o.*\u2606", "(*\u00b4\u2200`*)", "(*\u2265\u25bd\u2264)\u30c4",
			"(\u0e51\u2727\u25e1\u2727\u0e51)", "\uff08\uff3e\u2200\uff3e\uff09", "(o^\u2207^o)\uff89",
			"(*\uffe3\u2207\uffe3*)", "o(*\u2265\u25bd\u2264)\u30c4", "(O ^ ~ ^ O)", "<(\uffe3\ufe36\uffe3)>",
			"(\u256d\uffe33\uffe3)\u256d\u2661", "[]~(\uffe3\u25bd\uffe3)~*", "\uffe3\u03b5 \uffe3", "\uffe3 3\uffe3",
			"(*\u30fb\u30fb*)", "\u2229\u25b3\u2229", "\u2229\u25bd\u2229", "\uff0b\u25bd\uff0b", "\u2606\u2207\u2606",
			"(\u06f6 \u0bcd \u25bf \u0bcd )\u06f6", "\u2570(\u25cf'\u25e1'\u25cf)\u256e",
			"\u256d(\u25cf\uff40\u2200\u00b4\u25cf)\u256f", "(,,\u2022 \u2083 \u2022,,)",};

	String[] kaomojiSad = new String[]{"o(>< )o", "\uff08;\u2267\u76bf\u2266\uff09", "\u2570( \uffe3\ufe4f\uffe3)\u256f",
			"\uff08\ufe40\uff3f\ufe40\uff09", "\u30fd(\u2267\u0414\u2266)\u30ce", "\uff1e\ufe4f\uff1c",
			"\u222a\ufe3f\u222a", "\u222a\ufe4f\u222a", "\uff08\uff1e\u0434\uff1c\uff09",
			"\u02cb\uff08\u2032\uff5e\u2035\uff09\u02ca", "\u2267\ufe4f\u2266",
			"(\uff61\u2022\u02c7\u2038\u02c7\u2022\uff61)", "(\u3002_\u3002)", "<(\uffe3 \ufe4c \uffe3)>",
			"\uffe3\ufe3f\uffe3", "\uffe3\u02cd\uffe3", "\u222a\ufe3f\u222a", "\u02cb\ufe3f\u02ca",
			"\uff1e\ufe3f\uff1c", "\u02c7\ufe3f\u02c7", "\u256f\u02cd\u2570", "\u256f\ufe4f\u2570",
			"\u256f\u25b3\u2570", "\u25d0\ufe3f\u25d1",};

	String[] kaomojiOther = new String[]{"\uff08\u2299\uff3f\u2299\uff1b", "\u2299\u03c9\u2299", "\u2299\uff10\u2299", "\u2299\ufe3f\u2299",
			"\u2299\u25b3\u2299", "\u0398\u25bd\u0398", "\\(\"\u2594\u25a1\u2594)/", "(\u03a6\u03c9\u03a6)",
			"( \u00af \u25a1 \u00af )", "\u0669(\u0361\u0e4f\u032f\u0361\u0e4f)\u06f6", "\u2190_\u2190",
			"\u2192_\u2192", "(\uffe3.\uffe3)", "\u03a3( \u00b0 \u25b3 \u00b0|||)\ufe34", "(\uffe30 \uffe3)y",
			"\u25d1\u02cd\u25d0", "\u30fd(\u2022\u0300\u03c9\u2022\u0301 )\u309d",
			"( \u3064\u2022\u0300\u03c9\u2022\u0301)\u3064", "\uff3c(\u3007O\u3007)\uff0f",
			"\uff3c(\uff400\u00b4)\uff0f", "\u25ce\u25bc\u25ce", "m(\uffe20\uffe2)m", "(\uff0f(\uff74)\uff3c)",
			"(\u25cf\uffe3(\uff74)\uffe3\u25cf)"};

	String[] kaomojiSymbols = new String[]{"\u25cf\ufe4f\u25cf", "\u25cf\u2014\u25cf", "\u25cf\u03c9\u25cf", "\u25cf\uff10\u25cf",
			"\u25cf\u03b5 \u25cf", "(\u25cf\u2032\u03c9`\u25cf)", "(\u0e51\u2022\u0300\u3142\u2022\u0301)\u0648",
			"\u0669(\u0e51\u275b\u1d17\u275b\u0e51)\u06f6", "\u02cb\uff10\u02ca", "\u02cb\u03c9\u02ca",
			"\u02c7\u03c9\u02c7", "\u02cb\ufe4f\u02ca", "(\u00b4\u30fb\u03c9\u30fb)\uff89", "(\u00b4\uff65_\uff65`)",
			"(\u2018\u30fb\u03c9\u30fb\u00b4)\u201d", "\uff08\\#-_-)\\", "(\u0e07 \u2022_\u2022)\u0e07",
			"\u0b67(\u0e51\u2022\u0300\u2304\u2022\u0301\u0e51)\u0aed", "( \u00b4 \u25bd ` )\u30ce",
			"(\u00b4\u30fb\u03c9\u30fb`)", "(\u25cf\u00b4\u25bd\u2018\u25cf)", "(\u256f>\u0434<)\u256f",
			"(\u02d8\u2022\u03c9\u2022\u02d8)\u0e07", "(\u0e51>\u0602<\u0e51\uff09"};


	/**
	 * The order matters: showGifTab must be stored before bindViews reads it, and bindViews must
	 * create folderAdapter, pager and folderContainer before loadImgFolders uses them, or a
	 * NullPointerException follows.
	 */
	public EmojiPanel(Activity activity, final ViewGroup parent, final EmojiSelectListener listener, final boolean showGifTab) {
		this.activity = activity;
		this.parent = parent;
		this.listener = listener;
		this.showGifTab = showGifTab;

		//load layout
		LayoutInflater inflater = LayoutInflater.from(activity);
		// With a non-null root, inflate attaches the layout to parent and returns parent itself,
		// so bindViews searches for its views inside parent.
		View rootView = inflater.inflate(R.layout.layout_append_input_method, parent);

		bindViews(rootView);

		loadImgFolders();
	}

	/**
	 * Switches the panel to image mode: one folder of built-in emojis, plus the self-defined
	 * folder when showGifTab is true. It then refreshes the outer pager and builds one icon view
	 * per folder in the strip.
	 */
	final void loadImgFolders(){
		folders.clear();

		//common emojis
		EmojiFolder imgFolder = new EmojiFolder();
		imgFolder.setIconRes(R.drawable.folder_emoji_icon);
		imgFolder.setType(ItemType.EMOJI_IMG);
		// The items' own types decide rendering: the EMOJI_IMG grid only draws text and a click
		// handler for items whose type is EMOJI_IMG.
		imgFolder.getItems().addAll(Arrays.asList(EmojiData.ITEMS));
		folders.add(imgFolder);

		//self-defined emoji group
		if(showGifTab){
			String[] descriptions = this.activity.getResources().getStringArray(R.array.self_define_emojis);

			EmojiFolder selfImgFolder = new EmojiFolder();
			selfImgFolder.setIconRes(R.drawable.folder_self_define_icon);
			selfImgFolder.setType(ItemType.EMOJI_IMG_GIF);

			// Each description string becomes the code of an ImageGifEmoji, and the drawable shown
			// in the grid comes from imgResIds at the same index.
			for (int i = 0; i < descriptions.length; i++) {
				ImageGifEmoji emoji = new ImageGifEmoji(descriptions[i]);
				emoji.setId(imgResIds[i]);
				
				selfImgFolder.getItems().add(emoji);
			}
			folders.add(selfImgFolder);
		}


		// Must come after the list is rebuilt, so that getCount reports the new folder count when
		// the pager redraws.
		folderAdapter.notifyDataSetChanged();
		
		// Clears the strip so it ends with exactly one view per folder, in folder order, matching
		// the outer pager's positions.
		folderContainer.removeAllViews();

		for (int i=0; i<folders.size(); i++) {
			FrameLayout itemView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.layout_folder_item_view, null);
			
			ImageView folderIcon = (ImageView) itemView.findViewById(R.id.folder_icon_view);
			folderIcon.setVisibility(View.VISIBLE);
			ImageLoader.forActivity(activity).loadResource(folders.get(i).getIconRes())
						 .into(folderIcon);

			itemView.setOnClickListener(new FolderTabClickHandler(this, itemView));
			folderContainer.addView(itemView);

			//select first item default
			if(0 == i){
				pager.setCurrentItem(0);

				itemView.setSelected(true);
				selectedFolder = itemView;
			}
		}
	}

	/**
	 * Switches the panel to text mode: one EMOJI_WORD folder per title, then a name label per
	 * folder in the strip.
	 */
	void loadWordFolders(){
		folders.clear();
		folderContainer.removeAllViews();
		selectedFolder = null;

		//build folders
		String[] titles = this.activity.getResources().getStringArray(R.array.emoji_words_group);
		// Indexed by title position: a titles array with more than five entries makes contents[i]
		// throw, and one with fewer leaves the trailing arrays unused.
		String[][] contents = new String[][]{emoticons, kaomojiHappy, kaomojiSad, kaomojiOther, kaomojiSymbols};

		for (int i = 0; i < titles.length; i++) {
			EmojiFolder folder = new EmojiFolder();
			folder.setName(titles[i]);
			folder.setType(ItemType.EMOJI_WORD);
			
			List<EmojiItem> emojis = new ArrayList<EmojiPanel.EmojiItem>();
			for (String word : contents[i]) {
				emojis.add(new WordEmoji(word));
			}
			
			folder.getItems().addAll(emojis);

			folders.add(folder);
		}

		folderAdapter.notifyDataSetChanged();

		for (int i=0; i<folders.size(); i++) {
			FrameLayout itemView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.layout_folder_item_view, null);
			
			TextView folderIcon = (TextView) itemView.findViewById(R.id.folder_name_view);
			folderIcon.setVisibility(View.VISIBLE);
			folderIcon.setText(folders.get(i).getName());

			itemView.setOnClickListener(new FolderTabClickHandlerAlt(this, itemView));
			folderContainer.addView(itemView);

			//select first item default
			if(0 == i){
				pager.setCurrentItem(0);

				itemView.setSelected(true);
				selectedFolder = itemView;
			}
		}
	}

	//fetch the emoji map in the background and handle the result on the main thread
	void fetchSelfDefined(){
		UserManager.getInstance().getEmojiMap()
		.subscribeOn(BackgroundSchedulers.background()).observeOn(MainThreadScheduler.get())
		.subscribe(new EmojiFolderLoadCallback(this));
	}


	/**
	 * Finds the three tab indicator views and starts on the image tab. It attaches click handlers
	 * to the tab containers, then sets up the outer pager with folderAdapter over the shared
	 * folders list.
	 */
	private void bindViews(final View rootView) {
		imgTab = rootView.findViewById(R.id.emoji_img_group_view);
		wordTab = rootView.findViewById(R.id.emoji_words_group_view);
		gifTab = rootView.findViewById(R.id.emoji_gif_group_view);
		imgTab.setSelected(true);
		currentTab = TabType.IMG;

		//separate tab
		rootView.findViewById(R.id.emoji_img_view_container).setOnClickListener(new ImgTabClickListener(this));
		rootView.findViewById(R.id.emoji_words_view_container).setOnClickListener(new WordTabClickListener(this));

		// With showGifTab false, the third container is hidden and gets no click handler at all.
		if(!showGifTab){
			rootView.findViewById(R.id.emoji_gif_view_container).setVisibility(View.GONE);
		}else{
			rootView.findViewById(R.id.emoji_gif_view_container).setOnClickListener(new GifTabClickListener(this));
		}

		//tab container
		folderScroll = (HorizontalScrollView) rootView.findViewById(R.id.emoji_folders_scroll_view);
		folderContainer = (LinearLayout) rootView.findViewById(R.id.emoji_folders_container_view);

		//page container
		pager = (ViewPager) rootView.findViewById(R.id.main_input_container);
		// Keeps up to five outer pages on each side of the current one alive. A loader produces at
		// most five word folders or two image folders, so every folder's page, and its inner
		// pager, stays instantiated.
		pager.setOffscreenPageLimit(5);
		folderAdapter = new FolderPagerAdapter(folders);
		pager.setAdapter(folderAdapter);
		pager.setOnPageChangeListener(new EmojiPagerChangeListener(this));
	}



	/**
	 * Name is used by word folders and iconRes by image folders; type picks the page size in
	 * getPageCount and GridPageAdapter.
	 */
	class EmojiFolder{
		String name;
		int iconRes;
		/**
		 * Cache for getPageCount; 0 means not yet computed.
		 */
		int pageCount = 0;

		/**
		 * getItems returns this list itself, and the loaders fill a folder by adding to it
		 * directly.
		 */
		List<EmojiItem> items = new ArrayList<EmojiPanel.EmojiItem>();
		ItemType type = null;

		public int getIconRes() {
			return iconRes;
		}

		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<EmojiItem> getItems() {
			return items;
		}

		public ItemType getType() {
			return type;
		}

		public void setType(ItemType type) {
			this.type = type;
		}

		public int getPageCount() {
			// Computed once and cached. An empty folder gives 0, which is not cached,
			// so it is recomputed on every call. type must be set first, since switching on a null
			// enum throws NullPointerException. Items added after the first positive result do not
			// change the count.
			if(pageCount <= 0){
				switch (type) {
				case EMOJI_IMG:
					// 20 per page: 41 items give ceil(2.05) = 3 pages, 40 give ceil(2.0) = 2.
					pageCount = (int) Math.ceil(items.size()/20F);
					break;
				case EMOJI_WORD:
					// 12 per page: 25 items give ceil(2.08) = 3 pages.
					pageCount = (int) Math.ceil(items.size()/12F);
					break;
				case EMOJI_GIF:
					// For these divisors, adding 0.4 before rounding matches a ceiling, since the
					// smallest non-zero remainder (1/6) plus 0.4 passes 0.5: 7 items give
					// round(1.567) = 2, and 6 give round(1.4) = 1.
					pageCount = Math.round(items.size()/6F + 0.4F);
					break;
				case EMOJI_IMG_GIF:
					// 9 items give round(1.125 + 0.4) = 2 pages, and 8 give round(1.4) = 1.
					pageCount = Math.round(items.size()/8F + 0.4F);
					break;
				}
			}
			return pageCount;
		}
	}

	/**
	 * Cell without content: NULL cells are drawn disabled, and BACK_SPACE shows the delete view
	 * instead of the face.
	 */
	class PlaceholderEmoji implements EmojiItem{
		ItemType type;

		PlaceholderEmoji(ItemType type) {
			this.type = type;
		}

		@Override
		public ItemType getType() {
			return type;
		}

		@Override
		public String getText() {
			return null;
		}
	}

	class WordEmoji implements EmojiItem{
		String text = "";

		WordEmoji(String word){
			this.text = word;
		}

		@Override
		public ItemType getType() {
			return ItemType.EMOJI_WORD;
		}

		@Override
		public String getText() {
			return text;
		}
	}

	/**
	 * Holds a remote address; the GIF grid loads it through an authorized request and a
	 * source-level cache.
	 */
	class GifEmoji implements EmojiItem{
		String text;

		GifEmoji(String url){
			text = url;
		}

		@Override
		public ItemType getType() {
			return ItemType.EMOJI_GIF;
		}

		@Override
		public String getText() {
			return text;
		}
	}

	/**
	 * Has two identities: id is the drawable drawn in the grid, while getText builds a remote
	 * address from BASE_URL, code and ".png".
	 */
	class ImageGifEmoji implements EmojiItem{
		final String BASE_URL = "https://file.example/imageService/rest/get/";

		String code = "";
		/**
		 * Stays 0 until setId; loadImgFolders fills it from imgResIds.
		 */
		int id = 0;

		ImageGifEmoji(String imgcode){
			this.code = imgcode;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		@Override
		public ItemType getType() {
			return ItemType.EMOJI_IMG_GIF;
		}

		@Override
		public String getText() {
			return BASE_URL + code + ".png";
		}
	}

	/**
	 * Pre-splits one folder's items into pages when constructed, reusing EmojiFolder only as a
	 * list of cells per page; instantiateItem then lays each page out in up to three table rows.
	 */
	class GridPageAdapter extends PagerAdapter{

		final EmojiPanel panel = EmojiPanel.this;
		List<EmojiFolder> pages;
		ItemType type;

		LayoutInflater inflater = null;

		/**
		 * Page i takes items from i*size up to (i+1)*size, cut off at the list end. With 41
		 * EMOJI_IMG items and 3 pages, page 0 gets items 0–19, page 1 gets 20–39 and page 2 gets
		 * item 40. pageCount must be computed with the same page size, or the padding counts go
		 * wrong.
		 */
		GridPageAdapter(List<EmojiItem> folderItems, ItemType type, int pageCount){
			this.type = type;
			this.pages = new ArrayList<EmojiPanel.EmojiFolder>();

			int totalNum = folderItems.size();

			//pre-load all page items
			for(int i=0; i<pageCount; ++i){
				EmojiFolder folder = new EmojiFolder();

				int offset = 0, topIndex = 0;
				switch (type) {
				case EMOJI_IMG:
					offset = i*20; topIndex = (i+1)*20;
					break;
				case EMOJI_IMG_GIF:
					offset = i*8; topIndex = (i+1)*8;
					break;
				case EMOJI_WORD:
					offset = i*12; topIndex = (i+1)*12;
					break;
				case EMOJI_GIF:
					offset = i*6; topIndex = (i+1)*6;
					break;
				}

				while(offset < totalNum && offset < topIndex){
					folder.getItems().add(folderItems.get(offset));
					offset++;
				}

				//add placeholders in the last page to keep the emojis at the top left
				switch (type) {
				case EMOJI_IMG:
					if(pageCount - i == 1){
						// The last page is padded up to 20 cells: with 41 items, 60 − 41 = 19
						// placeholders follow item 40. Every image page then ends with a
						// backspace, giving 21 cells, three rows of 7.
						for (int j = pageCount*20 - totalNum; j > 0 ; j--) {
							//just add empty placeholders
							folder.getItems().add(new PlaceholderEmoji(ItemType.NULL));
						}
					}
					//add backspace as last
					folder.getItems().add(new PlaceholderEmoji(ItemType.BACK_SPACE));
					break;
				case EMOJI_WORD:
					if(pageCount - i == 1){
						// This adds gap − 3 placeholders when the gap exceeds 3, so a last page
						// with 8 or fewer words ends with 9 cells: 25 words over 3 pages leave a
						// gap of 11, so 1 word plus 8 placeholders. A last page with 9 to 12 words
						// is left as is.
						for (int j = pageCount*12 - totalNum; j > 3 ; j--) {
							//just add empty placeholders
							folder.getItems().add(new PlaceholderEmoji(ItemType.NULL));
						}
					}
					break;
				case EMOJI_GIF:
					if(pageCount - i == 1){
						// Same rule with 6 per page: a last page with 3 or fewer GIFs is padded to
						// 4 cells.
						for (int j = pageCount*6 - totalNum; j > 2 ; j--) {
							folder.getItems().add(new PlaceholderEmoji(ItemType.NULL));
						}
					}
					break;
				case EMOJI_IMG_GIF:
					if(pageCount - i == 1){
						// Same rule with 8 per page: a last page with 4 or fewer items is padded
						// to 5 cells.
						for (int j = pageCount*8 - totalNum; j > 3 ; j--) {
							//just add empty placeholders
							folder.getItems().add(new PlaceholderEmoji(ItemType.NULL));
						}
					}
					break;
				}


				this.pages.add(folder);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup parent, int pageNum) {
			if(null == inflater){
				inflater = LayoutInflater.from(parent.getContext());
			}

			// Inflated without a root, then attached to parent and returned at the end;
			// isViewFromObject matches pages by this identity.
			View pageView = inflater.inflate(R.layout.layout_per_page_grids, null);
			TableRow row1 = (TableRow) pageView.findViewById(R.id.table_row1);
			TableRow row2 = (TableRow) pageView.findViewById(R.id.table_row2);
			TableRow row3 = (TableRow) pageView.findViewById(R.id.table_row3);

			//only image and word pages use the third row
			if(ItemType.EMOJI_IMG == type || ItemType.EMOJI_WORD == type){
				row3.setVisibility(View.VISIBLE);
			}else{
				row3.setVisibility(View.GONE);
			}

			List<EmojiItem> pageItems = pages.get(pageNum).getItems();
			switch (type) {
			case EMOJI_IMG:
				//构造基础item布局
				for (int j = 0; j < pageItems.size(); j++) {
					final EmojiItem item = pageItems.get(j);

					View itemView = inflater.inflate(R.layout.layout_emoji_img_item, null);
					EmojiconTextView face = (EmojiconTextView) itemView.findViewById(R.id.emoji_icon_view);
					View delete = itemView.findViewById(R.id.emoji_delete_view);

					switch (item.getType()) {
					case EMOJI_IMG:
						face.setText(item.getText());
						face.setOnClickListener(new EmojiItemClickListener(this, item));
						break;
					case NULL:
						itemView.setEnabled(false);
						break;

					case BACK_SPACE:
						delete.setVisibility(View.VISIBLE);
						face.setVisibility(View.GONE);
						delete.setOnClickListener(new EmojiItemClickListenerD(this, item));
						break;
					}


					// Index j goes to row j/7: cells 0–6 fill row 1, 7–13 row 2 and 14–20 row 3,
					// which covers the 21 cells of an image page.
					int topRowLimit = 7;//7列
					switch (j / topRowLimit) {
					case 0:
						row1.addView(itemView);
						break;
					case 1:
						row2.addView(itemView);
						break;
					case 2:
						row3.addView(itemView);
					default:
						break;
					}
				}
				break;

			case EMOJI_WORD:
				for (int j = 0; j < pageItems.size(); j++) {
					final EmojiItem item = pageItems.get(j);

					View itemView = inflater.inflate(R.layout.layout_emoji_word_item, null);
					TextView name = (TextView) itemView.findViewById(R.id.emoji_name_view);

					switch (item.getType()) {
					case EMOJI_WORD:
						name.setText(item.getText());
						name.setOnClickListener(new EmojiItemClickListenerAlt(this, item));
						break;
					case NULL:
						itemView.setEnabled(false);
						break;
					}

					// Four per row across three rows gives 12 cells, the EMOJI_WORD page size.
					int topOfPage = 4;
					switch (j / topOfPage) {
					case 0:
						row1.addView(itemView);
						break;
					case 1:
						row2.addView(itemView);
						break;
					case 2:
						row3.addView(itemView);
					}
				}
				break;

			case EMOJI_GIF:
				for (int j = 0; j < pageItems.size(); j++) {
					final EmojiItem item = pageItems.get(j);

					View itemView = inflater.inflate(R.layout.layout_emoji_gif_item, null);
					ImageView face = (ImageView) itemView.findViewById(R.id.emoji_gif_view);

					//fit three gifs in a row
					face.getLayoutParams().width = (activity.getResources().getDisplayMetrics().widthPixels - dpToPx(6))/3;

					switch (item.getType()) {
					case EMOJI_GIF:
						ImageLoader.forContext(parent.getContext()).load(DianDiApp.createAuthorizedRequest(item.getText()))
								.cacheStrategy(CacheStrategy.SOURCE).prepare()
								.size((activity.getResources().getDisplayMetrics().widthPixels-dpToPx(6))/3, dpToPx(68)).into(face);

						face.setOnClickListener(new EmojiItemClickListenerB(this, item));
						break;
					case NULL:
						itemView.setEnabled(false);
						break;
					}

					// Three per row across two rows covers the 6 cells of an EMOJI_GIF page; any
					// cell at index 6 or more gets no row.
					int topOfPage = 3;
					switch (j / topOfPage) {
					case 0:
						row1.addView(itemView);
						break;
					case 1:
						row2.addView(itemView);
					}

				}
				break;
			case EMOJI_IMG_GIF:
				for (int j = 0; j < pageItems.size(); j++) {
					final EmojiItem item = pageItems.get(j);

					View itemView = inflater.inflate(R.layout.layout_emoji_img_gif_item, null);
					ImageView face = (ImageView) itemView.findViewById(R.id.emoji_img_gif_view);

					switch (item.getType()) {
					case EMOJI_IMG_GIF:
						// The cast relies on every EMOJI_IMG_GIF item being an ImageGifEmoji; in
						// this file only that class reports the type.
						ImageGifEmoji emoji = (ImageGifEmoji) item;
						ImageLoader.forContext(parent.getContext()).loadResource(emoji.getId()).into(face);

						face.setOnClickListener(new EmojiItemClickListenerC(this, item));
						break;
					case NULL:
						itemView.setEnabled(false);
						break;
					}

					// Four per row across two rows covers the 8 cells of an EMOJI_IMG_GIF page.
					int topOfPage = 4;
					switch (j / topOfPage) {
					case 0:
						row1.addView(itemView);
						break;
					case 1:
						row2.addView(itemView);
					}

				}
				break;
			}

			parent.addView(pageView);
			return pageView;
		}
		
		public int dpToPx(int dp) {
		    // Rounds to the nearest pixel: 6dp at density 2 gives 12.
		    return Math.round(dp * activity.getResources().getDisplayMetrics().density);
		}

		@Override
		public void destroyItem(ViewGroup parent, int index, Object view) {
			parent.removeView((View)view);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v==o;
		}
	}
	/**
	 * One outer page per folder. Each page holds an inner pager with a GridPageAdapter and a dot
	 * indicator, and that inner pager is recorded by folder position so updatePageScroll can move
	 * the neighbours.
	 */
	class FolderPagerAdapter extends PagerAdapter{

		List<EmojiFolder> folders;

		/**
		 * Filled as pages are instantiated and overwritten when a position is built again;
		 * destroyItem leaves the entries in place.
		 */
		HashMap<Integer, ViewPager> pagers = new HashMap<Integer, ViewPager>();

		FolderPagerAdapter(List<EmojiFolder> folders){
			this.folders = folders;
			pagers.clear();
		}

		@Override
		public Object instantiateItem(ViewGroup parent, int position) {
			View pageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inside_emojis_layout, null);

			ViewPager pager = (ViewPager) pageView.findViewById(R.id.inside_view_pager);
			EmojiFolder folder = folders.get(position);
			// This is where a folder's page count is first computed and cached, so its type must
			// already be set.
			GridPageAdapter gridAdapter = new GridPageAdapter(folder.getItems(), folder.getType(), folder.getPageCount());
			pager.setAdapter(gridAdapter);

			CirclePageIndicator indicator = (CirclePageIndicator) pageView.findViewById(R.id.emoji_page_indicator);
			indicator.setViewPager(pager);

			pagers.put(position, pager);

			parent.addView(pageView);
			return pageView;
		}

		@Override
		public void destroyItem(ViewGroup parent, int index, Object view) {
			parent.removeView((View)view);
		}

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v==o;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all
			// outer pages, so a reloaded folder list gets fresh inner adapters.
			return POSITION_NONE;
		}

		/**
		 * Unless stop is set, the current folder's inner pager goes back to its first page. The
		 * left neighbour is sent to its page count, which ViewPager clamps to the last page, so
		 * swiping back lands at that folder's end. The right neighbour goes to its first page; at
		 * position 0 with two stored pagers, 2 − 0 > 1 resets folder 1. Every position looked up
		 * must already be in pagers, or get returns null.
		 */
		public void updatePageScroll(int position, boolean stop){
			if(!stop){
				pagers.get(position).setCurrentItem(0, false);
			}

			if(position > 0){//left neighbour folder
				pagers.get((position - 1)).setCurrentItem(folders.get((position - 1)).getPageCount(), false);
			}

			if(pagers.size() - position > 1){//right neighbour folder
				pagers.get((position + 1)).setCurrentItem(0, false);
			}

		}
	}

}
