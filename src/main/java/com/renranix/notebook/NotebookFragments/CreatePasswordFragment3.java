/*
 * Forms the last page of the password wizard, whose done button closes the activity that hosts it.
 */
package com.renranix.notebook.NotebookFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renranix.notebook.R;

public class CreatePasswordFragment3 extends Fragment {

    Button doneBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.create_password_fragment_3, container, false);
        doneBtn = (Button) v.findViewById(R.id.done_btn);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes whatever activity hosts this fragment; by this page the password has
                // already been stored when the previous page's next button was pressed.
                getActivity().finish();
            }
        });

        return v;
    }

}
