/*
 * Reloads the whole feed. It clears feedItems and rebuilds them from the returned SpaceMessages as
 * SpaceMessage2 items registered through addFeedItem. It then chooses between the load-done footer
 * and the first-publisher notice. An empty result in a non-event circle shows that notice, with a
 * drawable chosen by membership. On error it redraws the adapter from whatever feedItems holds and
 * stops the pull indicator.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import callback.ResultCallback;

import java.util.List;

class SpaceReloadCallback implements ResultCallback<List>
{
    final CircleSpaceFragment fragment;

    SpaceReloadCallback(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable t)
    {
        if (SpaceReloadCallback.this.fragment.adapter != null)
        {
            // On error the adapter is still notified, so the list redraws from the current
            // feedItems before the indicator stops.
            SpaceReloadCallback.this.fragment.adapter.notifyDataSetChanged();
            SpaceReloadCallback.this.fragment.refreshList.onRefreshComplete();
        }
    }

    @Override
    public void onNext(List spaceMessages)
    {
        SpaceReloadCallback.this.fragment.feedItems.clear();

        for (SpaceMessage message : (List<SpaceMessage>) spaceMessages)
        {
            Long firstCid = Long.valueOf(0);
            // Only the first comma-separated target circle id is used. For example, "9,2" gives 9,
            // and an empty first entry leaves the id at 0.
            String cid = message.getTargetCids().split(",")[0];
            if (!TextUtils.isEmpty(cid)) {
                firstCid = Long.valueOf(Long.parseLong(cid));
            }
            SpaceMessage2 feedItem = new SpaceMessage2(message.getMid(), message.getUid(), firstCid, message.getContentType(), SpaceReloadCallback.this.fragment);

            SpaceReloadCallback.this.fragment.addFeedItem(feedItem, message);

            SpaceReloadCallback.this.fragment.feedItems.addLast(feedItem);
        }
        if (spaceMessages.size() <= 0)
        {
            // Because feedItems was cleared and nothing was added, this condition depends only on
            // isEvent.
            if ((!SpaceReloadCallback.this.fragment.isEvent) && (SpaceReloadCallback.this.fragment.feedItems.size() <= 0))
            {
                // empty circle: invite the user to publish the first post
                SpaceReloadCallback.this.fragment.hideLoadDoneFooter();
                SpaceReloadCallback.this.fragment.firstPublisherNotice.setVisibility(0);
                // Members get the publish-first drawable, non-members the join-first one.
                SpaceReloadCallback.this.fragment.firstPublisherNotice.setBackgroundResource(SpaceReloadCallback.this.fragment.isMember ? R.drawable.get_first_publisherr_icon : R.drawable.join_to_get_first_publisher_icon);
            }
            else
            {
                // An event with no posts shows the load-done footer, and the invitation stays
                // hidden.
                SpaceReloadCallback.this.fragment.showLoadDoneFooter();
                // 4 is View.INVISIBLE; the check skips setting a notice that is already invisible.
                if (SpaceReloadCallback.this.fragment.firstPublisherNotice.getVisibility() != 4) {
                    SpaceReloadCallback.this.fragment.firstPublisherNotice.setVisibility(4);
                }
            }
        } else {
            SpaceReloadCallback.this.fragment.hideLoadDoneFooter();
            if (SpaceReloadCallback.this.fragment.firstPublisherNotice.getVisibility() != 4) {
                SpaceReloadCallback.this.fragment.firstPublisherNotice.setVisibility(4);
            }
        }
        // The adapter refresh and indicator stop run only when an adapter exists.
        if (SpaceReloadCallback.this.fragment.adapter != null)
        {
            SpaceReloadCallback.this.fragment.adapter.notifyDataSetChanged();
            SpaceReloadCallback.this.fragment.refreshList.onRefreshComplete();
        }
    }
}
