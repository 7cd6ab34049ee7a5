package cn.com.renlaza.diandi.utilities.photoCrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the intent for the system crop screen ("com.android.camera.action.CROP") on the source
 * picture. The crop is outputX x outputY at a locked aspect of 1:1 unless told otherwise; the
 * result goes to saveUri when one is given, and callers who add "return-data" get the bitmap back
 * in the "data" extra. Scaling, scaling up and face detection are on by default.
 */
public class PhotoCropIntentBuilder
{

    static final String ACTION_CROP = "com.android.camera.action.CROP";

    final int aspectX;

    final int aspectY;

    final int outputX;

    final int outputY;

    final Uri saveUri;

    Uri sourceUri;

    boolean scale = true;

    boolean scaleUpIfNeeded = true;

    boolean faceDetection = true;

    boolean circleCrop = false;

    boolean aspectLocked = true;

    String outputFormat;

    int outputQuality = -1;

    public PhotoCropIntentBuilder(int outputX, int outputY, Uri saveUri)
    {
        this(1, 1, outputX, outputY, saveUri);
    }

    public PhotoCropIntentBuilder(int aspectX, int aspectY, int outputX, int outputY, Uri saveUri)
    {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
        this.saveUri = saveUri;
    }

    public void setSource(Uri sourceUri)
    {
        this.sourceUri = sourceUri;
    }

    /**
     * Same as setSource.
     */
    public void setSourceUri(Uri sourceUri)
    {
        setSource(sourceUri);
    }

    /**
     * Same as setSource.
     */
    public void setSourceImage(Uri sourceUri)
    {
        setSource(sourceUri);
    }

    public void setScale(boolean scale)
    {
        this.scale = scale;
    }

    /**
     * Same as setScale.
     */
    public void setScalable(boolean scale)
    {
        setScale(scale);
    }

    public void setScaleUpIfNeeded(boolean scaleUpIfNeeded)
    {
        this.scaleUpIfNeeded = scaleUpIfNeeded;
    }

    public void setFaceDetection(boolean faceDetection)
    {
        this.faceDetection = faceDetection;
    }

    public void setCircleCrop(boolean circleCrop)
    {
        this.circleCrop = circleCrop;
    }

    /**
     * When false, the aspect extras are left out and the crop frame may take any shape.
     */
    public void setAspectLocked(boolean aspectLocked)
    {
        this.aspectLocked = aspectLocked;
    }

    /**
     * A Bitmap.CompressFormat name, e.g. "JPEG".
     */
    public void setOutputFormat(String outputFormat)
    {
        this.outputFormat = outputFormat;
    }

    public void setOutputQuality(int outputQuality)
    {
        this.outputQuality = outputQuality;
    }

    public Intent buildIntent(Context context)
    {
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(sourceUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (aspectLocked)
        {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", scale);
        intent.putExtra("scaleUpIfNeeded", scaleUpIfNeeded);
        intent.putExtra("noFaceDetection", !faceDetection);
        if (circleCrop)
        {
            intent.putExtra("circleCrop", "true");
        }
        if (saveUri != null)
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
        }
        if (outputFormat != null)
        {
            intent.putExtra("outputFormat", outputFormat);
        }
        if (outputQuality >= 0)
        {
            intent.putExtra("outputQuality", outputQuality);
        }
        return intent;
    }

    /**
     * Same as buildIntent.
     */
    public Intent build(Context context)
    {
        return buildIntent(context);
    }
}
