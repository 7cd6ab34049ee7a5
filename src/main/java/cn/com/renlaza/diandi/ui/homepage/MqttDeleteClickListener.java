/*
 * Click handler that deletes a space message only while RxMqttService reports Connected, and
 * otherwise tells the user why and closes the action popup. A connected delete runs on the io
 * scheduler, and DeleteMessageResultCallback handles the result on the main thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;
import cn.com.renlaza.diandi.utilities.StringUtils;
import mainthread.MainThreadScheduler;
import app.circle.MessageRepository;
import background.BackgroundSchedulers;
import state.ConnectionState;

class MqttDeleteClickListener implements View.OnClickListener {
    
    final SpaceAdapter owner;
    final Long spaceId;
    final Long statusId;
    
    MqttDeleteClickListener(SpaceAdapter a_, Long l, Long l1) {
        owner = a_;
        spaceId = l;
        statusId = l1;
    }

    @Override
    public void onClick(View v) {
        if (RxMqttService.connectionState != ConnectionState.Connected) {
            // With no network the user sees a network_error toast. With a network but no
            // connection, a reconnect is started and a delete_failed toast appears; nothing
            // retries the delete, so the user must tap again.
            if (!StringUtils.isNetworkAvailable(owner.fragment.activity)) {
                Toast.makeText(owner.fragment.activity, 
                        R.string.network_error, Toast.LENGTH_SHORT).show();
            } else {
                RxMqttService.reconnect();
                Toast.makeText(owner.fragment.activity, 
                        R.string.delete_failed, Toast.LENGTH_SHORT).show();
            }
            if (owner.actionPopup != null) {
                owner.actionPopup.dismiss();
            }
        } else {
            MessageRepository.getInstance().deleteSpaceMessage(spaceId, statusId)
                .subscribeOn(BackgroundSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new DeleteMessageResultCallback(this));
        }
    }
    
}
