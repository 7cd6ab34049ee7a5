package cn.com.renlaza.diandi.ui.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * The pages of the home pager, one per id of its fragment: the home feed, the chats, discover and
 * me.
 */
class HomePagerAdapter extends FragmentPagerAdapter {
    final HomePage2Fragment fragment;

    HomePagerAdapter(HomePage2Fragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case HomePageActivity2.TAB_SPACE:
                return HomeSpaceFragment.getInstance();
            case HomePageActivity2.TAB_CHATS:
                return ChatListFragment.getInstance();
            case HomePageActivity2.TAB_FIND:
                return FindPageFragment.getInstance();
            default:
                return HomePageSettingsFragment.getInstance();
        }
    }

    /**
     * Runs the page transaction after the pager's measure pass: the discover page holds a pager
     * of its own on the same fragment manager, whose transaction may not run inside this one.
     */
    @Override
    public void finishUpdate(final ViewGroup container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                HomePagerAdapter.super.finishUpdate(container);
            }
        });
    }

    @Override
    public int getCount() {
        return fragment.ids.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.titles.get(position);
    }
}
