/*
 * Plain data holder for one note row; it is Serializable so it can travel in an Intent or Bundle.
 */
package com.renranix.notebook.NotebookObjects;

import java.io.Serializable;

public class Note implements Serializable {

    public int id;
    public String note_text;
    public String note_date;
    public int isLocked;
    public String title;
    public int color;
}
