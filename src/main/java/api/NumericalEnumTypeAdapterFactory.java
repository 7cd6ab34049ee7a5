/*
 * Gson factory that supplies a NumericalEnumTypeAdapter for each enum type and declines other
 * types. An enum annotated with NumericalEnum is coded by numbers, taken from its
 * NumericalEnumValue field or else from declaration position. Any other enum is coded by its
 * lowercased toString.
 */
package api;

import cn.com.renlaza.diandi.sdk.basic.annotations.NumericalEnum;
import cn.com.renlaza.diandi.sdk.basic.annotations.NumericalEnumValue;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 枚举类型适配器工厂
 */
public class NumericalEnumTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * Locale.US keeps lowercasing the same under every device locale.
     */
    final String toKey(Object o) {
        return o.toString().toLowerCase(Locale.US);
    }

    /**
     * 创造类型适配器
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // Returning null lets Gson try its other factories.
        if (!rawType.isEnum()) return null;

        // figure out which type it is
        Annotation[] annots = rawType.getDeclaredAnnotations();
        boolean numeric = false;
        for (Annotation annot : annots) {
            if (annot.annotationType().equals(NumericalEnum.class))
                numeric = true;
        }

        // find the value field if exists (the last annotated one wins)
        Field valueField = null;
        if (numeric) {
            Field[] fields = rawType.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(NumericalEnumValue.class)) {
                    // Each annotated field overwrites the previous one; setAccessible allows
                    // reading a private field.
                    valueField = field;
                    valueField.setAccessible(true);
                }
            }
        }

        final Map intToEnum = new HashMap<Integer, T>();
        final Map stringToEnum = new HashMap<String, T>();
        final Map enumToInt = new HashMap<T, Integer>();
        if (numeric) {
            if (valueField == null) {
                // if the value field is not found
                int i = 0;
                // Codes follow declaration order, e.g. enum {A, B, C} gives A=0, B=1, C=2.
                for (Object obj : rawType.getEnumConstants()) {
                    intToEnum.put(i, obj);
                    enumToInt.put(obj, i);
                    i++;
                }
            } else {
                for (Object obj : rawType.getEnumConstants()) {
                    try {
                        // getInt needs an int-compatible field. With duplicate codes, the later
                        // constant wins in intToEnum, while each constant still writes its own
                        // code.
                        int value = (int) valueField.getInt(obj);
                        intToEnum.put(value, obj);
                        enumToInt.put(obj, value);
                    } catch (IllegalAccessException e) {
                        // If the field cannot be read, the factory declines and Gson handles the
                        // enum another way.
                        return null;
                    }
                }
            }
        } else {
            for (Object obj : rawType.getEnumConstants())
                stringToEnum.put(toKey(obj), obj);
        }

        return new NumericalEnumTypeAdapter(this, numeric, intToEnum, stringToEnum, enumToInt);
    }

}
