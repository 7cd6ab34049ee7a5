/*
 * Immutable-by-API holder for one int count, set in the constructor.
 */
package model;

public class CountHolder {
    int count = 0;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
