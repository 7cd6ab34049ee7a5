/*
 * Builds an invitation for one or more circles. onCreate reads the channel and an optional circle
 * id from the intent, loads that circle and the circle list through CircleRepository, and shows
 * rows in an indexed, letter-sectioned list. The invite menu item calls
 * RelationManager.spiderInvite with the selected circle ids and the number of valid days, and
 * showInvitationFragment pushes the result fragment onto the back stack. Back-stack depth decides
 * the title and whether the invite item appears.
 */
package cn.com.renlaza.diandi.ui.invitation;

import app.circle.CircleRepository;
import app.circle.RelationManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.widget.IndexableListView;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SendInvitationActivity extends BaseActivity {

    /**
     * Title chosen from the channel in onCreate; onCreateOptionsMenu restores it whenever no
     * fragment is stacked.
     */
    int titleResId = 0;
    /**
     * Days the invitation stays valid, shown in availableDateView and passed to spiderInvite.
     */
    int availableDays = 7;

    ImageView selectedCircleLogo;
    LinearLayout selectedCircleContainer;
    IndexableListView contactListView;
    TextView selectedCircleName;
    TextView availableDateView;

    enum InviteChannel {
        SMS, WeChat, QQ,
    }
    /**
     * Defaults to SMS; onCreate overwrites it from the "channel" intent extra.
     */
    InviteChannel channel = InviteChannel.SMS;

    /**
     * Backing list shared with ContactListAdapter, which sorts it in place.
     */
    List<SelectableContact> contacts = new ArrayList<SelectableContact>();
    /**
     * Circle ids to invite into; onCreate adds the "cid" extra here and onBackPressed empties it
     * when leaving the activity.
     */
    List<Long> selectedCircleIds = new ArrayList<Long>();

    ContactListAdapter adapter;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_invitation);

        f().a(getResources().getDrawable(R.drawable.actionbar_background));
        f().a(true);
        f().b(R.drawable.blank_stack);
        f().a(R.drawable.back_icon_with_size);

        // Ordinals 0, 1 and any unknown value all pick SMS; 2 picks WeChat and 3 picks QQ, each
        // with a matching title.
        int channelOrdinal = getIntent().getIntExtra("channel", 0);
        switch (channelOrdinal) {
            case 0:
            default:
                setTitle(R.string.title_activity_invite_eith_sms);
                titleResId = R.string.title_activity_invite_eith_sms;
                channel = InviteChannel.SMS;
                break;
            case 1:
                setTitle(R.string.title_activity_invite_eith_sms);
                titleResId = R.string.title_activity_invite_eith_sms;
                channel = InviteChannel.SMS;
                break;
            case 2:
                setTitle(R.string.title_activity_invite_with_wechat);
                titleResId = R.string.title_activity_invite_with_wechat;
                channel = InviteChannel.WeChat;
                break;
            case 3:
                setTitle(R.string.title_activity_invite_with_qq);
                titleResId = R.string.title_activity_invite_with_qq;
                channel = InviteChannel.QQ;
                break;
        }

        // initViews runs before the loads below, so selectedCircleContainer and contactListView
        // are already bound when the cid branch changes their visibility.
        initViews();

        // A missing "cid" extra reads as 0, meaning no circle was preselected.
        Long circleId = getIntent().getLongExtra("cid", 0);
        // With a preselected circle, the single-circle header replaces the list and that circle's
        // id becomes the initial selection.
        if (0 != circleId) {
            selectedCircleContainer.setVisibility(View.VISIBLE);
            contactListView.setVisibility(View.GONE);
            selectedCircleIds.add(circleId);

            // Loads the circle on an io thread and delivers it to SendInvitationCircleCallback on
            // the main thread.
            CircleRepository.getInstance().loadCircle(circleId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SendInvitationCircleCallback(this));
        }
        // First get circle list.
        CircleRepository.getInstance().loadCircleList().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CircleListCallback(this));
    }

    /**
     * Rounds dp times screen density to pixels: 50 dp at density 2.0 gives 100 px, and at 1.5
     * gives 75 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.density));
        return px;
    }

    /**
     * Shows a circle's name and logo in the header. A null or empty logo url falls back to the
     * bundled default drawable; otherwise the url goes through DianDiApp.resolveUrl, is cached on
     * disk and is drawn through RoundThinStrokeTransformation at 50 dp.
     */
    void loadCircleLogo(Circle circle) {
        selectedCircleName.setText(circle.getCircleName());
        String iconUrl = circle.getCircleLogo();
        if (iconUrl != null && !"".equals(iconUrl)) {
            am.h_2.a(this)
                    .load(DianDiApp.resolveUrl(iconUrl + ""))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new RoundThinStrokeTransformation(this, dpToPx(50)))
                    .into(selectedCircleLogo);
        } else {
            am.h_2.a(this)
                    .load(R.drawable.default_circle_log)
                    .dontAnimate()
                    .into(selectedCircleLogo);
        }
    }

    private void initViews() {
        selectedCircleContainer = (LinearLayout) this.findViewById(R.id.selected_circle_container_view);
        selectedCircleLogo = (ImageView) this.findViewById(R.id.selected_circle_logo);
        selectedCircleName = (TextView) this.findViewById(R.id.selected_circle_name);

        contactListView = (IndexableListView) this.findViewById(R.id.new_chat_indexable_listview);
        // The adapter wraps the field list itself, so rows later added to contacts appear after
        // notifyDataSetChanged.
        adapter = new ContactListAdapter(this, contacts);
        contactListView.setAdapter(adapter);
        contactListView.setFastScrollEnabled(true);
        contactListView.setOnScrollListener(new InvitationListScrollListener(this));

        availableDateView = (TextView) this.findViewById(R.id.available_date_choose_view);
        // With the default of 7, this shows "7" followed by the days_time string.
        availableDateView.setText(availableDays + getString(R.string.days_time));
        availableDateView.setOnClickListener(new SendButtonClickListener(this));
    }

    /**
     * Offers the expire_day array as single choices with availableDays - 1 preselected, so 7 days
     * checks index 6; DayCountDialogListener handles the pick, and touching outside cancels the
     * dialog.
     */
    final void showExpireDayDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setSingleChoiceItems(getResources().getStringArray(R.array.expire_day), availableDays - 1, new DayCountDialogListener(this)).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The stack stays empty until showInvitationFragment pushes the result, so the invite item
        // (id 112) and the channel title appear only before an invitation is shown.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            setTitle(titleResId);
            MenuItem item = menu.add(Menu.NONE, 112, 0, getString(R.string.to_invite));
            android.support.v4.view.MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            setTitle(R.string.invition_done_notice);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean ret = true;
        // The up button behaves like the back key, which pops the result fragment when one is
        // stacked.
        if (id == android.R.id.home) {
            this.onBackPressed();
        } else if (id == 112) {

            // Only the default branch exists, so WeChat and QQ also reach createInvitation with an
            // empty invite word.
            switch (channel) {
                case SMS:
                default:
                    createInvitation(selectedCircleIds, "", availableDays);
                    break;
            }
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Shows a progress dialog kept in progressDialog, then requests an invitation code for the
     * circle ids and day count on an io thread, delivering the result to InviteSendCallback on the
     * main thread.
     */
    private void createInvitation(List<Long> circleIds, String inviteWord, int availableDays) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.generating_invitation_code));
        progressDialog.show();

        // 0L + availableDays widens the day count to long for the call.
        RelationManager.getInstance().spiderInvite(circleIds, inviteWord, 0L + availableDays).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new InviteSendCallback(this));
    }

    /**
     * Replaces invitation_container_view with the result fragment and records the change on the
     * back stack, so back returns to selection and onCreateOptionsMenu sees a non-empty stack.
     */
    void showInvitationFragment(String invitationCode) {
        InvitationResultFragment fragment = InvitationResultFragment.newInstance(invitationCode, availableDays);
        // push fragment
        getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.abc_fade_in, R.anim.abc_fade_out).replace(R.id.invitation_container_view, fragment).addToBackStack((String) null).commit();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only when no fragment is stacked, so the selection is dropped
        // then; popping the result fragment keeps it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            selectedCircleIds.clear();
        }
        super.onBackPressed();
    }

    /**
     * One list row, with a name and a section letter that stays empty until ContactComparator
     * assigns it.
     */
    public class SelectableContact {
        String name;
        /**
         * True for the first row of each run of equal letters after sorting.
         */
        boolean sectionStart = false;
        String sectionLetter = "";
        private boolean selected = false;
        boolean isPublic = false;
        boolean enabled = false;
        String avatarUrl = "";
        String remark = "";
        Long id = 0L;

        SelectableContact(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSectionStart() {
            return sectionStart;
        }

        public void setSectionStart(boolean sectionStart) {
            this.sectionStart = sectionStart;
        }

        public boolean isPublicCircle() {
            return isPublic;
        }

        public void setPublicCircle(boolean isPublic) {
            this.isPublic = isPublic;
        }

        public String getSectionLetter() {
            return sectionLetter;
        }

        public void setSectionLetter(String sectionLetter) {
            this.sectionLetter = sectionLetter;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }
    }

    /**
     * Keeps its list sorted with ContactComparator, marks section starts, and maps the 27 index
     * letters, "#" then A to Z, to list positions.
     */
    class ContactListAdapter extends BaseAdapter implements SectionIndexer {
        /**
         * Index 0 is "#", index 1 is "A", and so on to index 26 for "Z".
         */
        final String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        ContactComparator comparator = new ContactComparator();
        Context context;
        List<SelectableContact> contacts;
        LayoutInflater inflater;
        final SendInvitationActivity outerActivity = SendInvitationActivity.this;

        /**
         * Sorting here reorders the caller's list in place, so the activity's contacts field
         * changes too.
         */
        ContactListAdapter(Context context, List<SelectableContact> contacts) {
            inflater = LayoutInflater.from(context);
            this.contacts = contacts;
            this.context = context;
            Collections.sort(this.contacts, comparator);
            // Sorted letters A, A, B give starts true, false, true; current begins empty, so the
            // first lettered row is always marked.
            String current = "";
            for (SelectableContact c : contacts) {
                String first = c.getSectionLetter();
                if (current.equals(first))
                    c.setSectionStart(false);
                else
                    c.setSectionStart(true);
                current = first;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Each call re-sorts in place and recomputes section starts the same way the
            // constructor does.
            super.notifyDataSetChanged();
            Collections.sort(this.contacts, comparator);
            String current = "";
            for (SelectableContact c : contacts) {
                String first = c.getSectionLetter();
                if (current.equals(first))
                    c.setSectionStart(false);
                else
                    c.setSectionStart(true);
                current = first;
            }
        }

        @Override
        public Object[] getSections() {
            String[] sections = new String[sectionLetters.length()];
            for (int i = 0; i < sectionLetters.length(); i++)
                sections[i] = String.valueOf(sectionLetters.charAt(i));
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = section; i >= 0; i--)
                for (int j = 0; j < getCount(); j++) {
                    if (contacts.get(j).getSectionLetter().equals(String.valueOf(sectionLetters.charAt(i))))
                        return j;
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
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when the list is re-sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_contacts_select_item, null);
                holder = new ContactViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            final SelectableContact contact = contacts.get(position);
            holder.mainContainer.setOnClickListener(new CheckBoxToggleListener(this, holder));
            // The listener for this item is attached before setChecked, so a state change on a
            // recycled row reaches this item and not the previous one.
            holder.checkBox.setOnCheckedChangeListener(new InviteCheckedListener(this, contact));
            holder.checkBox.setChecked(contact.isSelected());
            holder.nameView.setText(contact.getName());
            holder.charactorView.setText(contact.getSectionLetter());
            holder.circleTypeIcon.setVisibility(View.VISIBLE);
            am.h_2.b(context).load(contact.isPublicCircle() ? R.drawable.colored_circle_public_icon : R.drawable.colored_circle_private_icon).into(holder.circleTypeIcon);

            // The letter header shows only on the first row of a section.
            if (contact.isSectionStart()) {
                holder.charactorLayout.setVisibility(View.VISIBLE);
            } else {
                holder.charactorLayout.setVisibility(View.GONE);
            }
            holder.charactorView.setVisibility(contact.isSectionStart() ? View.VISIBLE : View.GONE);
            String avatarUrl = contact.getAvatarUrl();
            // Rows without an avatar url get the default circle drawable; others load the resolved
            // url with a placeholder, an error image and a 50 dp round stroke.
            if (avatarUrl != null && !avatarUrl.equals("")) {
                am.h_2.a(SendInvitationActivity.this)
                        .load(DianDiApp.resolveUrl(avatarUrl + ""))
                        .placeholder(R.drawable.round_light_color_place_holder)
                        .error(R.drawable.photo_loading_failed)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new RoundThinStrokeTransformation(SendInvitationActivity.this, dpToPx(50)))
                        .into(holder.photo);
            } else {
                am.h_2.a(SendInvitationActivity.this)
                        .load(R.drawable.default_circle_log)
                        .dontAnimate()
                        .into(holder.photo);
            }

            return convertView;
        }

        class ContactViewHolder {
            ImageView circleTypeIcon;
            FrameLayout charactorLayout;
            FrameLayout mainContainer;
            ImageView photo;
            TextView charactorView;
            EmojiconTextView nameView;
            CheckBox checkBox;

            ContactViewHolder(View itemView) {
                this.circleTypeIcon = (ImageView) itemView.findViewById(R.id.circle_type_indicator_view);
                this.charactorLayout = (FrameLayout) itemView.findViewById(R.id.charactor_layout_container_view);
                this.mainContainer = (FrameLayout) itemView.findViewById(R.id.main_container_layout);
                this.photo = (ImageView) itemView.findViewById(R.id.adapter_contacts_photo);
                this.charactorView = (TextView) itemView.findViewById(R.id.adapter_contacts_charactor);
                this.nameView = (EmojiconTextView) itemView.findViewById(R.id.adapter_contacts_name);
                this.checkBox = (CheckBox) itemView.findViewById(R.id.adapter_contacts_check_box);
            }
        }

        /**
         * Orders rows by the pinyin of their names and, as a side effect, fills in any empty
         * section letters of the rows it compares.
         */
        public class ContactComparator implements Comparator {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareContacts((SelectableContact) lhs, (SelectableContact) rhs);
            }

            /**
             * Returns pinyin4j's first reading for a Chinese character, such as "zhang1" for 张 in
             * the library's default tone-number form, or null for characters without a reading.
             */
            private String pinyinInitial(char c) {
                String[] first = PinyinHelper.toHanyuPinyinStringArray(c);
                if (first == null)
                    return null;
                else
                    return first[0];
            }

            /**
             * Names are trimmed only to find the character that sets the section letter, and an
             * empty trimmed name is treated as a single space.
             */
            public int compareContacts(SelectableContact contact1, SelectableContact contact2) {
                String name1 = contact1.getName().trim();
                String name2 = contact2.getName().trim();

                if (name1.equals(""))
                    name1 = " ";
                if (name2.equals(""))
                    name2 = " ";
                // A letter is assigned once; for a Chinese first character it is the uppercased
                // first letter of its pinyin, so 张 gives "Z".
                if (contact1.getSectionLetter().equals("")) {
                    char c1 = name1.charAt(0);
                    String c1First = pinyinInitial(c1);
                    if (c1First == null) {
                        Pattern p = Pattern.compile("");
                        Matcher m = p.matcher(c1 + "");
                        if (m.matches())
                            contact1.setSectionLetter((c1 + "").toUpperCase());
                        else
                            contact1.setSectionLetter("#");
                    } else {
                        contact1.setSectionLetter(c1First.substring(0, 1).toUpperCase());
                    }
                }

                if (contact2.getSectionLetter().equals("")) {
                    char c2 = name2.charAt(0);
                    String c2First = pinyinInitial(c2);
                    if (c2First == null) {
                        Pattern p = Pattern.compile("");
                        Matcher m = p.matcher(c2 + "");
                        if (m.matches())
                            contact2.setSectionLetter((c2 + "").toUpperCase());
                        else
                            contact2.setSectionLetter("#");
                    } else {
                        contact2.setSectionLetter(c2First.substring(0, 1).toUpperCase());
                    }
                }
                // Walks the untrimmed names to the first differing character. If either character
                // lacks pinyin, the pair is compared case-insensitively, so "a" sorts before "B";
                // otherwise differing readings decide, so "si4" after "ming2" puts 李明 before 李四.
                // Equal readings let the walk continue.
                for (int i = 0; i < contact1.getName().length() && i < contact2.getName().length(); i++) {
                    int c1 = contact1.getName().charAt(i);
                    int c2 = contact2.getName().charAt(i);
                    if (c1 != c2) {
                        String c1First = pinyinInitial((char) c1);
                        String c2First = pinyinInitial((char) c2);
                        if (c1First == null || c2First == null) {
                            if (c1First == null)
                                c1First = String.valueOf((char) c1);
                            if (c2First == null)
                                c2First = String.valueOf((char) c2);
                            return c1First.compareToIgnoreCase(c2First);
                        } else if (!c1First.equals(c2First))
                            return c1First.compareTo(c2First);
                    }
                }

                // When one name is a prefix of the other, or every pair reads the same, the
                // shorter name sorts first, so 李 comes before 李明.
                return contact1.getName().length() - contact2.getName().length();
            }
        }
    }
}
