/*
 * Builds a list of circles and events to pick targets from, with a header of up to four usual
 * circles at row 0. onCreateView takes the cached circles without system ones and starts
 * loadCircles, which delivers to CircleListCallback on the main thread. onDataLoaded, the search
 * task's callback, replaces the shared contacts list, sorts it by pinyin and hides the header.
 * Selections live in selectedIds, in tap order and in step with the chips in selectedContainer,
 * and in selectedBundles, keyed by the id as a string. addSelectedContact and
 * removeSelectedContact keep both in step with the header's delete icons and the confirm menu's
 * count.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.utilities.ContactSearchTask;
import cn.com.renlaza.diandi.utilities.PinyinComparator;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.widget.IndexableListView;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;

import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import app.model.ConversationType;
import app.model.EventStatus;
import app.model.MessageScope;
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

/**
 * Lets the user pick up to 10 circles for ForwardSpaceStatusActivity. With "msg" the status is
 * forwarded to the chosen circles; with "QCO" the chosen ids go back to the caller under "cids".
 */
public class PublishStatusContactsFragment extends Fragment implements ContactSearchTask.ListLoadCallback<ContactItem> {
    /**
     * Set in onAttach by a cast, so attaching to any other activity throws ClassCastException.
     */
    ForwardSpaceStatusActivity activity;
    /**
     * Reads the same list object as contacts, so refilling contacts in place and notifying is
     * enough to refresh it.
     */
    ContactsAdapter adapter;

    EditText searchInput;
    /**
     * Replaced on every onResume after the old one is removed, so at most one search watcher is
     * attached.
     */
    SearchTextWatcher searchWatcher;
    ImageView clearSearchButton;
    IndexableListView listView;
    FrameLayout loadingView;

    LinearLayout selectedContainer;
    HorizontalScrollView selectedScroller;

    /**
     * The four header slots, index 0 to 3, bound in order by fillUsualCircles and toggled by
     * setUsualCircleSelected.
     */
    EmojiconTextView circleName1, circleName2, circleName3, circleName4;
    ImageView circleImage1;
    ImageView deleteIcon1;
    ImageView circleImage2;
    ImageView deleteIcon2;
    ImageView circleImage3;
    ImageView deleteIcon3;
    ImageView circleImage4;
    ImageView deleteIcon4;

    MessageContent message;

    // content is voice or a document, so public circles refuse it
    boolean sstFlag = false;

    // only choose: hand the ids back instead of forwarding
    boolean chooseOnly = false;

    /**
     * Only cleared and refilled, never reassigned, because the adapter holds this same instance.
     */
    List<ContactItem> contacts = new ArrayList<ContactItem>();
    /**
     * Header items in slot order; an item's index here picks its delete icon.
     */
    List<ContactItem> usualCircles = new ArrayList<ContactItem>();
    List<ContactItem> pendingCircles = new ArrayList<ContactItem>();

    /**
     * True when no non-system circle is cached; the adapter then draws no header row.
     */
    boolean noCircles = false;

    /**
     * The cached circles with System ones removed; the header takes its first four.
     */
    List<Circle> circles = null;

    /**
     * Inflated on the first getView of row 0 and reused after that.
     */
    LinearLayout headerView = null;

    /**
     * Null until the options menu is created; updateConfirmTitle checks for that.
     */
    MenuItem confirmMenuItem = null;

    ContactSearchTask<ContactItem> searchTask = null;

    /**
     * Once true, row 0 shows an ordinary entry instead of the header.
     */
    boolean headerHidden = false;

    AlertDialog phoneBindDialog = null;

    /**
     * Each bundle holds the "public" flag and "NICK" name of a chosen item.
     */
    Map<String, Bundle> selectedBundles = new HashMap<String, Bundle>();
    /**
     * Same order as the chips in selectedContainer, so an id's index here is its chip's view
     * index.
     */
    List<Long> selectedIds = new ArrayList<Long>();

    public PublishStatusContactsFragment() {
    }

    /**
     * The values go into the arguments so they survive recreation; onCreate reads them back.
     */
    public static PublishStatusContactsFragment newInstance(MessageContent msg, boolean sensitive, boolean qco) {
        PublishStatusContactsFragment fragment = new PublishStatusContactsFragment();
        Bundle args = new Bundle();
        args.putSerializable("msg", msg);
        args.putBoolean("sensitive", sensitive);
        args.putBoolean("QCO", qco);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the empty constructor has no arguments, and this line then throws
        // NullPointerException.
        message = (MessageContent) getArguments().getSerializable("msg");
        sstFlag = getArguments().getBoolean("sensitive");
        chooseOnly = getArguments().getBoolean("QCO");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ForwardSpaceStatusActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_publish_status_contacts_choose, container, false);
        initViews(v);

        adapter = new ContactsAdapter(this, contacts);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        listView.setOnScrollListener(new HomeScrollStateListener(this));

        // The removal goes through the iterator, which avoids the ConcurrentModificationException
        // that removing inside a for-each loop would throw.
        circles = DiandiApplication.getInstance().getCachedCircles();
        for (Iterator<Circle> iterator = circles.iterator(); iterator.hasNext(); ) {
            Circle cir = iterator.next();
            if (cir.getCircleType() == ConversationType.System) {
                iterator.remove();
            }
        }
        noCircles = circles.size() <= 0;
        loadCircles();
        setHasOptionsMenu(true);
        return v;
    }

    private void fillUsualCircles() {
        // At most four slots are filled; with two circles only slots 0 and 1 are bound.
        for (int i = 0; i < 4 && i < circles.size(); i++) {
            Circle circle = circles.get(i);
            ContactItem item = new ContactItem(circle.getCid());
            // Every branch leaves a name in name and a portrait URL in subtitle; for Single and
            // Self the helpers supply both. Public types are marked verified, which gives them the
            // public icon and the "public" flag.
            switch (circle.getCircleType()) {
                case Single:
                case Self:
                    item.setName(getCircleSubtitle(circle));
                    item.setSubtitle(getCircleTitle(circle));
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

    private void bindUsualCircle(ContactItem item, ImageView photo, EmojiconTextView name, ImageView deleteIcon) {
        // The subtitle holds the portrait URL set by fillUsualCircles.
        String url = item.getSubtitle();
        if (!TextUtils.isEmpty(url)) {
            // The URL gets "?w=300" appended; a failed load shows photo_loading_failed, and an
            // empty URL shows the round default portrait instead.
            ImageLoader.with(PublishStatusContactsFragment.this).load(DianDiApp.createAuthorizedRequest(url + "?w=" + 300)).diskCacheStrategy(CacheStrategy.SOURCE)
                    .transform(new RoundThinStrokeTransformation(activity, dpToPx(50)))
                    .error(R.drawable.photo_loading_failed)
                    .into(photo);
        } else {
            ImageLoader.with(this).load(R.drawable.default_header_photo)
                    .circleCrop().into(photo);
        }
        name.setText(item.getName());
        // The icon is only made visible here, for a circle already chosen before the header was
        // built.
        if (selectedBundles.containsKey("" + item.getId())) {
            deleteIcon.setVisibility(View.VISIBLE);
        }
        photo.setOnClickListener(new CircleSelectClickListener2(this, item));
    }

    /**
     * The portrait of a circle: its logo, else my avatar for Self, else the contact's avatar.
     */
    String getCircleTitle(Circle cir) {
        String result = cir.getCircleLogo();

        if (TextUtils.isEmpty(result)) {
            // A null current user or contacts map throws NullPointerException, which the catch
            // turns into null and so the default portrait.
            try {
                if (cir.getCircleType() == ConversationType.Self) {
                    result = DiandiApplication.getInstance().getCurrentUser().getAvatar();
                } else {
                    // The contacts map is looked up with the circle's id.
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
     * The shown name of a circle: its name, else "You" for Self, else the contact's name.
     */
    String getCircleSubtitle(Circle cir) {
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

    private void loadCircles() {
        // The adapter's list is emptied before the load, and the results then reach
        // CircleListCallback on the main thread.
        contacts.clear();
        // Events in all three statuses are requested.
        List<EventStatus> eventStatus = new ArrayList<EventStatus>();
        eventStatus.add(EventStatus.Ongoing);
        eventStatus.add(EventStatus.Ended);
        eventStatus.add(EventStatus.NotStarted);
        EventStream.merge(CircleRepository.getInstance().loadCircleList(),
                CircleRepository.getInstance().listCircleEvents(eventStatus, 1, Integer.MAX_VALUE))
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new CircleListCallback(PublishStatusContactsFragment.this));
    }

    private void initViews(View v) {
        loadingView = (FrameLayout) v.findViewById(R.id.loading_view);
        clearSearchButton = (ImageView) v.findViewById(R.id.clear_search_input);
        searchInput = (EditText) v.findViewById(R.id.search_keywords_edit);
        searchInput.setHint(getString(R.string.check_usual_contacts));
        clearSearchButton.setOnClickListener(new ClearTextListener(this));
        listView = (IndexableListView) v.findViewById(R.id.new_chat_indexable_listview);

        selectedContainer = (LinearLayout) v.findViewById(R.id.selected_contacts_container);
        selectedScroller = (HorizontalScrollView) v.findViewById(R.id.selected_contacts_horizontal_scroller);
    }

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

    static void removeSelected(PublishStatusContactsFragment fragment, Long id) {
        fragment.removeSelectedContact(id);
    }

    void removeSelectedContact(Long id) {
        // An id that is not selected does nothing, so a repeated removal is harmless.
        if (selectedBundles.containsKey("" + id)) {
            int index = indexOfUsualCircle(id);
            if (index > -1) {
                setUsualCircleSelected(index, false);
            }
            // The index is taken before selectedIds changes, because it is also the chip's
            // position in selectedContainer.
            index = selectedIds.indexOf(id);
            selectedContainer.removeViewAt(index);
            selectedBundles.remove("" + id);
            // Passing a Long calls remove(Object), which removes the value and not the element at
            // that position.
            selectedIds.remove(id);
            updateConfirmTitle();
        }
    }

    private int indexOfUsualCircle(Long id) {
        for (int i = 0; i < usualCircles.size(); i++) {
            // Long minus Long unboxes to long. This compares values, where == on two Long objects
            // would compare references and fail outside the small cached range.
            if (usualCircles.get(i).getId() - id == 0) {
                return i;
            }
        }
        return -1;
    }

    private void setUsualCircleSelected(int index, boolean selected) {
        // Unselected uses GONE, so the icon takes no space.
        int visibility = selected ? View.VISIBLE : View.GONE;
        switch (index) {
            case 0:
                deleteIcon1.setVisibility(visibility);
                break;
            case 1:
                deleteIcon2.setVisibility(visibility);
                break;
            case 2:
                deleteIcon3.setVisibility(visibility);
                break;
            case 3:
                deleteIcon4.setVisibility(visibility);
                break;
        }
    }

    int dpToPx(int dp) {
        // For example, 50 dp at density 1.5 is 75 px, and at density 2.0 it is 100 px.
        return Math.round(dp * (getResources().getDisplayMetrics().density));
    }

    void updateConfirmTitle() {
        if (confirmMenuItem != null) {
            // The count of chosen ids fills the confirm_select format, for example 3 after three
            // picks.
            confirmMenuItem.setTitle(String.format(activity.getString(R.string.confirm_select), selectedIds.size()));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 113 is matched in onOptionsItemSelected. The title takes the current count, so a
        // menu built after some picks shows them at once.
        confirmMenuItem = menu.add(0, 113, 0, String.format(activity.getString(R.string.confirm_select), selectedIds.size()));
        MenuItemCompat.setShowAsAction(confirmMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 113:
                // With nothing chosen the tap is still consumed (result stays true), and nothing
                // happens.
                if (selectedIds.size() > 0) {
                    confirmSelection();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Hands the chosen ids back as strings under "cids" when only choosing; otherwise forwards the
     * status to them as one space message. Either way the screen closes.
     */
    void confirmSelection() {
        if (chooseOnly) {
            ArrayList<String> cids = new ArrayList<String>();
            for (Long id : selectedIds) {
                // Each id becomes its decimal string.
                cids.add("" + id);
            }
            Intent data = new Intent();
            data.putStringArrayListExtra("cids", cids);
            activity.setResult(Activity.RESULT_OK, data);
        } else if (message != null) {
            // A copy of the ids is passed, so later changes to selectedIds do not reach the send.
            RxMqttService.sendInfoChangeNotify(RxMqttService.generateMessageId(), new ArrayList<Long>(selectedIds),
                    message, message.getType(), MessageScope.SPACE);
        }
        activity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.choose_target_circles);
        // On the first resume searchWatcher is still null; on later resumes this keeps watchers
        // from stacking.
        searchInput.removeTextChangedListener(searchWatcher);
        searchWatcher = new SearchTextWatcher(this);
        searchInput.addTextChangedListener(searchWatcher);
    }

    static class ContactsAdapter extends BaseAdapter implements SectionIndexer {
        /**
         * '#' then A to Z, 27 sections; section i is letters.charAt(i).
         */
        final String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        final PublishStatusContactsFragment fragment;
        LayoutInflater inflater;
        List<ContactItem> contacts;

        ContactsAdapter(PublishStatusContactsFragment fragment, List<ContactItem> contacts) {
            this.fragment = fragment;
            inflater = LayoutInflater.from(fragment.activity);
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

        @Override
        public int getPositionForSection(int section) {
            // Walks back from the asked section to the nearest letter that has an entry. For
            // example, asking for 'C' with no C items but B at row 5 returns 5. Reaching '#'
            // returns row 1, and an empty list returns 0.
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
            // Every position reports section 0.
            return 0;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the name, not the ContactItem.
            return contacts.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // while no search is shown, the first row shows the usual circles header
            if (position == 0 && !fragment.headerHidden && !fragment.noCircles) {
                // fillUsualCircles runs only on this first build, so usualCircles is not appended
                // to twice.
                if (fragment.headerView == null) {
                    fragment.headerView = (LinearLayout) inflater.inflate(R.layout.publish_circle_choose_header_layout, null);
                    fragment.initUsualCircleViews(fragment.headerView);
                    fragment.fillUsualCircles();
                }
                // While the header is shown, contacts.get(0) is not drawn, and convertView is
                // ignored for this row.
                return fragment.headerView;
            } else {
                ContactViewHolder holder = null;
                // The header carries no tag set here, so a recycled header view also gets a fresh
                // row.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = inflater.inflate(R.layout.adapter_contacts_select_item, null);
                    holder = new ContactViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ContactViewHolder) convertView.getTag();
                }
                // Listeners are made again on each bind, so a recycled row acts on its current
                // contact and holder.
                holder.mainContainer.setOnClickListener(new CheckBoxToggleListener(ContactsAdapter.this, holder));
                final ContactItem contact = contacts.get(position);
                // The online flag is used here to mean "selected".
                contact.setOnline(fragment.selectedBundles.containsKey("" + contact.getId()));
                // the listener is dropped while the box takes its state, so no rule runs for it
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(contact.isOnline());
                holder.checkBox.setOnCheckedChangeListener(new MemberCheckedChangeListener(ContactsAdapter.this, contact, holder, position));
                holder.nameView.setText(contact.getName());
                // Muted items hide the type icon; the others show the public or private icon,
                // depending on verified.
                if (contact.isMuted()) {
                    holder.circleTypeIndicator.setVisibility(View.GONE);
                } else {
                    holder.circleTypeIndicator.setVisibility(View.VISIBLE);
                    ImageLoader.with(fragment).load(contact.isVerified() ? R.drawable.colored_circle_public_icon : R.drawable.colored_circle_private_icon).into(holder.circleTypeIndicator);
                }
                // checked marks the first item of its letter, set by sortAndMarkHeaders; a list of
                // one item always shows the letter.
                if (contact.isChecked() || contacts.size() <= 1) {
                    holder.charactorContainer.setVisibility(View.VISIBLE);
                    holder.charactor.setVisibility(View.VISIBLE);
                    holder.charactor.setHint(contact.getLetter());
                } else {
                    holder.charactorContainer.setVisibility(View.GONE);
                    holder.charactor.setVisibility(View.GONE);
                }

                String url = contact.getSubtitle();

                // Uses the same URL and fallback as the header and the chips.
                if (url != null && !url.equals("")) {
                    ImageLoader.with(fragment).load(DianDiApp.createAuthorizedRequest(url + "?w=" + 300)).diskCacheStrategy(CacheStrategy.SOURCE)
                            .transform(new RoundThinStrokeTransformation(fragment.activity, fragment.dpToPx(50)))
                            .error(R.drawable.photo_loading_failed)
                            .into(holder.photo);
                } else {
                    ImageLoader.with(fragment).load(R.drawable.default_header_photo)
                            .circleCrop().into(holder.photo);
                }
                return convertView;
            }

        }
    }

    void sortAndMarkHeaders(List<ContactItem> list) {
        // After the pinyin sort, the first item of each run of equal letters is marked checked.
        // For example, the letters A, A, B give true, false, true.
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

    void prepareContactList(List<ContactItem> list) {
        sortAndMarkHeaders(list);
    }

    void addSelectedContact(ContactItem item) {
        // Adding an id that is already selected does nothing.
        if (!selectedBundles.containsKey("" + item.getId())) {
            int index = indexOfUsualCircle(item.getId());
            if (index > -1) {
                setUsualCircleSelected(index, true);
            }
            String url = item.getSubtitle();
            String name = item.getName();
            // Builds one chip for the scroller at the top, which removes this item when tapped.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.selected_contact_item, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.selected_contacts_portrait);
            TextView nameText = (TextView) layout.findViewById(R.id.selected_contacts_name);

            if (url != null && !url.equals("")) {
                ImageLoader.with(this).load(DianDiApp.createAuthorizedRequest(url + "?w=" + 300)).diskCacheStrategy(CacheStrategy.SOURCE)
                        .transform(new RoundThinStrokeTransformation(activity, dpToPx(50)))
                        .error(R.drawable.photo_loading_failed)
                        .into(imageView);
            } else {
                ImageLoader.with(this).load(R.drawable.default_header_photo)
                        .circleCrop().into(imageView);
            }

            nameText.setText(name);
            layout.setOnClickListener(new DeleteItemClickListener2(PublishStatusContactsFragment.this, item.getId()));
            selectedContainer.addView(layout);
            // ScrollToEndRunnable is posted 100 ms later on the new chip.
            layout.postDelayed(new ScrollToEndRunnable(PublishStatusContactsFragment.this), 100);

            Bundle bundle = new Bundle();
            bundle.putBoolean("public", item.isVerified());
            bundle.putString("NICK", name);
            // The id, bundle and chip are added together, so list order, map keys and view order
            // stay in step.
            selectedIds.add(item.getId());
            selectedBundles.put("" + item.getId(), bundle);
            updateConfirmTitle();
        }
    }

    @Override
    public void onDataLoaded(List<ContactItem> list) {
        // Results from the search replace the list and hide the header, so row 0 shows the first
        // result.
        headerHidden = true;
        // The list is refilled in place, so the adapter keeps seeing it.
        contacts.clear();
        contacts.addAll(list);
        sortAndMarkHeaders(contacts);
        adapter.notifyDataSetChanged();
    }

    public void showBindPhoneDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.phone_not_bind_notice_layout, null);
        TextView cancelBpText = (TextView) dialogView.findViewById(R.id.cancel_bind_phone);
        TextView openBpText = (TextView) dialogView.findViewById(R.id.open_bind_phone);
        cancelBpText.setOnClickListener(new DialogDismissClickListener(PublishStatusContactsFragment.this));
        openBpText.setOnClickListener(new BindNoticeClickListener(PublishStatusContactsFragment.this));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog is stored before it is shown; touching outside it cancels it.
        phoneBindDialog = builder.setView(dialogView).create();
        phoneBindDialog.setCanceledOnTouchOutside(true);
        phoneBindDialog.show();
    }

    static class ContactViewHolder {
        ImageView circleTypeIndicator;
        View topDivider;
        FrameLayout charactorContainer, mainContainer;
        EmojiconTextView nameView;
        TextView charactor;
        ImageView photo;
        CheckBox checkBox;

        /**
         * Each view is looked up once per inflated row, and getView then reuses the holder through
         * the row's tag.
         */
        ContactViewHolder(View v) {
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
