/*
 * Builds the display fields for one circle or event row from a Circle model, all at construction
 * time. bindCircle uses the circle type to set the event and publicCircle flags, then fills
 * subtitle, member count and description, and then either the event address and times or a
 * summary. Fields it skips keep their defaults. When the circle has a positive owner id, it
 * creates a UserNameLoader, which starts fetching the owner's name at once and refreshes the
 * listener when the name arrives.
 */
package circle;

import android.text.TextUtils;

import cn.com.renlaza.diandi.model.ContextHost;
import cn.com.renlaza.diandi.sdk.model2.Circle;

import java.sql.Timestamp;

public class CircleViewModel {

    // region (1) fields
    Long circleId;
    UserNameLoader nameLoader;

    // Computed
    String description = "";
    String subtitle = "";
    int memberCount = 0;
    String summary = "";
    String location = "";
    Timestamp createdAt = null;
    Timestamp updatedAt = null;
    boolean published = false;
    boolean event = false;
    boolean publicCircle = false;
    // Cleared once the row has come into view, so its entrance is shown only once.
    boolean animated = true;

    ContextHost listener;

    // endregion

    // region (2) constructors

    public CircleViewModel(Circle circle, ContextHost listener) {
        // circleId is assigned before bindCircle because the name loader built there passes it on
        // to look up the owner as a member of this circle.
        this.circleId = circle.getCid();
        this.listener = listener;
        bindCircle(circle);
    }

    // endregion

    // region (3) PRIVATE

    private void bindCircle(Circle circle) {
        // Each hidden variant falls through into its visible counterpart, so both end with the
        // same flags. PublicEventHidden leaves publicCircle and event true, PublicCircleHidden
        // leaves only publicCircle true, and Event sets only event. Types not listed leave both
        // flags false.
        switch (circle.getCircleType()) {
            case Event:
                event = true; break;
            case PublicEventHidden:
                publicCircle = true;
            case PublicEvent:
                publicCircle = true;
                event = true;
                break;
            case PublicCircleHidden:
                publicCircle = true;
            case PublicCircle:
                publicCircle = true;
                break;
        }

        setPublished(circle.isCustomCircle());

        // 作者
        Integer circleOwner = circle.getCircleOwner();
        // A null, zero or negative owner id creates no loader, so getNameLoader returns null for
        // that row.
        if (circleOwner != null && circleOwner > 0) {
            setNameLoader(new UserNameLoader(circleOwner.longValue(), circleId, listener));
        }

        // 圈子名称
        setSubtitle(circle.getCircleName());

        // 成员数
        Integer memberCount = circle.getCircleMemberCount();
        // A null or non-positive count leaves memberCount at 0.
        if (memberCount != null && memberCount > 0) {
            setMemberCount(memberCount);
        }

        // 描述
        String logo = circle.getCircleLogo();
        // The logo string is what becomes description. A null or empty logo keeps the default
        // empty string.
        if (logo != null && !"".equals(logo)) {
            setDescription(logo);
        }

        // The event flag set by the switch decides the branch. Events get an address and start/end
        // times, while other circles get a summary, where a null or empty description becomes
        // "...".
        if (event) {
            setLocation(circle.getCircleEAddr());
            setCreatedAt(circle.getCircleEStartTime());
            setUpdatedAt(circle.getCircleEEndTime());
        }
        else {
            String description = circle.getCircleDescription();
            setSummary(TextUtils.isEmpty(description) ? "..." : description);
        }
    }

    // endregion

    // region (4) properties

    /**
     * 圈子或活动 ID
     */
    public Long getCircleId() { return circleId; }

    /**
     * 用户名称加载器
     */
    public UserNameLoader getNameLoader() {
        return nameLoader;
    }

    void setNameLoader(UserNameLoader value) {
        this.nameLoader = value;
    }

    /**
     * 描述
     */
    public String getDescription() {
        return description;
    }

    void setDescription(String value) {
        this.description = value;
    }

    /**
     * 小标题
     */
    public String getSubtitle() {
        return subtitle;
    }

    void setSubtitle(String value) {
        this.subtitle = value;
    }

    /**
     * 成员数量
     */
    public int getMemberCount() {
        return memberCount;
    }

    void setMemberCount(int value) {
        this.memberCount = value;
    }

    /**
     * 摘要
     */
    public String getSummary() { return summary; }

    void setSummary(String value) {
        this.summary = value;
    }

    /**
     * 活动地址
     */
    public String getLocation() { return location; }

    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * 活动开始时间
     */
    public Timestamp getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Timestamp value) {
        this.createdAt = value;
    }

    /**
     * 活动结束时间
     */
    public Timestamp getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Timestamp updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public boolean isEvent() { return this.event; }
    public boolean isPublicCircle() { return this.publicCircle; }

    // endregion
}
