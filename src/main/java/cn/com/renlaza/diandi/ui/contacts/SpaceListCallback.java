/*
 * Receives a page of locally stored space messages and turns each into a SpaceMessage2. It fills
 * each one through fillMessage and appends it to the owner's spaceList, then toggles the footer
 * and refreshes the list. onError only ends the pull-to-refresh state.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.text.TextUtils;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import callback.ResultCallback;

import java.util.List;

class SpaceListCallback implements ResultCallback<List> {

    final PullToRefreshListener owner;

    SpaceListCallback(PullToRefreshListener listener) {
        owner = listener;
    }


    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        owner.owner.refreshListView.onRefreshComplete();
    }

    @Override
    public void onSuccess(List localSpaceMessages) {
        // Each message is compared only with the list's current last element, which grows as the
        // loop appends. A batch with ids 5, 5 keeps one copy, while an id repeated further back is
        // appended again.
        for (SpaceMessage message : (List<SpaceMessage>) localSpaceMessages) {
            // Skip a message that is already the last one in the list
            if (owner.owner.spaceList.size() > 0 && owner.owner.spaceList.getLast().getId() - message.getMid() == 0) {
                continue;
            }
            Long circleId = 0L;
            // Only the first comma-separated target id is used, so "12,34" gives 12. An empty
            // string splits to one empty part and leaves 0. A non-numeric part makes parseLong
            // throw.
            String id = message.getTargetCids().split(",")[0];
            if (!TextUtils.isEmpty(id)) {
                circleId = Long.parseLong(id);
            }
            SpaceMessage2 spaceMessage2 = new SpaceMessage2(message.getMid(), message.getUid(), circleId, message.getContentType(), owner.owner);
            owner.owner.fillMessage(spaceMessage2, message);
            owner.owner.spaceList.addLast(spaceMessage2);
        }
        // An empty page shows the footer and any non-empty page hides it, even when every message
        // in it was skipped.
        if (localSpaceMessages.size() <= 0) {
            owner.owner.showFooter();
        } else {
            owner.owner.hideFooter();
        }
        // With a null adapter the list is still filled, but neither the redraw nor
        // onRefreshComplete happens here.
        if (owner.owner.adapter != null) {
            owner.owner.adapter.notifyDataSetChanged();
            owner.owner.refreshListView.onRefreshComplete();
        }
    }
}
