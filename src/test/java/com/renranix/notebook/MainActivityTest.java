/*
 * Drives MainActivity against a real NoteDbAdapter store under Robolectric. @Before stores two
 * notes, id 1 "older text" and id 2 "newer text", so list position 0 is id 2 and position 1 is id
 * 1. Helpers lay out the RecyclerView to get a card, click buttons on a card, and answer the
 * latest AlertDialog through its single EditText. Every test does its store or preference setup
 * before start(), so the first onResume loads the prepared state.
 */
package com.renranix.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renranix.notebook.NotebookObjects.Note;
import com.renranix.notebook.NotebookUtilities.NoteDbAdapter;
import com.renranix.notebook.NotebookUtilities.NotebookPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    NoteDbAdapter db;
    MainActivity activity;

    /**
     * The same Note object is inserted twice with changed text; the ids 1 and 2 used below rely on
     * each test starting from an empty store.
     */
    @Before
    public void storeNotes() {
        db = new NoteDbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        Note note = new Note();
        note.note_text = "older text";
        note.note_date = "01-01-2026 10:00";
        db.insertNewNote(note);
        note.note_text = "newer text";
        db.insertNewNote(note);
    }

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs pending looper work, then measures and lays the list out in a fixed 480 by 2000 frame
     * so rows get bound; findViewHolderForAdapterPosition gives null for a row that is not bound.
     */
    View card(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.notes_rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int position) {
        return ((TextView) card(position).findViewById(R.id.note_tv)).getText().toString();
    }

    void click(int position, int button) {
        card(position).findViewById(button).performClick();
        // Idling afterwards lets any dialog or started activity from the click take effect before
        // the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    EditText dialogField() {
        // The shadow's view is the one passed to setView, which in every MainActivity dialog is a
        // lone EditText.
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /**
     * Fills the latest dialog's field and presses its positive button, like a user typing and
     * confirming.
     */
    void answer(String text) {
        dialogField().setText(text);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores the password "pass" and locks note id 2, the top card, under the title "locked";
     * callers must run it before start().
     */
    void lockNewestWithPassword() {
        new NotebookPreferences(RuntimeEnvironment.getApplication()).setPassword("pass");
        Note locked = db.getNote(2);
        locked.title = "locked";
        db.setPassword(locked);
    }

    @Test
    public void listShowsNotesNewestFirstAndLockedByTitle() {
        Note locked = db.getNote(1);
        locked.title = "secret title";
        db.setPassword(locked);
        start();
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("newer text", text(0));
        // The locked note id 1 sits at position 1 and shows its title instead of its text.
        assertEquals("secret title", text(1));
        assertEquals("01-01-2026 10:00",
                ((TextView) card(0).findViewById(R.id.note_date_tv)).getText().toString());
    }

    @Test
    public void copyPutsTextOnClipboard() {
        start();
        click(0, R.id.copy_btn);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("newer text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSendsTextThroughChooser() {
        start();
        click(0, R.id.share_btn);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("newer text", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteRemovesNoteFromListAndStore() {
        start();
        // Position 0 is note id 2, so that is the note that must vanish from both the store and
        // the list.
        click(0, R.id.delete_btn);
        assertNull(db.getNote(2));
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("older text", text(0));
    }

    @Test
    public void colourChoiceIsStored() {
        start();
        click(1, R.id.color_btn);
        // Position 1 is note id 1; picking row 4 of the colour list must store colour 4.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals(4, db.getNote(1).color);
    }

    @Test
    public void lockWithoutPasswordStartsWizardAndWithOneStoresTitle() {
        start();
        // No password is stored yet, so the lock button starts the wizard instead of locking.
        click(0, R.id.lock_btn);
        assertEquals(CreatePasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With a password stored, the same button now asks for a title and locks the note.
        new NotebookPreferences(activity).setPassword("pass");
        click(0, R.id.lock_btn);
        answer("groceries");
        assertEquals(1, db.getNote(2).isLocked);
        assertEquals("groceries", text(0));
    }

    @Test
    public void unlockNeedsRightPassword() {
        lockNewestWithPassword();
        start();
        // On a locked note the lock button asks for the password and unlocks it.
        click(0, R.id.lock_btn);
        answer("wrong");
        assertEquals(1, db.getNote(2).isLocked);
        // A wrong password leaves the note locked and shows the wrong-password toast.
        assertEquals(activity.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());

        click(0, R.id.lock_btn);
        answer("pass");
        assertEquals(0, db.getNote(2).isLocked);
        assertEquals("newer text", text(0));
    }

    @Test
    public void newNoteIsStoredAndListedWithTodaysDate() {
        start();
        activity.findViewById(R.id.new_note_btn).performClick();
        answer("brand new");
        // The two seeded notes took ids 1 and 2, so the new note gets id 3 and lands at the top.
        assertEquals("brand new", db.getNote(3).note_text);
        assertEquals("brand new", text(0));
        String date = ((TextView) card(0).findViewById(R.id.note_date_tv)).getText().toString();
        // Only the day part is compared, since the minute can change between saving and checking.
        assertTrue(date.startsWith(new SimpleDateFormat("dd-MM-yyyy ").format(new Date())));
    }

    @Test
    public void openedNoteSavesChangedText() {
        start();
        // Tapping the text of position 1 (id 1) opens the editor filled with that note's text.
        click(1, R.id.note_tv);
        assertEquals("older text", dialogField().getText().toString());
        answer("changed text");
        assertEquals("changed text", db.getNote(1).note_text);
        assertEquals("changed text", text(1));
    }

    @Test
    public void lockedNoteOpensOnlyWithRightPassword() {
        lockNewestWithPassword();
        start();
        click(0, R.id.note_tv);
        answer("wrong");
        // After a wrong password only the password dialog has been shown, so the editor never
        // opened.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        click(0, R.id.note_tv);
        answer("pass");
        // The right password opens the editor, and its field shows the locked note's real text.
        assertEquals("newer text", dialogField().getText().toString());
    }
}
