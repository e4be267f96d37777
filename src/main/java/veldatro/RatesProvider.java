/*
 * ContentProvider over a single SQLite table whose schema comes from RatesContract. Every
 * operation ignores its URI and passes selection, values and order straight to SQLiteDatabase, so
 * callers such as RatesUpdater.storeRate build their own "code=?" selections. The database opens
 * lazily on the first get*Database call, and that is when the table is created.
 */
package veldatro;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import veldatro.RatesContract.RatesTable;

/** The rates of each currency code, one row a code, over an SQLite table. */
public class RatesProvider extends ContentProvider {
    /**
     * Set in onCreate, which the platform runs before any query or write reaches the provider.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "rates.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // CODE is UNIQUE, so a second plain insert for the same code is refused; storeRate
                // avoids this by updating first. RATE is TEXT, so a rate comes back as the string
                // that String.valueOf made, for example "600.0".
                db.execSQL("CREATE TABLE " + RatesTable.TABLE_NAME + " (" + RatesTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + RatesTable.CODE + " TEXT UNIQUE NOT NULL, " + RatesTable.RATE + " TEXT NOT NULL, " + RatesTable.DATE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Returning true reports that the provider loaded; the helper has not opened the database
        // file yet.
        return true;
    }

    /**
     * A null selection returns every row, and RatesTest.storedRates uses that to read the whole
     * table.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // db.query keeps the callers' selections, which end in ';', as they are.
        return helper.getReadableDatabase().query(RatesTable.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 instead of throwing when a row is refused, for example
        // on a duplicate code, so the returned URI then ends in -1.
        long id = helper.getWritableDatabase().insert(RatesTable.TABLE_NAME, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; storeRate treats 0 as meaning there is no row for
        // this code yet.
        return helper.getWritableDatabase().update(RatesTable.TABLE_NAME, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(RatesTable.TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
