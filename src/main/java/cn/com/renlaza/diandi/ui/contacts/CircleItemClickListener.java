/*
 * Handles a tap on a circle row. In picker mode the hosting activity finishes and returns that
 * circle. Otherwise a SingleCircleActivity2 screen opens for it.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;

class CircleItemClickListener implements View.OnClickListener {

    final CircleManageFragment.CircleAdapter adapter;
    final ContactItem circle;

    CircleItemClickListener(CircleManageFragment.CircleAdapter adapter, ContactItem circle){
        this.adapter = adapter;
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        // The mode comes from the fragment's "isSingleSelection" argument, read in onCreate.
        if (adapter.fragment.singleSelection){
            Intent data = new Intent();
            data.putExtra("cid", circle.getId());
            data.putExtra("cname", circle.getName());
            // The result is set before finish, so the caller receives RESULT_OK with the "cid" and
            // "cname" extras.
            adapter.fragment.activity.setResult(Activity.RESULT_OK, data);
            adapter.fragment.activity.finish();
        }else {
            Intent intent = new Intent(adapter.fragment.activity, SingleCircleActivity2.class);
            intent.putExtra("cid", circle.getId());
            adapter.fragment.startActivity(intent);
        }
    }
}
