package cn.com.renlaza.diandi.sdk.basic.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so this type marker can be read by reflection.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
/**
 * Mark a class to be a numerical enum in DTO.
 */
public @interface NumericalEnum {
}
