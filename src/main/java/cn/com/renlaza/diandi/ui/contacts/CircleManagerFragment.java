/*
 * Shows contacts in an indexable, fast-scrolling list with a search box and clear button. On view
 * creation it wires the views, requests the circle list from ApiClient and subscribes to
 * RxMqttService's message stream, passing results to observer objects built around this fragment.
 * onDataLoaded refills the shared contacts list in place, sorts it, flags group headers and
 * refreshes the adapter, so the adapter must exist before any data arrives.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.Contact;
import cn.com.renlaza.diandi.sdk.ApiClient;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.utilities.ListCallback;
import cn.com.renlaza.diandi.utilities.PinyinComparator;
import callback.ResultCallback;
import cn.com.renlaza.diandi.widget.IndexableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CircleManagerFragment extends Fragment implements ListCallback<Contact> {
    CirclesSimpleManageActivity activity;
    IndexableListView listView;
    EditText searchEdit;
    ImageView clearButton;

    ContactListAdapter adapter;

    /**
     * Backing list handed to the adapter in initViews; it is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current contents.
     */
    List<Contact> contacts = new ArrayList<Contact>();
    List<Contact> pendingContacts = new ArrayList<Contact>();

    ResultCallback<Contact> callback = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a CirclesSimpleManageActivity; any other activity
        // throws ClassCastException at attach time.
        this.activity = (CirclesSimpleManageActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_circle_manager,
                null);
        // initViews runs first because loading and subscribing can deliver data that onDataLoaded
        // pushes straight into the adapter.
        initViews(v);
        loadContacts();
        subscribeCircles();
        return v;
    }

    final void loadContacts() {
        ApiClient.getInstance().getCircles().a(b.a.b.a_2.a()).a(new CircleLoadObserver(this));
    }

    void subscribeCircles() {
        b.a.a.a_2.a(activity, RxMqttService.messageObservable).a(b.a.b.a_2.a()).c(new CircleMqttObserver(this));
    }

    private void initViews(View parent) {
        searchEdit = (EditText) parent.findViewById(R.id.search_keywords_edit);
        searchEdit.setHint(R.string.search_hint);
        clearButton = (ImageView) parent.findViewById(R.id.clear_search_input);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(new ClearSearchClickListener(this));

        listView = (IndexableListView) parent.findViewById(R.id.simple_circle_manag_indexable_listview);
        adapter = new ContactListAdapter(this, activity, contacts);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        listView.setOnScrollListener(new ListScrollListener(this));
    }


    @Override
    public void onDataLoaded(List<Contact> data) {
        // Clearing and adding keeps the same list object the adapter holds; replacing the field
        // would leave the adapter on the old list.
        contacts.clear();
        contacts.addAll(data);
        sortAndMarkHeaders(contacts);
        adapter.notifyDataSetChanged();
    }

    // Sorts the list and marks the first entry of each letter group as a header.
    final void sortAndMarkHeaders(List<Contact> data) {
        Collections.sort(data, new PinyinComparator());
        String lastFlag = "";
        String curFlag = "";

        for (Contact contact : data) {
            curFlag = contact.getSortLetter();
            // Example after sorting letters A, a, B: A gets a header, a does not (case is
            // ignored), B does. lastFlag starts empty, so a first contact with a non-empty letter
            // is always marked.
            if (lastFlag.equalsIgnoreCase(curFlag)) {
                contact.setShowHeader(false);
            } else {
                contact.setShowHeader(true);
            }
            lastFlag = curFlag;
        }
    }

}
