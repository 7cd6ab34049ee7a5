/*
 * Shows a four-page swipeable intro of feature images with a circle indicator, plus two buttons
 * that replace this screen with the login or register screen. setupViews gives the pager a
 * FeatureIntroPagerAdapter, which makes one FeatureIntroPageFragment per drawable id. Each
 * fragment reads its id back from its arguments in onCreate and loads it into an ImageView when
 * its view is made. The buttons reach goToLogin or goToRegister through small listener classes
 * that hold this activity.
 */
package cn.com.renlaza.diandi.ui;

import base.ToolbarActivity;
import imaging.ImageLoader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.login.SimpleLoginActivity;
import cn.com.renlaza.diandi.ui.register.RegisterAccountActivity2;
import cn.com.renlaza.diandi.widget.viewpageindicator.CirclePageIndicator;

/**
 * Shows the feature pages and leads to the login or register page.
 */
public class FeatureIntroScreenActivity extends ToolbarActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init the layout
        setContentView(R.layout.activity_feature_intro_screen);
        setupViews();
    }

    private void setupViews(){
        ViewPager viewPager = (ViewPager) findViewById(R.id.feature_intro_pages);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.feature_page_indicator);

        // bind the button to related page
        findViewById(R.id.enter_into_login_page).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.enter_into_register_page).setOnClickListener(new RegisterClickListener(this));

        // add pages to view pager
        viewPager.setAdapter(new FeatureIntroPagerAdapter(this.getSupportFragmentManager()));
        // A limit of 3 with four pages keeps every created page alive, so swiping never rebuilds a
        // page or reloads its image.
        viewPager.setOffscreenPageLimit(3);
        indicator.setViewPager(viewPager);
    }

    public void goToLogin(){
        Intent loginPageIntent = new Intent(this, SimpleLoginActivity.class);
        startActivity(loginPageIntent);
        // The fade pair is set right after startActivity so it applies to this switch, and finish
        // removes the intro so back does not return to it.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void goToRegister(){
        Intent registerPageIntent = new Intent(this, RegisterAccountActivity2.class);
        startActivity(registerPageIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed so no menu is shown on this screen; every other key goes to the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:{
                return true;
            }
            default:{
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    class FeatureIntroPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array length sets the page count and getItem indexes it directly, so positions run
         * from 0 to 3.
         */
        final int[] pageImages = {R.drawable.feature_page_1,
                                  R.drawable.feature_page_2,
                                  R.drawable.feature_page_3,
                                  R.drawable.feature_page_4};

        public FeatureIntroPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FeatureIntroPageFragment.newInstance(pageImages[position]);
        }

        @Override
        public int getCount() {
            return pageImages.length;
        }
    }

    static class FeatureIntroPageFragment extends Fragment {
        /**
         * Zero means no image, since loadImage only loads a positive id.
         */
        int resId = 0;

        static FeatureIntroPageFragment newInstance(final int resId){
            FeatureIntroPageFragment instance = new FeatureIntroPageFragment();
            Bundle args = new Bundle();
            // The id travels in the arguments bundle, which the framework keeps when it recreates
            // the fragment, not only in the field.
            args.putInt("res", (int)resId);
            instance.setArguments(args);
            return instance;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null){
                resId = getArguments().getInt("res", 0);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View pageView = inflater.inflate(R.layout.fragment_single_feature_page_layout, null);
            loadImage(pageView);
            // Retaining the instance keeps this fragment object, and so resId, across
            // configuration changes of the activity.
            setRetainInstance(true);
            return pageView;
        }

        private void loadImage(final View pageView){
            ImageView imageView = (ImageView)pageView.findViewById(R.id.feature_content_view);
            if (resId > 0){
                try{
                    ImageLoader.forActivity(getActivity()).a(Integer.valueOf(resId)).a(0).a(imageView);
                }
                catch (OutOfMemoryError error){
                    error.printStackTrace();
                }
            }
        }
    }
}
