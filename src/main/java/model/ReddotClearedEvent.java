package model;

/**
 * EventBus event: the About entry's red dot was cleared.
 */
public class ReddotClearedEvent {
}
