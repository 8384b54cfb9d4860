/*
 * Lists the stored notes in a RecyclerView and carries out the actions that each note card
 * reports. onResume calls loadNotes, which refills the list that NoteAdapter holds and tells the
 * adapter to redraw, and every action that changes the store calls loadNotes again afterwards. The
 * NoteDbAdapter is opened in onCreate and closed in onDestroy, so every call made in between
 * relies on that open connection. Unlocking and opening a locked note go through askPassword,
 * which runs its callback only when NotebookPreferences accepts the typed password.
 */
package com.renranix.notebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renranix.notebook.NotebookAdapters.NoteAdapter;
import com.renranix.notebook.NotebookObjects.Note;
import com.renranix.notebook.NotebookUtilities.NoteDbAdapter;
import com.renranix.notebook.NotebookUtilities.NotebookPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends Activity implements NoteAdapter.OnNoteItemClickListener {

    RecyclerView notesRv;
    Button newNoteBtn;
    NoteAdapter adapter;
    /**
     * NoteAdapter is given this same instance, and loadNotes passes it to getAllNotes to be
     * refilled, so it must never be replaced by a new list.
     */
    ArrayList<Note> list = new ArrayList<>();
    NoteDbAdapter db;
    NotebookPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Opened here and closed only in onDestroy; onResume and every click handler use this
        // connection while it is open.
        db = new NoteDbAdapter(this);
        db.open();
        prefs = new NotebookPreferences(this);

        notesRv = (RecyclerView) findViewById(R.id.notes_rv);
        notesRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoteAdapter(this, list, this);
        notesRv.setAdapter(adapter);

        newNoteBtn = (Button) findViewById(R.id.new_note_btn);
        newNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditor(null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, including after the password wizard finishes, so the
        // list matches the store.
        loadNotes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    void loadNotes() {
        db.getAllNotes(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Dispatches on the action string sent by NoteAdapter; an action matching none of the branches
     * does nothing.
     */
    @Override
    public void onClick(final Note note, String action) {
        if (action.equals("copy")) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The clip is labelled with the app name and carries only the note text, never its
            // title.
            clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), note.note_text));
            Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show();
        }
        else if (action.equals("share")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, note.note_text);
            // Wrapping the send intent in a chooser makes the user pick the receiving app each
            // time.
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        }
        else if (action.equals("delete")) {
            db.deleteNote(note);
            // Reloading right after the delete removes the card at once.
            loadNotes();
        }
        else if (action.equals("color")) {
            new AlertDialog.Builder(this)
                    .setItems(R.array.colors, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the zero-based row picked from R.array.colors and is stored
                            // as the colour, so choosing the fifth row stores 4.
                            db.changeColor(note, which);
                            loadNotes();
                        }
                    })
                    .show();
        }
        else if (action.equals("lock")) {
            // Without a stored password the note can't be locked, so the wizard is started and the
            // note stays unlocked; onResume refreshes the list once the user returns.
            if (!prefs.isPasswordSet()) {
                startActivity(new Intent(this, CreatePasswordActivity.class));
                return;
            }
            final EditText titleEt = new EditText(this);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.note_title)
                    .setView(titleEt)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This title is what the list shows in place of a locked note's text.
                            note.title = titleEt.getText().toString();
                            // Marks the note as locked in the store, together with its new title.
                            db.setPassword(note);
                            loadNotes();
                        }
                    })
                    .show();
        }
        else if (action.equals("unlock")) {
            askPassword(new Runnable() {
                @Override
                public void run() {
                    // Runs only after askPassword has accepted the password, and clears the lock
                    // by note id.
                    db.removePassword(note.id);
                    loadNotes();
                }
            });
        }
        else if (action.equals("click")) {
            // Only the value 1 counts as locked; any other value opens the editor directly.
            if (note.isLocked == 1) {
                askPassword(new Runnable() {
                    @Override
                    public void run() {
                        openEditor(note);
                    }
                });
            }
            else {
                openEditor(note);
            }
        }
    }

    /**
     * A null note means a new note: saving inserts it; otherwise the passed note is changed in
     * place and written back with editNote. Closing the dialog without pressing save changes
     * nothing.
     */
    void openEditor(final Note note) {
        final EditText noteEt = new EditText(this);
        if (note != null) {
            noteEt.setText(note.note_text);
        }
        new AlertDialog.Builder(this)
                .setView(noteEt)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Note edited = note == null ? new Note() : note;
                        edited.note_text = noteEt.getText().toString();
                        // Each save, including an edit, stamps the current time in the same form
                        // as stored dates, e.g. "01-01-2026 10:00".
                        edited.note_date = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
                        if (note == null) {
                            db.insertNewNote(edited);
                        }
                        else {
                            db.editNote(edited);
                        }
                        loadNotes();
                    }
                })
                .show();
    }

    /**
     * A wrong password only shows a toast and drops the callback; the dialog closes either way, so
     * the user must start the action again.
     */
    void askPassword(final Runnable onRightPassword) {
        final EditText passwordEt = new EditText(this);
        // Masks the typed characters.
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle(R.string.password)
                .setView(passwordEt)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (prefs.checkPassword(passwordEt.getText().toString())) {
                            onRightPassword.run();
                        }
                        else {
                            Toast.makeText(MainActivity.this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }
}
