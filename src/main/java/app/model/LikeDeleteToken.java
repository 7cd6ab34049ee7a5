package app.model;

import com.google.common.reflect.TypeToken;
import cn.com.renlaza.diandi.sdk.model2.Like;

import java.util.List;

/**
 * This subclass fixes List<Like>; ApiEndpoint uses getType() from it for LIKE_DEL.
 */
final class LikeDeleteToken extends TypeToken<List<Like>> {
}
