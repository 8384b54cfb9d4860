package com.renranix.notebook.NotebookUtilities;

import android.content.Context;
import android.content.SharedPreferences;

public class NotebookPreferences {

    Context context;
    SharedPreferences prefs;

    public NotebookPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("notebook", 0);
    }

    public void setPassword(String password) {
        if (password != null && password.trim().length() > 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("password", password);
            editor.putBoolean("is_password_set", true);
            editor.commit();
        }
    }

    public void setBackupPoint(int n) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("backup_point", n);
        editor.commit();
    }

    public int getBackupPoint() {
        return prefs.getInt("backup_point", 0);
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public boolean isPasswordSet() {
        return prefs.getBoolean("is_password_set", false);
    }
}
