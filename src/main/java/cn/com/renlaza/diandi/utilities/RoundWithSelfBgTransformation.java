/*
 * Passes all constructor arguments to RoundWithOthersBgTransformation unchanged and overrides only
 * maskResId, to pick the mask drawable, and getId, so the shape-filling work stays in the parent
 * class.
 */
package cn.com.renlaza.diandi.utilities;

import android.content.Context;

import cn.com.renlaza.diandi.R;

/**
 * The own-message counterpart of RoundWithOthersBgTransformation: fills the shape of
 * dialog_history_self_bg instead.
 */
public class RoundWithSelfBgTransformation extends RoundWithOthersBgTransformation
{

    public RoundWithSelfBgTransformation(Context context, int width, int height, boolean keepAspectRatio)
    {
        super(context, width, height, keepAspectRatio);
    }

    @Override
    int maskResId()
    {
        return R.drawable.dialog_history_self_bg;
    }

    @Override
    public String getId()
    {
        return "RoundWithSelfBgTransformation";
    }
}
