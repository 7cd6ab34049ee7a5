package model;

/**
 * EventBus event: a friend request was handled or a friendship notify arrived; the home settings
 * page clears its friend-request red dot.
 */
public class HomeRefreshEvent {
}
