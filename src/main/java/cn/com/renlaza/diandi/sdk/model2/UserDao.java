/*
 * Maps User entities to rows of the USER table in a SQLCipher database, in the same way
 * UserContactDao handles contacts but with fourteen columns. Its overridden single-letter methods
 * forward to getKey, updateKeyAfterInsert, bindValues, readKey and readEntity. bindValues fills
 * statement parameters 1 to 14, and readEntity reads cursor columns offset+0 to offset+13, both in
 * the order createTable fixes and Properties lists. A new row id is copied back into the entity's
 * uid after insert.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import app.converter.EnumConverter;
import app.converter.TimestampConverter;
import app.model.Gender;

import java.sql.Timestamp;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;
import de.greenrobot.dao.Property;

public class UserDao extends do_.a_2 {

	public static final String TABLENAME = "USER";

	/**
	 * The converters turn gender into TEXT and the three timestamps into INTEGER values for
	 * storage, and back again when reading.
	 */
	private final EnumConverter<Gender> genderConverter = new EnumConverter<>();
	private final TimestampConverter registerDateConverter = new TimestampConverter();
	private final TimestampConverter infoUpdateTimeConverter = new TimestampConverter();
	private final TimestampConverter recordUpdateTimeConverter = new TimestampConverter();

	// entry points of the base DAO, delegating to the typed methods below
	@Override
	public Object a(Object o) {
		return getKey((User) o);
	}

	@Override
	protected Object a(Object o, long rowId) {
		return updateKeyAfterInsert((User) o, rowId);
	}

	@Override
	protected void a(SQLiteStatement stmt, Object o) {
		bindValues(stmt, (User) o);
	}

	@Override
	public Object c(Cursor cursor, int offset) {
		return readKey(cursor, offset);
	}

	@Override
	public Object d(Cursor cursor, int offset) {
		return readEntity(cursor, offset);
	}

	public UserDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * UID is INTEGER PRIMARY KEY, so SQLite uses it as the row id and picks one when NULL is
	 * bound. Unlike USER_CONTACT there are no alias, cid or flag columns, so INFO_UPDATE_TIME is
	 * column 11 here.
	 */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
				"\"UID\" INTEGER PRIMARY KEY ," + // 0: uid
				"\"NAME\" TEXT NOT NULL ," + // 1: name
				"\"NICK\" TEXT NOT NULL ," + // 2: nick
				"\"CANOPY\" TEXT," + // 3: canopy
				"\"EMAIL\" TEXT," + // 4: email
				"\"PHONE\" TEXT," + // 5: phone
				"\"SIGNATURE\" TEXT," + // 6: signature
				"\"DESCRIPTION\" TEXT," + // 7: description
				"\"AVATAR\" TEXT," + // 8: avatar
				"\"GENDER\" TEXT," + // 9: gender
				"\"REGISTER_DATE\" INTEGER," + // 10: registerDate
				"\"INFO_UPDATE_TIME\" INTEGER," + // 11: infoUpdateTime
				"\"_RECORD_UPDATE_TIME\" INTEGER," + // 12: recordUpdateTime
				"\"_RECORD_EXPIRES\" INTEGER);"); // 13: recordExpires
	}

	/**
	 * Without ifExists, execSQL fails if USER does not exist.
	 */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
		db.execSQL(sql);
	}

	/**
	 * Column n goes to parameter n+1 because statement indexes start at 1; infoUpdateTime, column
	 * 11, is bound at 12.
	 */
	protected void bindValues(SQLiteStatement stmt, User entity) {
		// Clearing first turns every skipped null field into NULL instead of a value left from a
		// previous binding.
		stmt.clearBindings();

		Long uid = entity.getUid();
		// An unbound uid inserts NULL into the primary key, which makes SQLite assign a new row
		// id.
		if (uid != null) {
			stmt.bindLong(1, uid);
		}
		// name and nick must be non-null, because they go straight into NOT NULL columns with no
		// check.
		stmt.bindString(2, entity.getName());
		stmt.bindString(3, entity.getNick());

		String userCanopy = entity.getCanopy();
		if (userCanopy != null) {
			stmt.bindString(4, userCanopy);
		}

		String userEmail = entity.getEmail();
		if (userEmail != null) {
			stmt.bindString(5, userEmail);
		}

		String userPhone = entity.getPhone();
		if (userPhone != null) {
			stmt.bindString(6, userPhone);
		}

		String signature = entity.getSignature();
		if (signature != null) {
			stmt.bindString(7, signature);
		}
		String description = entity.getDescription();
		if (description != null) {
			stmt.bindString(8, description);
		}

		String avatar = entity.getAvatar();
		if (avatar != null) {
			stmt.bindString(9, avatar);
		}

		Gender gender = entity.getGender();
		if (gender != null) {
			stmt.bindString(10, genderConverter.toStorageString(gender));
		}

		Timestamp registerDate = entity.getRegisterDate();
		if (registerDate != null) {
			stmt.bindLong(11, registerDateConverter.toLong(registerDate));
		}

		Timestamp infoUpdateTime = entity.getInfoUpdateTime();
		if (infoUpdateTime != null) {
			stmt.bindLong(12, infoUpdateTimeConverter.toLong(infoUpdateTime));
		}

		Timestamp recordUpdateTime = entity.getRecordUpdateTime();
		if (recordUpdateTime != null) {
			stmt.bindLong(13, recordUpdateTimeConverter.toLong(recordUpdateTime));
		}

		// recordExpires is stored as a raw long, without a converter.
		Long recordExpires = entity.getRecordExpires();
		if (recordExpires != null) {
			stmt.bindLong(14, recordExpires);
		}
	}

	/**
	 * Returns null when the UID column at offset is NULL.
	 */
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/**
	 * Reads the fourteen columns starting at offset in createTable order and passes them to the
	 * User constructor in the same order. Nullable columns are checked with isNull, while NAME and
	 * NICK are read as-is because the schema forbids NULL there. For example, a row with a NULL
	 * GENDER yields a User whose gender is null.
	 */
	public User readEntity(Cursor cursor, int offset) {
		User entity = new User(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
				cursor.getString(offset + 1), // name
				cursor.getString(offset + 2), // nick
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // canopy
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // signature
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // avatar
				cursor.isNull(offset + 9) ? null : genderConverter.fromStorageString(Gender.class, cursor.getString(offset + 9)), // gender
				cursor.isNull(offset + 10) ? null : registerDateConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 10)), // registerDate
				cursor.isNull(offset + 11) ? null : infoUpdateTimeConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 11)), // infoUpdateTime
				cursor.isNull(offset + 12) ? null : recordUpdateTimeConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 12)), // recordUpdateTime
				cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // recordExpires
		);
		return entity;
	}

	/**
	 * Stores the row id in uid so the caller's entity matches the inserted row, and returns it as
	 * the key.
	 */
	protected Long updateKeyAfterInsert(User entity, long rowId) {
		entity.setUid(rowId);
		return rowId;
	}

	/**
	 * Returns null for a null entity or for one whose uid has not been assigned yet.
	 */
	public Long getKey(User entity) {
		return entity != null ? entity.getUid() : null;
	}

	@Override
	protected boolean a() {
		return true;
	}

	/**
	 * Ordinals match cursor offsets and are one less than bind indexes. The Java types listed are
	 * the stored types: String for gender and Long for the timestamps.
	 */
	public static class Properties {

		public static final Property uid = new Property(0, Long.class, "uid", true, "UID");
		public static final Property name = new Property(1, String.class, "name", false, "NAME");
		public static final Property nick = new Property(2, String.class, "nick", false, "NICK");
		public static final Property canopy = new Property(3, String.class, "canopy", false, "CANOPY");
		public static final Property email = new Property(4, String.class, "email", false, "EMAIL");
		public static final Property phone = new Property(5, String.class, "phone", false, "PHONE");
		public static final Property signature = new Property(6, String.class, "signature", false, "SIGNATURE");
		public static final Property description = new Property(7, String.class, "description", false, "DESCRIPTION");
		public static final Property avatar = new Property(8, String.class, "avatar", false, "AVATAR");
		public static final Property gender = new Property(9, String.class, "gender", false, "GENDER");
		public static final Property registerDate = new Property(10, Long.class, "registerDate", false, "REGISTER_DATE");
		public static final Property infoUpdateTime = new Property(11, Long.class, "infoUpdateTime", false, "INFO_UPDATE_TIME");
		public static final Property recordUpdateTime = new Property(12, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
		public static final Property recordExpires = new Property(13, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
	}
}
