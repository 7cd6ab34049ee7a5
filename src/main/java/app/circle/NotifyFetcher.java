/*
 * Streams stored notifications to a subscriber in consecutive syncId order, starting just after
 * the newest processed one, and fetches any gaps from the notify service. Rows come from repeated
 * queries for everything above the current start. Each row whose syncId is exactly one more than
 * the start is emitted and becomes the new start. A gap is filled by a blocking server call whose
 * results are saved and emitted before the row that revealed it.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.NotifyDao;

import java.util.List;

class NotifyFetcher implements rx.Observable.OnSubscribe {
	final  NotifyHandler	owner;
	
	NotifyFetcher(NotifyHandler owner) {
		this.owner = owner;
	}

	@Override
	public void call(Object t) {
		emitNotifies((rx.Subscriber) t);
	}

	public void emitNotifies(rx.Subscriber<? super Notify> subscriber){
		Notify notify = owner.daoSession
				.getNotifyDao().queryBuilder()
				.where(NotifyDao.Properties.isDone.eq(1)).orderDesc(NotifyDao.Properties.syncId)
				.limit(1).build().forCurrentThread().unique();
		
		// When nothing has been processed yet, a synthetic Notify one below the oldest pending
		// syncId makes that row next in sequence; e.g. oldest pending 40 gives start 39.
		if(notify == null){
			Notify lastSyncNotify = owner.daoSession
					.getNotifyDao().queryBuilder()
					.where(NotifyDao.Properties.isDone.eq(0))
					.orderAsc(NotifyDao.Properties.syncId)
					.limit(1).build().forCurrentThread().unique();
			if(lastSyncNotify!=null){
				notify = new Notify();
				notify.setSyncId(lastSyncNotify.getSyncId() - 1);
			}
		}
		// Each pass resumes from the last listed row, and the loop ends only when a query above
		// the start returns no rows.
		while(notify != null){
			Long start = notify.getSyncId();
			List<Notify> notifies = owner.daoSession.getNotifyDao()
					.queryBuilder()
					.where( NotifyDao.Properties.syncId.gt(start))
					.orderAsc( NotifyDao.Properties.syncId).build().forCurrentThread().list();
			for(Notify r : notifies){
				// Consecutive case, e.g. start 10 and row 11.
				if((r.getSyncId() - start) == 1){
					subscriber.onNext(r);
					start = r.getSyncId();
					continue;
				}
				// 中间缺失的通知从服务端补齐并保存
				try {
					@SuppressWarnings("unchecked")
					List<Notify> missingNotifies =(List<Notify>)rx.observables.BlockingObservable.from(DiandiApplication.unwrapResponse(owner.notifyService.getNotify(start, r.getSyncId() - 1))).first();
					owner.daoSession.runInTx(new NotifySaveTask(NotifyFetcher.this, missingNotifies));
					for(Notify miss: missingNotifies){
						subscriber.onNext(miss);
					}
					subscriber.onNext(r);
					start = r.getSyncId();
				} catch (Exception e) {
					// On failure neither the start nor the emitted rows change, so later rows in
					// this pass are also measured against the same start.
					NotifyHandler.logger.error("error at get missing notify", e);
				}
			}
			if(notifies.size()>0){
				notify = notifies.get(notifies.size() - 1);
			}else{
				notify = null;
			}
		}
		
		subscriber.onCompleted();
	}
}
