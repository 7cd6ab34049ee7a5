/*
 * Handles the outcome of DeleteClickListener's comment delete: a failure closes the delete popup
 * and shows a delete_failed toast, and a success refreshes the status's comments and then closes
 * the popup.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;

class DeleteResultCallback implements ResultCallback<Boolean> {
    
    final DeleteClickListener owner;
    
    DeleteResultCallback(DeleteClickListener gx1) {
        owner = gx1;
    }

    @Override
    public void onStart() {
    }
    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
        if (owner.owner.deletePopup != null) {
            owner.owner.deletePopup.dismiss();
        }
        Toast.makeText(owner.owner.context, owner.owner.fragment.getString(R.string.delete_failed),
                Toast.LENGTH_SHORT).show();
    }
    /**
     * The Boolean value is never checked, so a delivered false still triggers the refresh.
     */
    @Override
    public void onSuccess(Boolean success) {
        // The status's comments are read again, without the deleted one.
        HomeSpaceFragment.refreshMessageComments(owner.owner.fragment, owner.statusId);
        if (owner.owner.deletePopup != null) {
            owner.owner.deletePopup.dismiss();
        }
    }
    
}
