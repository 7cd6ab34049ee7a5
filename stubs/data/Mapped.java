/* Stand-in: Gson's @Expose under an invented name; bs.q_2's exclusion strategy keeps fields that carry it. */
package data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Mapped {
}
