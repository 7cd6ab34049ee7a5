/*
 * Empties the nickname field of the detail-check fragment when the clear button is tapped.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener{

    final DetailInfoCheckfragment clearField;

    ClearSearchClickListener(DetailInfoCheckfragment owner) {
        clearField = owner;
    }

    @Override
    public void onClick(View v) {
        clearField.nicknameEdit.setText("");
    }
}
