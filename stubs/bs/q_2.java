/* Stand-in: Gson's GsonBuilder under its shortened name; builds a real com.google.gson.Gson that reads the project's own expose and name annotations. */
package bs;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class q_2 {

    private final GsonBuilder builder = new GsonBuilder();
    private FieldNamingStrategy namingPolicy = FieldNamingPolicy.IDENTITY;

    /** excludeFieldsWithoutExposeAnnotation, where annotation.Column, annotation.Exposed and data.Mapped count as @Expose too. */
    public q_2 a() {
        builder.addSerializationExclusionStrategy(new ExposedOnly(true));
        builder.addDeserializationExclusionStrategy(new ExposedOnly(false));
        return this;
    }

    /** serializeNulls. */
    public q_2 b() {
        builder.serializeNulls();
        return this;
    }

    /** setFieldNamingPolicy; @SerializedName and annotation.FieldName still win over it. */
    public q_2 a(FieldNamingPolicy policy) {
        namingPolicy = policy;
        return this;
    }

    /** registerTypeAdapterFactory. */
    public q_2 a(TypeAdapterFactory factory) {
        builder.registerTypeAdapterFactory(factory);
        return this;
    }

    /** registerTypeAdapter. */
    public q_2 a(Type type, Object typeAdapter) {
        builder.registerTypeAdapter(type, typeAdapter);
        return this;
    }

    /** setDateFormat. */
    public q_2 a(String pattern) {
        builder.setDateFormat(pattern);
        return this;
    }

    /** create. */
    public Gson c() {
        builder.setFieldNamingStrategy(new AnnotatedNames(namingPolicy));
        return builder.create();
    }

    private static final class ExposedOnly implements ExclusionStrategy {

        private final boolean serializing;

        ExposedOnly(boolean serializing) {
            this.serializing = serializing;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            if (expose != null) {
                return serializing ? !expose.serialize() : !expose.deserialize();
            }
            // Unlike @Expose, whose serialize and deserialize flags can turn one direction off,
            // any of annotation.Column, annotation.Exposed or data.Mapped keeps the field in both
            // directions; a field with none of the four is skipped.
            return f.getAnnotation(annotation.Column.class) == null
                    && f.getAnnotation(annotation.Exposed.class) == null
                    && f.getAnnotation(data.Mapped.class) == null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

    private static final class AnnotatedNames implements FieldNamingStrategy {

        private final FieldNamingStrategy policy;

        AnnotatedNames(FieldNamingStrategy policy) {
            this.policy = policy;
        }

        @Override
        public String translateName(Field f) {
            annotation.FieldName fieldName = f.getAnnotation(annotation.FieldName.class);
            if (fieldName != null) {
                return fieldName.name();
            }
            return policy.translateName(f);
        }
    }
}
