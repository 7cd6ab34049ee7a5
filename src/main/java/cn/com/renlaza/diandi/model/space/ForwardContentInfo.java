package cn.com.renlaza.diandi.model.space;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The message being forwarded, handed to the publish screen as the "forward" extra. Its fields are
 * the ones MCMessageObject.createMessage takes: mid, title, owner name, description, thumbnail
 * and whether the message is audio (1) or not (0).
 */
public class ForwardContentInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ForwardContentInfoCreator();

    Long mid;
    String title;
    String ownerName;
    String description;
    String thumbnail;
    int audio;

    public ForwardContentInfo(Long mid, String title, String ownerName, String description, String thumbnail, int audio) {
        this.mid = mid;
        this.title = title;
        this.ownerName = ownerName;
        this.description = description;
        this.thumbnail = thumbnail;
        this.audio = audio;
    }

    ForwardContentInfo(Parcel source) {
        // Read back in the order writeToParcel writes.
        this.mid = (Long) source.readValue(Long.class.getClassLoader());
        this.title = source.readString();
        this.ownerName = source.readString();
        this.description = source.readString();
        this.thumbnail = source.readString();
        this.audio = source.readInt();
    }

    public Long getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isAudio() {
        return audio == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mid);
        dest.writeString(title);
        dest.writeString(ownerName);
        dest.writeString(description);
        dest.writeString(thumbnail);
        dest.writeInt(audio);
    }
}
