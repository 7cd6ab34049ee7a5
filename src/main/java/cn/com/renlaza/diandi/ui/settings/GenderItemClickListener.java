/*
 * Applies the gender picked in the fragment's list dialog, with positions 0, 1 and 2 mapping to
 * Male, Female and Other. Picking the gender already set only closes the dialog. A new choice is
 * written into userInfoRequest, submitted through submitUserInfo, and then the dialog closes. A
 * position outside 0 to 2 leaves the gender unchanged but still submits the request.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import app.model.Gender;

class GenderItemClickListener implements AdapterView.OnItemClickListener {
    final AccountSettingsFragment fragment;

    GenderItemClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cleared only when the tap matches the current gender, which skips a redundant request.
        // For example, with Female already set, a tap on position 1 dismisses the dialog, sets
        // this to false and submits nothing.
        boolean shouldDo = true;
        switch (position){
            case 0:
                if (fragment.userInfoRequest.getGender() == Gender.Male) {
                    if (fragment.listDialog != null) {
                        fragment.listDialog.dismiss();
                        fragment.listDialog = null;
                    }
                    shouldDo = false;
                    break;
                }
                fragment.userInfoRequest.setGender(Gender.Male);
                break;
            case 1:
                if (fragment.userInfoRequest.getGender() == Gender.Female) {
                    if (fragment.listDialog != null) {
                        fragment.listDialog.dismiss();
                        fragment.listDialog = null;
                    }
                    shouldDo = false;
                    break;
                }
                fragment.userInfoRequest.setGender(Gender.Female);
                break;
            case 2:
                if (fragment.userInfoRequest.getGender() == Gender.Other) {
                    if (fragment.listDialog != null) {
                        fragment.listDialog.dismiss();
                        fragment.listDialog = null;
                    }

                    shouldDo = false;
                    break;
                }
                fragment.userInfoRequest.setGender(Gender.Other);
                break;
            // shouldDo stays true here, so the unchanged request is still submitted below.
            default:
                break;
        }
        if (shouldDo) {
            fragment.submitUserInfo(fragment.userInfoRequest);
            // Nulling the field after dismissal records that no list dialog is open.
            if (fragment.listDialog != null) {
                fragment.listDialog.dismiss();
                fragment.listDialog = null;
            }
        }
    }
}
