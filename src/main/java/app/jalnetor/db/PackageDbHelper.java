/*
 * Stores package entries in one SQLite table and reports how many have status 0. insertPackage
 * writes a name, package and status row, and countPending runs a filtered query over the same
 * table. Each call gets the database from the helper itself, so no connection is held between
 * calls.
 */
package app.jalnetor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.jalnetor.model.PackageInfo;

public class PackageDbHelper extends SQLiteOpenHelper
{
    public PackageDbHelper(Context context)
    {
        super(context, "package_db", null, 1);
        this.context = context;
    }

    private static final String TABLE_NAME = "package_list";
    private static final String ATT_NAME = "NAME";
    private static final String ATT_ID = "ID";
    private static final String ATT_PACKAGE = "PACKAGE";
    private static final String ATT_ICON = "ICON";
    private static final String ATT_STATUS = "STATUS";
    public Context context;

    public int countPending()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // Only the ID column is fetched, and the status argument is bound as the string "0", so
        // the query matches rows whose STATUS is 0.
        Cursor cursor = db.query(TABLE_NAME, new String[]{ATT_ID}, ATT_STATUS + "=?", new String[]{String.valueOf(0)}, null, null, null, null);
        int count = 0;
        try
        {
            // On an empty result moveToFirst is false and the count stays 0; otherwise getCount
            // gives the number of matching rows.
            if (cursor.moveToFirst())
            {
                count = cursor.getCount();
            }
        }
        catch (IllegalStateException exception)
        {
            // count stays 0
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The ID is filled by AUTOINCREMENT, so inserts never supply it.
        db.execSQL("CREATE TABLE package_list(" + ATT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + ATT_NAME + " TEXT," + ATT_PACKAGE + " TEXT," +
                ATT_ICON + " BLOB," + ATT_STATUS + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    public long insertPackage(PackageInfo info)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ATT_NAME, info.name);
        values.put(ATT_PACKAGE, info.packageName);
        values.put(ATT_STATUS, info.status);
        // Only name, package and status are written; the id and icon held in PackageInfo are not
        // stored. The call returns the new row ID, or -1 if the insert fails.
        long result = db.insert(TABLE_NAME, null, values);
        // The database is closed after every insert, so the next call reopens it through the
        // helper.
        db.close();
        return result;
    }
}
