/*
 * Opens the gallery for a single media item and stops any audio the fragment is playing.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;

import java.util.ArrayList;

class MediaClickListener implements View.OnClickListener{
	final String path;
	final ItemDetailFragment fragment;
	final ArrayList urls, thumbs, names;
	final MCMediaObject media;
	
	MediaClickListener(ItemDetailFragment fragment, String path, ArrayList urls, ArrayList thumbs, ArrayList names, MCMediaObject media){
		this.fragment = fragment;
		this.path = path;
		this.urls = urls;
		this.thumbs = thumbs;
		this.names = names;
		this.media = media;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(path);
		// The path list holds one entry, opened at index 0. media.getSize() must be non-null,
		// because longValue unboxes it.
		fragment.openGallery(paths,urls,null,0,thumbs,names, media.getUrl(), media.getSize().longValue());
		// Resetting the player and restoring the play icon keeps the audio control consistent once
		// the gallery covers it.
		if (fragment.playing) {
			fragment.mediaPlayer.reset();
			fragment.playing = false;
			am.h_2.a(fragment)
				.load(R.drawable.single_voice_play_icon)
				.dontAnimate()
				.into(fragment.audioIcon);
			
		}
	}
	
}
