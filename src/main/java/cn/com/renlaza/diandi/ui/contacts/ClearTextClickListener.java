package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    final CircleCreateFragment owner;

    ClearTextClickListener(CircleCreateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Setting empty text still fires any TextWatchers attached to searchInput.
        owner.searchInput.setText("");
    }
}
