/*
 * Stores and reads PurchasedNumber rows in the purchased_numbers table, with the boolean selected
 * kept as 0 or 1. Writes (insertAll, updateName, deleteAll) suspend through CoroutinesRoom.execute
 * inside an explicit transaction. They use an insertion adapter or shared prepared statements
 * built once in the constructor and acquired and released around each use. observeSelected and
 * observeAll return Flows that re-run their query whenever purchased_numbers changes, mapping each
 * cursor row back into a PurchasedNumber.
 */
package app.db;

import android.database.Cursor;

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

public final class PurchasedNumberDaoImpl implements PurchasedNumberDao {
  /**
   * Database whose transactions wrap every write and whose changes to purchased_numbers make the
   * Flows re-query.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insertAll to write whole entities.
   */
  private final EntityInsertionAdapter<PurchasedNumber> __insertionAdapterOfPurchasedNumber;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  // Prepared here but not used by any query of this class.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PurchasedNumberDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE with the caller's string id, which is not altered. Inserting a number
    // whose id already exists replaces that row, so re-inserting a fetched list refreshes it
    // instead of failing.
    this.__insertionAdapterOfPurchasedNumber = new EntityInsertionAdapter<PurchasedNumber>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `purchased_numbers` (`id`,`country`,`type`,`number`,`name`,`selected`) VALUES (?,?,?,?,?,?)";
      }

      // Fills the placeholders in the column order of the INSERT text. Each nullable string
      // becomes SQL NULL when absent.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final PurchasedNumber entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getCountry() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCountry());
        }
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getType());
        }
        if (entity.getNumber() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNumber());
        }
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        // true is stored as 1 and false as 0, which is the value the selected = 1 filter in
        // observeSelected looks for.
        final int _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(6, _tmp);
      }
    };
    // Changes only the name of the row with the given id; all other columns keep their values.
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE purchased_numbers SET name =? WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM purchased_numbers WHERE id =?";
        return _query;
      }
    };
    // Has no placeholders and empties the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM purchased_numbers";
        return _query;
      }
    };
  }

  /**
   * The explicit transaction makes the whole list commit or roll back together. If one row throws,
   * setTransactionSuccessful is skipped and the earlier rows are undone.
   */
  @Override
  public Object insertAll(final List<PurchasedNumber> phoneNumbers, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPurchasedNumber.insert(phoneNumbers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * The statement is released in finally after endTransaction, so it returns to the pool even when
   * the delete throws. After commit, both Flows re-run and observeSelected emits null.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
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
   * Binds name first and id second, matching SET before WHERE. A null id binds NULL, which matches
   * no row, so nothing is renamed.
   */
  @Override
  public Object updateName(final String id, final String name, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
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
          __preparedStmtOfUpdateName.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Emits the first row with selected = 1, or null when there is none. If several rows are
   * selected, there is no ORDER BY to fix which one is emitted.
   */
  @Override
  public Flow<PurchasedNumber> observeSelected() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM purchased_numbers WHERE selected = 1", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"purchased_numbers"}, new Callable<PurchasedNumber>() {
      @Override
      public PurchasedNumber call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final PurchasedNumber _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            // Any non-zero stored value reads back as true, so a stored 2 maps to selected = true,
            // though the filter in this query matches only exactly 1.
            _tmpSelected = _tmp != 0;
            _result = new PurchasedNumber(_tmpId,_tmpCountry,_tmpType,_tmpNumber,_tmpName,_tmpSelected);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Kept until the callable is garbage-collected, because the Flow may run the same bound
      // query many times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every purchased number in whatever order SQLite returns, since there is no ORDER BY, and
   * emits a new list after each change to the table.
   */
  @Override
  public Flow<List<PurchasedNumber>> observeAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM purchased_numbers", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"purchased_numbers"}, new Callable<List<PurchasedNumber>>() {
      @Override
      public List<PurchasedNumber> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          // Sized to the row count; an empty table yields an empty list rather than null.
          final List<PurchasedNumber> _result = new ArrayList<PurchasedNumber>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PurchasedNumber _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            _item = new PurchasedNumber(_tmpId,_tmpCountry,_tmpType,_tmpNumber,_tmpName,_tmpSelected);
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
   * Returns an empty list because this table maps only strings and a boolean, so the database
   * needs to supply no converter types.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
