package cn.com.renlaza.diandi.sdk.basic.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so reflection can find this marker on fields.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
/**
 * Mark a field to be a value enum field.
 */
public @interface NumericalEnumValue {
}
