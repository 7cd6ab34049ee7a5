/*
 * Click handler that asks MessageRepository to delete using the stored space, status and user ids,
 * and reports the outcome through DeleteResultCallback.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;
import mainthread.MainThreadScheduler;
import app.circle.MessageRepository;
import background.BackgroundSchedulers;

class DeleteClickListener implements View.OnClickListener {
    
    final SpaceAdapter owner;
    final Long spaceId;
    final Long statusId;
    final Long userId;
    
    DeleteClickListener(SpaceAdapter a_, Long l, Long l1, Long l2) {
        owner = a_;
        spaceId = l;
        statusId = l1;
        userId = l2;
    }

    @Override
    public void onClick(View v) {
        // The delete runs on the io scheduler and the result arrives on the main thread, where the
        // callback shows its toast and dismisses the popup.
        MessageRepository.getInstance()
                .deleteComment(spaceId, statusId, userId)
                .subscribeOn(BackgroundSchedulers.io())
                .observeOn(MainThreadScheduler.get()).subscribe(new DeleteResultCallback(this));
    }
    
}
