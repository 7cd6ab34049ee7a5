/*
 * Callable returning the Unread record for one uid from MessageRepository, usable anywhere a
 * Callable is accepted.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Unread;

import java.util.concurrent.Callable;

class UnreadLoader implements Callable {
	final DiandiApplication	owner;
	final Long uid;

	UnreadLoader(DiandiApplication owner,Long uid) {
		this.owner = owner;
		this.uid = uid;
	}

	@Override
	public Object call() throws Exception {
		return fetchUnread();
	}
	
	public Unread fetchUnread() throws Exception {
		return MessageRepository.getInstance().getUnread(uid);
	}

}
