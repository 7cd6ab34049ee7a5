/*
 * Converts one enum type to and from JSON using lookup maps built by
 * NumericalEnumTypeAdapterFactory. In numeric mode a JSON int maps to a constant through intToEnum
 * and back through enumToInt. Otherwise a JSON string matches a lowercased key in stringToEnum and
 * is written with factory.toKey. JSON null stays null both ways.
 */
package api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

class NumericalEnumTypeAdapter extends TypeAdapter {

    final NumericalEnumTypeAdapterFactory factory;
    final boolean numeric;
    final Map intToEnum;
    final Map stringToEnum;
    final Map enumToInt;

    @SuppressWarnings("rawtypes")
    NumericalEnumTypeAdapter(NumericalEnumTypeAdapterFactory factory, boolean numeric, Map intToEnum,
                             Map stringToEnum, Map enumToInt) {
        this.factory = factory;
        this.numeric = numeric;
        this.intToEnum = intToEnum;
        this.stringToEnum = stringToEnum;
        this.enumToInt = enumToInt;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else {
            if (numeric) {
                int value = in.nextInt();
                // A code with no constant reads as null rather than failing.
                return intToEnum.get(value);
            } else {
                String value = in.nextString();
                // Matching is case-sensitive against lowercased keys, so "RED" reads as null where
                // "red" matches.
                return stringToEnum.get(value);
            }
        }

    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            if (numeric) {
                out.value((Number) enumToInt.get(value));
            } else {
                out.value(factory.toKey(value));
            }
        }

    }

}
