/*
 * Wraps the dictionary's SQLite database. It reads words from the dictionary table in pages, by
 * id, by prefix search or at random, and keeps two side tables of word ids for history and
 * favourites. History and favourite queries turn each stored id back into a full Word through
 * getWordById. The constructor opens the database, and every method uses adapter.db from then on.
 */
package dralara.app.dictionary2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Random;

public class DBManager {

    private DBAdapter adapter;
    /**
     * Page size for all paged queries; it is not final, so changing it alters every later page.
     */
    static int LIMIT = 25;
    static final String TABLE_HISTORY = "tblHistory";
    static final String TABLE_FAVS = "tblFav";
    static final String TABLE_DICTONARY = "tblDictionary";
    static final String COL_ID = "Id";
    static final String COL_IS_USER = "is_user_added";
    static final String COL_WORD = "Word";
    static final String COL_MEANING = "Meaning";
    /**
     * History rows store the word id in word_id, while favourite rows store it in their Id column.
     */
    private static final String COL_WORD_ID = "word_id";

    public DBManager(Context c){
        adapter = new DBAdapter(c);
        adapter.openDataBase();
    }

    ArrayList<Word> getWords(int offset){
        // SQLite's "offset,count" limit form: offset 50 gives "50,25", which returns rows 51 to
        // 75.
        String limt = offset+","+LIMIT;
        Cursor cr = adapter.db.query(TABLE_DICTONARY, null, null, null, null,
                null, null, limt);
        return listFromCursor(cr);
    }

    /**
     * Maps every remaining row to a Word, treating is_user_added 1 as true, then closes the
     * cursor, so the caller cannot reuse it.
     */
    ArrayList<Word> listFromCursor(Cursor cr) {
        ArrayList<Word> words = new ArrayList<>();
        while(cr.moveToNext()){
            Word w = new Word();
            w.setId(cr.getInt(cr.getColumnIndex(COL_ID)));
            w.setWord(cr.getString(cr.getColumnIndex(COL_WORD)));
            w.setMeaning(cr.getString(cr.getColumnIndex(COL_MEANING)));
            w.setUserAdded(cr.getInt(cr.getColumnIndex(COL_IS_USER)) == 1);
            words.add(w);
        }
        cr.close();
        return words;
    }

    ArrayList<Word> getWords(boolean history, int offset){
        String column,table,order;
        column = COL_ID;
        table = TABLE_FAVS;
        order = null;
        if(history){
            column = COL_WORD_ID;
            table = TABLE_HISTORY;
            // History is listed by descending row Id; favourites keep the table's own order.
            order = "Id desc";
        }
        String limt = offset+","+LIMIT;
        Cursor cr = adapter.db.query(table, null, null, null, null,
                null, order, limt);
        ArrayList<Word> result = new ArrayList<>();
        while(cr.moveToNext()){
            int id = cr.getInt(cr.getColumnIndex(column));
            // Each stored id costs one extra query, and an id with no dictionary row adds null to
            // the list.
            Word w = getWordById(id);
            result.add(w);
        }
        cr.close();
        return result;
    }

    ArrayList<Word> getSearchResult(String searchString){
        String cl;
        // Prefix match: "ab" becomes "ab%". When MainActivity.isSecond is set, the Meaning column
        // is searched as stored; otherwise the lower-cased Word is searched.
        if(MainActivity.isSecond) {
            cl = COL_MEANING;
        } else {
            cl = "lower("+COL_WORD+")";
        }
        String selection = cl+" like ?";
        Cursor cr = adapter.db.query(TABLE_DICTONARY, null, selection,
                new String[]{searchString+"%"}, null, null, null, null);
        return listFromCursor(cr);
    }

    Word getWordById(int id){
        Cursor cr = adapter.db.query(TABLE_DICTONARY, null, COL_ID + "=?",
                new String[]{id + ""}, null, null, null);
        Word w = null;
        if (cr.moveToNext()) {
            w = new Word();
            w.setId(cr.getInt(cr.getColumnIndex(COL_ID)));
            w.setWord(cr.getString(cr.getColumnIndex(COL_WORD)));
            w.setMeaning(cr.getString(cr.getColumnIndex(COL_MEANING)));
            w.setUserAdded(cr.getInt(cr.getColumnIndex(COL_IS_USER)) == 1);
        }
        cr.close();
        return w;
    }

    /**
     * Marks the row as user added and returns the new row id, or -1 if the insert fails.
     */
    long  addNewWord(Word word){
        ContentValues values = new ContentValues();
        values.put(COL_WORD, word.getWord());
        values.put(COL_MEANING, word.getMeaning());
        values.put(COL_IS_USER,1);
        long id = adapter.db.insert(TABLE_DICTONARY,null, values);
        return id;
    }

    void removeWord(int wordId){
        // Clears the word from history and favourites before deleting it from the dictionary, so
        // neither list keeps an id with no word behind it.
        removeFrom(wordId,true);
        removeFrom(wordId,false);
        adapter.db.delete(TABLE_DICTONARY, COL_ID+"=?",
                new String[]{wordId+""});
    }

    void addTo(int wordId, boolean history){
        manageHistoryFavs(history, true, wordId);
    }

    void removeFrom(int wordId, boolean history){
        manageHistoryFavs(history, false, wordId);
    }

    private void manageHistoryFavs(boolean history, boolean add, int wordId) {
        String column;
        String table;

        if(!history) {
            table = TABLE_FAVS;
            column = COL_ID;
        } else {
            table = TABLE_HISTORY;
            column = COL_WORD_ID;
        }

        // Adding inserts a new row each time, even for a repeated id; removing deletes every row
        // with that id.
        if(add) {
            ContentValues values = new ContentValues();
            values.put(column, wordId);
            adapter.db.insert(table,null, values);
        } else{
            adapter.db.delete(table, column+"=?",
                    new String[]{wordId+""});
        }
    }

    boolean checkFav(int wordId){
        String column = COL_ID;
        String table = TABLE_FAVS;
        Cursor cs = adapter.db.query(table, null, column+"=?",
                new String[]{wordId+""}, null, null, null);
        if (cs.moveToNext()) {
            cs.close();
            return  true;
        }
        cs.close();
        return false;
    }

    void clearTable(boolean history){
        String table;
        table = TABLE_FAVS;
        if(history) {
            table = TABLE_HISTORY;
        }
        // A null where clause deletes every row of the chosen table.
        adapter.db.delete(table,
                null, null);
    }

    int getRandomNumber(int i){
        // Returns 0 to i-1; Random.nextInt throws IllegalArgumentException when i is 0 or less, as
        // with an empty dictionary.
        return new Random().nextInt(i);
    }

    int getDictonarySize(){
        Cursor cs = adapter.db.query(TABLE_DICTONARY, new  String[] {COL_ID}, null,
                null, null,null, null);
        int size = cs.getCount();
        cs.close();
        return size;
    }

    ArrayList getQuizQuestion(){
        ArrayList<Word> words = new ArrayList<>();

        // A random number below the row count is used as an Id, so the list's only element is null
        // when no row has that Id.
        int currentWordId = getRandomNumber(getDictonarySize());
        int oldword =currentWordId;
        words.add(getWordById(currentWordId));

        for (int i = 0; i < 3; i++) {
            currentWordId = getRandomNumber(getDictonarySize());
            if(currentWordId == oldword){
                currentWordId = getRandomNumber(getDictonarySize());
            }
        }

        return words;
    }

    ArrayList<Word> getQuiz(){
        Cursor cr =adapter.db.query(TABLE_DICTONARY, null, null, null, null,
                null, "random()", "4");
        return listFromCursor(cr);
    }
}
