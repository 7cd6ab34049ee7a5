/*
 * On click, empties the activity's sayHelloEdit field and changes nothing else.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final ContactHomePageActivity activity;

    ClearSearchClickListener(ContactHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sayHelloEdit.setText("");
    }
}
