package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

/**
 * A tap on the topic bar's backdrop closes the bar, as its menu item does.
 */
class ToggleTopicBarListener implements View.OnClickListener {
    final MultiImagesSelectionAndSendActivity activity;

    ToggleTopicBarListener(MultiImagesSelectionAndSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.topicMainContainer.setVisibility(View.GONE);
    }
}
