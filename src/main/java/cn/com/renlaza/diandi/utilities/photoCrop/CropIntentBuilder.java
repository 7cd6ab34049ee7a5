package cn.com.renlaza.diandi.utilities.photoCrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * PhotoCropIntentBuilder under the name the home space uses, with getIntent for buildIntent.
 */
public class CropIntentBuilder extends PhotoCropIntentBuilder
{

    public CropIntentBuilder(int outputX, int outputY, Uri saveUri)
    {
        super(outputX, outputY, saveUri);
    }

    public CropIntentBuilder(int aspectX, int aspectY, int outputX, int outputY, Uri saveUri)
    {
        super(aspectX, aspectY, outputX, outputY, saveUri);
    }

    /**
     * Same as buildIntent.
     */
    public Intent getIntent(Context context)
    {
        return buildIntent(context);
    }
}
