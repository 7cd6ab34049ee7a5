/*
 * Holds a ViewPager whose pages come from three parallel lists, ids, titles and tags, which must
 * stay aligned by index; HomePagerAdapter is built with this fragment. setData replaces all three
 * lists and jumps to a page, reset empties them and clears the navigation flags, and removeItem
 * drops one entry by id. The pager, adapter, ids and flags are static, so they are shared by every
 * instance and outlive any single view. selectPage moves the pager and tells HomePageActivity2
 * only when neither skip flag is set.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseFragment;

import java.util.ArrayList;

public class HomePage2Fragment extends BaseFragment {
    static ViewPager viewPager;
    /**
     * Ids are held as strings; removeItem matches a Long by its decimal text.
     */
    public static ArrayList<String> ids = new ArrayList<String>();
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> tags = new ArrayList<String>();
    static HomePagerAdapter pagerAdapter = null;

    HomePageActivity2 activity;

    static boolean skipAutoScroll = false;
    static boolean skipNavigation = false;
    static boolean pendingRefresh = false;
    /**
     * True while the lists are emptied or trimmed; setData clears it and removeItem sets it only
     * around its own notify call.
     */
    boolean reloading = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (HomePageActivity2) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_page2, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.home_page2_view_pager);
        pagerAdapter = new HomePagerAdapter(this, getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
        return v;
    }

    public void setData(ArrayList<String> ids, ArrayList<String> titles, ArrayList<String> tags, int page) {
        reloading = false;
        // The arguments must not be these same list objects, or clearing them here would leave
        // nothing to add back.
        this.ids.clear();
        this.titles.clear();
        this.tags.clear();

        this.ids.addAll(ids);
        this.titles.addAll(titles);
        this.tags.addAll(tags);
        // Notifying before setCurrentItem lets the pager know the new page count; ViewPager clamps
        // a page beyond the last one to the last page.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(page, false);
    }

    public void reset() {
        reloading = true;
        this.ids.clear();
        this.titles.clear();
        this.tags.clear();
        pagerAdapter.notifyDataSetChanged();

        // Clearing all three static flags here lets the next data load navigate and auto-scroll
        // normally.
        setSkipAutoScroll(false);
        setSkipNavigation(false);
        setPendingRefresh(false);
    }

    public void selectPage(int pos) {
        // A position at or past the list size is ignored, so an empty list never moves the pager
        // or notifies the activity.
        if (viewPager != null && pos < ids.size()) {
            viewPager.setCurrentItem(pos, false);
            if (!getSkipAutoScroll() && !skipNavigation) {
                activity.onPageSelected();
            }
        }
    }

    public void removeItem(Long id) {
        // A null id becomes the text "null" and matches nothing; the adapter is still notified
        // when no entry is found.
        int pos = ids.indexOf("" + id);
        if (pos != -1) {
            ids.remove(pos);
            tags.remove(pos);
            titles.remove(pos);
        }
        reloading = true;
        pagerAdapter.notifyDataSetChanged();
        reloading = false;
    }

    public static boolean getSkipAutoScroll() {
        return skipAutoScroll;
    }

    public static void setSkipAutoScroll(boolean skipAutoScroll) {
        HomePage2Fragment.skipAutoScroll = skipAutoScroll;
    }

    public static boolean getSkipNavigation() {
        return skipNavigation;
    }

    public static void setSkipNavigation(boolean skipNavigation) {
        HomePage2Fragment.skipNavigation = skipNavigation;
    }

    public static boolean getPendingRefresh() {
        return pendingRefresh;
    }

    public static void setPendingRefresh(boolean pendingRefresh) {
        HomePage2Fragment.pendingRefresh = pendingRefresh;
    }
}
