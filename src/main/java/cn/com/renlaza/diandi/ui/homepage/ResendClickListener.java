/*
 * Resends a feed item. Without a Connected MQTT state, it shows a notice and asks RxMqttService to
 * reconnect. Otherwise it sends the item by host through the fragment's matching send method,
 * updates the forwarded flag, refreshes the list and closes the adapter's dialog.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.service.RxMqttService;
import state.ConnectionState;

class ResendClickListener implements View.OnClickListener {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceMessage2 content;

    ResendClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceMessage2 content) {
        this.spaceAdapter = spaceAdapter;
        this.content = content;
    }

    public void onClick(View v) {
        // The static connection state is read at click time; any state other than Connected,
        // including one still connecting, takes this branch.
        if (RxMqttService.connectionState != ConnectionState.Connected) {
            Toast.makeText(this.spaceAdapter.getFragment().activity, R.string.network_connecting_notice, Toast.LENGTH_SHORT).show();
            // Nothing is resent on this click; the user must tap again once connected.
            RxMqttService.reconnect();
        } else {
            // A text status goes the way of a photo status (with no photo to upload); other hosts
            // fall through without sending.
            switch (this.content.getHost()) {
                case Text:
                case Image:
                    this.spaceAdapter.getFragment().sendImageMessage(this.content);
                    break;
                case Image_Audio:
                    this.spaceAdapter.getFragment().sendImageWithVoiceMessage(this.content);
                    break;
                case Doc:
                    this.spaceAdapter.getFragment().sendDocMessage(this.content);
                    break;
                case Audio:
                    this.spaceAdapter.getFragment().sendAudioMessage(this.content);
                    break;
                default:
                    break;
            }

            // The state is read again after the send call, so the flag is true only if the
            // connection is no longer Connected at that point.
            this.content.setForwarded(RxMqttService.connectionState != ConnectionState.Connected);
            // This invalidates the list adapter's data so rows are drawn again from the updated
            // item.
            this.spaceAdapter.getFragment().adapter.notifyDataSetInvalidated();
            if (this.spaceAdapter.dialog != null) {
                this.spaceAdapter.dialog.dismiss();
                this.spaceAdapter.dialog = null;
            }

        }
    }
}
