package cn.com.renlaza.diandi.ui.contacts;

import android.text.TextUtils;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import callback.ResultCallback;

import java.util.List;

class RefreshSpaceCallback implements ResultCallback<List<SpaceMessage>> {
    final PullToRefreshListener parent;

    RefreshSpaceCallback(PullToRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        parent.owner.refreshListView.onRefreshComplete();
    }

    @Override
    public void onSuccess(List<SpaceMessage> data) {
        // The list is rebuilt from scratch on every refresh. The footer is not changed here.
        parent.owner.spaceList.clear();

        for (SpaceMessage space : data) {
            // Only back-to-back duplicate mids are skipped; 7, 7, 6 becomes 7, 6.
            if (parent.owner.spaceList.size() > 0) {
                if (parent.owner.spaceList.getLast().getId() - space.getMid() == 0) {
                    continue;
                }
            }
            Long targetCid = 0L;
            // The first comma-separated cid is used. An empty first entry keeps 0.
            String cidText = space.getTargetCids().split(",")[0];
            if (!TextUtils.isEmpty(cidText)) {
                targetCid = Long.parseLong(cidText);
            }
            SpaceMessage2 spaceItem = new SpaceMessage2(space.getMid(), space.getUid(),
                    targetCid, space.getContentType(), parent.owner);

            parent.owner.fillMessage(spaceItem, space);
            parent.owner.spaceList.addLast(spaceItem);
        }

        // The refresh indicator is completed only once the adapter exists.
        if (parent.owner.adapter != null) {
            parent.owner.adapter.notifyDataSetChanged();
            parent.owner.refreshListView.onRefreshComplete();
        }
    }
}
