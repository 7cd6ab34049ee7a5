package model;

/**
 * EventBus event: the account settings screen finished its change (the logout call returned,
 * successfully or not) and closed.
 */
public class SettingsChangedEvent {
}
