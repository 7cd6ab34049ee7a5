/*
 * Hosts the contact-management pages in a ViewPager fed by ContactsPagerAdapter, with a
 * TitlePageIndicator above it showing page titles. The indicator is bound to the pager and then
 * styled with colours, a triangle footer and dp-scaled line heights.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;

import com.viewpagerindicator.TitlePageIndicator;

public class ContactsManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_manage);
        setTitle(R.string.check_contacts);

        ContactsPagerAdapter adapter = new ContactsPagerAdapter(this, getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.indicator);
        // The pager must already have its adapter here, since the indicator reads page titles from
        // it and refuses a pager without one.
        indicator.setViewPager(pager);
        indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
        // Scales dp to pixels: on a density of 2.0 the footer line is 2 px and the triangle 6 px
        // tall.
        final float density = getResources().getDisplayMetrics().density;
        indicator.setBackgroundColor(0x18ff0000);
        indicator.setFooterColor(0xffaa2222);
        indicator.setFooterLineHeight(1 * density);
        indicator.setFooterIndicatorHeight(3 * density);
        indicator.setTextColor(0xaa000000);
        indicator.setSelectedColor(0xff000000);
        indicator.setSelectedBold(true);
    }
}
