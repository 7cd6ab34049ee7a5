/*
 * Turns one upload response into a FileInfo for the merged upload stream, tagged with the task's
 * index so each result can be matched to its request. Transport errors and unsuccessful responses
 * both become a FileInfo that carries the error, instead of an onError. As a result, one failed
 * image does not end the merged stream.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import errors.ApiException;

class ImageUploadCallback implements rx.Observer<CommonResponse<FileInfo>> {
	ImageUploadCallback(ImageUploadTask imageUploadTask,
			rx.Subscriber subscriber) {
		this.task = imageUploadTask;
		this.subscriber = subscriber;
	}

	@Override
	public void onCompleted() {
		subscriber.onCompleted();
	}

	@Override
	public void onError(Throwable t) {
		subscriber.onNext(new FileInfo(task.index, t));
		subscriber.onCompleted();
	}

	@Override
	public void onNext(CommonResponse<FileInfo> result) {
		if (result.isSuccess()) {
			FileInfo resultData = result.getData();
			// The request index goes into the status code field; a null data payload is passed on
			// as null and untagged.
			if (resultData != null)
				resultData.setStatusCode(task.index);
			subscriber.onNext(resultData);
			subscriber.onCompleted();
		} else {
			subscriber.onNext(new FileInfo(task.index, new ApiException(result.getCode(), result.getMessage())));
			subscriber.onCompleted();
		}
	}

	final ImageUploadTask task;
	final rx.Subscriber subscriber;
}
