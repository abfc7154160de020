package app.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import e9.u_2;

import h9.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import p0.l_2;
import p0.m_2;

/**
 * Reads and writes the purchased_numbers table, whose id is text. The selected flag is stored as 1
 * or 0 and read back as a boolean.
 */
public final class PurchasedNumberDaoImpl implements PurchasedNumberDao {
  private final RoomDatabase __db;

  private final p0.g_2<PurchasedNumber> __insertionAdapterOfPhoneNumber;

  private final m_2 __preparedStmtOfUpdateName;

  // Prepared here but not used by any query of this class.
  private final m_2 __preparedStmtOfDeleteById;

  private final m_2 __preparedStmtOfDeleteAll;

  public PurchasedNumberDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // An insert whose id already exists replaces the whole row, including its name and selected
    // flag.
    this.__insertionAdapterOfPhoneNumber = new p0.g_2<PurchasedNumber>(__db) {
      @Override
      public String d() {
        return "INSERT OR REPLACE INTO `purchased_numbers` (`id`,`country`,`type`,`number`,`name`,`selected`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void g(final t0.m_2 statement,
          final PurchasedNumber entity) {
        if (entity.getId() == null) {
          statement.Y(1);
        } else {
          statement.n(1, entity.getId());
        }
        if (entity.getCountry() == null) {
          statement.Y(2);
        } else {
          statement.n(2, entity.getCountry());
        }
        if (entity.getType() == null) {
          statement.Y(3);
        } else {
          statement.n(3, entity.getType());
        }
        if (entity.getNumber() == null) {
          statement.Y(4);
        } else {
          statement.n(4, entity.getNumber());
        }
        if (entity.getName() == null) {
          statement.Y(5);
        } else {
          statement.n(5, entity.getName());
        }
        // Only 1 or 0 is ever written here, which is what lets observeSelected filter on selected
        // = 1.
        final int _tmp = entity.isSelected() ? 1 : 0;
        statement.A(6, _tmp);
      }
    };
    this.__preparedStmtOfUpdateName = new m_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE purchased_numbers SET name =? WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM purchased_numbers WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM purchased_numbers";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<PurchasedNumber> phoneNumbers, final d_2<? super u_2> arg1) {
    return p0.f_2.c(__db, true, new Callable<u_2>() {
      @Override
      public u_2 call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPhoneNumber.h(phoneNumbers);
          __db.setTransactionSuccessful();
          return u_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object deleteAll(final d_2<? super u_2> arg0) {
    return p0.f_2.c(__db, true, new Callable<u_2>() {
      @Override
      public u_2 call() {
        final t0.m_2 _stmt = __preparedStmtOfDeleteAll.a();
        __db.beginTransaction();
        try {
          _stmt.q();
          __db.setTransactionSuccessful();
          return u_2.a;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.f(_stmt);
        }
      }
    }, arg0);
  }

  @Override
  public Object updateName(final String id, final String name, final d_2<? super u_2> arg2) {
    return p0.f_2.c(__db, true, new Callable<u_2>() {
      @Override
      public u_2 call() {
        final t0.m_2 _stmt = __preparedStmtOfUpdateName.a();
        int _argIndex = 1;
        if (name == null) {
          _stmt.Y(_argIndex);
        } else {
          _stmt.n(_argIndex, name);
        }
        _argIndex = 2;
        if (id == null) {
          _stmt.Y(_argIndex);
        } else {
          _stmt.n(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.q();
          __db.setTransactionSuccessful();
          return u_2.a;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateName.f(_stmt);
        }
      }
    }, arg2);
  }

  @Override
  public Flow<PurchasedNumber> observeSelected() {
    final l_2 _statement = l_2.e("SELECT * FROM purchased_numbers WHERE selected = 1", 0);
    return p0.f_2.a(__db, false, new String[] {"purchased_numbers"}, new Callable<PurchasedNumber>() {
      @Override
      public PurchasedNumber call() {
        final Cursor _cursor = r0.c_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = r0.b_2.e(_cursor, "id");
          final int _cursorIndexOfCountry = r0.b_2.e(_cursor, "country");
          final int _cursorIndexOfType = r0.b_2.e(_cursor, "type");
          final int _cursorIndexOfNumber = r0.b_2.e(_cursor, "number");
          final int _cursorIndexOfName = r0.b_2.e(_cursor, "name");
          final int _cursorIndexOfSelected = r0.b_2.e(_cursor, "selected");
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
            // Any nonzero value reads as true, although the query above matches only exactly 1.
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

      // As in the other observed queries, the statement lives as long as the callable rather than
      // one read.
      @Override
      protected void finalize() {
        _statement.u();
      }
    });
  }

  @Override
  public Flow<List<PurchasedNumber>> observeAll() {
    final l_2 _statement = l_2.e("SELECT * FROM purchased_numbers", 0);
    return p0.f_2.a(__db, false, new String[] {"purchased_numbers"}, new Callable<List<PurchasedNumber>>() {
      @Override
      public List<PurchasedNumber> call() {
        final Cursor _cursor = r0.c_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = r0.b_2.e(_cursor, "id");
          final int _cursorIndexOfCountry = r0.b_2.e(_cursor, "country");
          final int _cursorIndexOfType = r0.b_2.e(_cursor, "type");
          final int _cursorIndexOfNumber = r0.b_2.e(_cursor, "number");
          final int _cursorIndexOfName = r0.b_2.e(_cursor, "name");
          final int _cursorIndexOfSelected = r0.b_2.e(_cursor, "selected");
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
        _statement.u();
      }
    });
  }

  /**
   * Empty because no column here goes through a converter; selected is mapped to 1 or 0 inline.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
