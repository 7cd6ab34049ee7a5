/*
 * Search targets, each with a lower-case key string such as "space_message".
 */
package app.model;

public enum SearchScope {

    SPACE_MESSAGE("space_message"),

    CIRCLE("circle"),

    USER("user"),

    KEYWORD("keyword"),
    ;

    private String value;

    SearchScope(String value) {
        this.value = value;
    }
}
