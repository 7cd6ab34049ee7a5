/*
 * Represents one circle that a feed message was shared to. The constructor starts an async load of
 * the circle. CircleLoadCallback then either fills the name and flags and redraws, or removes the
 * item from its owning SpaceMessage2 through notifyChanged. The listener is the owner itself, so
 * every redraw goes through SpaceMessage2.refresh.
 */
package cn.com.renlaza.diandi.model.space;

import app.circle.CircleRepository;

import cn.com.renlaza.diandi.model.Refreshable;
import cn.com.renlaza.diandi.model.Titled;

import mainthread.MainThreadScheduler;
import scheduling.WorkerSchedulers;

public class CircleItem implements Titled {
    String name = "";
    Long userId;
    Long circleId;
    boolean system = false;
    boolean publicCircle = false;
    /**
     * When set, a public non-custom circle is kept but marked hidden instead of being dropped from
     * the owner's list.
     */
    boolean force = false;
    SpaceMessage2 owner = null;
    boolean hidden = false;
    Refreshable listener;

    /**
     * Every field the callback reads (owner, userId, force) is assigned before loadCircle is
     * called.
     */
    public CircleItem(SpaceMessage2 owner, Long circleId, Long userId, boolean force) {
        this.owner = owner;
        this.circleId = circleId;
        this.userId = userId;
        this.listener = owner;
        this.force = force;
        loadCircle();
    }

    /**
     * The load runs on the io scheduler, and CircleLoadCallback runs on the main thread.
     */
    private void loadCircle() {
        CircleRepository.getInstance().loadCircle(circleId)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new CircleLoadCallback(this));
    }

    /**
     * Used when the circle cannot be shown: the item is removed from the owner's circle list
     * first, and the redraw then reflects the shorter list.
     */
    void notifyChanged() {
        if (owner != null)
            owner.removeCircle(this);
        listener.refresh();
    }

    public Long getCircleId() {
        return circleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isPublicCircle() {
        return publicCircle;
    }

    public void setPublicCircle(boolean publicCircle) {
        this.publicCircle = publicCircle;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * The name serves as the text form, so the value is "" until the load fills it.
     */
    @Override
    public String toString() {
        return getName();
    }

    @Override
    public String getTitle() {
        return getName();
    }
}
