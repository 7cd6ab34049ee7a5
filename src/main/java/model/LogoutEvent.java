package model;

/**
 * EventBus event: the user signed out locally (posted when the logout request could not start).
 */
public class LogoutEvent {
}
