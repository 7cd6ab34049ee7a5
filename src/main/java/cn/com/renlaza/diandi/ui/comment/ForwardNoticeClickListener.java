package cn.com.renlaza.diandi.ui.comment;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class ForwardNoticeClickListener implements View.OnClickListener {
    private final ItemDetailFragment owner;
    private final boolean showNotice;

    ForwardNoticeClickListener(ItemDetailFragment owner, boolean showNotice) {
        this.owner = owner;
        this.showNotice = showNotice;
    }

    @Override
    public void onClick(View view) {
        // With showNotice set, the click only shows a toast and nothing is refreshed.
        if (this.showNotice) {
            Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.forward_only_notice), Toast.LENGTH_SHORT).show();
        } else {
            // Disabled first so further clicks are ignored while the like is sent. It is not
            // re-enabled here.
            this.owner.loveContainer.setEnabled(false);
            this.owner.loveMessage(this.owner.detail);
        }
    }
}
