/*
 * Subclassing TypeToken keeps the generic type List<MCMediaObject>, which GsonHolder needs to
 * register the media list converter.
 */
package api;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List<MCMediaObject> 的类型标记
 */
class MediaObjectListType extends TypeToken<List<MCMediaObject>> {
    MediaObjectListType() {
    }
}
