/*
 * Receives the result of saving a circle after PhotoUploadCallback set a new logo URL. Both
 * outcomes close and clear the fragment's upload dialog. On failure it shows a toast; on success
 * it posts the updated circle on the app event bus and redraws the fragment's circle info.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;

class CircleUpdateCallback2 implements ResultCallback<Circle> {

    private final PhotoUploadCallback parent;

    CircleUpdateCallback2(PhotoUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable ex) {
        // The null check and the reset to null mean the dialog is dismissed at most once, even
        // though PhotoUploadCallback can also close it.
        if (parent.uploader.fragment.uploadDialog != null) {
            parent.uploader.fragment.uploadDialog.dismiss();
            parent.uploader.fragment.uploadDialog = null;
        }
        Toast.makeText(parent.uploader.fragment.activity, parent.uploader.fragment.activity.getString(R.string.circle_photo_update_failed), Toast.LENGTH_SHORT).show();
        ex.printStackTrace();
    }

    @Override
    public void onSuccess(Circle data) {
        if (parent.uploader.fragment.uploadDialog != null) {
            parent.uploader.fragment.uploadDialog.dismiss();
            parent.uploader.fragment.uploadDialog = null;
        }
        // Posting on the bus lets other subscribers see the updated circle.
        DianDiApp.getEventBus().post(data);
        parent.uploader.fragment.showCircleInfo(data);
    }

}
