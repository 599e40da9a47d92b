/*
 * Stores calculator history rows in one SQLite table through SQLiteOpenHelper, which creates the
 * database on first use. saveEntry appends a row, deleteEntry and deleteAll remove rows, and
 * loadEntries returns every row for HistoryCursorAdapter. Each write method opens the writable
 * database and closes it before returning.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HistoryDatabase extends SQLiteOpenHelper {

	/**
	 * Columns returned by loadEntries; they must include _id, which CursorAdapter requires, and
	 * bindView reads the rest by name.
	 */
	private static final String[] COLUMNS = {"_id", "var1Num", "var1Dot", "var1Dec", "var2Num", "var2Dot", "var2Dec", "var1Percent",
			    "var2Percent", "oper", "disp"};

	public HistoryDatabase(Context context) {
		super(context, "SampleMDWDarkCalculatorDB", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		String table = "CREATE TABLE IF NOT EXISTS mdwdarkcalc ( _id INTEGER PRIMARY KEY AUTOINCREMENT, var1Num TEXT, "+
				"var1Dot TEXT, var1Dec TEXT, var2Num TEXT, var2Dot TEXT, var2Dec TEXT, var1Percent TEXT, var2Percent TEXT, oper TEXT, "+
			    "disp TEXT )";
		database.execSQL(table); //creating the table
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Any version change drops the table, so all saved history is lost on upgrade.
		database.execSQL("DROP TABLE IF EXISTS mdwdarkcalc"); //delete old table
		onCreate(database);
	}

	public void deleteAll(){
		SQLiteDatabase _db = getWritableDatabase();
		_db.delete("mdwdarkcalc", null, null);
		_db.close();
	}

	public void deleteEntry(Integer entryId){
		SQLiteDatabase _db = getWritableDatabase();
		_db.delete("mdwdarkcalc", "_id = ?", new String[] {Integer.toString(entryId)} );
		_db.close();
	}

	/**
	 * Only oper, disp and the separator carry calculation data and the operand columns stay empty.
	 * var1Percent holds the save time as year.month.day hour:minute:second in the default locale.
	 */
	public void saveEntry(String oper, String disp, String defaultSep){
		SQLiteDatabase _db = getWritableDatabase();
		long curTime = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
		String dateString = sdf.format(new Date(curTime));
		ContentValues cv = new ContentValues();
		cv.put("var1Num", "");
		cv.put("var1Dot", defaultSep);
		cv.put("var1Dec", "");
		cv.put("var2Num", "");
		cv.put("var2Dot", "");
		cv.put("var2Dec", "");
		cv.put("var1Percent", dateString);
		cv.put("var2Percent", "");
		cv.put("oper", oper);
		cv.put("disp", disp);
		_db.insert("mdwdarkcalc", null, cv);
		_db.close();
	}

	public Cursor loadEntries() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("mdwdarkcalc", COLUMNS, null, null, null, null, "_id DESC");
		if (c != null)
			c.moveToFirst();
		// The database stays open: the cursor reads further rows from it as the list scrolls.
		return c;
	}
}
