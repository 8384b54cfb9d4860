/*
 * Keeps the app password and a backup counter in a private SharedPreferences file named
 * "notebook". setPassword stores a PBKDF2 hash made with a fresh random salt, and checkPassword
 * recomputes the hash with the stored salt and compares the two Base64 strings.
 */
package com.renranix.notebook.NotebookUtilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class NotebookPreferences {

    Context context;
    SharedPreferences prefs;

    public NotebookPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("notebook", Context.MODE_PRIVATE);
    }

    public void setPassword(String password) {
        // Null or whitespace-only input is ignored, which leaves any earlier password and flag
        // unchanged.
        if (password != null && password.trim().length() > 0) {
            // A new 16-byte salt is made on each call, so setting the same password twice stores
            // two different hashes; 16 bytes encode to 24 Base64 characters.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("password_salt", Base64.encodeToString(salt, Base64.NO_WRAP));
            editor.putString("password", hash(password, salt));
            editor.putBoolean("is_password_set", true);
            // commit writes synchronously and returns whether it succeeded, but the result is not
            // used.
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

    /**
     * Returns the stored Base64 hash, or the raw text for an entry saved without a salt, and ""
     * when nothing is stored.
     */
    public String getPassword() {
        return prefs.getString("password", "");
    }

    public boolean checkPassword(String password) {
        String salt = prefs.getString("password_salt", null);
        if (salt == null) {
            // stored in plain text before passwords were hashed
            return password.equals(getPassword());
        }
        // Hashes the attempt with the saved salt; the strings only match when the salt, iteration
        // count and key length are the same as when the password was set.
        return hash(password, Base64.decode(salt, Base64.NO_WRAP)).equals(getPassword());
    }

    /**
     * Uses PBKDF2 with HMAC-SHA1, 10000 iterations and 256-bit output, which gives 32 bytes;
     * Base64 without line breaks turns them into a 44-character string. A missing algorithm is
     * rethrown as an unchecked IllegalStateException.
     */
    static String hash(String password, byte[] salt) {
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isPasswordSet() {
        return prefs.getBoolean("is_password_set", false);
    }
}
