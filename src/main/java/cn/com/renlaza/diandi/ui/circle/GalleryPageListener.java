/*
 * Watches page changes in ChatPagePhotoGallery and, when a pending placeholder page is selected,
 * asks MessageRepository for more images next to the current real photos. Results are observed on
 * the main thread and handed to the prepend or append callback, which holds this listener.
 */
package cn.com.renlaza.diandi.ui.circle;

import app.circle.MessageRepository;
import mainthread.MainThreadScheduler;

import android.support.v4.view.ViewPager;

class GalleryPageListener implements ViewPager.OnPageChangeListener {
	
	GalleryPageListener(final ChatPagePhotoGallery g){
		this.gallery = g;
		this.activity = g;
	}
	
	@Override
	public void onPageSelected(int state) {
		// state is the selected page index; only placeholder pages trigger a load.
		if(gallery.photos.get(state).isPending()){
			// Index 0 loads older images before the first real photo, using the mid at index 1
			// with the flag true. The other placeholder is the last one, so its load uses the mid
			// at size-2 with the flag false. E.g. for [pending, A, B, pending], selecting 3 uses
			// B's mid.
			if(state == 0){
				MessageRepository.getInstance()
				.loadImages(gallery.circleId, gallery.photos.get(1).getMid(), true, gallery.topicId, null)
				.observeOn(MainThreadScheduler.get())
				.subscribe(new PrependPhotosCallback(this));
			}
			else{
				MessageRepository.getInstance()
				.loadImages(gallery.circleId, gallery.photos.get(gallery.photos.size() - 2).getMid(), false, gallery.topicId, null)
				.observeOn(MainThreadScheduler.get())
				.subscribe(new AppendPhotosCallback(this));
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	final ChatPagePhotoGallery gallery;
	/** The gallery, as the photo callbacks name it. */
	final ChatPagePhotoGallery activity;
}
