/*
 * Maps API request paths to ApiEndpoint constants, each key an anchored jregex pattern that must
 * match the whole path. Named groups written as ({name}...) capture ids such as cid, tid, mid or
 * uid. The map fills itself in its constructor, and as a HashMap it does not keep the order of the
 * put calls.
 */
package cn.com.renlaza.diandi.sdk.model2;

import java.util.HashMap;

import jregex.Pattern;

import app.model.ApiEndpoint;

final class RouteTable extends HashMap<Pattern, ApiEndpoint> {
    RouteTable() {
        // The notify suffix is optional: /user/info/notify matches with no cids group, and
        // /user/info/notify/1,2 captures cids as 1,2.
        put(new Pattern("^\\/user\\/info\\/notify(\\/({cids}.*))?$"), ApiEndpoint.INFO_UPDAT);
        put(new Pattern("^\\/user\\/info$"), ApiEndpoint.USER_UPDAT);
        put(new Pattern("^\\/user\\/bind\\/phone$"), ApiEndpoint.USER_BIND_PHONE);
        put(new Pattern("^\\/user\\/unbind\\/phone$"), ApiEndpoint.USER_UNBIND_PHONE);
        put(new Pattern("^\\/user\\/register$"), ApiEndpoint.U_REGISTER);
        put(new Pattern("^\\/user\\/register\\/phone$"), ApiEndpoint.U_REGISTER);
        put(new Pattern("^\\/user\\/contact\\/({contact_uid}\\d+)$"), ApiEndpoint.UC_BREAK);

        // 圈子接口
        put(new Pattern("^\\/circle$"), ApiEndpoint.C_CREATE);
        // Several entries share identical pattern text with different endpoints, so the path alone
        // does not tell C_UPDATE from C_DELETE.
        put(new Pattern("^\\/circle\\/({cid}\\d+)$"), ApiEndpoint.C_UPDATE);
        put(new Pattern("^\\/circle\\/({cid}\\d+)$"), ApiEndpoint.C_DELETE);

        // 圈子成员接口
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/member$"), ApiEndpoint.C_M_DELETE);
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/member$"), ApiEndpoint.C_M_ADD);
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/member\\/self$"), ApiEndpoint.CM_JOIN);
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/member\\/self$"), ApiEndpoint.CM_QUIT);
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/member\\/self$"), ApiEndpoint.CM_UPDATE);
        // uid takes a digits-only member id, while /member/self matches the literal word;
        // /circle/7/member/42 gives cid 7 and uid 42.
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/member\\/({uid}\\d+)$"), ApiEndpoint.CM_UPDATE);

        // 圈子话题接口
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/topic$"), ApiEndpoint.CTO_CREATE);
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/topic\\/({tid}\\d+)$"), ApiEndpoint.CTO_UPDATE);
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/topic\\/({tid}\\d+)$"), ApiEndpoint.CTO_DELETE);

        // 圈子话题收藏接口
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/favorite\\/topic\\/({tid}\\d+)$"), ApiEndpoint.CFTO_CREATE);
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/favorite\\/topic\\/({tid}\\d+)$"), ApiEndpoint.CFTO_DELETE);

        // 会话接口
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/message\\/({mid}\\d+)$"), ApiEndpoint.M_DELETE);
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/message\\/({mid}\\d+)$"), ApiEndpoint.M_CHANGE);

        // 圈子空间接口-动态资源
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/space\\/message\\/({mid}\\d+)$"), ApiEndpoint.SM_DELETE);

        // 圈子空间接口-动态评论
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/space\\/message\\/({mid}\\d+)\\/comment$"), ApiEndpoint.CMT_ADD);
        // The escaped question mark makes ?type=sync literal text, so
        // /circle/5/space/message/9/comment?type=sync matches here, while the plain comment
        // pattern rejects it at its $ anchor.
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/space\\/message\\/({mid}\\d+)\\/comment\\?type=sync$"), ApiEndpoint.CMT_ADD_SYNC);
        // commentId uses .* rather than digits, so it captures any text after comment/, slashes or
        // empty text included.
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/space\\/message\\/({mid}\\d+)\\/comment\\/({commentId}.*)$"), ApiEndpoint.CMT_DEL);

        // 圈子空间接口-动态赞
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/space\\/message\\/({mid}\\d+)\\/like$"), ApiEndpoint.LIKE_ADD);
        put(new Pattern("^\\/circle\\/({cid}\\d+)\\/space\\/message\\/({mid}\\d+)\\/like\\?type=sync$"), ApiEndpoint.LIKE_ADD_SYNC);
        put(new Pattern("^\\/circle\\/space\\/message\\/({mid}\\d+)\\/like$"), ApiEndpoint.LIKE_ADD_G);
        put(new Pattern("^\\/circle\\/space\\/message\\/({mid}\\d+)\\/like\\?type=sync$"), ApiEndpoint.LIKE_ADD_G_SYNC);

        // 联系人接口
        put(new Pattern("^\\/relation\\/contact\\/add\\/\\d+$"), ApiEndpoint.CT_ADD);
        put(new Pattern("^\\/relation\\/contact\\/add\\/accept\\/.*$"), ApiEndpoint.CT_ADD_AC);

        // 邀请蜘蛛
        put(new Pattern("^\\/relation\\/spider\\/invite\\/\\d+$"), ApiEndpoint.SPIDER);
    }
}
