/*
 * Kinds of conversation, each with a fixed number, plus helpers that group the kinds by name for
 * queries and classify a single value.
 */
package app.model;

import cn.com.renlaza.diandi.sdk.basic.annotations.NumericalEnum;
import cn.com.renlaza.diandi.sdk.basic.annotations.NumericalEnumValue;

import java.util.Arrays;
import java.util.List;

@NumericalEnum
public enum ConversationType {

    /**
     * 群聊
     */
    Group(0),

    /**
     * 单聊
     */
    Single(1),

    /**
     * 自己
     */
    Self(2),

    /**
     * 系统类消息
     */
    System(3),

    /**
     * 空间
     */
    PublicCircle(4),

    PublicCircleHidden(5),

    /**
     * 生活圈
     */
    Event(6),

    PublicEvent(7),

    PublicEventHidden(8),
    ;

    @NumericalEnumValue
    private int value;

    ConversationType(int value) {
        this.value = value;
    }

    /**
     * Returns the five non-system, non-event kinds by name as a fixed-size list; System, Event,
     * PublicEvent and PublicEventHidden are left out.
     */
    public static List<String> getBasicTypeNames() {
        return Arrays.asList(Group.name(), Single.name(), Self.name(), PublicCircle.name(), PublicCircleHidden.name());
    }

    /**
     * Builds a quoted SQL IN list from the constant names, " ('Event', 'PublicEvent',
     * 'PublicEventHidden') ", with a space at both ends for concatenation.
     */
    public static String getEventSqlFilter() {
        return " ('" + Event.name() + "', '" + PublicEvent.name() + "', '" + PublicEventHidden.name() + "') ";
    }

    public Boolean isNotSingle() {
        return this != Single;
    }

    public Boolean isSystem() {
        return this == System;
    }

    /**
     * The Hidden variants count as not public.
     */
    public Boolean isPublic() {
        return this == PublicCircle || this == PublicEvent;
    }
}
