/*
 * Turns a list of contacts into a HashMap keyed by cid.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.UserContact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UserContactMapper implements rx.functions.Func1<List<UserContact>, Map<Long, UserContact>> {
	final DiandiApplication manager;

	UserContactMapper(DiandiApplication manager) {
		super();
		this.manager = manager;
	}

	@Override
	public Map<Long, UserContact> call(List<UserContact> toSave) {
		Map<Long, UserContact> map = new HashMap<>();
		// When contacts share a cid, only the last one in list order is kept; a null cid becomes
		// the null key.
		for (UserContact contact : toSave)
			map.put(contact.getCid(), contact);
		return map;
	}
}
