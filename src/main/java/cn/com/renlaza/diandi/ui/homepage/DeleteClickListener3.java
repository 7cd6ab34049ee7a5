/*
 * Deletes one feed post on click, but only while the MQTT service reports Connected. When not
 * connected it shows a network-error toast if no network is available. If a network is available
 * it starts a reconnect and shows delete-failed instead, and in both cases it then closes the
 * delete dialog. When connected it sends the delete on a background scheduler, and DeleteCallback
 * handles the result on the main thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.utilities.StringUtils;
import mainthread.MainThreadScheduler;
import app.circle.MessageRepository;
import scheduling.WorkerSchedulers;
import state.ConnectionState;

class DeleteClickListener3 implements View.OnClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final Long id;

    DeleteClickListener3(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter, Long id) {
        this.owner = homeFeedAdapter;
        this.id = id;
    }

	@Override
    public void onClick(View v) {
        // Reads a static connection state that RxMqttService shares with every caller.
        if (RxMqttService.connectionState != ConnectionState.Connected) {
            if (!StringUtils.isNetworkAvailable(this.owner.homeView.activity)) {
                Toast.makeText(this.owner.homeView.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            } else {
                // Only the reconnect starts here; the delete is not sent, so a further click is
                // needed once connected.
                RxMqttService.reconnect();
                Toast.makeText(this.owner.homeView.activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
            }
            if (this.owner.deleteDialog != null) {
                this.owner.deleteDialog.dismiss();
            }
        } else {
            // Post ID goes first and circle ID second, the reverse of the comment calls; circleId
            // must parse as a long.
            MessageRepository.getInstance().deleteSpaceMessage(this.id, Long.parseLong(this.owner.homeView.circleId)).subscribeOn(WorkerSchedulers.background())
                    .observeOn(MainThreadScheduler.get()).subscribe(new DeleteCallback(this));
        }
    }
}
