/*
 * Shows the device's phone contacts that belong to accounts on the service, in a letter-indexed
 * list where each row can send a friend request. onCreate builds the views, then starts a
 * background thread. loadContacts reads every contact that has a phone number from the Android
 * contacts provider, rewrites each number into an "86-" form, and asks UserManager which numbers
 * belong to users, with the result delivered on the main thread. onContactsLoaded refills the
 * shared contacts list, sorts it, flags the first item of each letter group and refreshes
 * ContactsAdapter. The adapter draws each row's avatar, name and request state, and sends requests
 * through RelationManager.
 */
package cn.com.renlaza.diandi.ui.invitation;

import app.circle.DiandiApplication;
import app.circle.RelationManager;
import app.circle.UserManager;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.utilities.ContactSearchTask;
import cn.com.renlaza.diandi.utilities.PinyinComparator;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.widget.IndexableListView;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class AvaliablePhoneContactsActivity extends g.b_2 implements ContactSearchTask.ListLoadCallback<UserItem> {

    IndexableListView listView;
    ContactsAdapter adapter;
    FrameLayout loadingView;
    ImageView clearSearchButton;
    EditText searchEdit;
    ContactSearchTask<UserItem> loader;
    /**
     * The same list instance is handed to ContactsAdapter in initViews, so it has to be changed in
     * place, never reassigned, for the adapter to see new rows.
     */
    List<UserItem> contacts = new ArrayList<UserItem>();
    List<UserItem> pendingContacts = new ArrayList<UserItem>();
    /**
     * Maps each rewritten phone number to the display name of the contact it came from; it is
     * cleared at the start of loadContacts, and a number shared by two contacts keeps the name
     * seen last.
     */
    Map<String, String> phoneNameMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_simple_manag);
        f().a(true);
        f().b(R.drawable.blank_stack);
        f().a(R.drawable.back_icon_with_size);
        setTitle(R.string.add_phone_contacts);
        initViews();
        // initViews runs before the background thread starts so that the adapter exists before
        // onContactsLoaded can call notifyDataSetChanged on it.
        new Thread(new ContactsRefreshRunnable(this)).start();
    }

    private void initViews() {
        loadingView = (FrameLayout) findViewById(R.id.loading_view);
        searchEdit = (EditText) findViewById(R.id.search_keywords_edit);
        searchEdit.setHint(R.string.search_hint);
        // The search box starts disabled; typing is handled by SearchTextWatcher and the clear
        // button by ClearInputClickListener.
        searchEdit.setEnabled(false);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        clearSearchButton = (ImageView) findViewById(R.id.clear_search_input);
        clearSearchButton.setOnClickListener(new ClearInputClickListener(this));
        listView = (IndexableListView) findViewById(R.id.simple_contacts_manag_indexable_listview);
        // Passes the activity's own contacts list, so the adapter reads whatever onContactsLoaded
        // writes into it.
        adapter = new ContactsAdapter(this, contacts);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        listView.setOnScrollListener(new ImageScrollListener(this));
    }

    /**
     * Draws the contact rows and serves the fast-scroll index: 27 sections, '#' followed by A to
     * Z, matched against each item's getLetter value.
     */
    class ContactsAdapter extends BaseAdapter implements SectionIndexer {

        List<UserItem> contacts;
        Context context;
        final String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        ContactsAdapter(Context context, List<UserItem> contacts) {
            this.contacts = contacts;
            this.context = context;
        }

        @Override
        public Object[] getSections() {
            String[] sections = new String[sectionLetters.length()];
            for (int i = 0; i < sectionLetters.length(); i++)
                sections[i] = String.valueOf(sectionLetters.charAt(i));
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Walks back from the requested section to the nearest earlier letter that has items
            // and returns the first such position. Example: asking for 'C' (index 3) when no item
            // has C but position 5 is the first B returns 5; reaching index 0 ('#') returns 0, as
            // does an empty list.
            for (int i = sectionIndex; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        return 0;
                    } else {
                        if (contacts.get(j).getLetter().equals(String.valueOf(sectionLetters.charAt(i)))) {
                            return j;
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Every position maps to section 0, the '#' section.
            return 0;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Example: at density 2.0, 50 dp gives Math.round(100.0) = 100 px.
         */
        int dpToPx(int dp) {
            return Math.round(dp * getResources().getDisplayMetrics().density);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled, with their ViewHolder kept in the view tag
            // so child lookups are not repeated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_phone_contacts_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UserItem item = contacts.get(position);
            if (!TextUtils.isEmpty(item.getName())) {
                holder.name.setText(item.getName());
            } else {
                holder.name.setText("");
            }
            if (!TextUtils.isEmpty(item.getRemark())) {
                holder.accountName.setText(getString(R.string.set_account_name) + item.getRemark());
            } else {
                holder.accountName.setText("");
            }
            // Only the first item of each letter group shows the section header
            if (item.isSelected() || contacts.size() <= 1) {
                // isSelected is the group-head flag written by markSectionHeaders, not a user
                // selection; a list of at most one item shows the header regardless.
                holder.charactor.setVisibility(View.VISIBLE);
                holder.charactor.setText(item.getLetter());
                holder.charactorLayoutContainer.setVisibility(View.VISIBLE);
            } else {
                holder.charactor.setVisibility(View.GONE);
                holder.charactorLayoutContainer.setVisibility(View.GONE);
            }
            // An OutOfMemoryError from the image request is caught and printed so that getView
            // still returns the row.
            try {
                // A non-empty avatar URL is fetched with "?w=300" appended, wrapped by
                // DianDiApp.createAuthorizedRequest, cached on disk and drawn through
                // RoundThinStrokeTransformation at 50 dp; otherwise the bundled default header
                // drawable is shown.
                if (item.getAvatar() != null && !item.getAvatar().equals("")) {
                    am.h_2.a(AvaliablePhoneContactsActivity.this)
                            .load(DianDiApp.createAuthorizedRequest(item.getAvatar() + "?w=300"))
                            .placeholder(R.drawable.round_light_color_place_holder)
                            .transform(new RoundThinStrokeTransformation(AvaliablePhoneContactsActivity.this, dpToPx(50)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.photo_loading_failed)
                            .into(holder.photo);
                } else {
                    am.h_2.a(AvaliablePhoneContactsActivity.this)
                            .load(Integer.valueOf(R.drawable.default_header_photo))
                            .dontAnimate()
                            .into(holder.photo);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // A positive contactId means the user is already a contact, so only the done label
            // shows; otherwise a starred item shows the pending label and any other item shows the
            // send button. INVISIBLE rather than GONE keeps each label's space so the row layout
            // does not shift.
            if (item.getContactId() != null && item.getContactId() > 0) {
                holder.doneRequestView.setVisibility(View.VISIBLE);
                holder.sendRequestView.setVisibility(View.INVISIBLE);
                holder.pendingRequestView.setVisibility(View.INVISIBLE);
            } else {
                holder.doneRequestView.setVisibility(View.INVISIBLE);
                if (item.isStarred()) {
                    holder.sendRequestView.setVisibility(View.INVISIBLE);
                    holder.pendingRequestView.setVisibility(View.VISIBLE);
                } else {
                    holder.sendRequestView.setVisibility(View.VISIBLE);
                    holder.pendingRequestView.setVisibility(View.INVISIBLE);
                }
                // The listener is created on each bind so that it holds this row's item rather
                // than the item a recycled row showed before.
                holder.sendRequestView.setOnClickListener(new ContactSelectClickListener(this, item));
            }
            holder.mainContainer.setOnClickListener(new ContactDetailClickListener(this, item));
            return convertView;
        }

        void sendFriendRequest(final UserItem item) {
            // The ids are compared by subtracting them and testing against zero; when the item is
            // the signed-in user, a toast is shown instead of a request. Otherwise the request
            // runs on the io scheduler and FriendRequestCallback gets the result on the main
            // thread.
            if (item.getUserId() - DiandiApplication.getInstance().getUserId() != 0) {
                String requestText = getString(R.string.friend_request);
                RelationManager.getInstance().addContact(item.getUserId(), requestText)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new FriendRequestCallback(this, item));
            } else {
                Toast.makeText(AvaliablePhoneContactsActivity.this, R.string.request_for_yourself_notice, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Holds a row's child views, looked up once per inflated row.
         */
        class ViewHolder {
            FrameLayout mainContainer, charactorLayoutContainer;
            ImageView photo;
            TextView charactor;
            EmojiconTextView name;
            TextView accountName, sendRequestView, doneRequestView, pendingRequestView;

            ViewHolder(View root) {
                charactorLayoutContainer = (FrameLayout) root.findViewById(R.id.charactor_layout_container_view);
                mainContainer = (FrameLayout) root.findViewById(R.id.main_container_layout);
                photo = (ImageView) root.findViewById(R.id.adapter_contacts_photo);
                charactor = (TextView) root.findViewById(R.id.adapter_contacts_charactor);
                name = (EmojiconTextView) root.findViewById(R.id.adapter_contacts_name);
                accountName = (TextView) root.findViewById(R.id.adapter_contacts_account_name);
                sendRequestView = (TextView) root.findViewById(R.id.send_request_view);
                doneRequestView = (TextView) root.findViewById(R.id.done_request_view);
                pendingRequestView = (TextView) root.findViewById(R.id.pending_request_view);
            }
        }
    }

    /**
     * Issues one Contacts query plus one Phone query per contact that has a number, so the work is
     * blocking provider I/O.
     */
    final void loadContacts() {
        phoneNameMap.clear();
        Cursor phones = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (phones.moveToFirst()) {
            final int contactIdIndex = phones.getColumnIndex(ContactsContract.Contacts._ID);
            final int nameIndex = phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            do {
                String contactId = phones.getString(contactIdIndex);
                String name = phones.getString(nameIndex);
                // HAS_PHONE_NUMBER is 1 or 0; only contacts with a number get the Phone query.
                int phoneIndex = phones.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
                if (phones.getInt(phoneIndex) > 0) {
                    // The selection limits Phone rows to the current contact by joining its _ID
                    // onto the CONTACT_ID column.
                    Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + "=" + contactId, null, null);
                    if (phoneCursor.moveToFirst()) {
                        final int phoneIndexWith = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        do {
                            String phoneNumber = phoneCursor.getString(phoneIndexWith);
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                // Normalize to the "86-<number>" form
                                phoneNumber = phoneNumber.replaceAll(" ", "");
                                // Example: "+86 123 4567" loses its spaces to become "+861234567",
                                // drops "+86" to become "1234567", then becomes "86-1234567"; a
                                // number that already starts with "86-" is kept as is.
                                if (phoneNumber.startsWith("+86")) {
                                    phoneNumber = phoneNumber.substring(3);
                                }
                                if (!phoneNumber.startsWith("86-")) {
                                    phoneNumber = "86-" + phoneNumber;
                                }
                                phoneNameMap.put(phoneNumber, name);
                            }
                        } while (phoneCursor.moveToNext());
                    }
                    // The Phone cursor is closed inside the branch that opened it, once for each
                    // contact that has a number.
                    phoneCursor.close();
                }
            } while (phones.moveToNext());
        }
        phones.close();
        // The map keys hold no duplicates, so each number is sent once; they are copied into a
        // list in HashMap iteration order. The lookup is subscribed on a new thread, and
        // ContactsLoadCallback gets the outcome on the main thread.
        Iterator<String> phoneIter = phoneNameMap.keySet().iterator();
        List<String> phones1 = new ArrayList<String>();
        while (phoneIter.hasNext()) {
            phones1.add(phoneIter.next());
        }
        UserManager.getInstance().findPhoneContacts(phones1)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ContactsLoadCallback(this));
    }

    // Sorts by letter and flags the first item of each letter group
    void markSectionHeaders(final List<UserItem> contacts) {
        // Sorting has to come first, because each item is compared only with the one before it, so
        // group heads are right only when equal letters sit together. Example: letters A, A, B
        // give true, false, true; lastItemLetter starts empty, so the first item is flagged unless
        // its own letter is empty.
        Collections.sort(contacts, new PinyinComparator());
        String lastItemLetter = "";
        for (UserItem user : contacts) {
            String letter = user.getLetter();
            if (lastItemLetter.equals(letter)) {
                user.setSelected(false);
            } else {
                user.setSelected(true);
            }
            lastItemLetter = letter;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding any items leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home (up) button acts like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onContactsLoaded(List<UserItem> users) {
        // Clears and refills the list in place, so the adapter, which holds this same instance,
        // sees the new rows before notifyDataSetChanged redraws them.
        this.contacts.clear();
        this.contacts.addAll(users);
        markSectionHeaders(this.contacts);
        adapter.notifyDataSetChanged();
    }
}
