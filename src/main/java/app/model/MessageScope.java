/*
 * Message scopes, where CHAT is 0 and SPACE is 1.
 */
package app.model;

import cn.com.renlaza.diandi.sdk.basic.annotations.NumericalEnum;

@NumericalEnum
public enum MessageScope {

    CHAT(0),

    SPACE(1),;

    private int value;

    MessageScope(int value) {
        this.value = value;
    }
}
