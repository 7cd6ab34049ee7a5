package cn.com.renlaza.diandi.ui.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import app.circle.CircleRepository;
import app.model.ConversationType;
import appservices.AppSession;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.RecentTopic;
import cn.com.renlaza.diandi.service.RxMqttService;
import binding.MqttSubscriber;
import mainthread.MainThreadScheduler;
import workers.WorkSchedulers;

/**
 * The chats tab: the user's chats, pinned first, then by their last message, each with its unread
 * count; a long press pins, marks read or deletes. The "+" panel opens add contact, create circle,
 * contacts and the scanner; the bar below holds the favourite and recent topic tags.
 */
public class ChatListFragment extends Fragment {
    static ChatListFragment instance = null;
    HomePageActivity2 activity;
    final List<ChatItem> items = new ArrayList<>();
    ChatAdapter adapter;
    ListView listView;
    TextView emptyNotice;
    boolean pinnedItem;
    boolean noUnreadItem;
    AlertDialog quickOptionsDialog;
    View optionsContainer;
    View personalChatView;
    View circleBuildingView;
    View friendshipInvitationView;
    LinearLayout bottomTagsContainer;
    LinearLayout favorTopicTagsContainer;
    final List<TopicTag> recentTags = new ArrayList<>();

    static ChatListFragment getInstance() {
        if (instance == null) {
            instance = new ChatListFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (HomePageActivity2) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        listView = (ListView) view.findViewById(R.id.chat_list_view);
        emptyNotice = (TextView) view.findViewById(R.id.chat_list_empty_notice);
        adapter = new ChatAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CircleItemClickListener(this));
        listView.setOnItemLongClickListener(new CircleItemLongClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        optionsContainer = view.findViewById(R.id.chat_options_container);
        optionsContainer.setOnClickListener(new MenuClickListener(this));
        view.findViewById(R.id.chat_options_toggle).setOnClickListener(new ExpandToggleClickListener(this));
        personalChatView = view.findViewById(R.id.chat_option_add_contact);
        personalChatView.setOnClickListener(new AddContactClickListener(this));
        circleBuildingView = view.findViewById(R.id.chat_option_create_circle);
        circleBuildingView.setOnClickListener(new CreateCircleClickListener(this));
        friendshipInvitationView = view.findViewById(R.id.chat_option_contacts);
        friendshipInvitationView.setOnClickListener(new ContactsManageClickListener(this));
        view.findViewById(R.id.chat_option_scan).setOnClickListener(new ScanQrClickListener(this));
        bottomTagsContainer = (LinearLayout) view.findViewById(R.id.chat_topic_tags);
        favorTopicTagsContainer = (LinearLayout) view.findViewById(R.id.chat_favor_topic_tags);
        MqttSubscriber.bind(this, RxMqttService.messageEvents).subscribeOn(WorkSchedulers.background())
                .observeOn(MainThreadScheduler.mainThread()).subscribe(new PredictHandler(this));
        MqttSubscriber.bind(this, RxMqttService.notifyChannel).subscribeOn(WorkSchedulers.background())
                .observeOn(MainThreadScheduler.mainThread()).subscribe(new NotifyHandler2(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCircles();
        rebuildTopicTags();
    }

    /** The chats from the server with their unread counts, read off the UI thread. */
    void loadCircles() {
        rx.Observable.fromCallable(new Callable<List<ChatItem>>() {
            @Override
            public List<ChatItem> call() {
                List<ChatItem> loaded = new ArrayList<>();
                for (CircleMeta meta : AppSession.getInstance().loadCircles(true)) {
                    ChatItem item = new ChatItem(meta);
                    item.unreadCount = AppSession.getInstance().getUnread(meta.getCid()).getCount();
                    loaded.add(item);
                }
                return loaded;
            }
        }).subscribeOn(WorkSchedulers.background()).observeOn(MainThreadScheduler.mainThread())
                .subscribe(new rx.functions.Action1<List<ChatItem>>() {
                    @Override
                    public void call(List<ChatItem> loaded) {
                        items.clear();
                        items.addAll(loaded);
                        loadCircleItems();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /** Redraws the loaded chats and the chats tab's red dot. */
    void loadCircleItems() {
        sortItems();
        boolean unread = false;
        for (ChatItem item : items) {
            unread |= item.getUnreadCount() > 0;
        }
        if (activity != null) {
            if (unread) {
                activity.showChatMsgRedDot();
            } else {
                activity.hideChatMsgRedDot();
            }
        }
    }

    void sortItems() {
        Collections.sort(items, new CircleComparator(this));
        refreshAll();
    }

    void refreshAll() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyNotice();
    }

    void refreshItem(ChatItem item) {
        refreshAll();
    }

    /** An item whose count went to 0 is stored as read. */
    void updateChatItem(ChatItem item) {
        if (item.getUnreadCount() == 0L) {
            final Long cid = item.getChatId();
            WorkSchedulers.background().createWorker().schedule(new rx.functions.Action0() {
                @Override
                public void call() {
                    AppSession.getInstance().setCircleRead(cid);
                }
            });
        }
        refreshItem(item);
    }

    /** A pushed message: its chat moves up with one more unread, or the list is loaded again. */
    void updateRecentChat(String cid, Message message) {
        Long id = Long.valueOf(cid.trim());
        for (ChatItem item : items) {
            if (id.equals(item.getChatId())) {
                item.lastMessageId = message.getMid();
                item.lastMessageDate = message.getCreationTime();
                item.subtitle = ChatItem.textOf(message.getContent());
                if (!message.getUid().equals(AppSession.getInstance().getUserId())) {
                    item.setUnreadCount(item.getUnreadCount() + 1);
                }
                loadCircleItems();
                return;
            }
        }
        loadCircles();
    }

    /** A chat that is gone from the server (the user was removed from its circle). */
    void removeChat(Long cid) {
        for (ChatItem item : new ArrayList<>(items)) {
            if (cid.equals(item.getChatId())) {
                items.remove(item);
            }
        }
        refreshAll();
    }

    void updateEmptyNotice() {
        if (emptyNotice != null) {
            emptyNotice.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    void expandOptions() {
        optionsContainer.setVisibility(View.VISIBLE);
    }

    void collapseOptions() {
        optionsContainer.setVisibility(View.GONE);
    }

    /** The bar of topic tags: the favourites (from the server), then the recent topics. */
    void rebuildTopicTags() {
        CircleRepository.getInstance().listFavoriteTopics().subscribeOn(WorkSchedulers.background())
                .observeOn(MainThreadScheduler.mainThread()).subscribe(new RecentTopicsCallback(this));
        for (TopicTag tag : recentTags) {
            bottomTagsContainer.removeView(tag.root);
        }
        recentTags.clear();
        for (RecentTopic topic : CircleRepository.getInstance().listRecentTopics()) {
            addTopicTag(topic.getCid(), topic.getTid()).setNames(topic.getTopicName(), topic.getCircleName());
        }
        updateTopicContainerVisibility();
    }

    TopicTag addTopicTag(Long cid, Long tid) {
        View view = LayoutInflater.from(activity).inflate(R.layout.topic_tag_item_layout, null);
        TopicTag tag = new TopicTag(view, cid, tid, false);
        recentTags.add(tag);
        bottomTagsContainer.addView(view);
        CircleRepository.getInstance().getTopic(cid, tid).subscribeOn(WorkSchedulers.background())
                .observeOn(MainThreadScheduler.mainThread()).subscribe(new TopicCallback(tag));
        updateTopicContainerVisibility();
        return tag;
    }

    /** The chat is gone: so are its topics' tags. */
    void removeTagsForChat(Long cid) {
        for (TopicTag tag : tagsOf(cid)) {
            ((ViewGroup) tag.root.getParent()).removeView(tag.root);
            recentTags.remove(tag);
        }
        updateTopicContainerVisibility();
    }

    void removeTopicTag(Long tid) {
        for (TopicTag tag : allTags()) {
            if (tid.equals(tag.topicId)) {
                ((ViewGroup) tag.root.getParent()).removeView(tag.root);
                recentTags.remove(tag);
            }
        }
        updateTopicContainerVisibility();
    }

    /** The chat's circle changed on the server: its tags show its name again. */
    void refreshTagsForChat(Long cid) {
        for (TopicTag tag : tagsOf(cid)) {
            CircleRepository.getInstance().loadCircle(cid).subscribeOn(WorkSchedulers.background())
                    .observeOn(MainThreadScheduler.mainThread()).subscribe(new CircleCallback(tag));
        }
    }

    void updateTagsForCircle(Circle circle) {
        for (TopicTag tag : tagsOf(circle.getCid())) {
            tag.setCircleName(circle);
        }
    }

    List<TopicTag> allTags() {
        List<TopicTag> tags = new ArrayList<>(recentTags);
        for (int i = 0; i < favorTopicTagsContainer.getChildCount(); i++) {
            tags.add((TopicTag) favorTopicTagsContainer.getChildAt(i).getTag());
        }
        return tags;
    }

    List<TopicTag> tagsOf(Long cid) {
        List<TopicTag> tags = new ArrayList<>();
        for (TopicTag tag : allTags()) {
            if (cid.equals(tag.circleId)) {
                tags.add(tag);
            }
        }
        return tags;
    }

    void updateTopicContainerVisibility() {
        boolean any = favorTopicTagsContainer.getChildCount() > 0 || !recentTags.isEmpty();
        bottomTagsContainer.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** The long-press menu: pin or unpin, mark read (when unread), mark all read, delete. */
    static void showChatOptions(ChatListFragment owner, ChatItem item) {
        owner.pinnedItem = item.isPinned;
        owner.noUnreadItem = item.getUnreadCount() == 0;
        List<String> options = new ArrayList<>();
        options.add(owner.getString(item.isPinned ? R.string.chat_unpin : R.string.chat_pin));
        if (!owner.noUnreadItem) {
            options.add(owner.getString(R.string.chat_mark_read));
        }
        options.add(owner.getString(R.string.chat_mark_all_read));
        options.add(owner.getString(R.string.chat_delete));
        View content = LayoutInflater.from(owner.activity).inflate(R.layout.big_list_container_layout, null);
        ListView list = (ListView) content.findViewById(R.id.post_list_view);
        list.setAdapter(new ArrayAdapter<>(owner.activity, R.layout.big_list_item_layout, R.id.big_item_id, options));
        list.setOnItemClickListener(new CircleItemMenuListener(owner, item));
        owner.quickOptionsDialog = new AlertDialog.Builder(owner.activity).setView(content).create();
        owner.quickOptionsDialog.show();
    }

    /** Deletes a chat: it leaves the list and the server clears it up to its last message. */
    static void deleteChat(ChatListFragment owner, ChatItem item) {
        owner.items.remove(item);
        owner.refreshAll();
        CircleRepository.getInstance().updateCircleUserSetting(item.getChatId(), item.getLastMessageId())
                .subscribeOn(WorkSchedulers.background()).observeOn(MainThreadScheduler.mainThread())
                .subscribe(new DeleteCircleCallback(owner));
    }

    class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ChatItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getChatId();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.chat_list_item, parent, false);
            }
            ChatItem item = getItem(position);
            ((TextView) view.findViewById(R.id.chat_item_title)).setText(item.title);
            ((TextView) view.findViewById(R.id.chat_item_subtitle)).setText(item.subtitle);
            TextView unread = (TextView) view.findViewById(R.id.chat_item_unread);
            unread.setText(String.valueOf(item.getUnreadCount()));
            unread.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.chat_item_pinned).setVisibility(item.isPinned ? View.VISIBLE : View.GONE);
            return view;
        }
    }

    /** One chat of the list, from the circle's meta. */
    public class ChatItem {
        final ChatListFragment fragment = ChatListFragment.this;
        final Long cid;
        String title;
        String subtitle;
        boolean isPinned;
        boolean isSystem;
        boolean isEvent;
        boolean isPersonal;
        Date lastUpdate;
        Date lastMessageDate;
        Long lastMessageId;
        long unreadCount;

        ChatItem(CircleMeta meta) {
            cid = meta.getCid();
            title = meta.getCircleName();
            subtitle = textOf(meta.getMessageContent());
            lastMessageId = meta.getMessageMid();
            lastMessageDate = meta.getMessageCreationTime();
            lastUpdate = meta.getLastShareTime();
            isPinned = lastUpdate != null;
            ConversationType type = meta.getCircleType();
            isSystem = type == ConversationType.System;
            isPersonal = type == ConversationType.Self || type == ConversationType.Single;
            isEvent = type == ConversationType.Event || type == ConversationType.PublicEvent
                    || type == ConversationType.PublicEventHidden;
        }

        /** The text of a message's content (its description). */
        static String textOf(String content) {
            MessageContent parsed = content == null ? null : MessageContent.fromJson(content);
            return parsed == null || parsed.getDescription() == null ? "" : parsed.getDescription();
        }

        Long getChatId() {
            return cid;
        }

        Long getCircleId() {
            return cid;
        }

        Date getLastMessageDate() {
            return lastMessageDate;
        }

        Long getLastMessageId() {
            return lastMessageId;
        }

        long getUnreadCount() {
            return unreadCount;
        }

        void setUnreadCount(Long count) {
            unreadCount = count == null ? 0L : count;
        }

        void setLastUpdate(Date date) {
            lastUpdate = date;
        }

        /** The circle's current name and type, from the server. */
        void refreshFromServer() {
            CircleRepository.getInstance().loadCircle(cid).subscribeOn(WorkSchedulers.background())
                    .observeOn(MainThreadScheduler.mainThread()).subscribe(new CircleResultCallback(this));
        }

        void updateFromCircle(Circle circle) {
            new CircleUpdateCallback(this, fragment).applyCircle(circle);
        }

        /** The last message was recalled: the chat says so instead of its text. */
        void setRecalled(boolean recalled) {
            if (recalled) {
                subtitle = getString(R.string.message_recalled);
            }
        }

        String resolveName(Circle circle) {
            return circle.getCircleName();
        }

        String resolveTitle(Circle circle) {
            return circle.getCircleDescription();
        }
    }

    /** A topic tag of the bottom bar: a tap opens the topic's chat, a long press (un)favours it. */
    public class TopicTag {
        final ChatListFragment fragment = ChatListFragment.this;
        final View root;
        final Long circleId;
        final Long topicId;
        final boolean favored;
        final TextView topicName;
        final TextView circleName;
        AlertDialog optionsDialog;

        TopicTag(View root, Long circleId, Long topicId, boolean favored) {
            this.root = root;
            this.circleId = circleId;
            this.topicId = topicId;
            this.favored = favored;
            topicName = (TextView) root.findViewById(R.id.topic_tag_name);
            circleName = (TextView) root.findViewById(R.id.topic_tag_circle_name);
            root.setOnClickListener(new ChatOpenClickListener(this));
            root.setOnLongClickListener(new TopicLongClickListener(this));
            root.setTag(this);
        }

        void setNames(String topic, String circle) {
            topicName.setText(topic);
            circleName.setText(circle);
        }

        void bindNames(String topic, String circle) {
            setNames(topic, circle);
        }

        void setCircleName(Circle circle) {
            new CircleTitleCallback(this).showCircleTitle(circle);
        }

        String resolveName(Circle circle) {
            return circle.getCircleName();
        }

        void showOptionsDialog() {
            View content = LayoutInflater.from(activity).inflate(R.layout.big_list_container_layout, null);
            ListView list = (ListView) content.findViewById(R.id.post_list_view);
            list.setAdapter(new ArrayAdapter<>(activity, R.layout.big_list_item_layout, R.id.big_item_id,
                    new String[]{getString(favored ? R.string.topic_unfavor : R.string.topic_favor)}));
            list.setOnItemClickListener(new RecentTopicItemClickListener(this));
            optionsDialog = new AlertDialog.Builder(activity).setView(content).create();
            optionsDialog.show();
        }
    }
}
