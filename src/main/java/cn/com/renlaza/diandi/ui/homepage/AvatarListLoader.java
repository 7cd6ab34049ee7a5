/*
 * Takes a list of circle users from the event listener callback and shows up to seven of their
 * avatars in the fragment's portrait container. The first user's avatar goes into the fragment's
 * existing memberPortrait view. Each later user gets a new ImageView appended to the container, so
 * the extra children left by an earlier call are removed first. Avatars with a non-empty URL load
 * through an authorized request with a rounded transformation. Empty ones fall back to the default
 * header drawable.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import event.EventListener;
import imagecache.CacheStrategy;
import imaging.ImageLoader;

import java.util.List;

class AvatarListLoader implements EventListener
{
    final CircleSpaceFragment fragment;

    AvatarListLoader(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object data)
    {
        // The event payload is cast unchecked to a List, and showAvatars casts each element to
        // CircleUser, so any other element type fails there.
        showAvatars((List) data);
    }

    public void showAvatars(List users)
    {
        if (this.fragment.memberPortraitContainer != null)
        {
            int photoCount = this.fragment.memberPortraitContainer.getChildCount();
            // keep the first portrait view, drop the ones added before
            if (photoCount > 1) {
                this.fragment.memberPortraitContainer.removeViews(1, photoCount - 1);
            }
        }
        int i = 0;
        // Caps the row at seven avatars. For example, ten users give seven views: the reused first
        // one plus six new ones. An empty list adds nothing.
        while ((i < 7) && (i < users.size()))
        {
            String avatar = ((CircleUser)users.get(i)).getCustomUserAvatar();
            try
            {
                if (i == 0)
                {
                    if (!TextUtils.isEmpty(avatar))
                    {
                        // Appends ?w=300 to the avatar URL and wraps it with
                        // DianDiApp.createAuthorizedRequest. It caches with CacheStrategy.ALL and
                        // applies a RoundThinStrokeTransformation built from 44 dp converted to
                        // pixels.
                        ImageLoader.with(AvatarListLoader.this.fragment).load(DianDiApp.createAuthorizedRequest(avatar + "?w=300"))
                                .cacheStrategy(CacheStrategy.ALL).transform(new BitmapTransformation[] { new RoundThinStrokeTransformation(AvatarListLoader.this.fragment.activity,
                                        AvatarListLoader.this.fragment.dpToPx(44))
                                }).into(AvatarListLoader.this.fragment.memberPortrait);
                    }
                    else {
                        ImageLoader.with(AvatarListLoader.this.fragment).load(Integer.valueOf(R.drawable.default_header_photo)).withDefaults().into(AvatarListLoader.this.fragment.memberPortrait);
                    }
                }
                else
                {
                    ImageView newPhoto = new ImageView(AvatarListLoader.this.fragment.activity);
                    // Reuses the first portrait's layout params, so each added avatar is laid out
                    // like the first one.
                    newPhoto.setLayoutParams(AvatarListLoader.this.fragment.memberPortrait.getLayoutParams());
                    AvatarListLoader.this.fragment.memberPortraitContainer.addView(newPhoto);
                    if (!TextUtils.isEmpty(avatar))
                    {
                        ImageLoader.with(AvatarListLoader.this.fragment).load(DianDiApp.createAuthorizedRequest(avatar + "?w=300"))
                                .cacheStrategy(CacheStrategy.ALL).transform(new BitmapTransformation[] { new RoundThinStrokeTransformation(AvatarListLoader.this.fragment.activity,
                                        AvatarListLoader.this.fragment.dpToPx(44))
                                }).into(newPhoto);
                    }
                    else {
                        ImageLoader.with(AvatarListLoader.this.fragment).load(Integer.valueOf(R.drawable.default_header_photo)).withDefaults().into(newPhoto);
                    }
                }
            } catch (Exception e) {
                // A failure on one avatar is printed and the loop moves on, so the remaining users
                // are still shown.
                e.printStackTrace();
            }
            i++;
        }
    }
}
