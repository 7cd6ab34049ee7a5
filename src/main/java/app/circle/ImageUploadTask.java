/*
 * One upload job per request. On subscription it calls the manager's image service with the
 * request's fields and its public circle ids, retries once, and hands the response to an
 * ImageUploadCallback that tags results with this task's index.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;

class ImageUploadTask implements rx.Observable.OnSubscribe {
	ImageUploadTask(ImageUploadManager imageUploadManager, UploadRequest req,
			int i) {
		this.manager = imageUploadManager;
		this.request = req;
		this.index = i;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void call(Object t) {
		upload((rx.Subscriber<? super FileInfo>) t);
	}

	public void upload(final rx.Subscriber<? super FileInfo> sub) {
		// Checking for an unsubscribed subscriber first means no upload is started when nobody
		// will receive its result.
		if (!sub.isUnsubscribed()) {
			// Uses the image service of the manager captured when this task was built.
			manager.imageService
					.uploadImageAsync(request.getFile(), request.getTitle(),
							request.getToken(),
							manager.filterPublicCircleIds(request.getToken()),
							request.getDuration(), request.getDescription(),
							request.getScale(), request.getWidth(),
							request.getHeight(), request.getRotation(),
							request.getMimeType(), request.getFileName())
					.retry(1L)
					.subscribe(new ImageUploadCallback(this, sub));
		}
	}

	final ImageUploadManager manager;
	final UploadRequest request;
	final int index;

}
