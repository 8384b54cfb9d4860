/*
 * Checks NoteDbAdapter's queries and NotebookPreferences directly under Robolectric. The tests
 * cover colour filtering, search, keeping text and voice notes apart, lookup by id, and restoring
 * backed-up notes with their own fields. They also check that databases written with older table
 * layouts still open with their notes. @Before opens a new adapter for every test, and the shared
 * list is passed to the query methods to be refilled.
 */
package com.renranix.notebook.NotebookUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renranix.notebook.NotebookObjects.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NoteDbAdapterTest {

    Context context = RuntimeEnvironment.getApplication();
    NoteDbAdapter db;
    ArrayList<Note> list = new ArrayList<>();

    @Before
    public void open() {
        db = new NoteDbAdapter(context);
        db.open();
    }

    /**
     * Reads back the stored copy so the caller gets the assigned id; because lists come newest
     * first, index 0 is the note just inserted.
     */
    Note insert(String text) {
        Note note = new Note();
        note.note_text = text;
        note.note_date = "02-03-2026 04:05";
        db.insertNewNote(note);
        return db.getAllNotes(new ArrayList<Note>()).get(0);
    }

    /**
     * Joins the texts with ';' so a single comparison checks both content and order, e.g. "c;a;".
     */
    String texts(ArrayList<Note> notes) {
        String texts = "";
        for (Note note : notes) {
            texts += note.note_text + ";";
        }
        return texts;
    }

    @Test
    public void notesOfOneColourNewestFirst() {
        db.changeColor(insert("a"), 2);
        insert("b");
        db.changeColor(insert("c"), 2);
        // "a" and "c" get colour 2 while "b" keeps the default, and the newest of the two comes
        // first.
        assertEquals("c;a;", texts(db.getAllNotesOfColor(list, 2)));
    }

    @Test
    public void searchFindsTextNotesOnly() {
        insert("buy milk today");
        insert("call home");
        db.insertVoiceNoteAndGetId("buy milk by voice");
        // "milk" also appears in a voice note, but search returns only the text note.
        assertEquals("buy milk today;", texts(db.searchNote("milk", list)));
    }

    @Test
    public void textAndVoiceNotesCountedApart() {
        insert("a");
        insert("b");
        db.insertVoiceNoteAndGetId("v");
        assertEquals(2, db.countNotes());
        assertEquals(1, db.countNotesVoice());
    }

    @Test
    public void voiceNotesAreStoredUpdatedAndListedApart() {
        insert("text");
        int first = db.insertVoiceNoteAndGetId("first voice");
        int second = db.insertVoiceNoteAndGetId("second voice");
        // The text note took id 1, so the voice notes get 2 and 3: both kinds share one id
        // sequence.
        assertEquals(2, first);
        assertEquals(3, second);
        // Voice notes are dated when they are inserted.
        assertTrue(db.getNote(first).note_date.startsWith(new SimpleDateFormat("dd-MM-yyyy ").format(new Date())));
        // The second argument is the current text of the voice note to change, and the first is
        // its new text.
        db.updateVoiceNote("first changed", "first voice");
        assertEquals("second voice;first changed;", texts(db.getAllVoiceNotes(list)));
        // Each list holds only its own kind, newest first.
        assertEquals("text;", texts(db.getAllNotes(list)));
    }

    @Test
    public void noteByIdOrNull() {
        insert("a");
        Note b = insert("b");
        assertEquals("b", db.getNote(b.id).note_text);
        assertEquals("02-03-2026 04:05", db.getNote(b.id).note_date);
        // An id with no note returns null rather than failing.
        assertNull(db.getNote(99));
    }

    @Test
    public void backedUpNoteKeepsItsFields() {
        Note note = new Note();
        note.id = 42;
        note.note_text = "restored";
        note.note_date = "09-09-2025 09:09";
        note.color = 3;
        note.isLocked = 1;
        note.title = "old title";
        // Restoring keeps the note's own id of 42 instead of assigning a new one, along with all
        // its other fields.
        db.insertBackedUpNotes(note);
        Note restored = db.getAllNotes(list).get(0);
        assertEquals(42, restored.id);
        assertEquals("restored", restored.note_text);
        assertEquals("09-09-2025 09:09", restored.note_date);
        assertEquals(3, restored.color);
        assertEquals(1, restored.isLocked);
        assertEquals("old title", restored.title);
    }

    @Test
    public void preferencesKeepBackupPointAndRefuseBlankPassword() {
        NotebookPreferences prefs = new NotebookPreferences(context);
        prefs.setBackupPoint(7);
        assertEquals(7, new NotebookPreferences(context).getBackupPoint());
        // A password of only spaces does not count as set; "pw" does.
        prefs.setPassword("  ");
        assertFalse(prefs.isPasswordSet());
        prefs.setPassword("pw");
        assertTrue(prefs.isPasswordSet());
    }

    @Test
    public void databasesOfVersionsOneToFourOpenWithTheirNotes() {
        db.close();
        for (int version = 1; version <= 4; version++) {
            // Deleting first makes each round start from an empty file.
            context.deleteDatabase("notes_db");
            SQLiteDatabase old = context.openOrCreateDatabase("notes_db", 0, null);
            old.execSQL("create table notes (_id integer primary key autoincrement, note_text text not null, note_datetime varchar(50)"
                    + (version >= 2 ? ", note_type integer" : "")
                    + (version >= 3 ? ", password_enabled integer, password text, password_title text" : "") + ")");
            ContentValues cv = new ContentValues();
            cv.put("note_text", "from version " + version);
            cv.put("note_datetime", "01-01-2020 01:01");
            if (version >= 2) {
                cv.put("note_type", 0);
            }
            if (version >= 3) {
                cv.put("password_enabled", 1);
                cv.put("password_title", "title");
            }
            old.insert("notes", null, cv);
            // Stores the version as the file's SQLite user_version, so reopening treats it as a
            // database of that version.
            old.setVersion(version);
            old.close();

            // Reuses the @Before method to open the rebuilt file through a new adapter.
            open();
            Note note = db.getAllNotes(list).get(0);
            assertEquals("from version " + version, note.note_text);
            assertEquals("01-01-2020 01:01", note.note_date);
            assertEquals(0, note.color);
            assertEquals(version == 4 ? 1 : 0, note.isLocked);
            db.close();
        }
    }
}
