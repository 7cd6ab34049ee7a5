/*
 * Holder for one Long id, set in the constructor and read back unchanged.
 */
package model;

public class IdHolder {
    Long id;

    public IdHolder(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
