package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class HideTipClickListener implements View.OnClickListener {

    final CircleCreateFragment owner;

    HideTipClickListener(CircleCreateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Hides the tip and sets tipHidden before telling the activity the tip was closed.
        owner.tipView.setVisibility(View.GONE);
        owner.tipHidden = true;
        owner.baseActivity.onTipClosed();
    }
}
