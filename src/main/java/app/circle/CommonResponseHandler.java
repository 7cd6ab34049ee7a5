/*
 * Unwraps each CommonResponse from CommonResponseSubscriber's observable: on success only the data
 * payload is emitted and the stream completes, otherwise the response goes to the manager's
 * deliverResponse.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;

class CommonResponseHandler implements rx.Observer {

	final CommonResponseSubscriber parent;
	final rx.Subscriber subscriber;

	CommonResponseHandler(CommonResponseSubscriber parent, rx.Subscriber subscriber) {
		super();
		this.parent = parent;
		this.subscriber = subscriber;
	}

	@Override
	public void onNext(Object object) {
		handleResponse((CommonResponse) object);
	}

	/**
	 * Left empty because handleResponse already completes the subscriber on success.
	 */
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
			subscriber.onNext(response.getData());
			subscriber.onCompleted();
		} else DiandiApplication.deliverResponse(subscriber, response);
	}
}
