/*
 * Edits one row's text for the sign-up form. It receives a row entity under EDIT_TABLE, shows the
 * row's title and current input, and on the complete action writes the trimmed text back into that
 * entity and returns it with RESULT_OK. A clear icon is visible only while the field has text, and
 * tapping it empties the field. Rows whose title contains 电话 get a phone keypad.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.StudyCourseSignUpStep2TableEntity;

public class StudyCourseSignUpStep2EditActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    public static final String EDIT_ACTIVITY_TITLE = "edit_activity_title";
    public static final String EDIT_TABLE = "edit_table";

    private TextView editTitle;

    private EditText editInput;

    private ImageView editClear;

    private StudyCourseSignUpStep2TableEntity currentEditItem;

    /**
     * No presenter is used; the screen keeps its single value in currentEditItem.
     */
    @Override
    protected MyBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_study_course_sign_up_step_2_edit_data);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        editTitle = (TextView) findViewById(R.id.edit_title);
        editInput = (EditText) findViewById(R.id.edit_input);
        editClear = (ImageView) findViewById(R.id.edit_clear);
        currentEditItem = getIntent().getParcelableExtra(EDIT_TABLE);
    }

    @Override
    public void startInvoke() {
        // An explicit title extra takes precedence. The sign-up screen sends only EDIT_TABLE, so
        // its rows fall back to the row title.
        if (TextUtils.isEmpty(getIntent().getStringExtra(EDIT_ACTIVITY_TITLE))) {
            setMyTitle(currentEditItem.getTableTitle());
        } else {
            setMyTitle(getIntent().getStringExtra(EDIT_ACTIVITY_TITLE));
        }
        // The watcher is added before the existing text is appended, so the append fires
        // onTextChanged and shows the clear icon for prefilled text.
        editInput.addTextChangedListener(this);
        editClear.setOnClickListener(this);
        editTitle.setText(currentEditItem.getTableTitle());
        if (!TextUtils.isEmpty(currentEditItem.getTableInput())) {
            editInput.getEditableText().append(currentEditItem.getTableInput());
        }
        if (currentEditItem.getTableTitle().contains("电话")) {
            editInput.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    @Override
    protected int createMenu() {
        return R.menu.complete;
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_complete:
                // The text is trimmed before it is saved; for example, "  abc " is returned as
                // "abc", and a field holding only spaces comes back empty.
                currentEditItem.setTableInput(editInput.getEditableText().toString().trim());
                Intent intent = new Intent();
                intent.putExtra(EDIT_TABLE, currentEditItem);
                // Without this call the caller would receive RESULT_CANCELED and ignore the edit.
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //NOP
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        //NOP
    }

    @Override
    public void onClick(View v) {
        // Only editClear is registered with this listener, so any click comes from the clear icon.
        // Setting empty text fires onTextChanged, which hides the icon.
        editInput.setText("");
    }
}
