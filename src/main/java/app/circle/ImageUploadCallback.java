package app.circle;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import errors.ApiException;

class ImageUploadCallback implements dz.h_2<CommonResponse<FileInfo>> {
	ImageUploadCallback(ImageUploadTask imageUploadTask,
			dz.l_2 subscriber) {
		this.task = imageUploadTask;
		this.subscriber = subscriber;
	}

	@Override
	public void a() {
		subscriber.a();
	}

	@Override
	public void a(Throwable t) {
		// A failure is wrapped into a FileInfo holding the task index and the cause.
		subscriber.a(new FileInfo(task.index, t));
		subscriber.a();
	}

	@Override
	public void a(CommonResponse<FileInfo> result) {
		if (result.isSuccess()) {
			FileInfo resultData = result.getData();
			if (resultData != null)
				resultData.setStatusCode(task.index);
			subscriber.a(resultData);
			subscriber.a();
		} else {
			// An unsuccessful response is wrapped the same way, with its code and message in an
			// ApiException.
			subscriber.a(new FileInfo(task.index, new ApiException(result.getCode(), result.getMessage())));
			subscriber.a();
		}
	}

	final ImageUploadTask task;
	final dz.l_2 subscriber;
}
