/*
 * Forwarding policies numbered from DROP 0 to COMPLETE 2; MessageTypeRegistry assigns DROP or
 * COMPLETE to each type.
 */
package app.model;

import cn.com.renlaza.diandi.sdk.basic.annotations.NumericalEnum;
import cn.com.renlaza.diandi.sdk.basic.annotations.NumericalEnumValue;

@NumericalEnum
public enum ForwardPolicy {

    DROP(0),

    PARTIAL(1),

    COMPLETE(2)
    ;

    @NumericalEnumValue
    private int value;

    ForwardPolicy(int value) {
        this.value = value;
    }
}
