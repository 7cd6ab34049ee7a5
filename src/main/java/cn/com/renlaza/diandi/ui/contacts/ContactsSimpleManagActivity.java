/*
 * Lists either the user's contacts or, when started with isMemberChoose and a cid, the members of
 * that circle. The list is alphabetically indexed and shows a letter header at the start of each
 * group. Loading is scheduled on a background scheduler and results are delivered on the main
 * thread to callback objects. onContactsLoaded, the ListLoadCallback entry point, refills the
 * shared contacts list, sorts it, marks group starts and refreshes the adapter that wraps the same
 * list. A notification stream is subscribed through MqttSubscriber.bindActivity, and the search
 * watcher is reattached on every resume.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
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
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import binding.MqttSubscriber;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.utilities.ContactSearchTask;
import cn.com.renlaza.diandi.utilities.PinyinComparator;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.widget.IndexableListView;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import collect.CollectionUtils;
import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import imagecache.CacheStrategy;
import imaging.ImageLoader;
import scheduling.TaskSchedulers;
import stream.DataStream;
import mainthread.MainThreadScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 联系人 + 圈子简单管理
 *
 */
public class ContactsSimpleManagActivity extends BaseActivity implements ContactSearchTask.ListLoadCallback<UserItem> {

    static final Logger logger = LoggerFactory.getLogger(ContactsSimpleManagActivity.class);
    IndexableListView listView;
    EditText searchEdit;
    SearchTextWatcher searchWatcher;
    ImageView clearButton;

    FrameLayout loadingView;

    ContactsAdapter adapter;
    /**
     * Set only when the intent carries isMemberChoose true and a non-empty cid. It switches
     * loading to circle members and suppresses the invite menu item.
     */
    boolean isMemberChoose = false;
    /**
     * The circle id parsed from the cid extra. It stays null outside member-choose mode.
     */
    Long circleId=null;

    /**
     * The backing list shared with the adapter by reference. It must be changed in place (cleared
     * and refilled), never reassigned, or the adapter would keep showing the old list.
     */
    List<UserItem> contacts = new ArrayList<UserItem>();
    List<UserItem> pendingContacts = new ArrayList<UserItem>();
    ContactSearchTask<UserItem> contactLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_simple_manag);
        getActionBarCompat().setHomeAsUpEnabled(true);
        getActionBarCompat().setIcon(R.drawable.blank_stack);
        getActionBarCompat().setHomeAsUpIndicator(R.drawable.back_icon_with_size);
        // Member-choose mode needs a non-empty cid. Without one the activity finishes and returns
        // before any view is set up. Long.parseLong throws NumberFormatException on a cid that is
        // not numeric.
        if(getIntent().getExtras() !=null && getIntent().getBooleanExtra("isMemberChoose",false)){
            if(TextUtils.isEmpty(getIntent().getStringExtra("cid"))){
                finish();
                return;
            }else {
                isMemberChoose = true;
                setTitle(getString(R.string.circle_member_choose_notice));
                circleId = Long.parseLong(getIntent().getStringExtra("cid"));
            }
        } else {
            setTitle(getString(R.string.check_contacts));
        }
        // initViews must run before loading starts, because onContactsLoaded uses the adapter it
        // creates.
        initViews();
        loadContacts();
        subscribeContactUpdates();
    }





    /**
     * Circle members come from CircleRepository for circleId. Otherwise the values of the map from
     * loadUserContacts(false) become a list. Java evaluates that argument while the stream is
     * built, so the map is read on the calling thread, and only the emission moves to the
     * background scheduler. Both pipelines deliver on the main thread.
     */
    final void loadContacts(){
        if (isMemberChoose){
            CircleRepository.getInstance().listCircleMembers(circleId).subscribeOn(TaskSchedulers.background()).observeOn(MainThreadScheduler.instance()).subscribe(new CircleUserListCallback(this));
        }else {
            DataStream.from(Arrays.asList(CollectionUtils.toArrayList(DiandiApplication.getInstance().loadUserContacts(false).values()))).subscribeOn(TaskSchedulers.background()).observeOn(MainThreadScheduler.instance()).subscribe(new UserContactListCallback(this));
        }
    }


    /**
     * init views
     */
    private void initViews() {
        loadingView = (FrameLayout)findViewById(R.id.loading_view);
        searchEdit = (EditText)findViewById(R.id.search_keywords_edit);
        searchEdit.setHint(R.string.search_hint);
        clearButton = (ImageView)findViewById(R.id.clear_search_input);
        clearButton.setOnClickListener(new ClearSearchClickListener2(this));
        listView = (IndexableListView)findViewById(R.id.simple_contacts_manag_indexable_listview);
        // The adapter wraps the contacts field itself, so later in-place changes plus
        // notifyDataSetChanged show up without creating a new adapter.
        adapter = new ContactsAdapter(this,contacts);
        listView.setAdapter(adapter);
        // Fast scroll uses the adapter's SectionIndexer methods to jump between letters.
        listView.setFastScrollEnabled(true);
        listView.setOnScrollListener(new ScrollStateListener(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The old watcher is removed before a new one is added, so repeated resumes never leave
        // two watchers on the same field. On the first resume searchWatcher is still null.
        searchEdit.removeTextChangedListener(searchWatcher);
        searchWatcher = new SearchTextWatcher(this);
        searchEdit.addTextChangedListener(searchWatcher);
    }


    void subscribeContactUpdates(){
        // The handler is built with this activity and receives events on the main thread.
        MqttSubscriber.bindActivity(this,RxMqttService.notifySubject).subscribeOn(TaskSchedulers.background()).observeOn(MainThreadScheduler.instance()).subscribe(new NotifyEventHandler(this));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Item id 111 is matched in onOptionsItemSelected to open AddContactActivity. The item is
        // added only outside member-choose mode, so choosing members offers no invite action.
        if(!isMemberChoose)MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 111, Menu.NONE, getString(R.string.send_friends_invitation)),2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // result starts as true so both handled cases report the item as consumed. Only the
        // default branch asks the superclass.
        boolean result = true;
        switch (item.getItemId()){
            case 111:
                startActivity(new Intent(ContactsSimpleManagActivity.this, AddContactActivity.class));
                break;
            case android.R.id.home:
                try {
                    StringUtils.hideKeyboard(getWindow().getDecorView());
                } catch (Exception ignored) {
                }
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }






    @Override
    public void onContactsLoaded(List<UserItem> result) {
        // Clears and refills instead of assigning, because the adapter holds a reference to this
        // same list. Sorting must come before the refresh so that headers are computed on the
        // final order.
        contacts.clear();
        contacts.addAll(result);
        sortAndMarkGroups(contacts);
        adapter.notifyDataSetChanged();
    }



    /**
     * Sorts in place with PinyinComparator, then reuses each item's selected flag as a "first of
     * its letter group" marker. A contact is marked when its letter differs from the previous
     * contact's. Example: letters A, A, B, B, C give true, false, true, false, true.
     */
    void sortAndMarkGroups(List<UserItem> originalContacts){
        Collections.sort(originalContacts, new PinyinComparator());
        String lastLetter ="";
        for (UserItem contact: originalContacts) {
            String contactLetter = contact.getLetter();
            if (lastLetter.equals(contactLetter)) {
                contact.setSelected(false);
            } else {
                contact.setSelected(true);
            }
            lastLetter = contactLetter;
        }
    }


    /**
     * Adapter over the activity's contacts list. Its indexer uses a fixed 27-character alphabet:
     * "#" followed by A to Z.
     */
    class ContactsAdapter extends BaseAdapter implements SectionIndexer{

        List<UserItem> items;
        Context context;
        final ContactsSimpleManagActivity activity = ContactsSimpleManagActivity.this;
        final String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        ContactsAdapter(Context context, List<UserItem> items){
            this.items = items;
            this.context = context;
        }

        @Override
        public Object[] getSections() {
            String[] sections = new String[alphabet.length()];
            for (int i = 0; i < alphabet.length(); i++) {
                sections[i] = String.valueOf(alphabet.charAt(i));
            }
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        return 0;
                    } else if (items.get(j).getLetter().equals(String.valueOf(alphabet.charAt(i)))) {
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
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable across reloads.
            return position;
        }


        /**
         * Example: 50 dp at density 2.0 gives 100.
         */
        int dpToPx(int dp){
            float density = getResources().getDisplayMetrics().density;
            return Math.round((float) dp * density);
        }



        /**
         * Caches the row's child view lookups. It is stored as the row view's tag so recycled rows
         * skip findViewById.
         */
        class ContactViewHolder{

            EmojiconTextView nameView;
            ImageView photoView;
            FrameLayout charactorContainer;
            TextView charactorView;

            LinearLayout mainContainer;

            ContactViewHolder(View v){
                charactorContainer = (FrameLayout)v.findViewById(R.id.charactor_layout_container_view);
                mainContainer = (LinearLayout)v.findViewById(R.id.main_container_layout);

                photoView = (ImageView)v.findViewById(R.id.adapter_contacts_photo);
                charactorView = (TextView)v.findViewById(R.id.adapter_contacts_charactor);
                nameView = (EmojiconTextView)v.findViewById(R.id.adapter_contacts_name);
            }
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ContactViewHolder holder;
            // A view is inflated only when there is no recycled one. Otherwise the holder comes
            // from the recycled view's tag.
            if(view ==null){
                view = LayoutInflater.from(context).inflate(R.layout.adapter_contacts_manage_simple_item,null);
                holder = new ContactViewHolder(view);
                view.setTag(holder);
            }else {
                holder = (ContactViewHolder)view.getTag();
            }

            final UserItem contact = items.get(position);
            holder.nameView.setText(contact.getName());

            // The letter header is hidden for contacts that sortAndMarkGroups did not flag as a
            // group start. With a single item the header always shows. Both branches set
            // visibility explicitly, because recycled rows carry the previous state.
            if(!contact.isSelected() && items.size()>1){
                holder.charactorView.setVisibility(View.GONE);
                holder.charactorContainer.setVisibility(View.GONE);
            }else{
                holder.charactorView.setVisibility(View.VISIBLE);
                holder.charactorView.setText(contact.getLetter());
                holder.charactorContainer.setVisibility(View.VISIBLE);
            }

            try {
                String photo = contact.getAvatar();
                // A non-empty avatar URL gets "?w=300" appended and is wrapped in an authorized
                // request. It is drawn through a round stroke transformation sized to 50 dp and
                // cached with CacheStrategy.ALL. A null or empty avatar falls back to the default
                // header drawable.
                if(photo!=null && !photo.equals("")){
                    ImageLoader.with(ContactsSimpleManagActivity.this)
                            .load(DianDiApp.createAuthorizedRequest(photo + "?w=300"))
                            .placeholder(R.drawable.round_light_color_place_holder)
                            .transform(new RoundThinStrokeTransformation(ContactsSimpleManagActivity.this, dpToPx(50))).diskCacheStrategy(CacheStrategy.ALL)
                            .error(R.drawable.photo_loading_failed)
                            .into(holder.photoView);
                }else {
                    ImageLoader.with(ContactsSimpleManagActivity.this).loadResource(R.drawable.default_header_photo).dontAnimate().into(holder.photoView);
                }
            }catch (OutOfMemoryError error){
                error.printStackTrace();
            }
            // A new listener is created on every bind, carrying this row's contact, so a recycled
            // row never keeps an earlier contact.
            holder.mainContainer.setOnClickListener(new ContactHomeClickListener(this,contact));
            return view;
        }

    }
}
