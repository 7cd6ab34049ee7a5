package model;

/**
 * EventBus event: the current user's info changed; the home settings page reloads it.
 */
public class RefreshUserEvent {
}
