/*
 * Edits one text value of a sign-up table entry. The entry arrives as a parcelable extra: its
 * title labels the field and any saved input fills it in. initWidget binds the views and reads
 * that entry, and startInvoke then uses them, so it needs initWidget to have run first. The
 * activity listens to its own field and clear icon, keeping the icon visible only while the field
 * holds text, and it offers a completion menu.
 */
package com.lanvanor.energyring.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.StudyCourseSignUpStep2TableEntity;
import com.lanvanor.energyring.presenter.PersonalGetOtherInfoPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPersonalGetOtherInfoInterface;

public class ApplyForOldStudentEditActivity extends BaseActivity<IPersonalGetOtherInfoInterface, PersonalGetOtherInfoPresenter> implements TextWatcher, View.OnClickListener {


	public static final String EDIT_VALUE = "edit_value";
	public static final String EDIT_TITLE = "edit_title";
	private TextView editTitle;
	private EditText editInput;
	private ImageView editClear;
	private StudyCourseSignUpStep2TableEntity currentEditItem;

	@Override
	protected PersonalGetOtherInfoPresenter createPresenter() {
		PersonalGetOtherInfoPresenter presenter = new PersonalGetOtherInfoPresenter();
		return presenter;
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
		// The entry must be present under this key, because startInvoke dereferences
		// currentEditItem without a null check.
		currentEditItem = getIntent().getParcelableExtra("学员姓名");
	}

	@Override
	public void startInvoke() {
		setMyTitle(R.string.personal_center_list_2_2);
		// The watcher is added before the prefill append below, so appending saved text fires
		// onTextChanged and shows the clear icon at once.
		editInput.addTextChangedListener(this);
		editClear.setOnClickListener(this);
		editTitle.setText(currentEditItem.getTableTitle());
		if (!TextUtils.isEmpty(currentEditItem.getTableInput())) { editInput.getEditableText().append(currentEditItem.getTableInput()); }
		// Only an entry whose title equals this exact string switches the keyboard to phone input;
		// every other title keeps the layout's input type.
		if (currentEditItem.getTableTitle().equals("电话")) { editInput.setInputType(InputType.TYPE_CLASS_PHONE); }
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
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s is the whole field text after this edit, so its length decides the clear icon.
		editClear.setVisibility((s.length() == 0) ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		// Setting "" empties the field, so onTextChanged hides the clear icon.
		editInput.setText("");
	}
}
