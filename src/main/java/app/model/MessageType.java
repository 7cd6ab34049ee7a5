/*
 * Message kinds numbered 0 to 20 with no gaps, so each constant's value equals its ordinal.
 * BLANK1, BLANK2 and Blank12 to Blank20 hold numbers 6, 7 and 12 to 20 and have no entry in
 * MessageTypeRegistry.
 */
package app.model;

import cn.com.renlaza.diandi.sdk.basic.annotations.NumericalEnum;
import cn.com.renlaza.diandi.sdk.basic.annotations.NumericalEnumValue;

@NumericalEnum
public enum MessageType {

    /**
     * 文本
     */
    Text(0),

    /**
     * 图片
     */
    Image(1),

    /**
     * 视频
     */
    Video(2),

    /**
     * 音频
     */
    Audio(3),

    /**
     * 文件
     */
    Doc(4),

    EMOJI(5),

    BLANK1(6),

    BLANK2(7),

    IN_CIRCLE_NOTIFICATION(8),

    Message(9),

    Circle(10),

    Image_Audio(11),

    Blank12(12),
    Blank13(13),
    Blank14(14),
    Blank15(15),
    Blank16(16),
    Blank17(17),
    Blank18(18),
    Blank19(19),
    Blank20(20),
    ;

    @NumericalEnumValue
    private int value;

    MessageType(int value) {
        this.value = value;
    }
}
