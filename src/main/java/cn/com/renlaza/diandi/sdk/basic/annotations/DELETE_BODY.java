/*
 * Marks an interface method as an HTTP DELETE request that carries a body, sent to the given path.
 */
package cn.com.renlaza.diandi.sdk.basic.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@RestMethod(value = "DELETE", hasBody = true)
public @interface DELETE_BODY {
    String value();
}
