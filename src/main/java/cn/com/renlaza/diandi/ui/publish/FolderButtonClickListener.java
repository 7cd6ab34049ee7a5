/*
 * On click, opens the picture chooser's folder popup, anchored below the fragment's folder name
 * view.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class FolderButtonClickListener implements View.OnClickListener {

	final PictureChooserFragment fragment;

	FolderButtonClickListener(PictureChooserFragment picChooserFragment) {
		this.fragment = picChooserFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFolderPopup(fragment.folderNameView);
	}

}
