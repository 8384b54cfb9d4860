/*
 * Same public fields as Note, but not Serializable.
 */
package com.renranix.notebook.NotebookObjects;

public class NoteOld {

    public int id;
    public String note_text;
    public String note_date;
    public int isLocked;
    public String title;
    public int color;
}
