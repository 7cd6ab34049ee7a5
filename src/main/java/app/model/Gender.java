/*
 * Gender values numbered 0 to 2, stored by name through EnumConverter.
 */
package app.model;

public enum Gender {

    Male(0), Female(1), Other(2), ;

    private int value;

    Gender(int value) {
        this.value = value;
    }
}
