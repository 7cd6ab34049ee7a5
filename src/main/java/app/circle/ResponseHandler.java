/*
 * Checks each CommonResponse from ResponseSubscriber's observable: on success the whole response
 * is emitted and the stream completes, otherwise it goes to the manager's deliverResponse.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;

class ResponseHandler implements rx.Observer {

	final ResponseSubscriber parent;
	final rx.Subscriber subscriber;

	ResponseHandler(ResponseSubscriber parent, rx.Subscriber subscriber) {
		super();
		this.parent = parent;
		this.subscriber = subscriber;
	}

	@Override
	public void onNext(Object object) {
		handleResponse((CommonResponse) object);
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable t) {
		// Transport errors pass through unchanged.
		subscriber.onError(t);
	}

	public void handleResponse(CommonResponse response) {
		if (response.isSuccess()) {
			// Unlike CommonResponseHandler, this passes on the whole response, not just getData().
			subscriber.onNext(response);
			subscriber.onCompleted();
		} else DiandiApplication.deliverResponse(subscriber, response);
	}
}
