/*
 * Second page of the create-password flow: the user types a password twice, and the next button is
 * enabled only while both entries match and are not empty. Pressing it saves the password through
 * NotebookPreferences and moves the activity's static view pager to the third page.
 */
package com.renranix.notebook.NotebookFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.renranix.notebook.CreatePasswordActivity;
import com.renranix.notebook.NotebookUtilities.NotebookPreferences;
import com.renranix.notebook.R;

public class CreatePasswordFragment2 extends Fragment {

    EditText passwordEt;
    EditText confirmEt;
    Button nextBtn;

    NotebookPreferences prefs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because it needs the activity as its context, and the activity is
        // attached by then.
        prefs = new NotebookPreferences(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.create_password_fragment_2, container, false);
        nextBtn = (Button) v.findViewById(R.id.next_btn);
        passwordEt = (EditText) v.findViewById(R.id.password_et);
        confirmEt = (EditText) v.findViewById(R.id.confirm_et);
        passwordEt.requestFocus();

        passwordEt.setHintTextColor(getActivity().getResources().getColor(R.color.white));
        confirmEt.setHintTextColor(getActivity().getResources().getColor(R.color.white));

        // One watcher serves both fields, so editing either field checks the pair again; it reads
        // the current text of both fields rather than the sequence passed in.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String confirm = confirmEt.getText().toString();
                // For example, "abc" and "abc" enable the button, while "abc" and "ab", or two
                // empty fields, disable it.
                if (confirm.equals(passwordEt.getText().toString()) && !confirm.isEmpty()) {
                    nextBtn.setEnabled(true);
                }
                else {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        confirmEt.addTextChangedListener(watcher);
        passwordEt.addTextChangedListener(watcher);

        // Starts disabled because the watcher only runs after a field changes.
        nextBtn.setEnabled(false);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either field holds the same text at this point, since the button is only enabled
                // while they match.
                prefs.setPassword(confirmEt.getText().toString());
                // Index 2 is the third fragment in CreatePasswordPageAdapter; true animates the
                // page change.
                CreatePasswordActivity.viewPager.setCurrentItem(2, true);
            }
        });

        return v;
    }

}
