/*
 * Handles the server's reply to sending a locally created space item. A MessagePredict reply fills
 * the item with the server's mid, parsed content and creation time, clears its comment and
 * forwarded flags, and moves it out of the sending region. Any other reply, or an error, sets the
 * forwarded flag instead. Each path invalidates the adapter and stops the spinner, and only onNext
 * scrolls the list back to the top.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class SendMessageCallback implements rx.Observer<Object> {
    final HomeSpaceFragment homeFragment;
    final SpaceMessage2 spaceItem;

    /* Constructor. */

    SendMessageCallback(HomeSpaceFragment homeFragment, SpaceMessage2 spaceItem)
    {
        this.homeFragment = homeFragment;
        this.spaceItem = spaceItem;
    }

    /* Override methods. */

    @Override public void onCompleted() { }

    @Override public void onNext(Object result)
    {
        if (MessagePredict.class.isInstance(result)) {
            MessagePredict predict = (MessagePredict) result;
            SpaceMessage message = (SpaceMessage) predict.getPayload();
            spaceItem.setId(message.getMid());
            spaceItem.setContent(message.getParsedContent());
            spaceItem.setCreatedTime(message.getCreationTime());
            spaceItem.setCommented(false);
            spaceItem.setForwarded(false);

            // A confirmed send shrinks the sending region by one, and the item moves to the first
            // slot after the remaining sending items. With 3 sending items the count drops to 2
            // and the item goes to index 2. At 0 the item stays where it is.
            int tempIndex = homeFragment.localSendingCount.decrementAndGet();
            if (tempIndex > 0) {
                homeFragment.spaceItems.remove(spaceItem);
                homeFragment.spaceItems.add(tempIndex, spaceItem);
            }
            homeFragment.adapter.notifyDataSetInvalidated();
            homeFragment.refreshListView.onRefreshComplete();
        } else {
            spaceItem.setForwarded(true);
            homeFragment.adapter.notifyDataSetInvalidated();
            homeFragment.refreshListView.onRefreshComplete();
        }
        // Both reply kinds end with the list scrolled to its first row.
        homeFragment.listView.setSelection(0);
    }

    @Override public void onError(Throwable e)
    {
        spaceItem.setForwarded(true);
        homeFragment.adapter.notifyDataSetInvalidated();
        homeFragment.refreshListView.onRefreshComplete();
        e.printStackTrace();
    }
}
