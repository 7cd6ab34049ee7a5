/*
 * Gson deserializer for List<MCMediaObject> that expects a JSON array. It turns each element into
 * an MCMediaObject through the deserialization context and drops JSON null elements, so [a, null,
 * b] gives a two-item list.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类型转换
 */
public class MediaObjectListConverter implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Returns the typed list as Object to satisfy the raw JsonDeserializer signature.
        return readMediaList(json, typeOfT, context);
    }

    public List<MCMediaObject> readMediaList(JsonElement json, Type typeOfT,
                                             JsonDeserializationContext context) throws JsonParseException {
        // Get the elements of the parsed JSON array
        JsonArray content = json.getAsJsonArray();
        try {
            List<MCMediaObject> sentItems = new ArrayList<MCMediaObject>();
            // Iterate the array and create media objects
            for (JsonElement obj : content) {
                if(obj instanceof JsonNull){
                    // such elements are skipped
                }else{
                    MCMediaObject sentItem = context.deserialize(obj,  MCMediaObject.class);
                    sentItems.add(sentItem);
                }

            }
            // Finally we have a list of media objects
            return sentItems;

        } catch (Exception e) {
            // Any failure while deserializing an element surfaces as JsonParseException. Non-array
            // input fails earlier, in getAsJsonArray, outside this wrapping.
            throw new JsonParseException(e);
        }
    }

}
