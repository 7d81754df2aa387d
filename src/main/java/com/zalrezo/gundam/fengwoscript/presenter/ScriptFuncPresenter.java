/*
 * The static stack tracks the function dialogs that were shown successfully. ScriptFuncDialog
 * pushes a dialog after showing it and removes it on dismiss, and clearStack pops and dismisses
 * whatever is left. The instance methods hand exiting and returning home to CurrOpenAppManager.
 */
package com.zalrezo.gundam.fengwoscript.presenter;

import android.app.Dialog;

import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;

import java.util.Stack;

/**
 * The script function dialog's actions, and the stack of function dialogs now shown (used on the
 * main thread).
 */
public class ScriptFuncPresenter {

    private static final Stack<Dialog> sStack = new Stack<Dialog>();

    public static void push(Dialog dialog) {
        sStack.push(dialog);
    }

    public static void remove(Dialog dialog) {
        sStack.remove(dialog);
    }

    /**
     * Closes every function dialog still shown.
     */
    public static void clearStack() {
        while (!sStack.isEmpty()) {
            // The dialog is popped before it is dismissed, so the dismiss listener's remove finds
            // nothing and the loop always shrinks the stack until it is empty.
            Dialog dialog = sStack.pop();
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Ends the script session: the script stops and the float view and dialogs close. */
    public void exitScript() {
        CurrOpenAppManager.getInstance().onDestory();
    }

    /** Opens the screen the script was started from. */
    public void backHome() {
        CurrOpenAppManager.getInstance().homeResut();
    }
}
