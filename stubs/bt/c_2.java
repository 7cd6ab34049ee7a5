/* Stand-in: Gson's @SerializedName under its shortened name (a = the JSON name); q_2's naming strategy reads it. */
package bt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c_2 {
    String a();
}
