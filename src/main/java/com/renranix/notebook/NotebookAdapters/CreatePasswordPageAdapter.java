/*
 * Supplies the three pages of the create-password flow to a view pager, building a new fragment
 * each time the pager asks for a position.
 */
package com.renranix.notebook.NotebookAdapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renranix.notebook.NotebookFragments.CreatePasswordFragment1;
import com.renranix.notebook.NotebookFragments.CreatePasswordFragment2;
import com.renranix.notebook.NotebookFragments.CreatePasswordFragment3;

public class CreatePasswordPageAdapter extends FragmentPagerAdapter {

    /**
     * Set by the constructor, but neither getItem nor getCount reads it.
     */
    Context context;
    public CreatePasswordPageAdapter(Context c, FragmentManager fm) {
        super(fm);
        context = c;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to the first, second and third password fragments; any other
        // position leaves this null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CreatePasswordFragment1();
                break;
            case 1:
                fragment = new CreatePasswordFragment2();
                break;
            case 2:
                fragment = new CreatePasswordFragment3();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem, since the pager only asks for positions below this
        // count.
        return 3;
    }
}
