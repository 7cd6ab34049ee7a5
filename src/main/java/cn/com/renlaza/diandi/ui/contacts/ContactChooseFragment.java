/*
 * Lets the user pick contacts from an alphabetically indexed, searchable list, keeping the circle
 * id passed in the "cid" argument. onCreateView builds the views and feeds the user's contacts to
 * ContactListCallback, which fills contacts and allContacts on the main thread. contacts is what
 * the adapter shows and allContacts is the full set; search results replace contacts in place and
 * then pass through sortAndMarkHeaders. Chosen contacts are tracked in selectedBundles and
 * selectedKeys, and the order of selectedKeys matches the child views of selectedContainer.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.utilities.ContactSearchTask;
import cn.com.renlaza.diandi.utilities.PinyinComparator;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.widget.IndexableListView;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import collect.CollectionUtils;
import app.circle.DiandiApplication;
import imagecache.CacheStrategy;
import imaging.ImageLoader;
import reactive.Observable;
import schedulers.Schedulers;
import mainthread.MainThreadScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactChooseFragment extends Fragment implements ContactSearchTask.ListLoadCallback<UserItem> {
    IndexableListView listView;
    ContactAdapter adapter;
    EditText searchEdit;
    ImageView clearButton;
    TextView doneView;
    FrameLayout closeContainer;
    LinearLayout selectedContainer;
    HorizontalScrollView selectedScroll;

    /**
     * Set from the "cid" argument in onCreate.
     */
    Long circleId = 0L;

    /**
     * The adapter holds this same list instance, so it is only changed in place.
     */
    List<UserItem> contacts = new ArrayList<>();
    List<UserItem> allContacts = new ArrayList<>();

    ContactSearchTask<UserItem> searchTask = null;

    /**
     * Created once and reused, so onResume can remove it before adding it again.
     */
    SearchTextWatcher3 searchWatcher = null;

    /**
     * Keyed by contact key. A key's index in selectedKeys is the index of its chip view in
     * selectedContainer, so the map, the list and the views must change together.
     */
    Map<String, Bundle> selectedBundles = new HashMap<>();
    List<String> selectedKeys = new ArrayList<>();

    /**
     * The Long is unboxed by putLong, so passing null throws NullPointerException.
     */
    public static ContactChooseFragment newInstance(Long id) {
        ContactChooseFragment fragment = new ContactChooseFragment();
        Bundle args = new Bundle();
        args.putLong("cid", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; getLong gives 0 if the key is absent.
        circleId = getArguments().getLong("cid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.circle_member_choose_layout, null);
        initViews(parent);

        // loadUserContacts and the list conversion run right here on the calling thread while the
        // argument is built; only the emission is moved to IO, and results arrive on the main
        // thread. Arrays.asList wraps the whole ArrayList as a single element, so
        // ContactListCallback.onNext is called once with the full list.
        Observable.from(Arrays.asList(
                CollectionUtils.toArrayList(DiandiApplication.getInstance().loadUserContacts(DianDiApp.getNetworkConnected()).values())
        )).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(new ContactListCallback(this));

        return parent;
    }

    private void initViews(View parent) {

        doneView = (TextView) parent.findViewById(R.id.done_with_circle_member_choose_view);
        // The done button shows the just_ignore label while nothing is selected; removeSelected
        // restores it when the last selection is removed.
        doneView.setText(R.string.just_ignore);
        doneView.setOnClickListener(new SubmitContactsClickListener(this));

        selectedScroll = (HorizontalScrollView) parent.findViewById(R.id.selected_contacts_horizontal_scroller);

        clearButton = (ImageView) parent.findViewById(R.id.clear_search_input);
        searchEdit = (EditText) parent.findViewById(R.id.search_keywords_edit);
        listView = (IndexableListView) parent.findViewById(R.id.new_chat_indexable_listview);

        selectedContainer = (LinearLayout) parent.findViewById(R.id.selected_contacts_container);

        clearButton.setOnClickListener(new ClearTextClickListener2(this));

        closeContainer = (FrameLayout) parent.findViewById(R.id.close_circle_container);
        closeContainer.setOnClickListener(new BackClickListener(this));

        adapter = new ContactAdapter(getActivity(), contacts);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        listView.setOnScrollListener(new ListScrollListener2(this));
    }

    /**
     * Uses the same header marking as the circle screen, but on the selected flag and with
     * case-sensitive equals. For example, letters A, A, B give true, false, true, while a followed
     * by A marks both.
     */
    final void sortAndMarkHeaders(List<UserItem> dataList) {
        Collections.sort(dataList, new PinyinComparator());
        String lastLetters = "";
        for (UserItem item : dataList) {
            String letters = item.getLetter();
            if (lastLetters.equals(letters)) {
                item.setSelected(false);
            } else {
                item.setSelected(true);
            }
            lastLetters = letters;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing the watcher before adding it leaves exactly one attached after repeated
        // resumes, rather than a stack of duplicates.
        if (searchWatcher == null) {
            searchWatcher = new SearchTextWatcher3(this);
        }
        searchEdit.removeTextChangedListener(searchWatcher);
        searchEdit.addTextChangedListener(searchWatcher);

    }

    /**
     * Example: 50 dp at density 2 gives 100.
     */
    int toPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Does nothing for an unknown key. Otherwise it reads the key's index before removing
     * anything, so the view removed is the matching one. For example, keys a, b, c: removing b
     * removes child view 1 and leaves a, c. When no keys remain, the done label reverts.
     */
    void removeSelected(String contactKey) {
        if (selectedBundles.containsKey(contactKey)) {
            int pos = selectedKeys.indexOf(contactKey);
            selectedContainer.removeViewAt(pos);
            selectedBundles.remove(contactKey);
            selectedKeys.remove(contactKey);
            if (selectedKeys.size() <= 0) {
                doneView.setText(R.string.just_ignore);
            }
        }
    }

    @Override
    public void onSearchResult(List<UserItem> founds) {
        contacts.clear();
        contacts.addAll(founds);
        sortAndMarkHeaders(contacts);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter with the same 27-entry section index as the circle screen; it binds the check state,
     * name, avatar and letter header. getItem returns the contact's name, not the UserItem.
     */
    class ContactAdapter extends BaseAdapter implements SectionIndexer {
        final String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Context context;
        List<UserItem> contacts;
        LayoutInflater inflater;
        final ContactChooseFragment fragment = ContactChooseFragment.this;

        ContactAdapter(Context context, List<UserItem> contactsList) {
            inflater = LayoutInflater.from(context);
            this.contacts = contactsList;
            this.context = context;
        }

        @Override
        public Object[] getSections() {
            String[] sections = new String[alphabet.length()];
            for (int i = 0; i < alphabet.length(); i++)
                sections[i] = String.valueOf(alphabet.charAt(i));
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Searches from the requested section back toward "#" for the first row with that
            // letter, and returns 0 at "#" or for an empty list. For example, rows B, B, D and
            // section C find no C and return 0, the first B.
            for (int i = sectionIndex; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        return 0;
                    }
                    if (contacts.get(j).getLetter().equals(String.valueOf(alphabet.charAt(i)))) {
                        return j;
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View v;
            if (convertView == null) {
                v = inflater.inflate(R.layout.adapter_contacts_select_item, null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) (v = convertView).getTag();
            }
            UserItem item = contacts.get(position);
            // The signed-in user's own row is disabled. Every other row is re-enabled explicitly,
            // because recycled rows keep their old state.
            if (item.getUserId() - DiandiApplication.getInstance().getUserId() == 0L) {
                holder.mainContainer.setEnabled(false);
            } else {
                holder.mainContainer.setEnabled(true);
            }

            // Listeners are replaced before setChecked, so the state change reaches the listener
            // bound to this item and position. Calling setChecked first would fire the previous
            // row's listener with this row's value.
            holder.mainContainer.setOnClickListener(new CheckToggleClickListener(this, holder));
            holder.checkBox.setOnCheckedChangeListener(new ContactCheckedListener(this, item, position));
            // isMarked holds the user's choice; isSelected holds the header flag set by
            // sortAndMarkHeaders.
            holder.checkBox.setChecked(item.isMarked());
            holder.nameText.setText(item.getName());
            holder.charactorText.setText(item.getLetter());
            // The letter container and the letter text both follow the header flag, so only the
            // first item of each letter shows a header.
            if (item.isSelected()) {
                holder.charactorContainer.setVisibility(View.VISIBLE);
            } else {
                holder.charactorContainer.setVisibility(View.GONE);
            }
            holder.charactorText.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            // A non-empty avatar URL is requested at w=300, cached with the SOURCE strategy and
            // transformed at 50 dp; otherwise the default photo is shown.
            String url = item.getAvatar();
            if (url != null && !url.equals("")) {
                ImageLoader.with(ContactChooseFragment.this)
                        .load(url + "?w=300")
                        .diskCacheStrategy(CacheStrategy.SOURCE)
                        .transform(new RoundThinStrokeTransformation(getActivity(), toPx(50)))
                        .into(holder.photo);
            } else {
                ImageLoader.with(ContactChooseFragment.this).load(R.drawable.default_header_photo).dontAnimate().into(holder.photo);
            }

            return v;
        }

        class ViewHolder {
            FrameLayout mainContainer;
            EmojiconTextView nameText;
            ImageView photo;
            FrameLayout charactorContainer;
            TextView charactorText;
            CheckBox checkBox;

            ViewHolder(View v) {
                charactorContainer = (FrameLayout) v.findViewById(R.id.charactor_layout_container_view);
                mainContainer = (FrameLayout) v.findViewById(R.id.main_container_layout);
                photo = (ImageView) v.findViewById(R.id.adapter_contacts_photo);
                charactorText = (TextView) v.findViewById(R.id.adapter_contacts_charactor);
                nameText = (EmojiconTextView) v.findViewById(R.id.adapter_contacts_name);
                checkBox = (CheckBox) v.findViewById(R.id.adapter_contacts_check_box);
            }
        }
    }
}
