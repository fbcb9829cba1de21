// Stand-in for com.bigbangbutton:editcodeview, which no registry here serves: a 4-character code
// field built on EditText, with only the members that the app calls.
package com.bigbangbutton.editcodeview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditCodeView extends EditText {

    private static final int CODE_LENGTH = 4;

    private EditCodeListener listener;

    public EditCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener hears of the code once it is whole.
                if (listener != null && s.length() == CODE_LENGTH) {
                    listener.onCodeReady(s.toString());
                }
            }
        });
    }

    public void clearCode() {
        setText("");
    }

    public String getCode() {
        return getText().toString();
    }

    /**
     * Shows a code that the app already has, such as one read from an SMS: the listener is not
     * told, since the caller acts on the code itself.
     */
    public void setCode(String code) {
        EditCodeListener listener = this.listener;
        this.listener = null;
        setText(code);
        this.listener = listener;
    }

    public void setEditCodeListener(EditCodeListener listener) {
        this.listener = listener;
    }
}
