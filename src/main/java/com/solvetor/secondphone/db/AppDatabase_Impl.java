/*
 * Defines the on-disk schema for the contacts and purchased_numbers tables and gives Room the
 * hooks it calls while opening and using the database. createOpenHelper wraps a delegate whose
 * methods create, drop and check both tables; on every open the connection is stored in mDatabase
 * and the invalidation tracker is started for the tables listed in createInvalidationTracker. The
 * two DAO accessors build their implementations lazily, once per database instance, and hand the
 * same object to every caller. clearAllTables empties both tables in one transaction and then
 * shrinks the file.
 */
package com.solvetor.secondphone.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.db.ContactDao;
import app.db.ContactDaoImpl;
import app.db.PurchasedNumberDao;
import app.db.PurchasedNumberDaoImpl;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** In the shape that room-compiler gives it; Room finds it by name (AppDatabase + _Impl). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written into room_master_table when the tables are created and passed to RoomOpenHelper as
  // both identity hashes, so a file whose stored value differs from this string no longer matches
  // when it is opened.
  private static final String IDENTITY = "secondphone-contacts-numbers-v1";

  // Built on the first contactDao() call; volatile so the unlocked null check sees a fully
  // constructed instance.
  private volatile ContactDao _contactDao;

  private volatile PurchasedNumberDao _purchasedNumberDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) sets the schema version to 1, and the two IDENTITY arguments are the identity
    // hash and legacy hash that RoomOpenHelper compares with room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted contact, and phoneNumbers
        // holds a contact's whole number list in one TEXT value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`name` TEXT NOT NULL, `phoneNumbers` TEXT NOT NULL, `avatarURIFromContacts` TEXT, `newAvatarBase64` TEXT, `idFromContacts` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The key is the text id rather than a generated number, and selected is an INTEGER
        // because SQLite has no boolean type.
        db.execSQL("CREATE TABLE IF NOT EXISTS `purchased_numbers` (`id` TEXT NOT NULL, `country` TEXT, `type` TEXT, `number` TEXT, `name` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, even when the file
        // already has one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the two app tables are dropped, and room_master_table is left in place for
        // createAllTables to overwrite.
        db.execSQL("DROP TABLE IF EXISTS `contacts`");
        db.execSQL("DROP TABLE IF EXISTS `purchased_numbers`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Storing the connection and starting the tracker on every open lets change notifications
        // follow the current connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each Column gives the name, SQL type, not-null flag and primary-key position, and only
        // id has position 1, matching the single-column keys in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsContacts = new HashMap<String, TableInfo.Column>(6);
        _columnsContacts.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("phoneNumbers", new TableInfo.Column("phoneNumbers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("avatarURIFromContacts", new TableInfo.Column("avatarURIFromContacts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("newAvatarBase64", new TableInfo.Column("newAvatarBase64", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("idFromContacts", new TableInfo.Column("idFromContacts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _contacts = validate(db, "contacts", _columnsContacts);
        // The check stops at the first failure, so a bad contacts table hides any problem in
        // purchased_numbers.
        if (!_contacts.isValid) {
          return _contacts;
        }
        final HashMap<String, TableInfo.Column> _columnsNumbers = new HashMap<String, TableInfo.Column>(6);
        _columnsNumbers.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNumbers.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNumbers.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNumbers.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNumbers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNumbers.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Once contacts has passed, this table's result decides the outcome.
        return validate(db, "purchased_numbers", _columnsNumbers);
      }
    }, IDENTITY, IDENTITY);
    // The helper opens the file named by config.name, and the factory carried in config decides
    // which SQLite implementation backs it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // Builds the expected table with no foreign keys or indices and compares it with what
  // TableInfo.read finds in the file. Any difference, such as a column's type or nullability,
  // gives an invalid result whose message prints both versions.
  private static RoomOpenHelper.ValidationResult validate(final SupportSQLiteDatabase db, final String table,
      final HashMap<String, TableInfo.Column> columns) {
    final TableInfo _info = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    final TableInfo _existing = TableInfo.read(db, table);
    if (!_info.equals(_existing)) {
      return new RoomOpenHelper.ValidationResult(false, table + ".\n Expected:\n" + _info + "\n Found:\n" + _existing);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are declared, and observers are notified when contacts or
    // purchased_numbers change.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "contacts", "purchased_numbers");
  }

  @Override
  public void clearAllTables() {
    // This is blocking work, so a call on the main thread is refused before anything is deleted.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `contacts`");
      _db.execSQL("DELETE FROM `purchased_numbers`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run even when the deletes failed, and VACUUM is skipped while a
      // transaction is still open because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports the converter classes it needs, and Room uses this map to match them with
    // the converters supplied when the database was built.
    _typeConvertersMap.put(ContactDao.class, ContactDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PurchasedNumberDao.class, PurchasedNumberDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or migrations are declared for this version-1 schema.
    return new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<androidx.room.migration.Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public ContactDao contactDao() {
    // The volatile read skips locking once the DAO exists, and the second check under the lock
    // stops two racing threads from creating two DAOs.
    if (_contactDao != null) {
      return _contactDao;
    }
    synchronized (this) {
      if (_contactDao == null) {
        _contactDao = new ContactDaoImpl(this);
      }
      return _contactDao;
    }
  }

  @Override
  public PurchasedNumberDao purchasedNumberDao() {
    // Same pattern as contactDao(), locking on the same monitor.
    if (_purchasedNumberDao != null) {
      return _purchasedNumberDao;
    }
    synchronized (this) {
      if (_purchasedNumberDao == null) {
        _purchasedNumberDao = new PurchasedNumberDaoImpl(this);
      }
      return _purchasedNumberDao;
    }
  }
}
