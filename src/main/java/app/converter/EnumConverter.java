/*
 * Converts enum values to and from the strings kept in storage. toStorageString writes the
 * constant's name. fromStorageString reads the name back by testing the requested class against a
 * fixed chain of model enums and calling that enum's valueOf. The stored form is the declared
 * constant name, so renaming a constant breaks reading strings saved before the rename. Enums
 * outside the chain, such as ContentType or UserIdentifierType, are logged and read back as null.
 */
package app.converter;

import android.util.Log;

import app.model.ActiveState;
import app.model.ApiEndpoint;
import app.model.ConversationType;
import app.model.EventRelation;
import app.model.EventStatus;
import app.model.FriendRequestStatus;
import app.model.ForwardPolicy;
import app.model.Gender;
import app.model.HttpMethod;
import app.model.InviteSource;
import app.model.JoinRequestStatus;
import app.model.MessageScope;
import app.model.MessageType;
import app.model.NotificationType;
import app.model.ReportReason;
import app.model.SearchScope;
import app.model.ValidityState;

public class EnumConverter<T extends Enum<T>> {

    /**
     * Returns null for null, and otherwise the constant name, never the numeric value field; for
     * example, Gender.Female is stored as "Female".
     */
    public String toStorageString(T type) {
        if (type == null) {
            return null;
        }
        return type.name();
    }

    /**
     * typeString must exactly match a constant name of the matched enum. valueOf is
     * case-sensitive, throws IllegalArgumentException for an unknown name and throws
     * NullPointerException for null, so a stored null is not turned back into null here. The
     * unchecked casts hold because each branch runs only when tClass is that enum.
     */
    public T fromStorageString(Class<T> tClass, String typeString) {
        if (ValidityState.class.isAssignableFrom(tClass)) {
            return (T) ValidityState.valueOf(typeString);
        } else if (ActiveState.class.isAssignableFrom(tClass)) {
            return (T) ActiveState.valueOf(typeString);
        } else if (ConversationType.class.isAssignableFrom(tClass)) {
            return (T) ConversationType.valueOf(typeString);
        } else if (EventRelation.class.isAssignableFrom(tClass)) {
            return (T) EventRelation.valueOf(typeString);
        } else if (EventStatus.class.isAssignableFrom(tClass)) {
            return (T) EventStatus.valueOf(typeString);
        } else if (Gender.class.isAssignableFrom(tClass)) {
            return (T) Gender.valueOf(typeString);
        } else if (NotificationType.class.isAssignableFrom(tClass)) {
            return (T) NotificationType.valueOf(typeString);
        } else if (MessageScope.class.isAssignableFrom(tClass)) {
            return (T) MessageScope.valueOf(typeString);
        } else if (MessageType.class.isAssignableFrom(tClass)) {
            return (T) MessageType.valueOf(typeString);
        } else if (ApiEndpoint.class.isAssignableFrom(tClass)) {
            return (T) ApiEndpoint.valueOf(typeString);
        } else if (HttpMethod.class.isAssignableFrom(tClass)) {
            return (T) HttpMethod.valueOf(typeString);
        } else if (FriendRequestStatus.class.isAssignableFrom(tClass)) {
            return (T) FriendRequestStatus.valueOf(typeString);
        } else if (InviteSource.class.isAssignableFrom(tClass)) {
            return (T) InviteSource.valueOf(typeString);
        } else if (SearchScope.class.isAssignableFrom(tClass)) {
            return (T) SearchScope.valueOf(typeString);
        } else if (JoinRequestStatus.class.isAssignableFrom(tClass)) {
            return (T) JoinRequestStatus.valueOf(typeString);
        } else if (ReportReason.class.isAssignableFrom(tClass)) {
            return (T) ReportReason.valueOf(typeString);
        } else if (ForwardPolicy.class.isAssignableFrom(tClass)) {
            return (T) ForwardPolicy.valueOf(typeString);
        } else {
            Log.e(getClass().getName(), String.format("can not convert (value=%s) to (type=%s)", typeString, tClass.getName()));
            return null;
        }
    }
}
