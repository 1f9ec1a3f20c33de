/*
 * Switches an EditText between plain and masked text.
 */
package cn.ellafen.library.util;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * Shows or masks a password field.
 */
public class PasswordUtil {

    public static void changePasswordVisible(boolean visible, EditText edit) {
        edit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor at the end of the text after the switch, so typing continues where the
        // text ends.
        edit.setSelection(edit.getText().length());
    }
}
