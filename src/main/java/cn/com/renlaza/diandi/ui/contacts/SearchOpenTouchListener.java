/*
 * Touch listener for AddContactActivity's search field. On finger-down it opens SearchPageActivity
 * with circle set to false and a fade transition. It consumes every touch event.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.circle.SearchPageActivity;

class SearchOpenTouchListener implements View.OnTouchListener{

    final AddContactActivity activity;

    SearchOpenTouchListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                Intent intent = new Intent(activity,SearchPageActivity.class);
                intent.putExtra("circle",false);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
        }
        // Returning true for every action consumes the whole gesture, so the non-focusable field
        // itself never handles it.
        return true;
    }
}
