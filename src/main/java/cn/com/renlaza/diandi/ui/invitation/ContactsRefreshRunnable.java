/*
 * Runnable that reloads the contact list by calling loadContacts on the activity it was built
 * with.
 */
package cn.com.renlaza.diandi.ui.invitation;

class ContactsRefreshRunnable implements Runnable {
    final AvaliablePhoneContactsActivity activity;

    ContactsRefreshRunnable(AvaliablePhoneContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadContacts();
    }
}
