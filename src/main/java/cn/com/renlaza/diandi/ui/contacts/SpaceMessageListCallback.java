package cn.com.renlaza.diandi.ui.contacts;

import android.text.TextUtils;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import callback.ResultCallback;

import java.util.List;

class SpaceMessageListCallback implements ResultCallback<List<SpaceMessage>> {
    final UserSpaceFragment owner;

    SpaceMessageListCallback(UserSpaceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onSuccess(List<SpaceMessage> data) {
        owner.spaceList.clear();
        for (SpaceMessage space : data) {
            // Only back-to-back duplicates are skipped. Mids 5, 5, 4 give 5, 4, but 5, 4, 5 keeps
            // all three.
            if (owner.spaceList.size() > 0) {
                if (owner.spaceList.getLast().getId() - space.getMid() == 0) {
                    continue;
                }
            }

            Long targetCid = 0L;
            // Only the first target cid is used. "12,34" gives 12, an empty string leaves 0, and a
            // non-numeric first entry throws NumberFormatException.
            String cidText = space.getTargetCids().split(",")[0];
            if (!TextUtils.isEmpty(cidText)) {
                targetCid = Long.parseLong(cidText);
            }

            SpaceMessage2 spaceItem = new SpaceMessage2(space.getMid(), space.getUid(),
                    targetCid, space.getContentType(), owner);
            owner.fillMessage(spaceItem, space);
            owner.spaceList.addLast(spaceItem);
        }

        // The footer shows only when the server returned nothing.
        if (data.size() <= 0) {
            owner.showFooter();
        } else {
            owner.hideFooter();
        }

        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
            owner.refreshListView.onRefreshComplete();
        }
    }
}
