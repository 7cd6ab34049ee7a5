/*
 * Fills one CommentListFragment item with a preview of the message it points to. onNext maps the
 * parsed content type to a display kind: text uses the description, image types take the first
 * media url, and audio and documents only set their kind. Circle and message items with an empty
 * description instead fetch a member of the first target circle asynchronously; GroupUserCallback
 * or CircleUserCallback then shows that member's avatar. On error the item is flagged through
 * setLiked(true).
 */
package cn.com.renlaza.diandi.ui.comment;

import android.text.TextUtils;

import app.circle.CircleRepository;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

class MessageContentCallback implements rx.Observer<SpaceMessage> {
    final CommentListFragment.CommentItem item;

    MessageContentCallback(CommentListFragment.CommentItem commentItem) {
        this.item = commentItem;
    }

    @Override
    public void onError(Throwable th) {
        CommentListFragment.LOGGER.info("msg content get error. ");
        th.printStackTrace();
        item.setLiked(true);
    }

    @Override
    public void onNext(SpaceMessage spaceMessage) {
        // Any exception thrown below, such as from a null content, a non-numeric circle id or a
        // bad media list, is caught by the outer handler and logged, so the adapter refresh at the
        // end still runs.
        MessageContent content = spaceMessage.getParsedContent();
        try {
            switch (content.getType()) {
                case Text:
                    item.setPlainText(content.getDescription());
                    item.setType(CommentListFragment.ContentType.Txt);
                    break;
                case Image:
                case Image_Audio:
                    try {
                        // A missing or non-media first entry is only printed. The kind is still
                        // set to Pic, with whatever url the item already had.
                        item.setPicUrl(((MCMediaObject) content.getMedia().get(0)).getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    item.setType(CommentListFragment.ContentType.Pic);
                    break;
                case Audio:
                    item.setType(CommentListFragment.ContentType.Aud);
                    break;
                case Doc:
                    item.setType(CommentListFragment.ContentType.Doc);
                    break;
                case Circle:
                    if (!TextUtils.isEmpty(content.getDescription())) {
                        item.setPlainText(content.getDescription());
                        item.setType(CommentListFragment.ContentType.Txt);
                        break;
                    }
                    // Only the first comma-separated target is used: "15,22" gives "15". An empty
                    // target list splits to one empty string, which skips the lookup.
                    String circleIdText = spaceMessage.getTargetCids().split(",")[0];
                    if (!TextUtils.isEmpty(circleIdText)) {
                        CircleRepository.getInstance().getCircleMember(Long.valueOf(Long.parseLong(circleIdText)), spaceMessage.getUid())
                                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new GroupUserCallback(this));
                    }
                    break;
                case Message:
                    if (!TextUtils.isEmpty(content.getDescription())) {
                        item.setPlainText(content.getDescription());
                        item.setType(CommentListFragment.ContentType.Txt);
                        break;
                    }
                    String str = spaceMessage.getTargetCids().split(",")[0];
                    if (!TextUtils.isEmpty(str)) {
                        CircleRepository.getInstance().getCircleMember(Long.valueOf(Long.parseLong(str)), spaceMessage.getUid())
                                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CircleUserCallback(this));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e2) {
            CommentListFragment.LOGGER.error("", e2);
        }
        // This refresh shows the changes made synchronously here; each async member lookup
        // refreshes the list again when its avatar arrives.
        item.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCompleted() {
    }
}
