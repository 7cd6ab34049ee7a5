package helper;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.WeakHashMap;

import cn.com.renlaza.diandi.R;

/**
 * Tells the user that the camera can't be used on a camera screen: showDialog opens the notice
 * for that activity, dismissDialog closes it again.
 */
public class CameraUnavailableHelper {
    static final WeakHashMap<Activity, AlertDialog> dialogs = new WeakHashMap<Activity, AlertDialog>();

    public static void showDialog(Activity activity) {
        dismissDialog(activity);
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(R.string.camera_open_failed).create();
        dialogs.put(activity, dialog);
        dialog.show();
    }

    public static void dismissDialog(Activity activity) {
        AlertDialog dialog = dialogs.remove(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private CameraUnavailableHelper() {
    }
}
