/*
 * Lets the user pick contacts for a circle. Contacts are loaded into allMembers, sorted, marked
 * with letter headers and shown through ContactsSelectAdapter in an indexable list.
 * addSelectedContact adds each selected contact as a chip in a horizontal strip. selectedIds keeps
 * the chips' order, and selectedBundles holds each chip's URL, nickname and contact id. The
 * confirm menu item does one of two things: when the fragment was made for a new circle, it starts
 * CreateNewCircleActivity with the chosen ids; otherwise it sends them to CircleRepository for the
 * circle named by circleId. The host must be a CircleDetailSettingActivity, and the search watcher
 * is attached only between onResume and onPause.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import android.widget.Toast;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.ui.contacts.CreateNewCircleActivity;
import cn.com.renlaza.diandi.utilities.ContactSearchTask;
import cn.com.renlaza.diandi.utilities.PinyinComparator;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.widget.IndexableListView;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import app.circle.CircleRepository;
import app.circle.DiandiApplication;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class AddCircleMemberFragment extends Fragment implements cn.com.renlaza.diandi.utilities.ContactSearchTask.ListLoadCallback<UserItem> {
    static final Logger logger = LoggerFactory.getLogger(AddCircleMemberFragment.class);

    /**
     * Host activity, set in onAttach by a cast; it supplies the title, toasts and the context for
     * avatar transformations.
     */
    CircleDetailSettingActivity activity;
    String circleId = null;
    ArrayList<String> initialUserIds = new ArrayList<>();
    ContactsSelectAdapter adapter;
    boolean isNewCircle = false;
    List<UserItem> allMembers = new ArrayList<>();
    List<UserItem> pendingMembers = new ArrayList<>();
    ContactSearchTask<UserItem> dataLoader = null;
    TextWatcher searchWatcher = null;
    /**
     * Chip data keyed by user id as a decimal string; its key set is both the duplicate check in
     * addSelectedContact and the membership check in removeSelectedContact.
     */
    Map<String, Bundle> selectedBundles = new HashMap<>();
    /**
     * Selected user ids in chip order: entry i here matches child i of selectedContainer, and
     * removeSelectedContact depends on that.
     */
    ArrayList<String> selectedIds = new ArrayList<>();

    HorizontalScrollView selectedScroller;
    IndexableListView memberListView;
    LinearLayout selectedContainer;
    ImageView clearSearchButton;
    EditText searchEdit;

    /**
     * Packs the circle id, initial user ids and new-circle flag under the keys CID, UIDS and NEW,
     * which onCreate reads back.
     */
    public static AddCircleMemberFragment newInstance(String cid, ArrayList<String> uids, boolean newFlag) {
        AddCircleMemberFragment fragment = new AddCircleMemberFragment();
        Bundle args = new Bundle();
        args.putString("CID", cid);
        args.putStringArrayList("UIDS", uids);
        args.putBoolean("NEW", newFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity.
        this.activity = (CircleDetailSettingActivity) activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments from newInstance; a missing UIDS list makes addAll throw
        // NullPointerException.
        circleId = getArguments().getString("CID");
        initialUserIds.addAll(getArguments().getStringArrayList("UIDS"));
        isNewCircle = getArguments().getBoolean("NEW");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_circle_member, container, false);
        findViews(view);
        activity.setTitle(getResources().getString(R.string.create_new_dialog_activity_title));

        activity.f().b();

        // loadUserContacts runs while this argument is built, so it runs on the calling thread.
        // subscribeOn and observeOn only govern delivery of the single wrapped list to
        // ContactListCallback.
        rx.Observable.from((Iterable) Arrays.asList(new ArrayList[]{Lists.newArrayList(DiandiApplication.getInstance().loadUserContacts(DianDiApp.getNetworkConnected()).values())}))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ContactListCallback(this));

        // The adapter keeps a reference to allMembers itself, so onDataLoaded refills that same
        // list and notifies instead of replacing it.
        adapter = new ContactsSelectAdapter(getActivity(), allMembers);
        memberListView.setAdapter(adapter);
        memberListView.setFastScrollEnabled(true);
        memberListView.setOnScrollListener(new ScrollStateListener(this));

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Adapter over the shared member list, with sections '#' then A to Z; a row shows its letter
     * header only when markSectionHeaders flagged that member.
     */
    class ContactsSelectAdapter extends BaseAdapter implements SectionIndexer {
        final AddCircleMemberFragment fragment = AddCircleMemberFragment.this;
        LayoutInflater inflater;
        final String sectionChars = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        List<UserItem> members;

        ContactsSelectAdapter(final Context context, final List<UserItem> members) {
            inflater = LayoutInflater.from(context);
            this.members = members;
        }

        @Override
        public Object[] getSections() {
            String[] sections = new String[sectionChars.length()];
            for (int i = 0; i < sectionChars.length(); i++)
                sections[i] = String.valueOf(sectionChars.charAt(i));
            return sections;
        }

        /**
         * Walks from the requested section back toward '#' and returns the first member whose
         * letter matches. For example, section 3 ('C') with no C members and the first B at index
         * 4 gives 4. Reaching section 0, or an empty list, gives 0.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        return 0;
                    }
                    if (members.get(j).getLetter().equals(
                            String.valueOf(sectionChars.charAt(i)))) {
                        return j;
                    }
                }
            }
            return 0;
        }

        /**
         * Every position maps to section 0.
         */
        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return members.size();
        }

        /**
         * Returns the member's name, not the UserItem.
         */
        @Override
        public Object getItem(int position) {
            return members.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in a recycled row's tag, so findViewById runs only when a
            // row is first inflated.
            ContactViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_contacts_select_item, null);
                holder = new ContactViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            final UserItem item = members.get(position);
            // the current user cannot be toggled
            holder.mainContainer.setEnabled(item.getUserId() - DiandiApplication.getInstance().getUserId() != 0);

            // Listeners are replaced on every bind because rows are recycled and would otherwise
            // act on the member shown before.
            holder.mainContainer.setOnClickListener(new ToggleCheckboxListener(this, holder));

            // The new listener is attached before setChecked. So when the recycled box's state
            // differs from item.isMarked(), the change is reported to ContactCheckListener for
            // this item and position.
            holder.checkBox.setOnCheckedChangeListener(new ContactCheckListener(this, item, position));
            holder.checkBox.setChecked(item.isMarked());

            holder.nameText.setText(item.getName());

            holder.charactorText.setText(item.getLetter());

            // Only the first member of each letter run, as flagged by markSectionHeaders, shows
            // the letter header.
            holder.charactorContainer.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            holder.charactorText.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

            final String photoUrl = item.getAvatar();
            // A non-empty avatar URL gets ?w=300 appended and is loaded through an authorized
            // request. The image is cached at source and transformed with
            // RoundThinStrokeTransformation at dipToPx(50); null or empty URLs show the default
            // photo.
            if (photoUrl != null && !photoUrl.equals("")) {
                 am.h_2.a(AddCircleMemberFragment.this).load(DianDiApp.createAuthorizedRequest(photoUrl + "?w=300")).placeholder(R.drawable.round_light_color_place_holder).diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundThinStrokeTransformation(activity, dipToPx(50))}).into(holder.photo);
            } else {
                am.h_2.a(AddCircleMemberFragment.this).load(R.drawable.default_header_photo).dontAnimate().into(holder.photo);
            }
            return convertView;
        }

        class ContactViewHolder {
            FrameLayout charactorContainer;
            FrameLayout mainContainer;
            ImageView photo;
            TextView charactorText;
            EmojiconTextView nameText;
            CheckBox checkBox;

            ContactViewHolder(View view) {
                charactorContainer = (FrameLayout) view.findViewById(R.id.charactor_layout_container_view);
                mainContainer = (FrameLayout) view.findViewById(R.id.main_container_layout);
                photo = (ImageView) view.findViewById(R.id.adapter_contacts_photo);
                charactorText = (TextView) view.findViewById(R.id.adapter_contacts_charactor);
                nameText = (EmojiconTextView) view.findViewById(R.id.adapter_contacts_name);
                checkBox = (CheckBox) view.findViewById(R.id.adapter_contacts_check_box);
            }
        }
    }

    /**
     * For density 2.0 and 50 dip: Math.round(100.0) = 100.
     */
    int dipToPx(int dip) {
        return Math.round(getResources().getDisplayMetrics().density * dip);
    }

    /**
     * Adds a chip for the user with this id unless one already exists. It records the chip's
     * position in selectedIds and its URL, nickname and contact id in selectedBundles, all keyed
     * by the id as a string.
     */
    final void addSelectedContact(final UserItem option, Long id) {
        if (selectedBundles.containsKey("" + id))
            return;
        String appUrl = option.getAvatar();
        String nick = option.getName();
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.selected_contact_item, null);
        ImageView photo = (ImageView) itemView.findViewById(R.id.selected_contacts_portrait);
        TextView name = (TextView) itemView.findViewById(R.id.selected_contacts_name);
        itemView.setTag(appUrl);
        if (appUrl != null && !appUrl.equals("")) {
            am.h_2.a(this).load(DianDiApp.createAuthorizedRequest(appUrl + "?w=300")).diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundThinStrokeTransformation(activity, dipToPx(50))}).into(photo);
        } else {
            am.h_2.a(AddCircleMemberFragment.this).load(R.drawable.default_header_photo).dontAnimate().into(photo);
        }
        name.setText(nick);
        itemView.setOnClickListener(new ContactRemoveListener(this, id, option));
        // the current user is always listed first and cannot be removed
        if (DiandiApplication.getInstance().getUserId() - id == 0) {
            itemView.setEnabled(false);
            selectedContainer.addView(itemView, 0);
            // Inserting at index 0 in both the container and selectedIds keeps the two lists in
            // the same order.
            selectedIds.add(0, "" + id);
        } else {
            selectedContainer.addView(itemView);
            selectedIds.add("" + id);
        }
        // Runs ScrollToEndRunnable 100 ms later, after the chip added above is in the container.
        itemView.postDelayed(new ScrollToEndRunnable(this), 100);
        Bundle bundle = new Bundle();
        bundle.putString("URL", appUrl);
        bundle.putString("NICK", nick);
        // CID here is the contact id, unlike the circle id stored under CID in the fragment
        // arguments.
        bundle.putString("CID", "" + option.getContactId());
        selectedBundles.put("" + id, bundle);
    }


    /**
     * Sorts with PinyinComparator, then flags the first member of each run of equal letters as
     * selected and clears the flag on the rest; letters A, A, B give true, false, true. getView
     * shows headers from this flag, so the sort must come first or runs of equal letters would
     * split.
     */
    final void markSectionHeaders(List<UserItem> items) {
        Collections.sort(items, new PinyinComparator());
        String markToken = "";
        for (UserItem member : items) {
            String token = member.getLetter();
            if (markToken.equals(token)) {
                member.setSelected(false);
            } else {
                markToken = token;
                member.setSelected(true);
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 111 is the value onOptionsItemSelected switches on.
        MenuItem item = menu.add(0, 111, 0, getString(R.string.confirm));
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case 111:
            // With nothing selected, a toast asks for a choice and the click is still consumed.
            if (selectedIds.size() <= 0) {
                Toast.makeText(activity, getString(R.string.choose_circle_member), Toast.LENGTH_SHORT).show();
                return true;
            }
            // For a new circle, the ids go to CreateNewCircleActivity as strings and no request is
            // sent from here.
            if (isNewCircle) {
                Intent intent = new Intent(activity, CreateNewCircleActivity.class);
                intent.putStringArrayListExtra("members", selectedIds);
                startActivity(intent);
                return true;
            }
            // The ids and circleId are parsed as longs; a non-numeric value throws
            // NumberFormatException before any request is made.
            List<Long> uids = new ArrayList<>();
            for (String anId : selectedIds)
                uids.add(Long.parseLong(anId));
            // The add request runs on the io scheduler, and ContactSubmitCallback gets the result
            // on the main thread.
            CircleRepository.getInstance().addCircleMembers(Long.valueOf(Long.parseLong(circleId)), uids)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ContactSubmitCallback(this));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Load callback from ContactSearchTask: it refills allMembers, re-marks headers and redraws.
     * allMembers is the adapter's own list, so assigning a new list would leave the adapter
     * showing the old contents.
     */
    @Override
    public void onDataLoaded(final List<UserItem> list) {
        allMembers.clear();
        allMembers.addAll(list);
        markSectionHeaders(allMembers);
        adapter.notifyDataSetChanged();
    }

    private void findViews(View view) {
        selectedScroller = (HorizontalScrollView) view.findViewById(R.id.selected_contacts_horizontal_scroller);
        clearSearchButton = (ImageView) view.findViewById(R.id.clear_search_input);
        searchEdit = (EditText) view.findViewById(R.id.search_keywords_edit);
        memberListView = (IndexableListView) view.findViewById(R.id.new_chat_indexable_listview);
        selectedContainer = (LinearLayout) view.findViewById(R.id.selected_contacts_container);
        clearSearchButton.setOnClickListener(new ClearSearchListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new watcher is made on each resume and removed on pause, so at most one is attached to
        // searchEdit at a time.
        searchWatcher = new SearchTextWatcher(this);
        searchEdit.addTextChangedListener(searchWatcher);

    }

    @Override
    public void onPause() {
        super.onPause();
        searchEdit.removeTextChangedListener(searchWatcher);
    }

    /**
     * Removes the chip whose id string is cid, taking the view index from selectedIds; this works
     * because addSelectedContact keeps both in the same order. Unknown ids are ignored.
     */
    void removeSelectedContact(final String cid) {
        if(selectedBundles.containsKey(cid)) {
            int index = selectedIds.indexOf(cid);
            selectedContainer.removeViewAt(index);
            selectedBundles.remove(cid);
            selectedIds.remove(cid);
        }
    }
}
