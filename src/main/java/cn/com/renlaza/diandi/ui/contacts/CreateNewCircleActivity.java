/*
 * A container that builds a CircleCreationFragment from the intent's public flag (default false)
 * and its members list (empty when absent), then adds it to create_new_circle_container. Back
 * presses consult that fragment first. showPhoneBindFragment swaps in PhoneBindFragment and
 * records the swap on the back stack, so back pops it and restores the creation fragment.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.os.Bundle;
import android.view.MenuItem;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;
import base.ToolbarActivity;

import java.util.ArrayList;

/**
 * mainly a container
 */
public class CreateNewCircleActivity extends ToolbarActivity {

    /**
     * Kept so onBackPressed can ask it to close its editor. It is replaced on every onCreate.
     */
    CircleCreationFragment circleFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, since window features must be
        // requested before content is set.
        requestWindowFeatureCompat(9);
        setContentView(R.layout.activity_create_new_circle);
        getActionBarCompat().setHomeAsUpEnabled(true);
        getActionBarCompat().setIcon(R.drawable.blank_stack);
        getActionBarCompat().setHomeAsUpIndicator(R.drawable.back_icon_with_size);
        setTitle(R.string.create_circle_notice);
        ArrayList<String> extraInfo = new ArrayList<String>();
        // The members extra is copied into a fresh list, so the fragment gets a non-null list even
        // when the extra is missing.
        if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("members")){
            extraInfo.addAll(getIntent().getStringArrayListExtra("members"));
        }
        circleFragment = CircleCreationFragment.newInstance(getIntent().getBooleanExtra("public", false), extraInfo);
        getFragmentManagerCompat()
                .beginTransaction().add(R.id.create_new_circle_container, circleFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back first lets the fragment close its link editor and stops there if it did.
        // PhoneBindFragment hides the action bar, so the bar is shown again here when
        // getFragmentManagerCompat().getBackStackEntryCount() is positive and the bar is hidden.
        if(circleFragment == null || !(circleFragment.closeLinkEditorIfShown())){
            if(getFragmentManagerCompat().getBackStackEntryCount()>0 && !getActionBarCompat().isShowing()){
                getActionBarCompat().show();
            }
            StringUtils.hideKeyboard(getWindow().getDecorView());
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up triggers onBackPressed. The method still returns the superclass result for every
        // item, including up.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Replaces the creation fragment rather than stacking a second one on top, and pushes the
     * change onto the back stack without a name.
     */
    void showPhoneBindFragment(){
        getFragmentManagerCompat()
                .beginTransaction()
                .replace(R.id.create_new_circle_container, new PhoneBindFragment()).addToBackStack((String)null).commit();
    }
}
