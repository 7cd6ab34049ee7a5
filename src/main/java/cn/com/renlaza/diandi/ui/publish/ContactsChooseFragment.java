/*
 * Lets the user pick up to ten target circles for a post and returns them to
 * PublishSpaceStatusActivity2 through the confirm menu item. Until onDataLoaded delivers the full
 * list, list row 0 is a header of up to four cached circles. The selection lives in selectedIds,
 * which keeps order, and selectedBundles, which is keyed by the id as a string. addSelected and
 * removeSelected keep both of these, the chip strip, the header delete icons, the public flag and
 * the menu title in step. Create the fragment through newInstance, since onCreate reads both
 * arguments from the bundle set there.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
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

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.utilities.ContactSearchTask;
import cn.com.renlaza.diandi.utilities.PinyinComparator;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.widget.IndexableListView;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;

import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import app.model.ConversationType;
import app.model.EventStatus;
import imaging.ImageLoader;
import imagecache.CacheStrategy;
import reactive.EventStream;
import scheduling.WorkerSchedulers;
import mainthread.MainThreadScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactsChooseFragment extends Fragment implements ContactSearchTask.ListLoadCallback<ContactItem> {
    /**
     * Set in onAttach; the host must be a PublishSpaceStatusActivity2 or the cast there throws.
     */
    PublishSpaceStatusActivity2 activity;
    ContactsAdapter adapter;

    EditText searchEdit;
    ImageView clearSearchButton;
    IndexableListView listView;
    FrameLayout loadingView;

    LinearLayout selectedContainer;
    HorizontalScrollView selectedScroller;

    EmojiconTextView circleName1, circleName2, circleName3, circleName4;
    ImageView circleImage1;
    ImageView deleteIcon1;
    ImageView circleImage2;
    ImageView deleteIcon2;
    ImageView circleImage3;
    ImageView deleteIcon3;
    ImageView circleImage4;
    ImageView deleteIcon4;

    /**
     * Ids, as strings, of circles selected before this screen opened; they are compared against ""
     * + id in restoreSelection and bindUsualCircle, and their count sets the initial menu title.
     */
    ArrayList<String> preSelection;

    /**
     * When true, public circles cannot be selected; ContactClickListener reads this.
     */
    boolean contentSensitive = false;

    /**
     * The adapter holds this same list object, so it is refilled in place rather than reassigned.
     */
    List<ContactItem> allContacts = new ArrayList<ContactItem>();
    /**
     * Header circles in slot order; index i belongs to circleImage(i+1) and deleteIcon(i+1), which
     * addSelected and removeSelected use to find the delete icon.
     */
    List<ContactItem> usualCircles = new ArrayList<ContactItem>();
    List<ContactItem> tempList = new ArrayList<ContactItem>();

    /**
     * When no non-system circles are cached, row 0 is never swapped for the header.
     */
    boolean hasNoCircles = false;

    List<Circle> circles = null;

    LinearLayout headerView = null;

    MenuItem confirmMenuItem = null;

    /**
     * True while at least one verified (public) circle is selected; it is passed to the activity
     * on confirm.
     */
    boolean hasPublicSelected = false;

    ContactSearchTask<ContactItem> loader = null;

    /**
     * Set by onDataLoaded; after that, row 0 is a normal contact row instead of the header.
     */
    boolean loaded = false;

    AlertDialog bindPhoneDialog = null;

    SearchTextWatcher searchTextWatcher = null;

    /**
     * One entry per selected circle, keyed by its id as a string: "public" holds whether the
     * circle is verified, and "NICK" holds the name to show.
     */
    Map<String, Bundle> selectedBundles = new HashMap<String, Bundle>();
    /**
     * Selected ids in selection order; position i matches child i of selectedContainer, which
     * removeSelected relies on.
     */
    List<Long> selectedIds = new ArrayList<Long>();

    public ContactsChooseFragment() {
    }

    public static ContactsChooseFragment newInstance(ArrayList<String> preSelection, boolean contentSensitive) {
        ContactsChooseFragment fragment = new ContactsChooseFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("pre_selection", preSelection);
        args.putBoolean("content_sensitive", contentSensitive);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built by newInstance; with the bare
        // constructor, getArguments() is null and this line throws.
        preSelection = getArguments().getStringArrayList("pre_selection");
        contentSensitive = getArguments().getBoolean("content_sensitive");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (PublishSpaceStatusActivity2) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_publish_status_contacts_choose, container, false);
        initViews(v);

        // The adapter is built on allContacts itself, so later changes to that list show after
        // notifyDataSetChanged.
        adapter = new ContactsAdapter(getActivity(), allContacts);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        listView.setOnScrollListener(new ContactsScrollListener(ContactsChooseFragment.this));

        // System circles are dropped from the cached list before it feeds the header, so they can
        // never fill one of the four slots.
        circles = DiandiApplication.getInstance().getCachedCircles();
        for (Iterator<Circle> iterator = circles.iterator(); iterator.hasNext(); ) {
            Circle cir = iterator.next();
            if (cir.getCircleType() == ConversationType.System) {
                iterator.remove();
            }
        }
        if (circles.size() <= 0) {
            hasNoCircles = true;
        } else {
            hasNoCircles = false;
        }
        loadCircles();
        // Without this, onCreateOptionsMenu is not called and the confirm item is never created.
        setHasOptionsMenu(true);
        return v;
    }



    /**
     * Builds ContactItems for the first four circles and binds each one to its header slot; only
     * four are used even when more are cached. The circle type decides the fields. Single and Self
     * circles take their title and avatar from getCircleTitle and getCircleName. Self is also
     * starred, so addSelected stores the self-circle label as NICK. The public kinds are marked
     * verified, which puts them behind the phone and sensitivity checks.
     */
    private void fillUsualCircles() {
        for (int i = 0; i < 4 && i < circles.size(); i++) {
            Circle circle = circles.get(i);
            ContactItem item = new ContactItem(circle.getCid());
            switch (circle.getCircleType()) {
                case Single:
                    item.setName(getCircleTitle(circle));
                    item.setSubtitle(getCircleName(circle));
                    break;
                case Self:
                    item.setName(getCircleTitle(circle));
                    item.setSubtitle(getCircleName(circle));
                    item.setStarred(true);
                    break;
                case PublicEvent:
                case PublicCircle:
                case PublicEventHidden:
                case PublicCircleHidden:
                    item.setName(circle.getCircleName());
                    item.setSubtitle(circle.getCircleLogo());
                    item.setVerified(true);
                    break;
                default:
                    item.setName(circle.getCircleName());
                    item.setSubtitle(circle.getCircleLogo());
                    break;
            }

            usualCircles.add(item);
            switch (i) {
                case 0:
                    bindUsualCircle(item, circleImage1, circleName1, deleteIcon1);
                    break;
                case 1:
                    bindUsualCircle(item, circleImage2, circleName2, deleteIcon2);
                    break;
                case 2:
                    bindUsualCircle(item, circleImage3, circleName3, deleteIcon3);
                    break;
                case 3:
                    bindUsualCircle(item, circleImage4, circleName4, deleteIcon4);
                    break;
            }
        }
    }

    /**
     * The subtitle carries the avatar URL. A non-empty URL is loaded as an authorized request with
     * ?w=300 appended, so "x.png" becomes "x.png?w=300", and is rounded to 50 dp; an empty one
     * shows the default photo.
     */
    private void bindUsualCircle(ContactItem item, ImageView photo, EmojiconTextView name, ImageView deleteIcon) {

        String url = item.getSubtitle();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(ContactsChooseFragment.this).load(DianDiApp.createAuthorizedRequest(url + "?w=" + 300)).diskCacheStrategy(CacheStrategy.SOURCE)
                    .transform(new RoundThinStrokeTransformation(activity, dpToPx(50)))
                    .error(R.drawable.photo_loading_failed)
                    .into(photo);
        } else {
            ImageLoader.with(this).load(R.drawable.default_header_photo)
                    .circleCrop().into(photo);
        }
        name.setText(item.getName());
        // For a pre-selected circle this only shows the delete icon; it does not add the circle to
        // selectedIds or selectedBundles.
        if (preSelection.contains("" + item.getId())) {
            deleteIcon.setVisibility(View.VISIBLE);
        }
        // Taps on a header image go through ContactClickListener's checks, not the list rows'
        // checkbox listeners.
        photo.setOnClickListener(new ContactClickListener(this, item));
    }

    /**
     * Returns the avatar URL for a circle. It uses the circle logo if set; otherwise it uses the
     * current user's avatar for a Self circle, or the avatar of the contact keyed by the circle
     * id. Any exception, such as there being no current user, makes the result null.
     */
    String getCircleName(Circle cir) {
        String result = cir.getCircleLogo();

        if (TextUtils.isEmpty(result)) {
            try {
                if (cir.getCircleType() == ConversationType.Self) {
                    result = DiandiApplication.getInstance().getCurrentUser().getAvatar();
                } else {
                    UserContact contact = DiandiApplication.getInstance().getContactsMap().get(cir.getCid());
                    if (contact != null) {
                        result = contact.getAvatar();
                    } else {
                        result = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    /**
     * Returns the display title: the circle name if set, otherwise the self_name string for a Self
     * circle or the matching contact's display name. Only Resources.NotFoundException is caught
     * here, so other exceptions reach the caller.
     */
    String getCircleTitle(Circle cir) {
        String name = cir.getCircleName();
        if (TextUtils.isEmpty(name)) {
            try {
                if (cir.getCircleType() == ConversationType.Self) {
                    name = activity.getResources().getString(R.string.self_name);
                } else {
                    UserContact contact = DiandiApplication.getInstance().getContactsMap().get(cir.getCid());
                    if (contact != null) {
                        name = contact.getDisplayName();
                    } else {
                        name = null;
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                name = null;
            }

        }
        return name;
    }

    /**
     * Clears the list, then merges the circle list with the events in the three listed states into
     * one stream. The work runs on the io scheduler, and CircleLoadCallback receives the results
     * on the main thread, where views may be changed.
     */
    private void loadCircles() {
        allContacts.clear();
        List<EventStatus> eventStatus = new ArrayList<EventStatus>();
        eventStatus.add(EventStatus.Ongoing);
        eventStatus.add(EventStatus.Ended);
        eventStatus.add(EventStatus.NotStarted);
        EventStream.merge(CircleRepository.getInstance().loadCircleList(),
                CircleRepository.getInstance().listCircleEvents(eventStatus, 1, Integer.MAX_VALUE))
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new CircleLoadCallback(ContactsChooseFragment.this));

    }

    /**
     * Adds the item if its id string appears in preSelection; addSelected skips ids that are
     * already selected, so repeated calls do not duplicate chips.
     */
    void restoreSelection(ContactItem item) {
        if (preSelection.contains("" + item.getId())) {
            addSelected(item);
        }
    }

    private void initViews(View v) {
        loadingView = (FrameLayout) v.findViewById(R.id.loading_view);
        clearSearchButton = (ImageView) v.findViewById(R.id.clear_search_input);
        searchEdit = (EditText) v.findViewById(R.id.search_keywords_edit);
        searchEdit.setHint(getString(R.string.check_usual_contacts));
        clearSearchButton.setOnClickListener(new ClearTextClickListener(this));
        listView = (IndexableListView) v.findViewById(R.id.new_chat_indexable_listview);

        selectedContainer = (LinearLayout) v.findViewById(R.id.selected_contacts_container);
        selectedScroller = (HorizontalScrollView) v.findViewById(R.id.selected_contacts_horizontal_scroller);
    }

    /**
     * Called once, when the adapter first inflates the header; until then the circleName,
     * circleImage and deleteIcon fields are null.
     */
    void initUsualCircleViews(View header) {
        circleName1 = (EmojiconTextView) header.findViewById(R.id.usual_circle_name1);
        circleName2 = (EmojiconTextView) header.findViewById(R.id.usual_circle_name2);
        circleName3 = (EmojiconTextView) header.findViewById(R.id.usual_circle_name3);
        circleName4 = (EmojiconTextView) header.findViewById(R.id.usual_circle_name4);

        circleImage1 = (ImageView) header.findViewById(R.id.usual_circle_image1);
        deleteIcon1 = (ImageView) header.findViewById(R.id.delete_selection_icon1);
        circleImage2 = (ImageView) header.findViewById(R.id.usual_circle_image2);
        deleteIcon2 = (ImageView) header.findViewById(R.id.delete_selection_icon2);
        circleImage3 = (ImageView) header.findViewById(R.id.usual_circle_image3);
        deleteIcon3 = (ImageView) header.findViewById(R.id.delete_selection_icon3);
        circleImage4 = (ImageView) header.findViewById(R.id.usual_circle_image4);
        deleteIcon4 = (ImageView) header.findViewById(R.id.delete_selection_icon4);
    }

    /**
     * Undoes addSelected for one id: it hides the header delete icon if the id fills a slot,
     * removes the chip at the id's position in selectedIds, and drops the id from both structures.
     * It then updates the title and recomputes hasPublicSelected. An id that is not selected is
     * ignored.
     */
    void removeSelected(Long id) {
        if (selectedBundles.containsKey("" + id)) {
            int index = -1;
            for (int i = 0; i < usualCircles.size(); i++) {
                // Subtracting and comparing with 0 compares the values, not Long references.
                if (usualCircles.get(i).getId() - id == 0) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                switch (index) {
                    case 0:
                        deleteIcon1.setVisibility(View.GONE);
                        break;
                    case 1:
                        deleteIcon2.setVisibility(View.GONE);
                        break;
                    case 2:
                        deleteIcon3.setVisibility(View.GONE);
                        break;
                    case 3:
                        deleteIcon4.setVisibility(View.GONE);
                        break;
                }
            }
            // Chips are appended in the same order as selectedIds, so this index is the chip's
            // position; with ids [7, 9, 12], removing 9 removes child 1.
            index = selectedIds.indexOf(id);
            selectedContainer.removeViewAt(index);
            Bundle bundle = selectedBundles.get("" + id);
            selectedBundles.remove("" + id);
            // id is a Long, so this calls remove(Object) and removes by value; a long argument
            // would call remove(int) and remove by position instead.
            selectedIds.remove(id);
            updateTitle();
            // only a removed public circle can clear the flag, and only when no other public one is left
            if (bundle.getBoolean("public")) {
                hasPublicSelected = false;
                for (Long key : selectedIds) {
                    bundle = selectedBundles.get("" + key);
                    if (bundle.getBoolean("public")) {
                        hasPublicSelected = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Converts dp to pixels, rounded: 50 dp is 100 px at density 2.0 and 75 px at 1.5.
     */
    int dpToPx(int dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().density));
    }

    /**
     * Does nothing before onCreateOptionsMenu has created the confirm item.
     */
    void updateTitle() {
        if (confirmMenuItem != null) {
            confirmMenuItem.setTitle(String.format(activity.getString(R.string.confirm_select), selectedIds.size()));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 113 is matched in onOptionsItemSelected. The first title counts preSelection,
        // not selectedIds, and updateTitle replaces it with the live count on the next add or
        // remove.
        confirmMenuItem = menu.add(0, 113, 0, String.format(activity.getString(R.string.confirm_select), preSelection.size()));
        MenuItemCompat.setShowAsAction(confirmMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 113:
                // The activity receives the live selection map, not a copy, and the screen is then
                // closed through the back action.
                activity.onCirclesChosen(getSelectedBundles(), hasPublicSelected);
                activity.onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.choose_target_circles);
        // The previous watcher is removed first, so resuming again does not leave two watchers on
        // the search field.
        if (searchTextWatcher != null) {
            searchEdit.removeTextChangedListener(searchTextWatcher);
        }
        searchTextWatcher = new SearchTextWatcher(this);
        searchEdit.addTextChangedListener(searchTextWatcher);
    }

    /**
     * Rows come from the list passed in, which is allContacts; the sections are the 27 characters
     * of letters, # followed by A to Z.
     */
    class ContactsAdapter extends BaseAdapter implements SectionIndexer {
        final ContactsChooseFragment fragment = ContactsChooseFragment.this;
        final String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        LayoutInflater inflater;
        List<ContactItem> contacts;

        ContactsAdapter(Context context, List<ContactItem> contacts) {
            inflater = LayoutInflater.from(context);
            this.contacts = contacts;
        }

        @Override
        public Object[] getSections() {
            String[] sections = new String[letters.length()];
            for (int i = 0; i < letters.length(); i++) {
                sections[i] = String.valueOf(letters.charAt(i));
            }
            return sections;
        }

        /**
         * Walks from the requested section back toward # and returns the first row whose letter
         * matches. For example, asking for C when there are no C rows but B rows start at 5
         * returns 5. Reaching # returns 1, and an empty list returns 0.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        return 1;
                    }
                    if (contacts.get(j).getLetter().equals("" + letters.charAt(i))) {
                        return j;
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int p) {
            // Always returns section 0, for every position.
            return 0;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the contact's name, and getItemId returns the position, not the contact id.
            return contacts.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // until the full list has loaded, the first row shows the usual circles header
            if (position==0&&!loaded&&!hasNoCircles){
                // The header is inflated and filled once, then reused; it carries no ViewHolder
                // tag.
                if (headerView==null){
                    headerView = (LinearLayout) inflater.inflate(R.layout.publish_circle_choose_header_layout,null);
                    initUsualCircleViews(headerView);
                    fillUsualCircles();
                }
                return headerView;
            }else {
                ViewHolder holder = null;
                // The header has no tag, so when it comes back as convertView a fresh row is
                // inflated instead of casting it.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = inflater.inflate(R.layout.adapter_contacts_select_item, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Listeners are recreated on each bind, so they point at this position's holder
                // and contact rather than a recycled row's.
                holder.mainContainer.setOnClickListener(new ToggleCheckClickListener(ContactsAdapter.this, holder));
                final ContactItem contact = contacts.get(position);
                // isOnline serves as the row's selected state, taken from selectedBundles on each
                // bind.
                if (selectedBundles.containsKey("" + contact.getId())) {
                    contact.setOnline(true);
                } else {
                    contact.setOnline(false);
                }
                // The new listener is set before setChecked, so the recycled row's previous
                // listener never receives this row's state change.
                holder.checkBox.setOnCheckedChangeListener(new ItemCheckedChangeListener(ContactsAdapter.this, contact, holder));
                holder.checkBox.setChecked(contact.isOnline());
                holder.nameView.setText(contact.getName());
                // Muted rows show no type icon; other rows show the public or the private icon
                // depending on isVerified.
                if (contact.isMuted()) {
                    holder.circleTypeIndicator.setVisibility(View.GONE);
                } else {
                    holder.circleTypeIndicator.setVisibility(View.VISIBLE);
                    ImageLoader.with(ContactsChooseFragment.this).load(contact.isVerified() ? R.drawable.colored_circle_public_icon : R.drawable.colored_circle_private_icon).into(holder.circleTypeIndicator);
                }
                // isChecked marks the first row of each letter group, as set by markGroupHeaders;
                // a list of one row always shows its letter.
                if (contact.isChecked() || contacts.size() <= 1) {
                    holder.charactorContainer.setVisibility(View.VISIBLE);
                    holder.charactor.setVisibility(View.VISIBLE);
                    holder.charactor.setHint(contact.getLetter());
                } else {
                    holder.charactorContainer.setVisibility(View.GONE);
                    holder.charactor.setVisibility(View.GONE);
                }

                String url = contact.getSubtitle();

                if (url != null && !url.equals("")) {
                    ImageLoader.with(ContactsChooseFragment.this).load(DianDiApp.createAuthorizedRequest(url + "?w=" + 300)).diskCacheStrategy(CacheStrategy.SOURCE)
                            .transform(new RoundThinStrokeTransformation(activity, dpToPx(50)))
                            .error(R.drawable.photo_loading_failed)
                            .into(holder.photo);
                } else {
                    ImageLoader.with(ContactsChooseFragment.this).load(R.drawable.default_header_photo)
                            .circleCrop().into(holder.photo);
                }
                return convertView;
            }

        }


    }

    /**
     * Sorts the list with PinyinComparator, then marks the first item of each run of equal letters
     * with setChecked(true) and the rest with false. For example, sorted letters A, A, B, D, D
     * give true, false, true, true, false. This only works because sorting first puts equal
     * letters next to each other.
     */
    void markGroupHeaders(List<ContactItem> list) {
        Collections.sort(list, new PinyinComparator());
        String letter = "";
        for (ContactItem item : list) {
            String current = item.getLetter();
            if (letter.equals(current)) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
            letter = current;
        }
    }

    /**
     * Selects one circle unless its id is already in selectedBundles. It shows the circle's header
     * delete icon if the circle fills a slot, sets hasPublicSelected for a verified circle, and
     * appends a chip that removes the circle when tapped. It then records the id and a bundle. The
     * chip and the id are appended together, which keeps selectedIds and the chip order aligned.
     */
    void addSelected(ContactItem item) {
        if (!selectedBundles.containsKey("" + item.getId())) {
            int index = -1;
            for (int i = 0; i < usualCircles.size(); i++) {
                if (usualCircles.get(i).getId() - item.getId() == 0) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                switch (index) {
                    case 0:
                        deleteIcon1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        deleteIcon2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        deleteIcon3.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        deleteIcon4.setVisibility(View.VISIBLE);
                        break;
                }
            }
            if (item.isVerified()) {
                hasPublicSelected = true;
            }
            String url = item.getSubtitle();
            String name = item.getName();
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.selected_contact_item, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.selected_contacts_portrait);
            TextView name_text = (TextView) layout.findViewById(R.id.selected_contacts_name);

            if (url != null && !url.equals("")) {
                ImageLoader.with(this).load(DianDiApp.createAuthorizedRequest(url + "?w=" + 300)).diskCacheStrategy(CacheStrategy.SOURCE)
                        .transform(new RoundThinStrokeTransformation(activity, dpToPx(50)))
                        .error(R.drawable.photo_loading_failed)
                        .into(imageView);
            } else {
                ImageLoader.with(this).load(R.drawable.default_header_photo)
                        .circleCrop().into(imageView);
            }

            name_text.setText(name);
            layout.setOnClickListener(new RemoveItemClickListener(ContactsChooseFragment.this, item));
            selectedContainer.addView(layout);
            // ScrollToEndRunnable runs 100 ms later, after the chip has been added to the strip.
            layout.postDelayed(new ScrollToEndRunnable(ContactsChooseFragment.this), 100);

            Bundle bundle = new Bundle();
            bundle.putBoolean("public", item.isVerified());
            // The starred (Self) circle is stored under the self_circle label instead of its own
            // name.
            if (item.isStarred()) {
                bundle.putString("NICK", getString(R.string.self_circle));
            } else {
                bundle.putString("NICK", name);
            }
            selectedIds.add(item.getId());
            selectedBundles.put("" + item.getId(), bundle);
            updateTitle();
        }
    }

    @Override
    public void onDataLoaded(List<ContactItem> list) {
        loaded = true;
        allContacts.clear();
        allContacts.addAll(list);
        markGroupHeaders(allContacts);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new dialog on each call and keeps it in bindPhoneDialog; both buttons get listeners
     * that hold this fragment, and tapping outside the dialog dismisses it.
     */
    public void showBindPhoneDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.phone_not_bind_notice_layout, null);
        TextView cancelBpText = (TextView) dialogView.findViewById(R.id.cancel_bind_phone);
        TextView openBpText = (TextView) dialogView.findViewById(R.id.open_bind_phone);
        cancelBpText.setOnClickListener(new PopupHideClickListener(ContactsChooseFragment.this));
        openBpText.setOnClickListener(new BindPhoneClickListener(ContactsChooseFragment.this));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        bindPhoneDialog = builder.setView(dialogView).create();
        bindPhoneDialog.setCanceledOnTouchOutside(true);
        bindPhoneDialog.show();
    }

    /**
     * Returns the live map, not a copy, so later selection changes show through it.
     */
    public Map<String, Bundle> getSelectedBundles() {
        return selectedBundles;
    }

    /**
     * Caches one row's views, so a reused row needs no new lookups in getView.
     */
    class ViewHolder {
        ImageView circleTypeIndicator;
        View topDivider;
        FrameLayout charactorContainer, mainContainer;
        EmojiconTextView nameView;
        TextView charactor;
        ImageView photo;
        CheckBox checkBox;

        ViewHolder(View v) {
            circleTypeIndicator = (ImageView) v.findViewById(R.id.circle_type_indicator_view);
            topDivider = v.findViewById(R.id.top_divider_line);
            charactorContainer = (FrameLayout) v.findViewById(R.id.charactor_layout_container_view);
            mainContainer = (FrameLayout) v.findViewById(R.id.main_container_layout);
            photo = (ImageView) v.findViewById(R.id.adapter_contacts_photo);
            charactor = (TextView) v.findViewById(R.id.adapter_contacts_charactor);
            nameView = (EmojiconTextView) v.findViewById(R.id.adapter_contacts_name);
            checkBox = (CheckBox) v.findViewById(R.id.adapter_contacts_check_box);
        }
    }

}
