package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class ActionClickListener2 implements View.OnClickListener {

    final CircleCreationFragment owner;

    ActionClickListener2(CircleCreationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Each click toggles the soft keyboard for the link field.
        StringUtils.toggleSoftInput(owner.linkEdit);
    }
}
