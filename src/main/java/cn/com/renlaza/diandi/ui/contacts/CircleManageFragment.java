/*
 * Shows the user's circles in an alphabetically indexed, searchable list with an add-circle
 * action, and can also act as a picker that returns one circle. onCreateView builds the views,
 * starts an asynchronous load handled by CircleListCallback2, and subscribes to notifications that
 * trigger reloads until onDestroyView. allCircles keeps the full loaded set, while circles holds
 * what the adapter shows; search results or an emptied query replace that list in place. Every
 * change to circles passes through sortAndMarkHeaders before notifyDataSetChanged, so the header
 * flags match the order.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import android.support.v4.view.MenuItemCompat;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.utilities.ContactSearchTask;
import cn.com.renlaza.diandi.utilities.PinyinComparator;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.widget.IndexableListView;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import app.circle.CircleRepository;
import imagecache.CacheStrategy;
import imaging.ImageLoader;
import binding.MqttSubscriber;
import schedulers.Schedulers;
import mainthread.MainThreadScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class CircleManageFragment extends Fragment implements ContactSearchTask.ListLoadCallback<ContactItem> {

    IndexableListView listView;
    CircleAdapter adapter;
    FrameLayout loadingView;

    EditText searchEdit;
    ImageView clearButton;

    /**
     * The adapter holds this same list instance. It must be changed in place with clear and
     * addAll, never reassigned, or the adapter keeps showing the old list.
     */
    List<ContactItem> circles = new ArrayList<>();
    /**
     * This is the unfiltered source: searches run over it, and the shown list is restored from it
     * when the query is emptied.
     */
    List<ContactItem> allCircles = new ArrayList<>();

    /**
     * This is the running search; SearchTextWatcher2 cancels it before starting the next one.
     */
    ContactSearchTask<ContactItem> searchTask = null;

    Subscription notifySubscription;

    /**
     * When true, a row tap returns the circle as the activity result instead of opening it.
     */
    boolean singleSelection = false;
    /**
     * Set in onAttach; it serves as the Context for the adapter, intents and toasts.
     */
    Activity activity;

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public static CircleManageFragment newInstance(Boolean selection) {
        CircleManageFragment fragment = new CircleManageFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSingleSelection", selection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            singleSelection = getArguments().getBoolean("isSingleSelection", false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_circle_manager, null);
        initViews(parent);
        // initViews must run first, because the load callback and the notification listener both
        // use the adapter, loadingView and the lists it sets up.
        loadCircles();
        subscribeNotify();
        setHasOptionsMenu(true);
        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This ends the subscription made in subscribeNotify.
        notifySubscription.unsubscribe();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 111 is the value matched in onOptionsItemSelected. The item is always shown in
        // the action bar.
        MenuItem addItem = menu.add(Menu.NONE, 111, Menu.NONE, getString(R.string.add_circle_notice));
        MenuItemCompat.setShowAsAction(addItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case 111:
                startActivity(new Intent(activity, CreateNewCircleActivity.class));
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    final void loadCircles() {
        // The load runs on the IO scheduler and its result goes to CircleListCallback2 on the main
        // thread. Every call subscribes anew, so each notification starts its own reload.
        CircleRepository.getInstance().loadCircleList().subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.mainThread())
                .subscribe(new CircleListCallback2(this));
    }

    /**
     * Notifications are delivered on the main thread to CircleChangeListener, which may reload the
     * list, until the view is destroyed.
     */
    void subscribeNotify() {
        notifySubscription = MqttSubscriber.subscribe(activity, RxMqttService.NOTIFY_ACTION).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(new CircleChangeListener(this));
    }

    private void initViews(View parent) {
        loadingView = (FrameLayout) parent.findViewById(R.id.loading_view);

        searchEdit = (EditText) parent.findViewById(R.id.search_keywords_edit);
        searchEdit.setHint(R.string.search_hint);

        clearButton = (ImageView) parent.findViewById(R.id.clear_search_input);

        searchEdit.addTextChangedListener(new SearchTextWatcher2(this));

        clearButton.setOnClickListener(new ClearSearchClickListener3(this));

        listView = (IndexableListView) parent.findViewById(R.id.simple_circle_manag_indexable_listview);
        adapter = new CircleAdapter(activity, circles);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    public void onSearchResult(List<ContactItem> founds) {
        // Receives the search task's matches and replaces the shown list in place; allCircles is
        // left untouched.
        circles.clear();
        circles.addAll(founds);
        sortAndMarkHeaders(circles);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sorts with PinyinComparator, then sets checked to true only on the first item of each letter
     * group, comparing letters case-insensitively. For example, letters A, A, b, B give true,
     * false, true, false.
     */
    final void sortAndMarkHeaders(List<ContactItem> dataList) {
        Collections.sort(dataList, new PinyinComparator());
        String lastLetters = "";
        for (ContactItem item : dataList) {
            String letters = item.getLetter();
            if (lastLetters.equalsIgnoreCase(letters)) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
            lastLetters = letters;
        }
    }

    /**
     * Adapter over the fragment's circles list. It gives fast scroll a 27-entry section index ("#"
     * plus A to Z) and binds each row's name, type icon, avatar and letter header.
     */
    class CircleAdapter extends BaseAdapter implements SectionIndexer {
        final String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // enclosing fragment, used by the item click listeners
        final CircleManageFragment fragment = CircleManageFragment.this;
        Context context;
        List<ContactItem> circles;

        CircleAdapter(Context context, List<ContactItem> circleList) {
            this.circles = circleList;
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
            // Searches from the requested section back toward "#" and returns the first row whose
            // letter equals that section's letter, so an empty section maps to the nearest earlier
            // letter that has rows. It returns 0 on reaching "#" or for an empty list. For
            // example, rows A, A, C and section D (index 4) find no D and return 2, the row for C.
            for (int i = sectionIndex; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        return 0;
                    }
                    if (circles.get(j).getLetter().equals(String.valueOf(alphabet.charAt(i)))) {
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
            return circles.size();
        }

        @Override
        public Object getItem(int position) {
            return circles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rounds to the nearest pixel. Example: 50 dp at density 1.5 gives 75.
         */
        int toPx(int dp) {
            return Math.round(dp * getResources().getDisplayMetrics().density);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View v;
            // Rows are recycled: a row is inflated only when no convertView is given, and its
            // ViewHolder is stored as the tag for later reuse.
            if (convertView == null) {
                v = LayoutInflater.from(context).inflate(R.layout.adapter_circles_manage_simple_item, null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) (v = convertView).getTag();
            }

            ContactItem item = circles.get(position);
            // Every field is set on each bind, because a recycled row still carries the previous
            // item's values.
            holder.nameText.setText(item.getName());
            holder.typeIndicator.setVisibility(View.VISIBLE);

            // Verified circles get the public icon and the rest get the private one.
            // CircleListCallback2 marks every circle type other than Group as verified.
            ImageLoader.with(CircleManageFragment.this).load(item.isVerified() ? R.drawable.colored_circle_public_icon : R.drawable.colored_circle_private_icon).into(holder.typeIndicator);

            // The letter header shows only on an item that starts its letter group, and always
            // when the list holds a single item.
            if (!item.isChecked() && circles.size() > 1) {
                holder.charactorText.setVisibility(View.GONE);
                holder.charactorContainer.setVisibility(View.GONE);
            } else {
                holder.charactorText.setVisibility(View.VISIBLE);
                holder.charactorText.setText(item.getLetter());
                holder.charactorContainer.setVisibility(View.VISIBLE);
            }

            try {
                String url = item.getSubtitle();
                // A non-empty subtitle is used as the avatar URL. It is requested at w=300 through
                // an authorized request, cached on disk and transformed with a 50 dp stroke size;
                // otherwise the default photo is shown.
                if (url != null && !url.equals("")) {
                    ImageLoader.with(CircleManageFragment.this).load(DianDiApp.createAuthorizedRequest(url + "?w=300"))
                            .placeholder(R.drawable.round_light_color_place_holder)
                            .diskCacheStrategy(CacheStrategy.ALL)
                            .transform(new RoundThinStrokeTransformation(activity, toPx(50)))
                            .error(R.drawable.photo_loading_failed)
                            .into(holder.photo);
                } else {
                    ImageLoader.with(CircleManageFragment.this).load(R.drawable.default_header_photo).dontAnimate().into(holder.photo);
                }
            } catch (OutOfMemoryError e) {
                // If an OutOfMemoryError occurs while starting the image load, it is logged and
                // the row is still returned.
                e.printStackTrace();
            }
            // A new listener on each bind ties the row to its current item, since recycled rows
            // move between items.
            holder.mainContainer.setOnClickListener(new CircleItemClickListener(this, item));

            return v;
        }

        class ViewHolder {
            FrameLayout charactorContainer;
            TextView charactorText;
            ImageView typeIndicator;
            LinearLayout mainContainer;
            EmojiconTextView nameText;
            ImageView photo;

            ViewHolder(View v) {
                typeIndicator = (ImageView) v.findViewById(R.id.circle_type_indicator_view);
                charactorContainer = (FrameLayout) v.findViewById(R.id.charactor_layout_container_view);
                mainContainer = (LinearLayout) v.findViewById(R.id.main_container_layout);
                photo = (ImageView) v.findViewById(R.id.adapter_contacts_photo);
                charactorText = (TextView) v.findViewById(R.id.adapter_contacts_charactor);
                nameText = (EmojiconTextView) v.findViewById(R.id.adapter_contacts_name);
            }
        }
    }
}
