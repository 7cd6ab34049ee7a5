/*
 * Applies server notifications to the open circle chat page. The notification type picks which
 * loaded messages change: a sender's circle info is refreshed, the whole circle's messages are
 * reloaded, or one message is marked or moved. A notification that names a different circle leaves
 * the page unchanged. The page's circleId is compared as the decimal text of a circle id, so it
 * must hold a plain number such as "42".
 */
package cn.com.renlaza.diandi.ui.homepage;

import api.AppUtils;
import app.circle.DiandiApplication;
import app.message.MessageNotice;
import app.model.ApiEndpoint;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import event.EventListener;

import java.util.List;

class NotifyEventListener implements EventListener
{
    final CircleChatFragment page;

    NotifyEventListener(CircleChatFragment circleChatFragment)
    {
        page = circleChatFragment;
    }

    @Override
    public void call(Object data)
    {
        // Precondition: data must be a Notify.
        handleNotify((Notify)data);
    }
    public void handleNotify(Notify notify)
    {
        Long contactId = notify.getOperator();
        DiandiApplication.getInstance().getUserId();
        // A missing type becomes ApiEndpoint.NULL, because a switch on a null enum throws; that
        // value falls to default and does nothing.
        ApiEndpoint type = notify.getType() != null ? notify.getType() : ApiEndpoint.NULL;
        switch (type)
        {
        case USER_UPDAT:
            // Reloads circle info on every loaded message from the operator. A notify with no
            // operator reloads nothing.
            for(MessageNotice notice : page.messages)
            {
                if(contactId != null && contactId.compareTo(notice.getSenderId()) == 0)
                {
                    notice.getCircleInfo().refresh();
                }
            }
            break;
        case INFO_UPDAT:
            // The "cids" group holds a list of circle ids that AppUtils.parseLongList turns into
            // Longs.
            String ids = notify.getGroup("cids");
            if(contactId != null && ids != null)
            {
                List<Long> cids = AppUtils.parseLongList(ids);
                for (Long cid : cids)
                {
                    // Only the first matching id is acted on; the break below stops the scan, so a
                    // repeated id does not refresh twice.
                    if (page.circleId.equals("" + cid))
                    {
                        for(MessageNotice notice : page.messages)
                        {
                            if(contactId.compareTo(notice.getSenderId()) == 0)
                            {
                                notice.getCircleInfo().refresh();
                            }
                        }
                        break;
                    }
                }
            }
            break;
        case CTO_DELETE:
        case CTO_CREATE:
            // Long.parseLong throws NumberFormatException when the "cid" group is missing or not a
            // number.
            Long cid = Long.parseLong(notify.getGroup("cid"));
            if(page.circleId.equals("" + cid))
            {
                // The messages are reloaded for this circle, and the adapter is then told its data
                // changed so the list redraws.
                page.loadCircleMessages();
                page.historyAdapter.notifyDataSetChanged();
            }
            break;
        case M_DELETE:
            cid = Long.parseLong(notify.getGroup("cid"));
            if(page.circleId.equals("" + cid))
            {
                Message obj = (Message) notify.getTypedValue();
                // A notification without a message or message id ends handling here.
                if (obj == null || obj.getMid() == null)
                    return;
                for(MessageNotice msg: page.messages)
                {
                    // A difference of zero means the two ids are equal; the first matching message
                    // is only flagged as changed, not removed from the list.
                    if(msg.getMessageId().longValue() - obj.getMid().longValue() == 0)
                    {
                        msg.setChanged(true);
                        break;
                    }
                }
            }
            break;
        case M_CHANGE:
            cid = Long.parseLong(notify.getGroup("cid"));
            if(page.circleId.equals("" + cid))
            {
                Message obj = (Message) notify.getTypedValue();
                if(obj != null && obj.getMid() != null)
                {
                    for (MessageNotice msg : page.messages)
                    {
                        if (msg.getMessageId().longValue() - obj.getMid().longValue() == 0)
                        {
                            // The matched message is given the circle id carried by the
                            // notification's message.
                            msg.setCircleId(obj.getTid());
                            break;
                        }
                    }
                }
            }
            break;
        default:
            break;
        }
    }
}
