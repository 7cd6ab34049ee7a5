package cn.com.renlaza.diandi.ui.homepage;

import cz.a_2;
import cz.b_2;

class PopupDismissListener3 extends b_2 {
    @Override
    public void a(a_2 animator) {
        super.a(animator);
        // 8 is View.GONE; the finished animator reference is cleared.
        this.host.activity.popupView.setVisibility(8);
        this.host.activity.currentAnimator = null;
    }

    final SingleCircleActivity2.CirclePopupHost host;

    PopupDismissListener3(SingleCircleActivity2.CirclePopupHost circlePopupHost) {
        this.host = circlePopupHost;
    }
}
