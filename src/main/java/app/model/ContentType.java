/*
 * Content kinds, each with a fixed number from Text 0 to Link 5.
 */
package app.model;

public enum ContentType {
    Text(0),
    Image(1),
    Video(2),
    Audio(3),
    Doc(4),
    Link(5),
    ;

    private int value;

    ContentType(int value) {
        this.value = value;
    }
}
