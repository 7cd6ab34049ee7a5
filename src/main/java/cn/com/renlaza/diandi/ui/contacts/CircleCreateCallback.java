/*
 * Receives the uploaded logo's file info and turns the fragment's form state into a
 * CircleMembersRequest. The member ids, title, logo URL and content go into every request. Event
 * circles also get the time range, coordinates, address and bound circle, then go to
 * joinCircleMembers; plain circles go to addCircleMembers. On error it dismisses and clears the
 * shared progress dialog and shows a network error toast.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.text.TextUtils;
import android.widget.Toast;

import app.circle.DiandiApplication;
import app.model.ConversationType;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;

import java.util.ArrayList;
import java.util.List;

class CircleCreateCallback implements rx.Observer<FileInfo> {

    final CircleCreationFragment owner;
    final String title;
    final String content;

    CircleCreateCallback(CircleCreationFragment owner, String title, String content) {
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        Toast.makeText(owner.host, R.string.network_error_notice,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(FileInfo info) {
        // The access URL of the uploaded file is what the request carries as the circle's logo
        // URL.
        String url = info.getAccessURL();
        List<Long> memberIds = new ArrayList<>();
        Long userId = DiandiApplication.getInstance().getUserId();
        // The current user is always added last, without duplicates
        for (String m : owner.selectedMembers
                ) {
            // Members are held as id strings, so the current user is matched by string form; every
            // other entry must parse as a long or Long.parseLong throws.
            if (!m.equals("" + userId)) {
                memberIds.add(Long.parseLong(m));
            }
        }
        memberIds.add(userId);
        // isPublicType picks the public or private variant in both branches: PublicEvent or Event
        // here, PublicCircle or Group below.
        if (owner.isActivityCircle) {
            CircleMembersRequest request = new CircleMembersRequest(memberIds, title, url, owner.isPublicType ? ConversationType.PublicEvent
                    : ConversationType.Event, content);
            // Index 0 of timeRange is the start and index 1 the end; an unset bound leaves that
            // request field untouched.
            if (owner.timeRange[0] != null) {
                request.setCircleEStartTime(owner.timeRange[0]);
            }
            if (owner.timeRange[1] != null) {
                request.setCircleEEndTime(owner.timeRange[1]);
            }
            // Coordinates are sent only when both latitude (index 0) and longitude (index 1) are
            // non-empty; each must then parse as a number or Double.valueOf throws.
            if (!TextUtils.isEmpty(owner.addressParts[0]) && !TextUtils.isEmpty(owner.addressParts[1])) {
                request.setCircleEAddrLa(Double.valueOf(owner.addressParts[0]));
                request.setCircleEAddrLo(Double.valueOf(owner.addressParts[1]));
            }
            // The address text at index 2 is passed as it stands, even when the coordinates were
            // skipped.
            request.setCircleEAddr(owner.addressParts[2]);
            request.setCircleEBoundCircle(owner.circleId);
            request.setCircleEDesc(content);
            owner.joinCircleMembers(request);
        } else {
            CircleMembersRequest request = new CircleMembersRequest(memberIds, title, url, owner.isPublicType ? ConversationType.PublicCircle
                    : ConversationType.Group, content);
            owner.addCircleMembers(request);
        }
    }
}
