package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class HomePageDialogListener extends cz.b_2 {
    final HomePageActivity2.FadeOutTask owner;
    HomePageDialogListener(HomePageActivity2.FadeOutTask owner) {
        this.owner = owner;
    }

    @Override
    public void a(cz.a_2 animation) {
        super.a(animation);
        owner.activity.backToTopView.setVisibility(View.GONE);
        owner.activity.hideTask = null;
    }
}
