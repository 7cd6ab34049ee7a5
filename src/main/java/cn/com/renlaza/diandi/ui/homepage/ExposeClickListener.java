package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

/** A status of someone else: its report button opens the report popup under it. */
class ExposeClickListener implements View.OnClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter adapter;
    final SpaceMessage2 item;

    ExposeClickListener(CircleSpaceFragment.SpaceFeedAdapter adapter, SpaceMessage2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.showExposePopup(item.getId(), v);
    }
}
