/*
 * Handles a full feed refresh. It clears feedItems and rebuilds them from the returned
 * SpaceMessages as SpaceMessage2 items registered through addFeedItem. It then chooses between the
 * load-done footer and the first-publisher notice. An empty result in a non-event circle shows the
 * notice, with a drawable chosen by membership; otherwise the notice is made invisible. The
 * adapter is refreshed and the pull indicator stopped only when an adapter exists.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import callback.ResultCallback;

import java.util.List;

class SpaceRefreshCallback implements ResultCallback<List>
{
    final CircleSpaceFragment fragment;

    SpaceRefreshCallback(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable t)
    {
        // On error the existing feed is kept, and only the refresh indicator stops.
        if (SpaceRefreshCallback.this.fragment.adapter != null) {
            SpaceRefreshCallback.this.fragment.refreshList.onRefreshComplete();
        }
    }

    @Override
    public void onNext(List spaceMessages)
    {
        SpaceRefreshCallback.this.fragment.feedItems.clear();

        for (SpaceMessage message : (List<SpaceMessage>) spaceMessages)
        {
            Long firstCid = Long.valueOf(0);
            // Only the first comma-separated target circle id is used; an empty first entry leaves
            // 0.
            String cid = message.getTargetCids().split(",")[0];
            if (!TextUtils.isEmpty(cid)) {
                firstCid = Long.valueOf(Long.parseLong(cid));
            }
            SpaceMessage2 feedItem = new SpaceMessage2(message.getMid(), message.getUid(), firstCid, message.getContentType(), SpaceRefreshCallback.this.fragment);

            SpaceRefreshCallback.this.fragment.addFeedItem(feedItem, message);

            SpaceRefreshCallback.this.fragment.feedItems.addLast(feedItem);
        }
        if (spaceMessages.size() <= 0)
        {
            // feedItems was cleared above, so an empty result always leaves it empty here. The
            // branch therefore turns on isEvent alone.
            if ((!SpaceRefreshCallback.this.fragment.isEvent) && (SpaceRefreshCallback.this.fragment.feedItems.size() <= 0))
            {
                // empty circle: invite the user to publish the first post
                SpaceRefreshCallback.this.fragment.hideLoadDoneFooter();
                SpaceRefreshCallback.this.fragment.firstPublisherNotice.setVisibility(0);
                // Members get the publish-first drawable, non-members the join-first one.
                SpaceRefreshCallback.this.fragment.firstPublisherNotice.setBackgroundResource(SpaceRefreshCallback.this.fragment.isMember ? R.drawable.get_first_publisherr_icon : R.drawable.join_to_get_first_publisher_icon);
            }
            else
            {
                // An event with no posts shows the load-done footer instead of the invitation.
                SpaceRefreshCallback.this.fragment.showLoadDoneFooter();
                // 4 is View.INVISIBLE; the check skips setting a notice that is already invisible.
                if (SpaceRefreshCallback.this.fragment.firstPublisherNotice.getVisibility() != 4) {
                    SpaceRefreshCallback.this.fragment.firstPublisherNotice.setVisibility(4);
                }
            }
        } else {
            SpaceRefreshCallback.this.fragment.hideLoadDoneFooter();
            if (SpaceRefreshCallback.this.fragment.firstPublisherNotice.getVisibility() != 4) {
                SpaceRefreshCallback.this.fragment.firstPublisherNotice.setVisibility(4);
            }
        }
        // Without an adapter, the rebuilt feedItems and the notice state wait for the next notify.
        if (SpaceRefreshCallback.this.fragment.adapter != null) {
            SpaceRefreshCallback.this.fragment.adapter.notifyDataSetChanged();
            SpaceRefreshCallback.this.fragment.refreshList.onRefreshComplete();
        }
    }
}
