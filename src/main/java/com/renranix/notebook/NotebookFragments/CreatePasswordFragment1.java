/*
 * Forms the first page of the password wizard; its next button slides the shared pager of
 * CreatePasswordActivity to the second page.
 */
package com.renranix.notebook.NotebookFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renranix.notebook.CreatePasswordActivity;
import com.renranix.notebook.R;

public class CreatePasswordFragment1 extends Fragment {

    Button nextBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.create_password_fragment_1, container, false);
        nextBtn = (Button) v.findViewById(R.id.next_btn);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reaches the pager through CreatePasswordActivity's static field, so that
                // activity must have run onCreate first; index 1 is the page where the password is
                // typed.
                CreatePasswordActivity.viewPager.setCurrentItem(1, true);
            }
        });

        return v;
    }

}
