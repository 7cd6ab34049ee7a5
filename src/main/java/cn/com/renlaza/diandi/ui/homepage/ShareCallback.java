/*
 * Prepares and hands off a share once the server returns a ShareAction holding the share URL. It
 * picks an image URL, preferring the first media of an image post and falling back to the group
 * contact's avatar or a bundled default picture. It then loads that image as a bitmap, waiting on
 * the loader's get(). The title and text are built per platform and passed to ShareHelper. The
 * progress dialog is closed through tasks posted to the main looper, on both success and failure.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import callback.ResultCallback;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.responses.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import imagecache.CacheStrategy;
import imaging.ImageLoader;
import app.model.MessageType;
import app.share.ShareHelper;

import java.util.concurrent.ExecutionException;

class ShareCallback implements ResultCallback<ShareAction> {
	final CircleSpaceFragment.SpaceFeedAdapter owner;
	final ProgressDialog progressDialog;
	final SpaceMessage2 item;
	final SHARE_MEDIA platform;
	/**
	 * Optional custom share text, received as the constructor argument named number; when
	 * non-empty it replaces the generated title as the share text.
	 */
	final String text;

	ShareCallback(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter, ProgressDialog progressDialog, SpaceMessage2 spaceMessage2,
			SHARE_MEDIA sHARE_MEDIA, String number) {
		this.owner = homeFeedAdapter;
		this.progressDialog = progressDialog;
		this.item = spaceMessage2;
		this.platform = sHARE_MEDIA;
		this.text = number;
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(Throwable error) {
		// Dismissal and toast must run on the main looper, and are posted only when a dialog was
		// supplied.
		if (progressDialog != null) {
			new Handler(Looper.getMainLooper()).post(new ShareErrorRunnable2(this));
		}

		error.printStackTrace();
	}

	@Override
	public void onResult(ShareAction t) {
		String url = "";

		// Only Image posts with a non-null content holding a non-empty media list contribute a
		// URL; every other case leaves it empty.
		if (item.getHost() == MessageType.Image) {
			if (item.getContent() != null) {
				if (item.getContent().getMediaList() != null) {
					if (item.getContent().getMediaList().size() > 0) {
						url = item.getContent().getMediaList().get(0).getUrl();
					}
				}
			}
		}

		if (TextUtils.isEmpty(url)) {
			// Falls back to the avatar of the contact keyed by the item's group ID, asking for a
			// 300-pixel width. With no such contact, url becomes null, which isEmpty treats like
			// empty.
			url = app.circle.DiandiApplication.getInstance().getContactsMap().get(item.getGroupId()) == null ? null
					: ((cn.com.renlaza.diandi.sdk.model2.UserContact) app.circle.DiandiApplication.getInstance().getContactsMap().get(item.getGroupId())).getAvatar() + "?w=300";
		}

		Bitmap bitmap = null;

		if (!TextUtils.isEmpty(url)) {
			try {
				int width = owner.dpToPx(30);
				int height = owner.dpToPx(30);
				
				// Sina requests the first media's own dimensions. A missing media or any read
				// failure restores the 30 dp default.
				if (platform == SHARE_MEDIA.SINA) {
					try {
						MCMediaObject mediaInfo = (MCMediaObject) item.getContent().getMediaList().get(0);
						width = mediaInfo.getWidth();
						height = mediaInfo.getHeight();
					} catch (Exception ex) {
						width = owner.dpToPx(30);
						height = owner.dpToPx(30);
					}
				}
				
				// get() blocks the calling thread until the bitmap is ready. Interrupted or failed
				// loads only print the error and leave bitmap null.
				bitmap = ImageLoader.with(owner.homeView).load(DianDiApp.createAuthorizedRequest(url)).asBitmap().cacheStrategy(CacheStrategy.SOURCE).into(width, height).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		// from resources directly
		else {
			try {
				// Same 30 dp load from the bundled default header drawable, used when no URL was
				// found.
				bitmap = ImageLoader.with(owner.homeView).load(Integer.valueOf(R.drawable.default_header_photo)).asBitmap().cacheStrategy(CacheStrategy.SOURCE)
						.into(owner.dpToPx(30), owner.dpToPx(30)).get();
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			} catch (ExecutionException e2) {
				e2.printStackTrace();
			}
		}

		// A failed load leaves bitmap null; it is reported through onError, which handles the
		// progress dialog, and ShareHelper is skipped.
		if (bitmap == null) {
			onError(new RuntimeException("bitmap create failed."));
			return;
		}

		// The format string receives the poster's shown name.
		String title = owner.homeView.getString(R.string.share_msg_title);

		title = String.format(title, item.getProfileLoader().getShownName());

		String shareText = title;

		// A null or empty custom text keeps shareText equal to the title.
		if ((this.text != null) && (!"".equals(this.text))) {
			shareText = this.text;
		}

		// WeChat Moments uses the share text as its title.
		title = (this.platform == SHARE_MEDIA.WEIXIN_CIRCLE) ? shareText : title;

		// Sina packs everything into the title: with title T, URL U and share text S it becomes T
		// + U + "\n" + S.
		title = (this.platform == SHARE_MEDIA.SINA) ? title + t.getShareUrl() + "\n" + shareText : title;

		ShareHelper.getInstance().shareInBackground(owner.homeView.getActivity(), title, t.getShareUrl(), shareText, bitmap, this.platform);

		// The progress dialog closes after the share is handed to ShareHelper, not after it
		// completes.
		new Handler(Looper.getMainLooper()).post(new DismissProgressRunnable(this));
	}
}
