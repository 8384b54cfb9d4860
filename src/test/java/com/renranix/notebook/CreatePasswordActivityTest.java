/*
 * Walks through the whole password wizard under Robolectric. It moves from the first to the second
 * page, checks that the second page's next button is enabled only while both fields hold the same
 * non-empty text, then stores the password and finishes from the third page.
 */
package com.renranix.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renranix.notebook.NotebookUtilities.NotebookPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreatePasswordActivityTest {

    CreatePasswordActivity activity;

    /**
     * Runs pending main-looper work so the pager has attached its fragments, then finds one by the
     * "android:switcher:" tag that fragment pager adapters build from the pager id and page
     * position.
     */
    View page(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    @Test
    public void wizardStoresMatchingPasswordAndFinishes() {
        activity = Robolectric.buildActivity(CreatePasswordActivity.class).setup().get();
        page(0).findViewById(R.id.next_btn).performClick();
        View page2 = page(1);
        assertEquals(1, CreatePasswordActivity.viewPager.getCurrentItem());

        EditText password = (EditText) page2.findViewById(R.id.password_et);
        EditText confirm = (EditText) page2.findViewById(R.id.confirm_et);
        Button next = (Button) page2.findViewById(R.id.next_btn);
        password.setText("secret");
        confirm.setText("secreX");
        // Fields that differ keep next disabled; so do two empty fields.
        assertFalse(next.isEnabled());
        password.setText("");
        confirm.setText("");
        assertFalse(next.isEnabled());
        password.setText("secret");
        confirm.setText("secret");
        assertTrue(next.isEnabled());
        // Editing either field re-checks the pair: one extra character disables next again, and
        // removing it enables next once more.
        password.setText("secrets");
        assertFalse(next.isEnabled());
        password.setText("secret");
        assertTrue(next.isEnabled());

        next.performClick();
        NotebookPreferences prefs = new NotebookPreferences(activity);
        assertTrue(prefs.isPasswordSet());
        // The stored value must not contain the plain password, while checkPassword must still
        // accept it.
        assertFalse(prefs.getPassword().contains("secret"));
        assertTrue(prefs.checkPassword("secret"));
        page(2).findViewById(R.id.done_btn).performClick();
        // Done finishes the activity without moving the pager, which stays on page index 2.
        assertEquals(2, CreatePasswordActivity.viewPager.getCurrentItem());
        assertTrue(activity.isFinishing());
    }
}
