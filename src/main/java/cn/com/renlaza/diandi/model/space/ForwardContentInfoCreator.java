/*
 * Recreates ForwardContentInfo objects from a Parcel for Android's Parcelable machinery. The
 * untyped creator methods delegate to typed helpers that call ForwardContentInfo's Parcel
 * constructor or allocate an array of the requested size whose elements are all null.
 */
package cn.com.renlaza.diandi.model.space;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwardContentInfoCreator implements Parcelable.Creator
{

    @Override
    public Object createFromParcel(Parcel source) {
        return newContentInfoFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newContentInfoArray(size);
    }

    public ForwardContentInfo newContentInfoFromParcel(Parcel source) {
        return new ForwardContentInfo(source);
    }

    public ForwardContentInfo[] newContentInfoArray(int size) {
        return new ForwardContentInfo[size];
    }
}
