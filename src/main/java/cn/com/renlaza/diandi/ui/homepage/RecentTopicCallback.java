/*
 * Receives the result of adding a favorite topic. All three callbacks are empty, so success, error
 * and completion have no visible effect.
 */
package cn.com.renlaza.diandi.ui.homepage;

import callback.ResultCallback;
import cn.com.renlaza.diandi.sdk.model2.RecentTopic;

class RecentTopicCallback implements ResultCallback<RecentTopic> {
	
	final RecentTopicItemClickListener itemClickListener;
	
	RecentTopicCallback(RecentTopicItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onComplete() {
		
	}

	@Override
	public void onError(Throwable throwable) {
		
	}

	@Override
	public void onSuccess(RecentTopic recentTopic) {
		
	}

}
