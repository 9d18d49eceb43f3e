/*
 * A dialog with a text field plus cancel and submit buttons. onCreate inflates the layout, then
 * looks up the views, then attaches this class as their click listener. show() schedules a delayed
 * task that focuses the field, selects its text and opens the soft keyboard. Submit passes the
 * typed text to the hosting VideoEditActivity before closing.
 */
package com.video.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.video.editor.VideoEditActivity;

import nice.video.editor.R;

public class EdittextDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener {

    private EditText inputField;
    private TextView cancelButton;
    private TextView submitButton;
    private String logTag = EdittextDialog.class.getName();
    private Context context;


    /**
     * Must run after findViews, or the three fields are still null and setOnClickListener throws a
     * NullPointerException.
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        inputField.setOnClickListener(this);
    }

    private void findViews() {
        inputField = findViewById(R.id.et_input);
        cancelButton = findViewById(R.id.cancel);
        submitButton = findViewById(R.id.submit);
    }

    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.cancel) {
            dismiss();
        } else if (vid == R.id.et_input) {
            inputField.setFocusable(true);
            inputField.setSelectAllOnFocus(true);
            inputField.selectAll();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputField, 0);
        } else if (vid == R.id.submit) {
            // The text is only delivered when the dialog was built with a VideoEditActivity
            // context; with any other context, submit just dismisses.
            if(context instanceof VideoEditActivity){
                ((VideoEditActivity)context).Fb(inputField.getText().toString());
            }
            dismiss();
        }
    }

    public EdittextDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edittext_layout);
        setOnShowListener(this);
        findViews();
        bindListeners();
        inputField.setSelectAllOnFocus(true);
        Log.d(logTag, "onCreate: 11");
    }

    public void onShow(DialogInterface dialogInterface) {
        inputField.setSelectAllOnFocus(true);
    }

    protected void onStart() {
        super.onStart();
        inputField.setSelectAllOnFocus(true);
    }

    public void show() {
        super.show();
        // After 100 ms this focuses and selects the field, then performClick goes through
        // onClick's et_input branch, which shows the keyboard.
        inputField.postDelayed(new Runnable() {
            public void run() {
                inputField.setFocusable(true);
                inputField.setSelectAllOnFocus(true);
                inputField.selectAll();
                inputField.requestFocus();
                inputField.performClick();
                Log.d(logTag, "run: 12465");
            }
        }, 100);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

}
