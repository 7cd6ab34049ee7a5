/*
 * Ways to identify a user, each with a lower-case key string such as "uid".
 */
package app.model;

public enum UserIdentifierType {
    UID("uid"),
    PHONE("phone"),
    EMAIL("email"),
    NAME("name");

    private String value;

    UserIdentifierType(String value) {
        this.value = value;
    }
}
