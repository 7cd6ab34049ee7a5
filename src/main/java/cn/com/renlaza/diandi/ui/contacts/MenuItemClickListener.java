/*
 * Handles the contact page's popup menu. The popup is dismissed first. Then position 0 opens this
 * user's QR code view, position 1 asks the user to confirm deleting the contact, and position 2
 * opens the report editor for the uid with expose_type 1.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.homepage.ExposeDetailEditActivity;
import cn.com.renlaza.diandi.ui.zxing.QRCodeReviewActivity;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final ContactHomePageActivity activity;

    MenuItemClickListener(ContactHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        activity.popupWindow.dismiss();
        //canAbort为false时前两项不可用，继续执行后面的分支
        switch (position) {
            case 0:
                if (activity.canAbort) {
                    //二维码
                    Intent intent = new Intent(activity, QRCodeReviewActivity.class);
                    intent.putExtra("id", activity.uid);
                    intent.putExtra("isUser", true);
                    activity.startActivity(intent);
                    break;
                }
            case 1:
                if (activity.canAbort) {
                    //如果无网络连接，则提示无法提交操作，否则呼出对话框要求用户确认删除操作
                    if (!DianDiApp.getNetworkConnected()) {
                        Toast.makeText(activity, activity.getString(R.string.request_denied_as_network_error),
                                Toast.LENGTH_SHORT).show();
                        // Returning here skips the confirm dialog; the popup is already closed at
                        // this point.
                        return;
                    }
                    activity.showConfirmDialog();
                    break;
                }
            case 2:
                //举报该用户
                Intent intent = new Intent(activity, ExposeDetailEditActivity.class);
                intent.putExtra("target", activity.uid);
                intent.putExtra("expose_type", 1);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
