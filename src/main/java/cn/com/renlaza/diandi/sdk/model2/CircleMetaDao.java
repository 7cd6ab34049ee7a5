/*
 * Maps CircleMeta entities to and from the seventeen-column CIRCLE_META table in a SQLCipher
 * database. createTable fixes the column order. The 1-based parameter indices in bindValues, the
 * 0-based cursor offsets in readEntity and the ordinals in Properties all follow that same order,
 * so all four must change together. Timestamp fields are stored as INTEGER and enum fields as
 * TEXT, each through its own converter instance. The overrides named a, c and d pass untyped calls
 * on to the typed methods below, casting Object arguments to CircleMeta where needed; the
 * no-argument a() instead returns true.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import app.converter.EnumConverter;
import app.converter.TimestampConverter;
import app.model.ActiveState;
import app.model.ConversationType;
import app.model.ValidityState;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;
import de.greenrobot.dao.Property;

public class CircleMetaDao extends do_.a_2
{
  /**
   * createTable and dropTable write this name as their own quoted literal rather than using the
   * constant, so renaming the table means changing all three places.
   */
  public static final String TABLENAME = "CIRCLE_META";

  /**
   * Each converted column has its own converter. bindValues uses it to write the column (toLong or
   * toStorageString) and readEntity uses the same instance to read it back (toTimestamp or
   * fromStorageString).
   */
  private final TimestampConverter publishTimeConverter = new TimestampConverter();
  private final TimestampConverter shareTimeConverter = new TimestampConverter();
  private final TimestampConverter favoTimeConverter = new TimestampConverter();
  private final EnumConverter<ConversationType> circleTypeConverter = new EnumConverter<>();
  private final EnumConverter<ActiveState> circleFlagConverter = new EnumConverter<>();
  private final TimestampConverter creationTimeConverter = new TimestampConverter();
  private final EnumConverter<ValidityState> statusConverter = new EnumConverter<>();
  private final TimestampConverter updateTimeConverter = new TimestampConverter();

  @Override
  public Object a(Object entity)
  {
    // A null argument survives the cast and getKey turns it into null, while a non-CircleMeta
    // object throws ClassCastException here.
    return getKey((CircleMeta) entity);
  }

  @Override
  protected Object a(Object entity, long rowId)
  {
    // After the cast, updateKeyAfterInsert copies the row id assigned by the insert into the
    // entity's cid.
    return updateKeyAfterInsert((CircleMeta) entity, rowId);
  }

  @Override
  protected void a(SQLiteStatement stmt, Object entity)
  {
    bindValues(stmt, (CircleMeta) entity);
  }

  @Override
  public Object c(Cursor cursor, int offset)
  {
    // Reads only the key column at the given offset; d builds the full entity from the same
    // offset.
    return readKey(cursor, offset);
  }

  @Override
  public Object d(Cursor cursor, int offset)
  {
    return readEntity(cursor, offset);
  }

  public CircleMetaDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession session)
  {
    super(config, session);
  }

  @Override
  protected boolean a()
  {
    return true;
  }

  public static void createTable(SQLiteDatabase db, boolean ifNotExists)
  {
    // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "CIRCLE_META" (; with
    // false, an existing table makes execSQL fail. CID is declared INTEGER PRIMARY KEY, so SQLite
    // treats it as the rowid.
    db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CIRCLE_META\" (" +
               "\"CID\" INTEGER PRIMARY KEY ," +
               "\"CURRENT_TID\" INTEGER," +
               "\"LAST_PUBLISH_TIME\" INTEGER," +
               "\"LAST_SHARE_TIME\" INTEGER," +
               "\"LAST_CLEAR_MID\" INTEGER," +
               "\"LAST_FAVO_TIME\" INTEGER," +
               "\"CIRCLE_NAME\" TEXT," +
               "\"CIRCLE_LOGO\" TEXT," +
               "\"CIRCLE_TYPE\" TEXT," +
               "\"CIRCLE_FLAG\" TEXT," +
               "\"MESSAGE_MID\" INTEGER," +
               "\"MESSAGE_CONTENT\" TEXT," +
               "\"MESSAGE_UNAME\" TEXT," +
               "\"MESSAGE_CREATION_TIME\" INTEGER," +
               "\"MESSAGE_STATUS\" TEXT," +
               "\"_RECORD_UPDATE_TIME\" INTEGER," +
               "\"_RECORD_EXPIRES\" INTEGER);");
  }

  public static void dropTable(SQLiteDatabase db, boolean ifExists)
  {
    // With ifExists false, dropping a missing table makes execSQL fail instead of doing nothing.
    db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CIRCLE_META\"");
  }

  protected void bindValues(SQLiteStatement stmt, CircleMeta entity)
  {
    // Clearing first matters when the statement is reused. A null field below is simply not bound,
    // and SQLite treats an unbound parameter as NULL only if no earlier entity's value is still
    // bound there.
    stmt.clearBindings();
 
    Long cid = entity.getCid();
    // A null cid stays unbound, so the INTEGER PRIMARY KEY column gets a new rowid from SQLite on
    // insert, which updateKeyAfterInsert then copies back.
    if (cid != null)
    {
      stmt.bindLong(1, cid);
    }
 
    Long currentTid = entity.getCurrentTid();
    if (currentTid != null)
    {
      stmt.bindLong(2, currentTid);
    }
 
    java.sql.Timestamp lastPublishTime = entity.getLastPublishTime();
    if (lastPublishTime != null)
    {
      // The Timestamp is converted to a long so it fits the INTEGER column LAST_PUBLISH_TIME;
      // readEntity reverses this with toTimestamp.
      stmt.bindLong(3, publishTimeConverter.toLong(lastPublishTime));
    }
 
    java.sql.Timestamp lastShareTime = entity.getLastShareTime();
    if (lastShareTime != null)
    {
      stmt.bindLong(4, shareTimeConverter.toLong(lastShareTime));
    }
 
    Long lastClearMid = entity.getLastClearMid();
    if (lastClearMid != null)
    {
      stmt.bindLong(5, lastClearMid);
    }
 
    java.sql.Timestamp lastFavoTime = entity.getLastFavoTime();
    if (lastFavoTime != null)
    {
      stmt.bindLong(6, favoTimeConverter.toLong(lastFavoTime));
    }
 
    String circleName = entity.getCircleName();
    if (circleName != null)
    {
      stmt.bindString(7, circleName);
    }
 
    String circleLogo = entity.getCircleLogo();
    if (circleLogo != null)
    {
      stmt.bindString(8, circleLogo);
    }
 
    ConversationType circleType = entity.getCircleType();
    if (circleType != null)
    {
      // The enum goes into the TEXT column as its storage string; readEntity turns it back with
      // fromStorageString and ConversationType.class.
      stmt.bindString(9, circleTypeConverter.toStorageString(circleType));
    }
 
    ActiveState circleFlag = entity.getCircleFlag();
    if (circleFlag != null)
    {
      stmt.bindString(10, circleFlagConverter.toStorageString(circleFlag));
    }
 
    Long messageMid = entity.getMessageMid();
    if (messageMid != null)
    {
      stmt.bindLong(11, messageMid);
    }
 
    String messageContent = entity.getMessageContent();
    if (messageContent != null)
    {
      stmt.bindString(12, messageContent);
    }
 
    String messageUname = entity.getMessageUname();
    if (messageUname != null)
    {
      stmt.bindString(13, messageUname);
    }
 
    java.sql.Timestamp messageCreationTime = entity.getMessageCreationTime();
    if (messageCreationTime != null)
    {
      stmt.bindLong(14, creationTimeConverter.toLong(messageCreationTime));
    }
 
    ValidityState messageStatus = entity.getMessageStatus();
    if (messageStatus != null)
    {
      stmt.bindString(15, statusConverter.toStorageString(messageStatus));
    }
 
    // The entity's syncTime fills column 16, _RECORD_UPDATE_TIME, and syncId fills column 17,
    // _RECORD_EXPIRES.
    java.sql.Timestamp syncTime = entity.getSyncTime();
    if (syncTime != null)
    {
      stmt.bindLong(16, updateTimeConverter.toLong(syncTime));
    }
 
    Long syncId = entity.getSyncId();
    if (syncId != null)
    {
      stmt.bindLong(17, syncId);
    }
  }

  public Long readKey(Cursor cursor, int offset)
  {
    // The offset is the cursor column where this table's columns start; for a cursor over
    // CIRCLE_META alone it is 0 and the key is column 0.
    return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
  }

  public CircleMeta readEntity(Cursor cursor, int offset)
  {
    // Columns are read as offset + 0 through offset + 16 in createTable order and passed to the
    // constructor in that order; an SQL NULL in any column yields a null argument. For example,
    // with offset 3, CID is read from cursor column 3 and CIRCLE_TYPE from column 11.
    CircleMeta entity = new CircleMeta(
      cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)),
      cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)),
      cursor.isNull(offset + 2) ? null : publishTimeConverter.toTimestamp(java.sql.Timestamp.class, Long.valueOf(cursor.getLong(offset + 2))),
      cursor.isNull(offset + 3) ? null : shareTimeConverter.toTimestamp(java.sql.Timestamp.class, Long.valueOf(cursor.getLong(offset + 3))),
      cursor.isNull(offset + 4) ? null : Long.valueOf(cursor.getLong(offset + 4)),
      cursor.isNull(offset + 5) ? null : favoTimeConverter.toTimestamp(java.sql.Timestamp.class, Long.valueOf(cursor.getLong(offset + 5))),
      cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
      cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
      cursor.isNull(offset + 8) ? null : circleTypeConverter.fromStorageString(ConversationType.class, cursor.getString(offset + 8)),
      cursor.isNull(offset + 9) ? null : circleFlagConverter.fromStorageString(ActiveState.class, cursor.getString(offset + 9)),
      cursor.isNull(offset + 10) ? null : Long.valueOf(cursor.getLong(offset + 10)),
      cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
      cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
      cursor.isNull(offset + 13) ? null : creationTimeConverter.toTimestamp(java.sql.Timestamp.class, Long.valueOf(cursor.getLong(offset + 13))),
      cursor.isNull(offset + 14) ? null : statusConverter.fromStorageString(ValidityState.class, cursor.getString(offset + 14)),
      cursor.isNull(offset + 15) ? null : updateTimeConverter.toTimestamp(java.sql.Timestamp.class, Long.valueOf(cursor.getLong(offset + 15))),
      cursor.isNull(offset + 16) ? null : Long.valueOf(cursor.getLong(offset + 16))
    );
    return entity;
  }

  protected Long updateKeyAfterInsert(CircleMeta entity, long rowId)
  {
    // Because CID is the rowid, the id returned by the insert is the new CID. It is written into
    // the entity and also returned.
    entity.setCid(rowId);
    return rowId;
  }

  public Long getKey(CircleMeta entity)
  {
    // A null entity gives null rather than throwing; an entity that was never inserted and has no
    // cid also gives null.
    return entity != null ? entity.getCid() : null;
  }

  /** Properties of entity CircleMeta.<br/>
   * Can be used for QueryBuilder and for referencing column names.*/
  public static class Properties
  {
    /**
     * Each ordinal equals the column's position in createTable and its offset in readEntity; only
     * cid is marked as the primary key.
     */
    public final static Property cid = new Property(0, Long.class, "cid", true, "CID");
    public final static Property currentTid = new Property(1, Long.class, "currentTid", false, "CURRENT_TID");
    /**
     * Declared as Long to match the stored INTEGER column, not the Timestamp type of the entity's
     * field.
     */
    public final static Property lastPublishTime = new Property(2, Long.class, "lastPublishTime", false, "LAST_PUBLISH_TIME");
    public final static Property lastShareTime = new Property(3, Long.class, "lastShareTime", false, "LAST_SHARE_TIME");
    public final static Property lastClearMid = new Property(4, Long.class, "lastClearMid", false, "LAST_CLEAR_MID");
    public final static Property lastFavoTime = new Property(5, Long.class, "lastFavoTime", false, "LAST_FAVO_TIME");
    public final static Property circleName = new Property(6, String.class, "circleName", false, "CIRCLE_NAME");
    public final static Property circleLogo = new Property(7, String.class, "circleLogo", false, "CIRCLE_LOGO");
    /**
     * Declared as String to match the TEXT column, which holds the converter's storage string
     * rather than the enum itself.
     */
    public final static Property circleType = new Property(8, String.class, "circleType", false, "CIRCLE_TYPE");
    public final static Property circleFlag = new Property(9, String.class, "circleFlag", false, "CIRCLE_FLAG");
    public final static Property messageMid = new Property(10, Long.class, "messageMid", false, "MESSAGE_MID");
    public final static Property messageContent = new Property(11, String.class, "messageContent", false, "MESSAGE_CONTENT");
    public final static Property messageUname = new Property(12, String.class, "messageUname", false, "MESSAGE_UNAME");
    public final static Property messageCreationTime = new Property(13, Long.class, "messageCreationTime", false, "MESSAGE_CREATION_TIME");
    public final static Property messageStatus = new Property(14, String.class, "messageStatus", false, "MESSAGE_STATUS");
    /**
     * Ordinal 15 is the column that bindValues fills from the entity's syncTime, and ordinal 16
     * the one it fills from syncId.
     */
    public final static Property recordUpdateTime = new Property(15, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
    public final static Property recordExpires = new Property(16, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
  };

}
