/*
 * Supplies the text used to label an item.
 */
package cn.com.renlaza.diandi.model;

public interface Labeled {
    String getLabel();
}
