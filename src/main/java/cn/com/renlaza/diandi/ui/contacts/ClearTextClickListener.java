package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    final CircleCreationFragment owner;

    ClearTextClickListener(CircleCreationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Setting empty text still fires any TextWatchers attached to the link field.
        owner.linkEdit.setText("");
    }
}
