package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class TogglePanelAnimatorListener extends cz.b_2 {

    final TogglePanelClickListener owner;

    TogglePanelAnimatorListener(TogglePanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void a(cz.a_2 animation) {
        super.a(animation);
        // GONE removes the panel from layout once the fade ends, so it no longer takes space.
        owner.owner.detailOptionsContainer.setVisibility(View.GONE);
        // Restore full opacity for the next time the panel is shown
        cz.h_2.a(owner.owner.detailOptionsContainer, "alpha", new float[]{1.0F}).a();
    }
}
