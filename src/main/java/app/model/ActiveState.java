/*
 * Four activity states, stored by name through EnumConverter.
 */
package app.model;

public enum ActiveState {
    KEPT,
    ACTIVE,
    INACTIVE,
    FAKE
}
