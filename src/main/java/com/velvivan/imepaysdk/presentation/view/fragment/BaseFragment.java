package com.velvivan.imepaysdk.presentation.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/**
 * Base of the payment fragments, with the soft-keyboard helpers they share.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Hides the keyboard from whichever view holds the focus, or from this fragment's view.
     */
    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = getView();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(EditText editText) {
        Activity activity = getActivity();
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
