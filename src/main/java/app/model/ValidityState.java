/*
 * Validity states numbered 0 to 2, from Kept to Expired.
 */
package app.model;

public enum ValidityState {

    Kept(0),

    Valid(1),

    Expired(2);

    private int value;

    ValidityState(int value) {
        this.value = value;
    }
}
