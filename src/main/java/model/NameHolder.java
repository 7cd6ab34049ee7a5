/*
 * Holder for one String name, set in the constructor and read back unchanged.
 */
package model;

public class NameHolder {
    String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
