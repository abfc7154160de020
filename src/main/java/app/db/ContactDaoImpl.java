/*
 * Stores and reads Contact rows in the contacts table of a RoomDatabase, mapping each cursor row
 * to a Contact and each Contact to statement bindings. Writes (insert, insertAll, updateContact,
 * deleteById, deleteAll) suspend through CoroutinesRoom.execute and run inside an explicit
 * begin/end transaction. They use either one insertion adapter or one of three shared prepared
 * statements built in the constructor. Reads come in two forms: observeByPhone, observeById,
 * searchContacts and observeAll return Flows that re-run their query whenever the contacts table
 * changes, while findByPhone and getAll run once and suspend for the result. The phoneNumbers
 * column holds a single string, and each path that writes or reads it goes through the one
 * PhoneNumbersConverter field.
 */
package app.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ContactDaoImpl implements ContactDao {
  /**
   * Database every statement is compiled against; its transactions bracket each write, and writes
   * to its contacts table are what make the Flow queries re-run.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll, so single and batch inserts use the same SQL text and the same
   * column binding.
   */
  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  /**
   * Turns the List<PhoneNumber> into the string kept in phoneNumbers and back. A null from
   * toDbString is stored as SQL NULL, and a NULL column reaches fromDbString as null.
   */
  private final PhoneNumbersConverter __phoneNumbersConverter = new PhoneNumbersConverter();

  /**
   * Each of these three statements is compiled once and reused. A caller must acquire it, bind it,
   * and release it in a finally block so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateContact;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ContactDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a Contact whose id already exists overwrites that whole row instead
    // of failing. For example, inserting id 7 twice leaves only the second version.
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is stored as NULL so that SQLite assigns a new one.
        return "INSERT OR REPLACE INTO `contacts` (`name`,`phoneNumbers`,`avatarURIFromContacts`,`newAvatarBase64`,`idFromContacts`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      // Fills the six placeholders in the column order of the INSERT text. Each nullable string is
      // checked first so that a missing value becomes SQL NULL.
      @Override
      public void bind(final SupportSQLiteStatement statement, final Contact entity) {
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getName());
        }
        // The phone list is converted before binding, and the converter may return null, which is
        // handled like any other missing string.
        final String _tmp = __phoneNumbersConverter.toDbString(entity.getPhoneNumbers());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        if (entity.getAvatarUriFromContacts() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAvatarUriFromContacts());
        }
        if (entity.getNewAvatarBase64() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNewAvatarBase64());
        }
        if (entity.getIdFromContacts() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIdFromContacts());
        }
        // The id is bound last to match the nullif placeholder, and it is bound without a null
        // check.
        statement.bindLong(6, entity.getId());
      }
    };
    // Rewrites name, phone string and both avatar fields of the row with the given id, and leaves
    // idFromContacts as stored. The placeholder order here fixes the bind indexes used in
    // updateContact.
    this.__preparedStmtOfUpdateContact = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE contacts SET name =?, phoneNumbers =?, newAvatarBase64 =?, avatarURIFromContacts=? WHERE id =?";
        return _query;
      }
    };
    // Removes the row whose id equals the single bound argument.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contacts WHERE id =?";
        return _query;
      }
    };
    // Has no placeholders and removes every row of the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contacts";
        return _query;
      }
    };
  }

  /**
   * The true flag asks CoroutinesRoom for a transaction context, and the explicit begin/end makes
   * the whole list commit or roll back together. If any row throws, setTransactionSuccessful is
   * skipped and endTransaction undoes the earlier rows too.
   */
  @Override
  public Object insertAll(final List<Contact> contacts, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfContact.insert(contacts);
          // Must run after the insert and before endTransaction in the finally block; without it,
          // endTransaction rolls the batch back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Emits the first contact whose stored phone string matches the LIKE pattern p, or null when
   * none matches, and emits again whenever contacts changes. p is used as the pattern unchanged,
   * so the caller supplies any % wildcards. For example, "%555%" matches any stored string
   * containing 555, while "555" matches only a stored string equal to it, ignoring ASCII case.
   */
  @Override
  public Flow<Contact> observeByPhone(final String p) {
    // The query is acquired and bound once, before the Flow exists, and every re-run of call()
    // reuses these bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE phoneNumbers LIKE ?", 1);
    int _argIndex = 1;
    if (p == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p);
    }
    // The table array names what Room watches for changes that trigger a new run, and false means
    // each read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"contacts"}, new Callable<Contact>() {
      @Override
      public Contact call() {
        // Runs with no cancellation signal. The cursor is closed in finally after each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, so the order of SELECT * does not matter; a column
          // missing from the result throws.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
          final int _cursorIndexOfAvatarUriFromContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarURIFromContacts");
          final int _cursorIndexOfNewAvatarBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "newAvatarBase64");
          final int _cursorIndexOfIdFromContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "idFromContacts");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final Contact _result;
          // Only the first row is read and any further matches are ignored; an empty result gives
          // null.
          if (_cursor.moveToFirst()) {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            // The converter receives the raw column text, or null for a NULL column, and builds
            // the phone list from it.
            final List<PhoneNumber> _tmpPhoneNumbers_1 = __phoneNumbersConverter.fromDbString(_tmpPhoneNumbers);
            final String _tmpAvatarUriFromContacts;
            if (_cursor.isNull(_cursorIndexOfAvatarUriFromContacts)) {
              _tmpAvatarUriFromContacts = null;
            } else {
              _tmpAvatarUriFromContacts = _cursor.getString(_cursorIndexOfAvatarUriFromContacts);
            }
            final String _tmpNewAvatarBase64;
            if (_cursor.isNull(_cursorIndexOfNewAvatarBase64)) {
              _tmpNewAvatarBase64 = null;
            } else {
              _tmpNewAvatarBase64 = _cursor.getString(_cursorIndexOfNewAvatarBase64);
            }
            final String _tmpIdFromContacts;
            if (_cursor.isNull(_cursorIndexOfIdFromContacts)) {
              _tmpIdFromContacts = null;
            } else {
              _tmpIdFromContacts = _cursor.getString(_cursorIndexOfIdFromContacts);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result = new Contact(_tmpName,_tmpPhoneNumbers_1,_tmpAvatarUriFromContacts,_tmpNewAvatarBase64,_tmpIdFromContacts,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement stays alive as long as the Flow may run call() again, so it goes back to the
      // pool only when this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same row mapping as observeByPhone, but matches the integer id exactly. It emits null while no
   * row has that id, for example right after deleteAll.
   */
  @Override
  public Flow<Contact> observeById(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"contacts"}, new Callable<Contact>() {
      @Override
      public Contact call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
          final int _cursorIndexOfAvatarUriFromContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarURIFromContacts");
          final int _cursorIndexOfNewAvatarBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "newAvatarBase64");
          final int _cursorIndexOfIdFromContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "idFromContacts");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final Contact _result;
          if (_cursor.moveToFirst()) {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            final List<PhoneNumber> _tmpPhoneNumbers_1 = __phoneNumbersConverter.fromDbString(_tmpPhoneNumbers);
            final String _tmpAvatarUriFromContacts;
            if (_cursor.isNull(_cursorIndexOfAvatarUriFromContacts)) {
              _tmpAvatarUriFromContacts = null;
            } else {
              _tmpAvatarUriFromContacts = _cursor.getString(_cursorIndexOfAvatarUriFromContacts);
            }
            final String _tmpNewAvatarBase64;
            if (_cursor.isNull(_cursorIndexOfNewAvatarBase64)) {
              _tmpNewAvatarBase64 = null;
            } else {
              _tmpNewAvatarBase64 = _cursor.getString(_cursorIndexOfNewAvatarBase64);
            }
            final String _tmpIdFromContacts;
            if (_cursor.isNull(_cursorIndexOfIdFromContacts)) {
              _tmpIdFromContacts = null;
            } else {
              _tmpIdFromContacts = _cursor.getString(_cursorIndexOfIdFromContacts);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result = new Contact(_tmpName,_tmpPhoneNumbers_1,_tmpAvatarUriFromContacts,_tmpNewAvatarBase64,_tmpIdFromContacts,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Both placeholders receive the same query, so one pattern is tested against the name and
   * against the stored phone string. A row matching either is kept, sorted by name, and any
   * wildcards come from the caller. A null query binds NULL to both, and since LIKE NULL is never
   * true, the list is empty.
   */
  @Override
  public Flow<List<Contact>> searchContacts(final String query) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE name LIKE ? OR phoneNumbers LIKE ? ORDER BY name ASC", 2);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"contacts"}, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
          final int _cursorIndexOfAvatarUriFromContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarURIFromContacts");
          final int _cursorIndexOfNewAvatarBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "newAvatarBase64");
          final int _cursorIndexOfIdFromContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "idFromContacts");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized to the row count up front so adding each mapped row never grows the list.
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row once; no rows gives an empty
          // list, not null.
          while (_cursor.moveToNext()) {
            final Contact _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            final List<PhoneNumber> _tmpPhoneNumbers_1 = __phoneNumbersConverter.fromDbString(_tmpPhoneNumbers);
            final String _tmpAvatarUriFromContacts;
            if (_cursor.isNull(_cursorIndexOfAvatarUriFromContacts)) {
              _tmpAvatarUriFromContacts = null;
            } else {
              _tmpAvatarUriFromContacts = _cursor.getString(_cursorIndexOfAvatarUriFromContacts);
            }
            final String _tmpNewAvatarBase64;
            if (_cursor.isNull(_cursorIndexOfNewAvatarBase64)) {
              _tmpNewAvatarBase64 = null;
            } else {
              _tmpNewAvatarBase64 = _cursor.getString(_cursorIndexOfNewAvatarBase64);
            }
            final String _tmpIdFromContacts;
            if (_cursor.isNull(_cursorIndexOfIdFromContacts)) {
              _tmpIdFromContacts = null;
            } else {
              _tmpIdFromContacts = _cursor.getString(_cursorIndexOfIdFromContacts);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new Contact(_tmpName,_tmpPhoneNumbers_1,_tmpAvatarUriFromContacts,_tmpNewAvatarBase64,_tmpIdFromContacts,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Writes one Contact through the same adapter and transaction pattern as insertAll, so an
   * existing id is replaced.
   */
  @Override
  public Object insert(final Contact entity, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfContact.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * One-shot form of observeByPhone: it suspends until the LIKE query has run once and returns the
   * first match or null. The same wildcard rules apply to p.
   */
  @Override
  public Object findByPhone(final String p,
      final Continuation<? super Contact> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE phoneNumbers LIKE ?", 1);
    int _argIndex = 1;
    if (p == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p);
    }
    // The signal is handed to CoroutinesRoom.execute, which ties it to the calling coroutine's
    // cancellation.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Contact>() {
      @Override
      public Contact call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
          final int _cursorIndexOfAvatarUriFromContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarURIFromContacts");
          final int _cursorIndexOfNewAvatarBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "newAvatarBase64");
          final int _cursorIndexOfIdFromContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "idFromContacts");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final Contact _result;
          if (_cursor.moveToFirst()) {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            final List<PhoneNumber> _tmpPhoneNumbers_1 = __phoneNumbersConverter.fromDbString(_tmpPhoneNumbers);
            final String _tmpAvatarUriFromContacts;
            if (_cursor.isNull(_cursorIndexOfAvatarUriFromContacts)) {
              _tmpAvatarUriFromContacts = null;
            } else {
              _tmpAvatarUriFromContacts = _cursor.getString(_cursorIndexOfAvatarUriFromContacts);
            }
            final String _tmpNewAvatarBase64;
            if (_cursor.isNull(_cursorIndexOfNewAvatarBase64)) {
              _tmpNewAvatarBase64 = null;
            } else {
              _tmpNewAvatarBase64 = _cursor.getString(_cursorIndexOfNewAvatarBase64);
            }
            final String _tmpIdFromContacts;
            if (_cursor.isNull(_cursorIndexOfIdFromContacts)) {
              _tmpIdFromContacts = null;
            } else {
              _tmpIdFromContacts = _cursor.getString(_cursorIndexOfIdFromContacts);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result = new Contact(_tmpName,_tmpPhoneNumbers_1,_tmpAvatarUriFromContacts,_tmpNewAvatarBase64,_tmpIdFromContacts,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query runs only once here, so the statement is returned to the pool right after
          // the cursor closes, rather than in finalize.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * The statement is acquired before the transaction and released after endTransaction, so it is
   * returned even if the delete throws. After commit, the open Flows on contacts re-run and see an
   * empty table.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The count of removed rows that executeUpdateDelete returns is discarded.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Binds id as text before the transaction begins. A null id binds NULL, and id = NULL matches no
   * row, so nothing is deleted.
   */
  @Override
  public Object deleteById(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Emits every contact ordered by name and emits a fresh list after each change to contacts.
   */
  @Override
  public Flow<List<Contact>> observeAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contacts ORDER BY name ASC", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"contacts"}, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
          final int _cursorIndexOfAvatarUriFromContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarURIFromContacts");
          final int _cursorIndexOfNewAvatarBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "newAvatarBase64");
          final int _cursorIndexOfIdFromContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "idFromContacts");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Contact _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            final List<PhoneNumber> _tmpPhoneNumbers_1 = __phoneNumbersConverter.fromDbString(_tmpPhoneNumbers);
            final String _tmpAvatarUriFromContacts;
            if (_cursor.isNull(_cursorIndexOfAvatarUriFromContacts)) {
              _tmpAvatarUriFromContacts = null;
            } else {
              _tmpAvatarUriFromContacts = _cursor.getString(_cursorIndexOfAvatarUriFromContacts);
            }
            final String _tmpNewAvatarBase64;
            if (_cursor.isNull(_cursorIndexOfNewAvatarBase64)) {
              _tmpNewAvatarBase64 = null;
            } else {
              _tmpNewAvatarBase64 = _cursor.getString(_cursorIndexOfNewAvatarBase64);
            }
            final String _tmpIdFromContacts;
            if (_cursor.isNull(_cursorIndexOfIdFromContacts)) {
              _tmpIdFromContacts = null;
            } else {
              _tmpIdFromContacts = _cursor.getString(_cursorIndexOfIdFromContacts);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new Contact(_tmpName,_tmpPhoneNumbers_1,_tmpAvatarUriFromContacts,_tmpNewAvatarBase64,_tmpIdFromContacts,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot read of all rows. There is no ORDER BY, so the row order is whatever SQLite returns,
   * unlike observeAll.
   */
  @Override
  public Object getAll(final Continuation<? super List<Contact>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contacts", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
          final int _cursorIndexOfAvatarUriFromContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarURIFromContacts");
          final int _cursorIndexOfNewAvatarBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "newAvatarBase64");
          final int _cursorIndexOfIdFromContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "idFromContacts");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Contact _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            final List<PhoneNumber> _tmpPhoneNumbers_1 = __phoneNumbersConverter.fromDbString(_tmpPhoneNumbers);
            final String _tmpAvatarUriFromContacts;
            if (_cursor.isNull(_cursorIndexOfAvatarUriFromContacts)) {
              _tmpAvatarUriFromContacts = null;
            } else {
              _tmpAvatarUriFromContacts = _cursor.getString(_cursorIndexOfAvatarUriFromContacts);
            }
            final String _tmpNewAvatarBase64;
            if (_cursor.isNull(_cursorIndexOfNewAvatarBase64)) {
              _tmpNewAvatarBase64 = null;
            } else {
              _tmpNewAvatarBase64 = _cursor.getString(_cursorIndexOfNewAvatarBase64);
            }
            final String _tmpIdFromContacts;
            if (_cursor.isNull(_cursorIndexOfIdFromContacts)) {
              _tmpIdFromContacts = null;
            } else {
              _tmpIdFromContacts = _cursor.getString(_cursorIndexOfIdFromContacts);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new Contact(_tmpName,_tmpPhoneNumbers_1,_tmpAvatarUriFromContacts,_tmpNewAvatarBase64,_tmpIdFromContacts,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the single run, matching the one-shot pattern of findByPhone.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Binds name, phone string, newAvatarBase64, avatarUriFromContacts and id as indexes 1 to 5,
   * following the UPDATE text. The two avatar columns appear in the opposite order from the
   * INSERT, so their indexes differ between the two paths. If no row has the id, nothing changes
   * and no error is raised.
   */
  @Override
  public Object updateContact(final int id, final String name,
      final List<PhoneNumber> phoneNumbers, final String newAvatarBase64,
      final String avatarUriFromContacts, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The shared statement is rebound from index 1 on each call, so values from an earlier
        // call never carry over.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContact.acquire();
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        // The phone list is converted with the same converter as the insert, so the update stores
        // the same string format that the reads parse.
        final String _tmp = __phoneNumbersConverter.toDbString(phoneNumbers);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 3;
        if (newAvatarBase64 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, newAvatarBase64);
        }
        _argIndex = 4;
        if (avatarUriFromContacts == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, avatarUriFromContacts);
        }
        _argIndex = 5;
        // The id goes last because it fills the WHERE placeholder.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateContact.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list: the database supplies no converter types, because PhoneNumbersConverter
   * is created directly as a field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
