package app.model;

import br.b_2;
import cn.com.renlaza.diandi.sdk.model2.Like;

import java.util.List;

/**
 * This subclass fixes the type argument List<Like>; ApiEndpoint uses b() from it for LIKE_ADD_G.
 */
final class LikeListToken extends b_2<List<Like>> {
}
