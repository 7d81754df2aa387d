/*
 * Sets a masked text input type in the constructor and reads the typed text back as a String.
 */
package com.zalrezo.gundam.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A password field: the text is shown masked, {@link #getPwd()} gives it in plain.
 */
public class PwdEditText extends EditText {

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /** The password as typed; "" when empty. */
    public String getPwd() {
        // Checks getText for null so that callers get "" instead of a NullPointerException.
        return getText() == null ? "" : getText().toString();
    }
}
