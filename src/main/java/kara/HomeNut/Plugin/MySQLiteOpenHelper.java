/*
 * Creates the local SQLite table inbody_table on first open. On any version change it drops the
 * table and builds it again, so all stored rows are lost on upgrade.
 */
package kara.HomeNut.Plugin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("DDDDD", "1111111111111111111111");
		// i_idx is assigned automatically and i_regdate defaults to the device's local time at
		// insert, so an insert need only supply the other columns.
		db.execSQL("create table inbody_table ("
				+ "i_idx integer primary key autoincrement, i_gubun text, i_data text, i_sizes, i_regdate DEFAULT (datetime('now','localtime'))"
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists inbody_table");
		onCreate(db);
	}
}
