package app.circle;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;

class ResponseHandler implements dz.h_2 {

	final ResponseSubscriber parent;
	final dz.l_2 subscriber;

	ResponseHandler(ResponseSubscriber parent, dz.l_2 subscriber) {
		super();
		this.parent = parent;
		this.subscriber = subscriber;
	}

	@Override
	public void a(Object object) {
		handleResponse((CommonResponse) object);
	}

	@Override
	public void a() {
	}

	/**
	 * Source errors pass straight through to the subscriber.
	 */
	@Override
	public void a(Throwable t) {
		subscriber.a(t);
	}

	public void handleResponse(CommonResponse response) {
		if (response.isSuccess()) {
			// Emits the whole response, not just its data, unlike CommonResponseHandler.
			subscriber.a(response);
			subscriber.a();
		} else DiandiApplication.deliverResponse(subscriber, response);
	}
}
