/*
 * Turns loaded RequestInfo records into FriendshipRequest rows on FriendshipRequestFragment.
 * onNext builds rows under the fragment's lock and appends the ones to show to owner.requests.
 * onCompleted then sorts that list, refreshes the adapter and shows the title view only when
 * nothing was loaded, and onError makes the same empty check after a toast. Rows build up across
 * onNext calls, since nothing here clears the list.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;
import android.widget.Toast;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;

import java.util.Collections;
import java.util.Date;
import java.util.List;

class FriendRequestsLoaded implements rx.Observer<List> {
    final FriendshipRequestFragment owner;

    FriendRequestsLoaded(FriendshipRequestFragment owner){
        this.owner=owner;
    }

    @Override
    public void onCompleted() {
        owner.loadingView.setVisibility(View.GONE);
        // Sorting uses FriendshipRequest's natural ordering and runs only when the adapter has
        // rows; the title view is shown only for an empty list.
        if(owner.adapter.getCount()>0){
            Collections.sort(owner.requests);
            owner.adapter.notifyDataSetChanged();
            owner.titleView.setVisibility(View.GONE);
        }else{
            owner.titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Toast.makeText(owner.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        owner.loadingView.setVisibility(View.GONE);
        // Rows loaded before the error stay visible, and the title view appears only if there are
        // none.
        if(owner.adapter.getCount()==0){
            owner.titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNext(List requests) {
        // owner.lock guards owner.requests while entries are added and the last one is marked.
        synchronized (owner.lock){
            RequestInfo item;
            FriendshipRequestFragment.FriendshipRequest entry;
            Long userId=DiandiApplication.getInstance().getCurrentUser().getUid();
            for(Object object:requests){
                item=(RequestInfo)object;
                entry=owner.new FriendshipRequest();
                entry.setRemark(item.getRequestId());
                // the current user sent this request, so show the other side
                if(userId-item.getRequester()==0L){
                    entry.setUserId(item.getProvider());
                    entry.setAvatarUrl(item.getProviderAvatar());
                    entry.setUserName(item.getProviderNick());
                }else{
                    entry.setUserId(item.getRequester());
                    entry.setAvatarUrl(item.getRequesterAvatar());
                    entry.setUserName(item.getRequesterNick());
                }
                entry.setMessage(item.getAttachMsg());
                entry.setDate(item.getRequestTime());
                // Pending rows are always kept, as Looking when the current user sent them and
                // Pending otherwise. Accept rows and rejections of requests sent by others get a
                // status but are not added, and any other status is dropped.
                switch (item.getRequestStatus()){
                    case Pending:
                        if(userId-item.getRequester()==0L){
                            entry.setStatus(FriendshipRequestFragment.RequestStatus.Looking);
                        }else{
                            entry.setStatus(FriendshipRequestFragment.RequestStatus.Pending);
                        }
                        owner.requests.add(entry);
                        break;
                    case Accept:
                        entry.setStatus(FriendshipRequestFragment.RequestStatus.Accepted);
                        break;
                    case Declined:
                        if(userId-item.getRequester()==0L){
                            Date now=new Date();
                            Date discardDate=item.getRequestTime();
                            // 604800000 ms is 7 × 24 × 3600 × 1000. A rejection from eight days
                            // ago gives 691200000 and fails the test, and Math.abs counts request
                            // times in the future the same way.
                            Long diff=Math.abs(now.getTime()-discardDate.getTime());
                            // only keep rejections from the last seven days
                            if(diff<604800000L){
                                entry.setStatus(FriendshipRequestFragment.RequestStatus.Rejected);
                                owner.requests.add(entry);
                            }
                        }else{
                            entry.setStatus(FriendshipRequestFragment.RequestStatus.Rejected);
                        }
                }
            }
            int size=owner.requests.size();
            if(size>0){
                // This marks the last entry of the whole accumulated list, not only of this batch.
                owner.requests.get(size-1).setSeen(true);
            }
        }
    }
}
