/*
 * Shows a circle's members as a four-column grid where the viewer can open a profile or add
 * members, and where the creator can switch to an edit mode that removes participants. The flow
 * starts in onCreate, which reads the arguments and subscribes to a notification stream. Next,
 * onCreateView loads the circle, sets the title and role flags, and calls refreshMembers.
 * refreshMembers rebuilds the shared members list and memberIds, which the adapter and click
 * listeners read by position. Member add, delete, join, quit and invite notifications for this
 * circle trigger another refresh. The adapter, dialogs and toasts all use the activity stored in
 * onAttach.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInviteResult;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.utilities.TextLengthUtils;
import cn.com.renlaza.diandi.widget.NoScrollGridView;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import app.model.ApiEndpoint;
import app.model.ConversationType;
import app.model.EventRelation;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CircleMemberSettingsFragment extends Fragment {

    final static Logger LOG = LoggerFactory.getLogger(CircleMemberSettingsFragment.class);

    /**
     * Host activity stored by onAttach. The cast there means this fragment only works inside
     * CircleDetailSettingActivity.
     */
    CircleDetailSettingActivity activity;
    Long circleId;
    /**
     * Starts from the arguments. For every loaded circle type except Single and Self it is
     * overwritten by the circle's own flag. It gates the Add, Minus and padding tiles.
     */
    boolean isMember = false;
    /**
     * Applies only to event circles. 0 keeps members whose role is Participate, 1 keeps members
     * whose role is Interested, and any other value (default -1) keeps everyone.
     */
    int checkStatus = -1;
    /**
     * Set when the loaded circle is an event type. This hides the Add tile and turns on the
     * checkStatus filter.
     */
    boolean isEvent = false;
    /**
     * Owner id of the loaded circle, 0 until it arrives. It decides who is placed first as Admin
     * and who may long-press or get the Minus tile.
     */
    long creatorId = 0;
    Circle circle = null;
    /**
     * The same instance is handed to MemberAdapter, so refreshMembers only has to notify the
     * adapter. Order is creator first, then other people, then control tiles and padding.
     */
    LinkedList<Member> members = new LinkedList<>();
    String circleName = "";

    TextView circleNameView;
    NoScrollGridView memberGrid;
    MemberAdapter adapter;
    ScrollView scrollView;

    AlertDialog deleteDialog = null;

    /**
     * Uid strings of the listed people, handed to the member picker. A member with a null uid
     * contributes the string "null".
     */
    ArrayList<String> memberIds = new ArrayList<>();
    /**
     * Kept so onDestroy can stop notification-driven refreshes.
     */
    rx.Subscription notifySubscription;

    /**
     * Packs the arguments that onCreate reads back. cid is unboxed by putLong, so a null cid
     * throws NullPointerException here.
     */
    public static CircleMemberSettingsFragment newInstance(Long cid, boolean member, int checkStatus) {
        CircleMemberSettingsFragment fragment = new CircleMemberSettingsFragment();
        Bundle args = new Bundle();
        args.putLong("cid", cid);
        args.putBoolean("member", member);
        args.putInt("checkStatus", checkStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, circleId stays null and no notification subscription is made.
        if (getArguments() != null) {
            circleId = getArguments().getLong("cid");
            isMember = getArguments().getBoolean("member");
            checkStatus = getArguments().getInt("checkStatus", -1);
            loadCircle();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_member_info_settings, container, false);
        initViews(view);
        // The circle is fetched on the io scheduler and delivered on the main thread, because
        // onNext touches views.
        CircleRepository.getInstance().loadCircle(circleId).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Observer<Circle>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only printed, so the title and grid stay empty.
                e.printStackTrace();
            }

            @Override
            public void onNext(Circle data) {
                // A missing circle closes the whole settings screen.
                if (data == null) {
                    activity.finish();
                } else {
                    creatorId = data.getCircleOwner().longValue();
                    // With no circle type the title is left unset and the flags are unchanged, but
                    // the circle is still stored and members are still refreshed.
                    if (data.getCircleType() != null) {
                        // Title rule: Single and Self use the circle name, falling back to a
                        // contact's display name. Event types show the bare name and mark isEvent.
                        // Any other type appends the member count, e.g. name "Family" with 5
                        // members shows "Family(5)".
                        switch (data.getCircleType()) {
                            case Single:
                            case Self:
                                String usrName = data.getCircleName();
                                if (!TextUtils.isEmpty(usrName)) {
                                    circleName = usrName;
                                } else {
                                    // The fallback looks the contacts map up by the circle id, not
                                    // by a user id.
                                    UserContact userContact = DiandiApplication.getInstance().getContactsMap().get(circleId);
                                    if (userContact != null) {
                                        circleName = userContact.getDisplayName();
                                    }
                                }
                                circleNameView.setText(circleName);
                                break;
                            case Event:
                            case PublicEvent:
                            case PublicEventHidden:
                                isEvent = true;
                                circleName = data.getCircleName();
                                circleNameView.setText(data.getCircleName());
                                isMember = data.isMember();
                                break;
                            default:
                                circleName = data.getCircleName();
                                circleNameView.setText(data.getCircleName() + "(" + data.getCircleMemberCount() + ")");
                                isMember = data.isMember();
                                break;
                        }
                    }
                    // Stored before refreshMembers runs, because the creator branch there reads
                    // circle.getCircleType() to decide on the Minus tile.
                    circle = data;
                    refreshMembers();
                }
            }
        });

        return view;
    }

    private void initViews(View v) {
        scrollView = (ScrollView)v.findViewById(R.id.member_container_scroller);
        scrollView.scrollTo(0, 0);
        circleNameView = (TextView)v.findViewById(R.id.circle_name_with_count_view);
        memberGrid = (NoScrollGridView)v.findViewById(R.id.circle_member);
        // activity is already set here, because onAttach runs before onCreateView.
        adapter = new MemberAdapter(activity, members);
        memberGrid.setAdapter(adapter);
        memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode, tapping anything except a participant leaves edit mode, and
                // tapping a participant asks to remove them. Outside edit mode, person tiles open
                // a profile, Add opens the picker, Minus enters edit mode and Empty does nothing.
                Member member = members.get(position);
                switch (member.getRole()) {
                    case Admin:
                        if (adapter.isEditMode()) {
                            adapter.setEditMode(false);
                        } else {
                            // An empty userId means the member had no uid, so no profile is
                            // opened.
                            if (!TextUtils.isEmpty(member.getUserId())) {
                                openProfile(Long.parseLong(member.getUserId()));
                            }
                        }
                        break;
                    case Participant:
                        if (adapter.isEditMode()) {
                            // Removal always goes through a confirmation dialog. The grid is not
                            // changed here.
                            showDeleteConfirm(member.getDisplayName(), Long.parseLong(member.getUserId()), position);
                        } else {
                            if (!TextUtils.isEmpty(member.getUserId())) {
                                openProfile(Long.parseLong(member.getUserId()));
                            }
                        }
                        break;
                    case Add:
                        if (adapter.isEditMode()) {
                            adapter.setEditMode(false);
                        } else {
                            openMemberPicker();
                        }
                        break;
                    case Minus:
                        if (adapter.isEditMode()) {
                            adapter.setEditMode(false);
                        } else {
                            adapter.setEditMode(true);
                        }
                        break;
                    case Empty:
                        if (adapter.isEditMode()) {
                            adapter.setEditMode(false);
                        }
                        break;
                }
                // Redraws after every tap so delete badges and control icons follow the edit mode.
                adapter.notifyDataSetChanged();
            }
        });
        memberGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press works only for the creator and only outside edit mode. Returning true
                // consumes the press in every case, so no tap follows it.
                if ((DiandiApplication.getInstance().getUserId() - creatorId != 0) || adapter.isEditMode()) {
                    return true;
                }
                Member member = members.get(position);
                // Only participant tiles start edit mode; the creator's own tile and control tiles
                // are ignored.
                switch (member.getRole()) {
                    case Participant:
                        if (!adapter.isEditMode()) {
                            adapter.setEditMode(true);
                        }
                        break;
                }
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    void openMemberPicker() {
        // The third argument is true for Single and Self circles. memberIds lets the picker know
        // who is already in the circle.
        activity.showMemberListFragment(circleId, memberIds, circle.getCircleType() == ConversationType.Single || circle.getCircleType() == ConversationType.Self);
    }

    private void openProfile(Long uid) {
        Intent intent = new Intent(activity, ContactHomePageActivity.class);
        // The uid travels as a Long extra under "UID".
        intent.putExtra("UID", uid);
        startActivity(intent);
    }

    /**
     * Builds a custom-view dialog with the member's name. Cancel just closes it. Delete sends a
     * one-id removal request and closes the dialog at once, without waiting for the result. The
     * grid changes only when refreshMembers runs again, for example on a member-delete
     * notification.
     */
    private void showDeleteConfirm(String displayName, final Long memberId, int position) {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_circle_member_deletion_confirm_layout, null);
        TextView des = (TextView)v.findViewById(R.id.member_deletion_name_title);
        des.setText(displayName);
        v.findViewById(R.id.do_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so the next confirmation creates a fresh dialog.
                if(deleteDialog != null) {
                    deleteDialog.dismiss();
                    deleteDialog = null;
                }
            }
        });
        v.findViewById(R.id.do_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local List<Long> that shadows the memberIds field; the field is left as it
                // was.
                List<Long> memberIds = new ArrayList<>();
                memberIds.add(memberId);
                CircleRepository.getInstance().removeCircleMembers(circleId, memberIds).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Observer<CircleResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is reported as a network error.
                        Toast.makeText(activity, activity.getString(R.string.request_denied_as_network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CircleResult data) {
                        Toast.makeText(activity, R.string.circle_member_deletion_done, Toast.LENGTH_SHORT).show();
                    }

                });
                // The dialog closes as soon as the request is dispatched.
                if(deleteDialog != null) {
                    deleteDialog.dismiss();
                    deleteDialog = null;
                }
            }
        });
        deleteDialog = new AlertDialog.Builder(activity)
                .setView(v).create();
        // Tapping outside dismisses the dialog like Cancel.
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the notification stream so no refresh runs after the fragment is destroyed.
        if (notifySubscription != null) {
            notifySubscription.unsubscribe();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails with ClassCastException if the host is not a CircleDetailSettingActivity.
        this.activity = (CircleDetailSettingActivity)activity;
    }

    /**
     * Despite the name, this subscribes to notifications and refreshes the member grid when one
     * concerns this circle. Events arrive on the main thread and are cast to Notify.
     */
    void loadCircle() {
        notifySubscription = ea.a_2.a(activity, RxMqttService.c)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object event) {
                Notify notification = (Notify) event;
                handleNotify(notification);
            }

            public void handleNotify(Notify notification) {

                String op = notification.getOperationName();
                // Notifications without an operation name are ignored.
                if (op == null) {
                    return;
                }
                // A null type is mapped to ApiEndpoint.NULL, because switching on a null enum
                // throws NullPointerException.
                ApiEndpoint type = notification.getType() != null ? notification.getType() : ApiEndpoint.NULL;
                switch (type) {
                    case C_M_ADD:
                    case C_M_DELETE:
                    case CM_JOIN:
                    case CM_QUIT:
                        CircleResult cr = (CircleResult) notification.getTypedValue();
                        // The Long values are compared by subtraction, so the numbers are compared
                        // rather than the object references; cid 42 against circleId 42 gives 0.
                        if (cr.getCid() - circleId == 0) {
                            refreshMembers();
                        }
                        break;
                    case SPIDER:
                        SpiderInviteResult spider = (SpiderInviteResult) notification.getTypedValue();
                        // The invite result is keyed by circle id. The loop stops at the first
                        // match, so one notification causes at most one refresh. Other
                        // notification types are ignored.
                        for (Long cid : spider.getResults().keySet()) {
                            if (cid - circleId == 0) {
                                refreshMembers();
                                break;
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fetches the member list off the main thread, then rebuilds members and memberIds on it. The
     * creator is placed first and the other people follow in server order. After them come Add
     * (for non-event members) and Minus (for the creator in multi-member types). Finally Empty
     * tiles pad the grid to a multiple of 4.
     */
    public void refreshMembers() {
        CircleRepository.getInstance().listCircleMembers(circleId).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure the previous grid stays as it was.
                        Toast.makeText(activity, activity.getString(R.string.circle_member_get_failed), Toast.LENGTH_SHORT).show();
                    }

                    @SuppressWarnings("unchecked")
					@Override
                    public void onNext(List memberList) {
                        // An empty result also leaves the previous grid untouched.
                        if (memberList.size() > 0) {
                            members.clear();
                            memberIds.clear();
                            // With a single member left, nobody else remains to remove, so edit
                            // mode is dropped.
                            if (memberList.size() == 1 && adapter.isEditMode()) {
                                adapter.setEditMode(false);
                            }
                            for (Object omember : memberList) {
                            	CircleUser member = (CircleUser)omember;
                                if (isEvent) {
                                    switch (checkStatus) {
                                        case 0:
                                            // continue skips this person entirely, so they are
                                            // added to neither members nor memberIds.
                                            if (member.getCustomERole() != EventRelation.Participate) {
                                                continue;
                                            }
                                            break;
                                        case 1:
                                            if (member.getCustomERole() != EventRelation.Interested) {
                                                continue;
                                            }
                                            break;
                                    }
                                }
                                // Every person starts as Participant; the creator is promoted
                                // below.
                                Member memberItem = new Member(Member.MemberRole.Participant);

                                // With a null uid, userId stays "", which the tap handler treats
                                // as no profile.
                                if (member.getUid() != null) {
                                    memberItem.setUserId(""+member.getUid());
                                }

                                // Name and avatar come from the first matching source. First is
                                // the circle-specific nick with its avatar. Next, for the current
                                // user, comes their own name and avatar. Last is the contact book
                                // entry, used only when it has a non-empty avatar. Otherwise both
                                // stay "".
                                if (!Strings.isNullOrEmpty(member.getCustomUserNick())) {
                                    memberItem.setAvatarUrl(member.getCustomUserAvatar());
                                    memberItem.setDisplayName(member.getCustomUserNick());
                                    LOG.info("member user is " + member.getCustomUserNick());
                                } else if (member.getUid() != null && (DiandiApplication.getInstance().getUserId().longValue() - member.getUid()) == 0) {
                                	memberItem.setAvatarUrl(DiandiApplication.getInstance().getUserAvatar());
                                	memberItem.setDisplayName(DiandiApplication.getInstance().getUserName());
                                } else {
                                	UserContact user = DiandiApplication.getInstance().getUserContacts().get(member.getUid());
                                	if (user != null && user.getAvatar() != null && !user.getAvatar().equals("")) {
                                		memberItem.setAvatarUrl(user.getAvatar());
                                		memberItem.setDisplayName(user.getDisplayName());

                                		LOG.info("else1 member user is " + user.getDisplayName());
                                	}
                                }
                               
                                LOG.info("avator is " + memberItem.getAvatarUrl());

                                // The creator goes to the front. The role is changed after
                                // insertion, which works because the list holds the same object.
                                if (member.getUid() != null && member.getUid() - creatorId == 0) {
                                    members.addFirst(memberItem);
                                    memberItem.setRole(Member.MemberRole.Admin);
                                } else {
                                    members.addLast(memberItem);
                                }

                                // ""+uid yields "null" when the uid is null.
                                memberIds.add(""+member.getUid());

                            }

                            // Non-members get no control or padding tiles.
                            if (isMember) {
                                if (!isEvent) {
                                    members.addLast(new Member(Member.MemberRole.Add));
                                }
                                // Only the creator gets Minus and the padding.
                                if (DiandiApplication.getInstance().getUserId() - creatorId == 0) {
                                    switch (circle.getCircleType()) {
                                        case Group:
                                        case PublicCircle:
                                        case PublicCircleHidden:
                                        case Event:
                                        case PublicEvent:
                                        case PublicEventHidden:
                                            members.addLast(new Member(Member.MemberRole.Minus));
                                            break;
                                    }
                                    // Pads to full rows of four. For example, creator plus 4
                                    // participants plus Add plus Minus gives 7; 7 % 4 = 3, so one
                                    // Empty tile makes 8.
                                    switch (members.size() % 4) {
                                        case 3:
                                            members.addLast(new Member(Member.MemberRole.Empty));
                                            break;
                                        case 2:
                                            members.addLast(new Member(Member.MemberRole.Empty));
                                            members.addLast(new Member(Member.MemberRole.Empty));
                                            break;
                                        case 1:
                                            members.addLast(new Member(Member.MemberRole.Empty));
                                            members.addLast(new Member(Member.MemberRole.Empty));
                                            members.addLast(new Member(Member.MemberRole.Empty));
                                            break;
                                    }
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
    }

    /**
     * One grid tile. The role decides how it is drawn and what a tap does. The strings default to
     * "" rather than null.
     */
    static class Member {
        public MemberRole getRole() {
			return role;
		}

		public void setRole(MemberRole role) {
			this.role = role;
		}

		public String getAvatarUrl() {
			return avatarUrl;
		}

		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		/**
		 * Names longer than 8 by TextLengthUtils' measure are cut to 8 for display, including the
		 * name shown in the delete dialog. The stored name is unchanged.
		 */
		public String getDisplayName() {
            if (TextLengthUtils.getLength(displayName) > 8) {
                return TextLengthUtils.truncate(displayName, 8);
            } else {
                return displayName;
            }
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		MemberRole role;

        Member(MemberRole role) {
            this.role = role;
        }

        String avatarUrl = "";

        String userId = "";

        String displayName = "";

        /**
         * Add, Minus and Empty are control and padding tiles with no user behind them.
         */
        enum MemberRole {
            Admin, // 在前置位
            Participant, // 在后置位
            Add,
            Minus,
            Empty
        }
    }

    /**
     * Draws the shared members list. editMode is read and set by the fragment's click listeners.
     */
    class MemberAdapter extends BaseAdapter {

        final int addIcon = R.drawable.add_member;
        final int deleteIcon = R.drawable.delete_member;

        Context context;
        LayoutInflater inflater;
        LinkedList<Member> items;

        boolean editMode = false;

        MemberAdapter(Context context, LinkedList<Member> items) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            setup();
        }

        private void setup() {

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
            // The position doubles as the id, since tiles have no stable ids.
            return position;
        }

        public boolean isEditMode() {
            return editMode;
        }

        /**
         * Does not redraw by itself; callers follow it with notifyDataSetChanged.
         */
        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        int dpToPx(int dp) {
            // Uses the fragment's resources, so the fragment must be attached.
            float density = getResources().getDisplayMetrics().density;
            // 50 dp at density 2.0 gives 100 px.
            return Math.round((float)dp * density);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder holder;

            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.circle_member_view, null);
                holder = new MemberViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MemberViewHolder)convertView.getTag();
            }

            Member member = items.get(position);

            // Recycled views may carry a visible delete badge or a hidden name from an earlier
            // tile, so both are reset first.
            holder.deleteView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            if (member.getRole() == Member.MemberRole.Add) {
                // Add and Minus icons are hidden in edit mode, leaving only participants' delete
                // badges as actions. Their name label is always hidden.
                if (isEditMode()) {
                    holder.portraitView.setVisibility(View.INVISIBLE);
                } else {
                    holder.portraitView.setVisibility(View.VISIBLE);
                    am.h_2.a(CircleMemberSettingsFragment.this).load(Integer.valueOf(R.drawable.add_member)).dontAnimate().into(holder.portraitView);
                }
                holder.nameView.setVisibility(View.INVISIBLE);

            } else if (member.getRole() == Member.MemberRole.Minus) {
                if (isEditMode()) {
                    holder.portraitView.setVisibility(View.INVISIBLE);
                } else {
                    holder.portraitView.setVisibility(View.VISIBLE);
                    am.h_2.a(CircleMemberSettingsFragment.this).load(Integer.valueOf(R.drawable.delete_member)).dontAnimate().into(holder.portraitView);
                }
                holder.nameView.setVisibility(View.INVISIBLE);
            } else if (member.getRole() == Member.MemberRole.Empty) {
                // Padding tiles draw nothing.
                holder.portraitView.setVisibility(View.INVISIBLE);
                holder.nameView.setVisibility(View.INVISIBLE);
            } else {

                // The Admin tile never shows a delete badge, so the creator cannot remove
                // themselves from the grid.
                if (member.getRole() == Member.MemberRole.Admin) {
                    if (member.getAvatarUrl() != null && !member.getAvatarUrl().equals("")) {
                        // A remote avatar is requested with "?w=300" through an authorized
                        // request, cached on disk and transformed by RoundThinStrokeTransformation
                        // sized at 50 dp in pixels. A failed load shows photo_loading_failed.
                        am.h_2.a(CircleMemberSettingsFragment.this).load(DianDiApp.createAuthorizedRequest(member.getAvatarUrl() + "?w=300"))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new RoundThinStrokeTransformation(activity, dpToPx(50))).error(R.drawable.photo_loading_failed).into(holder.portraitView);
                    } else {
                        // With no avatar URL, the default header photo is shown.
                        am.h_2.a(CircleMemberSettingsFragment.this).load(Integer.valueOf(R.drawable.default_header_photo)).dontAnimate().into(holder.portraitView);
                    }
                    holder.nameView.setText(member.getDisplayName());
                } else {
                    if (isEditMode()) {
                        // In edit mode, every participant shows its delete badge.
                        holder.deleteView.setVisibility(View.VISIBLE);
                    }
                    
                    if (member.getAvatarUrl() != null && !member.getAvatarUrl().equals("")) {
                    	am.h_2.a(CircleMemberSettingsFragment.this).load(DianDiApp.createAuthorizedRequest(member.getAvatarUrl() + "?w=300"))
                    	.diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new RoundThinStrokeTransformation(activity, dpToPx(50))).error(R.drawable.photo_loading_failed).into(holder.portraitView);
                    } else {
                    	am.h_2.a(CircleMemberSettingsFragment.this).load(Integer.valueOf(R.drawable.default_header_photo)).dontAnimate().into(holder.portraitView);
                    }
                    holder.nameView.setText(member.getDisplayName());
                }
            }
            return convertView;
        }

        /**
         * Caches the three child views, so recycled rows skip the findViewById lookups.
         */
        class MemberViewHolder {
            ImageView portraitView;
            EmojiconTextView nameView;
            ImageView deleteView;

            MemberViewHolder(View v) {
                portraitView = (ImageView)v.findViewById(R.id.circle_member_portrait);
                nameView = (EmojiconTextView)v.findViewById(R.id.circle_member_name);
                deleteView = (ImageView)v.findViewById(R.id.circle_member_delete);
            }
        }
    }
}
