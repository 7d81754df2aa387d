/*
 * Each new code is stored in mAuthCode and set as the text in the same step, so getAuthCode
 * matches what the view shows.
 */
package com.zalrezo.gundam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

/**
 * A local captcha: shows a random 4-digit code that the user types in again. A tap, or
 * {@link #updateText()}, shows a new code.
 */
public class AuthCodeTextView extends TextView {

    private final Random mRandom = new Random();

    private String mAuthCode;

    public AuthCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> updateText());
        updateText();
    }

    public void updateText() {
        // nextInt(10000) gives a number from 0 to 9999, and %04d pads it to four digits; for
        // example, 7 becomes "0007".
        mAuthCode = String.format("%04d", mRandom.nextInt(10000));
        setText(mAuthCode);
    }

    public String getAuthCode() {
        return mAuthCode;
    }
}
