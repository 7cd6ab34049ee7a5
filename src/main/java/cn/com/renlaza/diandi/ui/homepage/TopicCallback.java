/*
 * Receives a fetched topic and binds its topic name and circle name into a topic row. Errors are
 * printed, and completion does nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import callback.ResultCallback;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.ui.homepage.ChatListFragment.TopicTag;

class TopicCallback implements ResultCallback<Topic> {
	
	final TopicTag viewHolder;
	
	TopicCallback(TopicTag viewHolder) {
		this.viewHolder = viewHolder;
	}

	@Override
	public void onComplete() {
		
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
	}

	@Override
	public void onSuccess(Topic topic) {
		
		viewHolder.bindNames(topic.getTopicName(), topic.getCircleName());
	}

}
