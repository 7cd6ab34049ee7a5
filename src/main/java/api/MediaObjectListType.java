package api;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;

import java.util.List;

/**
 * List<MCMediaObject> 的类型标记
 */
class MediaObjectListType extends bw.a_2<List<MCMediaObject>> {
    MediaObjectListType() {
    }
}
