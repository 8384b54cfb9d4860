/*
 * Shows a list of notes as cards in a RecyclerView and sends every press on a card to one
 * callback. The holder looks up the card's views and applies a font from assets once for each
 * created view. onBindViewHolder then fills in the text, date, header color and lock icon from the
 * note at that position, and sets click listeners that pass the note plus an action word. The
 * caller owns the list and decides what each action does.
 */
package com.renranix.notebook.NotebookAdapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renranix.notebook.NotebookObjects.Note;
import com.renranix.notebook.R;

import java.util.ArrayList;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteHolder> {

    /**
     * Receives the tapped note and one of the words "click", "copy", "delete", "share", "color",
     * "lock" or "unlock", depending on which view was pressed.
     */
    public interface OnNoteItemClickListener {
        void onClick(Note note, String action);
    }
    OnNoteItemClickListener onNoteItemClickListener;

    Context context;
    /**
     * Holds the caller's list by reference, so the count and contents follow whatever the caller
     * puts in it; the RecyclerView still needs a notify call on the adapter before it redraws.
     */
    ArrayList<Note> list;
    /**
     * Codes stored in a note's color field; they must match the values kept in the database's
     * color column, whose default of 0 draws as white.
     */
    int BLUE = 1, WHITE = 0, GREEN = 2, YELLOW = 3, PINK = 4;

    public NoteAdapter(Context context, ArrayList<Note> list, OnNoteItemClickListener onNoteItemClickListener) {
        this.context = context;
        this.list = list;
        this.onNoteItemClickListener = onNoteItemClickListener;
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.note_item, parent, false);
        return new NoteHolder(v);
    }

    @Override
    public void onBindViewHolder(NoteHolder holder, int position) {
        final Note note = list.get(position);
        // A locked note (isLocked 1) shows only its title, at 25sp, so its body is hidden from the
        // list; any other note shows its body at 18sp.
        if (note.isLocked == 1) {
            holder.noteText.setText(note.title);
            holder.noteText.setTextSize(25);
        }
        else {
            holder.noteText.setText(note.note_text);
            holder.noteText.setTextSize(18);
        }
        // Any code other than 0 to 3 falls through to pink, so 4 and also an unknown value such as
        // 7 both get a pink header.
        if (note.color == WHITE) {
            // white
            holder.header.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        else if (note.color == BLUE) {
            // blue
            holder.header.setBackgroundColor(context.getResources().getColor(R.color.blue));
        }
        else if (note.color == YELLOW) {
            // yellow
            holder.header.setBackgroundColor(context.getResources().getColor(R.color.primaryColor));
        }
        else if (note.color == GREEN) {
            // green
            holder.header.setBackgroundColor(context.getResources().getColor(R.color.green));
        }
        else {
            // pink
            holder.header.setBackgroundColor(context.getResources().getColor(R.color.pink));
        }

        holder.noteDate.setText(note.note_date);

        // Listeners are set again on every bind because holders are recycled; each one captures
        // the final note of this position, so a reused card reports its current note and not an
        // earlier one.
        holder.noteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNoteItemClickListener.onClick(note, "click");
            }
        });
        holder.copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNoteItemClickListener.onClick(note, "copy");
            }
        });
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNoteItemClickListener.onClick(note, "delete");
            }
        });
        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNoteItemClickListener.onClick(note, "share");
            }
        });
        holder.colorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNoteItemClickListener.onClick(note, "color");
            }
        });
        // The lock button's icon and its action word both follow isLocked: 1 shows a closed lock
        // and reports "unlock", while any other value shows an open lock and reports "lock".
        if (note.isLocked == 1) {
            holder.lockBtn.setImageResource(R.mipmap.ic_lock_black_18dp);
            holder.lockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNoteItemClickListener.onClick(note, "unlock");
                }
            });
        }
        else {
            holder.lockBtn.setImageResource(R.mipmap.ic_lock_open_black_18dp);
            holder.lockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNoteItemClickListener.onClick(note, "lock");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An inner class, not static, because it reads the adapter's context to load the font.
     */
    public class NoteHolder extends RecyclerView.ViewHolder {

        CardView item;
        TextView noteText, noteDate;
        ImageButton copyBtn, deleteBtn, shareBtn, lockBtn;
        LinearLayout colorBtn;
        RelativeLayout header;

        public NoteHolder(View itemView) {
            super(itemView);
            item = (CardView) itemView.findViewById(R.id.item);
            noteText = (TextView) itemView.findViewById(R.id.note_tv);
            noteDate = (TextView) itemView.findViewById(R.id.note_date_tv);
            copyBtn = (ImageButton) itemView.findViewById(R.id.copy_btn);
            deleteBtn = (ImageButton) itemView.findViewById(R.id.delete_btn);
            shareBtn = (ImageButton) itemView.findViewById(R.id.share_btn);
            lockBtn = (ImageButton) itemView.findViewById(R.id.lock_btn);
            colorBtn = (LinearLayout) itemView.findViewById(R.id.color_btn);
            header = (RelativeLayout) itemView.findViewById(R.id.note_head);

            // Runs once for each holder created, not once per bind, so the font file is read once
            // for every card view the RecyclerView inflates.
            Typeface regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");

            noteText.setTypeface(regularTypeface);
            noteDate.setTypeface(regularTypeface);
        }

    }
}
