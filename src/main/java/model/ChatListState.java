/*
 * Mutable state for a chat list: a title, four string lists that are created empty and never
 * replaced, a cursor that starts null, and the MessageType given at construction.
 */
package model;

import app.model.MessageType;

import java.util.ArrayList;

public class ChatListState {
    String title;
    ArrayList<String> items;
    ArrayList<String> selected;
    ArrayList<String> pending;
    ArrayList<String> archived;
    String cursor;                  // 游标
    MessageType client;

    public ChatListState(MessageType client) {
        this.items = new ArrayList<>();
        this.selected = new ArrayList<>();
        this.pending = new ArrayList<>();
        this.archived = new ArrayList<>();
        this.cursor = null;
        this.client = client;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public MessageType getClient() {
        return client;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> value) {
        // The contents are copied into the existing list instead of swapping the reference, so
        // lists already obtained from getItems see the new items. A null argument clears the list
        // and then throws NullPointerException.
        this.items.clear();
        this.items.addAll(value);
    }

    public ArrayList<String> getSelected() {
        return selected;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String value) {
        this.cursor = value;
    }

    public ArrayList<String> getPending() {
        return pending;
    }

    public ArrayList<String> getArchived() {
        return archived;
    }
}
