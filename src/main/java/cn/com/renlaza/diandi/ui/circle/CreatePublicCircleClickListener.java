/*
 * Starts CreateNewCircleActivity from the search page with the extra "public" set to true; no
 * other data is passed.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.contacts.CreateNewCircleActivity;

class CreatePublicCircleClickListener implements View.OnClickListener {

    final SearchPageActivity activity;

    CreatePublicCircleClickListener(SearchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CreateNewCircleActivity.class);
        intent.putExtra("public", true);
        activity.startActivity(intent);
    }
}
