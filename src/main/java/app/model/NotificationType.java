/*
 * Notification kinds with fixed numbers; Reminder, numbered 0, is the only one.
 */
package app.model;

import cn.com.renlaza.diandi.sdk.basic.annotations.NumericalEnum;
import cn.com.renlaza.diandi.sdk.basic.annotations.NumericalEnumValue;

@NumericalEnum
public enum NotificationType {
    Reminder(0),
    ;

    @NumericalEnumValue
    private int value;

    NotificationType(int value) {
        this.value = value;
    }
}
