/*
 * Stores text notes and voice notes in one SQLite table and tells them apart by the note_type
 * column: 0 for text, 1 for voice. A caller must call open before any other method, because every
 * query uses the db field set there, and call close afterwards. Read methods empty the list passed
 * in, refill it from a cursor and return that same list. Write methods build ContentValues and
 * change the row whose id matches. The nested helper creates the table and moves older schema
 * versions up to version 5.
 */
package com.renranix.notebook.NotebookUtilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renranix.notebook.NotebookObjects.Note;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NoteDbAdapter {

    public static final String KEY_ID = "_id";
    public static final String KEY_NOTES = "note_text";
    public static final String KEY_TYPE = "note_type";
    public static final String KEY_IS_PASSWORD = "password_enabled";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PASSWORD_TITLE = "password_title";
    public static final String KEY_DATETIME = "note_datetime";
    public static final String KEY_COLOR = "color";
    private static final String DATABASE_NAME = "notes_db";
    private static final String DATABASE_TABLE = "notes";
    /**
     * When this number is higher than the stored one, SQLiteOpenHelper calls onUpgrade with the
     * old number on the next open, so any new column needs a matching step there.
     */
    private static final int DATABASE_VERSION = 5;
    private final Context context;
    private NoteDbOpenHelper dbHelper;
    private SQLiteDatabase db;

    public NoteDbAdapter(Context c) {
        this.context = c;
        dbHelper = new NoteDbOpenHelper(context, DATABASE_NAME,
                null, DATABASE_VERSION);
    }

    public void close() {
        db.close();
    }

    /**
     * Falls back to a read-only handle when a writable one cannot be opened, and later inserts and
     * updates cannot succeed on that handle; if the read-only open also fails, the exception
     * reaches the caller.
     */
    public void open() throws SQLiteException {
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            db = dbHelper.getReadableDatabase();
        }
    }

    public void changeColor(Note note, int color) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_COLOR , color);
        // Matches on the row id, so only this note's row changes; an id that is not in the table
        // changes nothing.
        db.update(DATABASE_TABLE, cv, KEY_ID + "=" + note.id, null);
    }

    /**
     * Keeps the note's own id, lock flag, title and color; if a row with that id already exists,
     * the primary key rejects the row and insert returns -1 without adding it.
     */
    public void insertBackedUpNotes(Note note) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_ID, note.id);
        cv.put(KEY_NOTES, note.note_text);
        cv.put(KEY_DATETIME, note.note_date);
        cv.put(KEY_TYPE, 0);
        cv.put(KEY_IS_PASSWORD, note.isLocked);
        cv.put(KEY_PASSWORD_TITLE, note.title);
        cv.put(KEY_COLOR, note.color);
        db.insert(DATABASE_TABLE, null, cv);
    }

    /**
     * SQLite assigns the id, the title stays null and the color takes its default of 0, so a new
     * note starts unlocked and white.
     */
    public void insertNewNote(Note note) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_NOTES, note.note_text);
        cv.put(KEY_TYPE, 0);
        cv.put(KEY_IS_PASSWORD, 0);
        cv.put(KEY_DATETIME, note.note_date);
        db.insert(DATABASE_TABLE, null, cv);
    }

    public ArrayList<Note> getAllNotes(ArrayList<Note> list) {
        // removeAll of the list itself and clear both leave it empty; the caller's list object is
        // refilled in place, so an adapter that holds it sees the new rows.
        list.removeAll(list);
        list.clear();
        // Text notes only (type 0), highest id first, so the newest note ends up at index 0.
        Cursor c = db.rawQuery("select * from " + DATABASE_TABLE + " where " + KEY_TYPE + "=0 order by _id desc", null);
        if (c.moveToFirst()) {
            do {
                Note note = new Note();
                note.id = c.getInt(c.getColumnIndex(KEY_ID));
                note.note_text = c.getString(c.getColumnIndex(KEY_NOTES));
                note.note_date = c.getString(c.getColumnIndex(KEY_DATETIME));
                note.title = c.getString(c.getColumnIndex(KEY_PASSWORD_TITLE));
                note.isLocked = c.getInt(c.getColumnIndex(KEY_IS_PASSWORD));
                note.color = c.getInt(c.getColumnIndex(KEY_COLOR));
                list.add(note);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    public ArrayList<Note> getAllNotesOfColor(ArrayList<Note> list, int color) {
        list.removeAll(list);
        list.clear();
        // The same as getAllNotes but limited to one color code; for color 2 the query ends with
        // "and color=2 order by _id desc".
        Cursor c = db.rawQuery("select * from " + DATABASE_TABLE + " where " + KEY_TYPE + "=0 and " + KEY_COLOR + "=" + color + " order by _id desc", null);
        Log.d("option", "" + c.getCount());
        if (c.moveToFirst()) {
            do {
                Note note = new Note();
                note.id = c.getInt(c.getColumnIndex(KEY_ID));
                note.note_text = c.getString(c.getColumnIndex(KEY_NOTES));
                note.note_date = c.getString(c.getColumnIndex(KEY_DATETIME));
                note.title = c.getString(c.getColumnIndex(KEY_PASSWORD_TITLE));
                note.isLocked = c.getInt(c.getColumnIndex(KEY_IS_PASSWORD));
                note.color = c.getInt(c.getColumnIndex(KEY_COLOR));
                list.add(note);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    public ArrayList<Note> getAllVoiceNotes(ArrayList<Note> list) {
        list.removeAll(list);
        list.clear();
        // Voice rows fill in only the id and the stored text; the date, title, lock flag and color
        // stay at Java defaults.
        Cursor c = db.rawQuery("select * from " + DATABASE_TABLE + " where " + KEY_TYPE + "=1 order by _id desc", null);
        if (c.moveToFirst()) {
            do {
                Note note = new Note();
                note.id = c.getInt(c.getColumnIndex(KEY_ID));
                note.note_text = c.getString(c.getColumnIndex(KEY_NOTES));
                list.add(note);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    public void deleteNote(Note note) {
        db.delete(DATABASE_TABLE, KEY_ID + "=" + note.id, null);
    }

    public Note getNote(int id) {
        // Stays null when no row has this id, so callers must check it before use.
        Note note = null;
        Cursor c = db.rawQuery("select * from " + DATABASE_TABLE + " where " + KEY_ID + "=" + id, null);
        if (c.moveToFirst()) {
            note = new Note();
            note.id = c.getInt(c.getColumnIndex(KEY_ID));
            note.note_text = c.getString(c.getColumnIndex(KEY_NOTES));
            note.note_date = c.getString(c.getColumnIndex(KEY_DATETIME));
            note.isLocked = c.getInt(c.getColumnIndex(KEY_IS_PASSWORD));
            note.color = c.getInt(c.getColumnIndex(KEY_COLOR));
        }
        c.close();
        return note;
    }

    /**
     * Changes only the text and the date; the lock flag, title and color keep their stored values.
     */
    public void editNote(Note note) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_NOTES, note.note_text);
        cv.put(KEY_DATETIME, note.note_date);
        db.update(DATABASE_TABLE, cv, KEY_ID + "=" + note.id, null);
    }

    public ArrayList<Note> searchNote(String text, ArrayList<Note> list) {
        list.removeAll(list);
        list.clear();
        // The search text goes in as a bound argument wrapped in % signs, so "milk" matches any
        // text note that contains it; SQLite's LIKE ignores case for ASCII letters. The results
        // come back in no set order.
        Cursor c = db.rawQuery("select * from " + DATABASE_TABLE + " where " + KEY_NOTES + " like ? and " + KEY_TYPE + "=0", new String[]{"%" + text + "%"});
        if (c.moveToFirst()) {
            do {
                Note note = new Note();
                note.id = c.getInt(c.getColumnIndex(KEY_ID));
                note.note_text = c.getString(c.getColumnIndex(KEY_NOTES));
                note.note_date = c.getString(c.getColumnIndex(KEY_DATETIME));
                note.title = c.getString(c.getColumnIndex(KEY_PASSWORD_TITLE));
                note.isLocked = c.getInt(c.getColumnIndex(KEY_IS_PASSWORD));
                note.color = c.getInt(c.getColumnIndex(KEY_COLOR));
                list.add(note);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    public int countNotes() {
        // Counts text notes by selecting their ids and taking the cursor's row count.
        Cursor c = db.rawQuery("select "+KEY_ID+" from " + DATABASE_TABLE + " where " + KEY_TYPE + "=0", null);
        int count = c.getCount();
        c.close();
        return count;
    }

    public int countNotesVoice() {
        Cursor c = db.rawQuery("select "+KEY_ID+" from " + DATABASE_TABLE + " where " + KEY_TYPE + "=1", null);
        int count = c.getCount();
        c.close();
        return count;
    }

    public int insertVoiceNoteAndGetId(String note) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_TYPE, 1);
        cv.put(KEY_NOTES, note);
        Date date = new Date();
        // Stamps the row with the current time in day-month-year hours:minutes form. The new id is
        // then read back by looking up the row whose note text equals the given string.
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String myDate = myFormat.format(date.getTime());
        cv.put(KEY_DATETIME, myDate);
        db.insert(DATABASE_TABLE, null, cv);
        Cursor c = db.rawQuery("select "+KEY_ID+" from "+DATABASE_TABLE+" where "+KEY_NOTES+"=?", new String[]{note});
        c.moveToFirst();
        int id = c.getInt(0);
        c.close();
        return id;
    }

    public void updateVoiceNote(String text, String date) {
        // Finds the row whose note text equals the second argument, then replaces that row's note
        // text with the first argument. It expects such a row to exist: with no match, reading
        // column 0 of the empty cursor throws.
        Cursor c = db.rawQuery("select " + KEY_ID + " from " + DATABASE_TABLE + " where " + KEY_NOTES + "=?", new String[]{date});
        c.moveToFirst();
        int id = c.getInt(0);
        c.close();
        ContentValues cv = new ContentValues();
        cv.put(KEY_NOTES, text);
        db.update(DATABASE_TABLE, cv, KEY_ID + "=" + id, null);
    }

    /**
     * Marks the row locked (1) and stores the title that the list shows in place of the body; the
     * password column is left unchanged.
     */
    public void setPassword(Note note) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_IS_PASSWORD, 1);
        cv.put(KEY_PASSWORD_TITLE, note.title);
        db.update(DATABASE_TABLE, cv, KEY_ID + "=" + note.id, null);
    }

    /**
     * Clears only the lock flag; the stored title stays in the row.
     */
    public void removePassword(int id) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_IS_PASSWORD, 0);
        db.update(DATABASE_TABLE, cv, KEY_ID + "=" + id, null);
    }

    /**
     * Creates the notes table on the first open, and migrates the schema when DATABASE_VERSION is
     * higher than the stored version.
     */
    private static class NoteDbOpenHelper extends SQLiteOpenHelper {

        /**
         * note_text is declared not null, so every insert must supply it; color defaults to 0,
         * which NoteAdapter draws as white.
         */
        private static final String CREATE_DATABASE = "create table "
                + DATABASE_TABLE + " ( "
                + KEY_ID + " integer primary key autoincrement, "
                + KEY_NOTES + " text not null, "
                + KEY_DATETIME + " varchar(50), "
                + KEY_TYPE + " integer, "
                + KEY_IS_PASSWORD + " integer, "
                + KEY_PASSWORD + " text, "
                + KEY_PASSWORD_TITLE + " text, "
                + KEY_COLOR + " integer default 0);";

        public NoteDbOpenHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_DATABASE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each branch brings one older version to the shape of version 4, and the last
            // statement then adds color for every version. Version 1 also gains the type column,
            // and every row is set to text type 0. From version 2, the three password columns are
            // added, every row is set unlocked, and then color is added with a default of 0. From
            // version 4, only the color column is added.
            if (oldVersion == 1) {
                db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_TYPE + " integer");
                db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_IS_PASSWORD + " integer");
                db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_PASSWORD + " text");
                db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_PASSWORD_TITLE + " text");
                db.execSQL("update " + DATABASE_TABLE + " set " + KEY_TYPE + "=0, " + KEY_IS_PASSWORD + "=0");
            }
            else if (oldVersion == 2) {
                db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_IS_PASSWORD + " integer");
                db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_PASSWORD + " text");
                db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_PASSWORD_TITLE + " text");
                db.execSQL("update " + DATABASE_TABLE + " set " + KEY_IS_PASSWORD + "=0");
            }
            else if (oldVersion == 3) {
                // Version 3 already has the password columns, so only the lock flag is reset.
                db.execSQL("update " + DATABASE_TABLE + " set " + KEY_IS_PASSWORD + " = 0");
            }
            db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_COLOR + " integer default 0");
        }
    }

}
