/*
 * Receives the result of MqttDeleteClickListener's space-message delete and updates the home
 * fragment to match, closing the adapter's action popup after both success and failure.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

class DeleteMessageResultCallback implements ResultCallback<SpaceMessage> {

    final MqttDeleteClickListener parent;
    
    DeleteMessageResultCallback(MqttDeleteClickListener hf1) {
        parent = hf1;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
        // On failure the popup closes before the delete_failed toast appears, and the local list
        // stays as it was.
        if (parent.owner.actionPopup != null) {
            parent.owner.actionPopup.dismiss();
        }
        Toast.makeText(parent.owner.context, parent.owner.fragment.getString(R.string.delete_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(SpaceMessage message) {
        // A returned message that has a mid replaces the local copy; a null message, or one
        // without a mid, removes the local entry keyed by the listener's spaceId.
        if (message != null && message.getMid() != null) {
            HomeSpaceFragment.updateMessage(parent.owner.fragment, message);
        } else {
            HomeSpaceFragment.removeLocalMessage(parent.owner.fragment, parent.spaceId);
        }
        if (parent.owner.actionPopup != null) {
            parent.owner.actionPopup.dismiss();
        }
    }
    
}
