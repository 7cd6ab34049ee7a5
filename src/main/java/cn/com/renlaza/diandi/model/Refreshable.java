/*
 * Lets an async loader ask its owner to redraw.
 */
package cn.com.renlaza.diandi.model;

public interface Refreshable {
    void refresh();
}
