/*
 * Shows a camera-opening toast, starts the two-dimension code scanner screen with a fade
 * transition, and collapses the chat list's options menu.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.zxing.TwoDimensionCodeScannerActivity;

class ScanQrClickListener implements View.OnClickListener {

	final ChatListFragment owner;

	ScanQrClickListener(ChatListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(owner.activity, R.string.camera_opening_notice, Toast.LENGTH_SHORT).show();
		Intent mipcaIntent = new Intent(owner.activity, TwoDimensionCodeScannerActivity.class);
		owner.startActivity(mipcaIntent);
		owner.activity.overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_fade_out);
		// Collapsing comes last, so the options are closed when the user leaves the scanner.
		owner.collapseOptions();
	}

}
