/*
 * Shows the password-creation wizard as swipeable pages supplied by CreatePasswordPageAdapter.
 */
package com.renranix.notebook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.renranix.notebook.NotebookAdapters.CreatePasswordPageAdapter;

public class CreatePasswordActivity extends FragmentActivity {

    /**
     * Static so the wizard's page fragments can reach and advance the pager; each onCreate
     * overwrites it with the newest activity's pager.
     */
    public static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new CreatePasswordPageAdapter(this, getSupportFragmentManager()));
    }
}
