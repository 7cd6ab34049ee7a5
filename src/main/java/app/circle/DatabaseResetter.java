/*
 * Action that, when given true, clears stored auth rows, resets the current auth and reopens the
 * database.
 */
package app.circle;

class DatabaseResetter implements rx.functions.Action1 {

	final DiandiApplication manager;

	DatabaseResetter(DiandiApplication manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void call(Object object) {
		resetDatabase((Boolean) object);
	}

	public void resetDatabase(Boolean isCreateOrDelete) {
		// False leaves the database and the auth untouched.
		if (isCreateOrDelete) {
			manager.daoSession.getAuthDao().deleteAll();

			manager.resetAuthIfDifferent(null);

			manager.openDb("diandi.db");

			// Runs again after openDb, so the database opened there also starts with no auth rows.
			manager.daoSession.getAuthDao().deleteAll();
		}
	}
}
