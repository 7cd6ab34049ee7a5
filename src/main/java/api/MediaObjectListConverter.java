package api;

import bs.s_2;
import bs.t_2;
import bs.u_2;
import bs.v_2;
import bs.x_2;
import bs.z_2;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类型转换
 */
public class MediaObjectListConverter implements u_2 {

    @Override
    public Object b(v_2 json, Type typeOfT, t_2 context) throws z_2 {
        return readMediaList(json, typeOfT, context);
    }

    public List<MCMediaObject> readMediaList(v_2 json, Type typeOfT,
                                             t_2 context) throws z_2 {
        // Get the elements of the parsed JSON array
        s_2 content = json.l();
        try {
            List<MCMediaObject> sentItems = new ArrayList<MCMediaObject>();
            // Iterate the array and create media objects
            for (v_2 obj : content) {
                if(obj instanceof x_2){
                    // such elements are skipped
                }else{
                    MCMediaObject sentItem = context.a(obj,  MCMediaObject.class);
                    sentItems.add(sentItem);
                }

            }
            // Finally we have a list of media objects
            return sentItems;

        } catch (Exception e) {
            throw new z_2(e);
        }
    }

}
