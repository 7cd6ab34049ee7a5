/*
 * Builds each relation request from its arguments, hands it to the relation service, and passes
 * the service's observable through DiandiApplication.unwrapResponse so callers receive the
 * unwrapped payload type. One manager is shared through the synchronized getInstance methods,
 * which swap it out when a different DaoSession arrives. Every request method reads
 * relationService, so withService has to run on the current instance before any of them is called.
 */
package app.circle;

import app.model.ReportReason;
import app.model.SearchScope;

import cn.com.renlaza.diandi.sdk.model.message.SpamRecord;
import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInvite;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInviteResult;
import cn.com.renlaza.diandi.sdk.model2.DaoSession;
import cn.com.renlaza.diandi.sdk.requests.SpiderInviteRequest;
import cn.com.renlaza.diandi.sdk.responses.ShareMapping;
import cn.com.renlaza.diandi.sdk.service.IRelationService;

import java.util.List;

import reactive.Observable;

/**
 * Friend requests, invitation codes, spam reports and QR codes, each a call to the relation
 * service with the response unwrapped.
 */
public class RelationManager {

    private static RelationManager instance;

    DaoSession daoSession;
    private IRelationService relationService;

    /**
     * Returns the current manager whatever its session. Only when none exists yet does it create
     * one with a null session, which the next getInstance(DaoSession) call replaces.
     */
    public static synchronized RelationManager getInstance() {
        if (instance == null) {
            instance = new RelationManager(null);
        }
        return instance;
    }

    /**
     * A different session, as after switching user, replaces the shared manager.
     */
    public static synchronized RelationManager getInstance(DaoSession daoSession) {
        // Sessions count as different when their hash codes differ, and a manager holding a null
        // session is always replaced. A fresh manager has no relation service, so withService must
        // be called again after a swap.
        if (instance == null || instance.daoSession == null || instance.daoSession.hashCode() != daoSession.hashCode()) {
            instance = new RelationManager(daoSession);
        }
        return instance;
    }

    public RelationManager(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Returns this so the setter chains onto getInstance, e.g.
     * getInstance(session).withService(service).
     */
    public RelationManager withService(IRelationService relationService) {
        this.relationService = relationService;
        return this;
    }

    /**
     * Asks uid to become a contact, with a greeting.
     */
    public Observable<RequestInfo> addContact(Long uid, String attachMsg) {
        return DiandiApplication.unwrapResponse(relationService.addContactAsync(uid, new RequestInfo(attachMsg)));
    }

    /**
     * Accepts or declines the request with the given id.
     */
    public Observable<RequestInfo> handleAddContact(String requestId, boolean accept) {
        // Both endpoints take only the request id; accept chooses which one is called.
        return DiandiApplication.unwrapResponse(accept
                ? relationService.acceptAddContactAsync(requestId)
                : relationService.declineAddContactAsync(requestId));
    }

    public Observable<List<RequestInfo>> getAddContactReceiveList() {
        return DiandiApplication.unwrapResponse(relationService.getAddContactReceiveListAsync());
    }

    public Observable<List<RequestInfo>> getAddContactSendList() {
        return DiandiApplication.unwrapResponse(relationService.getAddContactSendListAsync());
    }

    /**
     * An invitation code for the given circles, sent to phone and valid for expireInterval days.
     */
    public Observable<SpiderInvite> spiderInvite(List<Long> cids, String phone, Long expireInterval) {
        // SpiderInviteRequest takes phone, expiry and circle ids in that order, which differs from
        // this method's parameter order.
        return DiandiApplication.unwrapResponse(relationService.spiderInviteAsync(new SpiderInviteRequest(phone, expireInterval, cids)));
    }

    public Observable<SpiderInviteResult> useSpiderInvite(String inviteCode) {
        return DiandiApplication.unwrapResponse(relationService.useSpiderInviteAsync(inviteCode));
    }

    public Observable<SpamRecord> spamReport(Long target, SearchScope targetType, ReportReason reasonType, String reason) {
        // All four fields go into one record, which is sent in a single call.
        SpamRecord record = new SpamRecord();
        record.setTarget(target);
        record.setTargetType(targetType);
        record.setReasonType(reasonType);
        record.setReason(reason);
        return DiandiApplication.unwrapResponse(relationService.doSpamReportAsync(record));
    }

    public Observable<ShareMapping> getQRCode(Long target, SearchScope targetType) {
        return DiandiApplication.unwrapResponse(relationService.getQRCode(target, targetType));
    }

    public Observable<ShareMapping> getQRCodeInfo(String uri) {
        return DiandiApplication.unwrapResponse(relationService.getQRCodeInfo(uri));
    }
}
