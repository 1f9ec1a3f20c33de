package cn.ellafen.library.common.user;

import android.widget.EditText;

/**
 * Told which input was left empty.
 */
public interface CommonIBaseInputVerifyInterface {
    void inputEmpty(EditText emptyEditText);
}
