/*
 * Supplies the title text of an item.
 */
package cn.com.renlaza.diandi.model;

public interface Titled {
    String getTitle();
}
