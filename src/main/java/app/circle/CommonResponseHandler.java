package app.circle;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;

class CommonResponseHandler implements dz.h_2 {

	final CommonResponseSubscriber parent;
	final dz.l_2 subscriber;

	CommonResponseHandler(CommonResponseSubscriber parent, dz.l_2 subscriber) {
		super();
		this.parent = parent;
		this.subscriber = subscriber;
	}

	@Override
	public void a(Object object) {
		handleResponse((CommonResponse) object);
	}

	/**
	 * Source completion is ignored; completion is sent only after a successful response.
	 */
	@Override
	public void a() {
	}

	@Override
	public void a(Throwable t) {
		subscriber.a(t);
	}

	public void handleResponse(CommonResponse response) {
		// On success only the data payload is emitted; failures go to deliverResponse.
		if (response.isSuccess()) {
			subscriber.a(response.getData());
			subscriber.a();
		} else DiandiApplication.deliverResponse(subscriber, response);
	}
}
