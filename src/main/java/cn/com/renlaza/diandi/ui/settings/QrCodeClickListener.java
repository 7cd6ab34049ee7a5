/*
 * Opens QRCodeReviewActivity for the current user. It passes the user id from DiandiApplication
 * under "id" and true under "isUser". These extra keys are the contract with the target activity,
 * so they must match what that activity reads.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.content.Intent;
import android.view.View;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.ui.zxing.QRCodeReviewActivity;

class  QrCodeClickListener implements View.OnClickListener{
            final AccountSettingsFragment fragment;
            QrCodeClickListener(AccountSettingsFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.settingActivity, QRCodeReviewActivity.class);
                intent.putExtra("id", DiandiApplication.getInstance().getUserId());
                intent.putExtra("isUser", true);
                fragment.startActivity(intent);
            }
        }
