/*
 * Opens the dictionary SQLite database at version 1 and creates its word, favourite and history
 * tables on first open. It fills the word table from a tab-separated asset the first time the
 * table is found empty. openDataBase runs that fill and then keeps the writable connection in the
 * package-visible field db.
 */
package dralara.app.dictionary2;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The dictionary database: made on first use and filled from the word list shipped in assets,
 * one "word TAB meaning" entry a line.
 */
public class DBAdapter extends SQLiteOpenHelper {
    private static final String DB_NAME = "dictionary.db";
    private static final String DICTIONARY_ASSET = "dictionary.tsv";
    private final Context context;
    SQLiteDatabase db;

    public DBAdapter(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // is_user_added defaults to 0, so rows loaded from the asset count as shipped words.
        database.execSQL("CREATE TABLE tblDictionary (Id INTEGER PRIMARY KEY AUTOINCREMENT, Word TEXT, Meaning TEXT, is_user_added INTEGER DEFAULT 0)");
        database.execSQL("CREATE TABLE tblFav (Id INTEGER)");
        database.execSQL("CREATE TABLE tblHistory (Id INTEGER PRIMARY KEY AUTOINCREMENT, word_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Fills an empty dictionary from the asset; a filled one is left as it is.
     */
    public void createDataBase() throws IOException {
        SQLiteDatabase database = getWritableDatabase();
        // A non-zero row count means the fill already ran, so a restart does not read the asset
        // again.
        if (DatabaseUtils.queryNumEntries(database, DBManager.TABLE_DICTONARY) > 0) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DICTIONARY_ASSET), "UTF-8"));
        // One transaction covers the whole file. Without setTransactionSuccessful, endTransaction
        // rolls back, so a failed read leaves the table empty and the next call tries again.
        database.beginTransaction();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line needs a tab with text after it: "word\tmeaning" gives two fields. A
                // line with no meaning gives one field, and entry[1] throws
                // ArrayIndexOutOfBoundsException. Fields after a second tab are ignored.
                String[] entry = line.split("\t");
                ContentValues values = new ContentValues();
                values.put(DBManager.COL_WORD, entry[0]);
                values.put(DBManager.COL_MEANING, entry[1]);
                database.insert(DBManager.TABLE_DICTONARY, null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            reader.close();
        }
    }

    public void openDataBase() throws SQLException {
        try {
            createDataBase();
        } catch (IOException e) {
            // android.database.SQLException is unchecked, so callers get the asset failure without
            // declaring IOException.
            throw new SQLException("The dictionary could not be read", e);
        }
        db = getWritableDatabase();
    }
}
