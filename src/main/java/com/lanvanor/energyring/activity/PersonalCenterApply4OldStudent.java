/*
 * Shows a three-section form for applying to be verified as a returning student: the student's
 * details, the parents' names and phones, and the most recent session count. Each section is a
 * list of table entities whose titles are the PART_* constants. Tapping a row dispatches on its
 * title. Text fields open StudyCourseSignUpStep2EditActivity for a result, with a request code per
 * section, and onActivityResult writes the edited entity back into that section's list. Gender,
 * birthday and city are picked in dialogs that write the row directly. Submitting copies every
 * row's input, by position, into verifyEntity and passes it to the presenter, which answers
 * through onSubmitSuccess, toastMsg or the loading and error callbacks.
 */
package com.lanvanor.energyring.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.util.MessageUtil;
import cn.ellafen.library.widget.NoScrollListView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.ApplyForOldStudentAdapter;
import com.lanvanor.energyring.adapters.CitySelectAdapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.database.CitySelectListDatabaseAPI;
import com.lanvanor.energyring.database.models.CitySelectListModel;
import com.lanvanor.energyring.entities.Apply4OldStudentsVerifyEntity;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.CityDatabaseEntity;
import com.lanvanor.energyring.entities.StudyCourseSignUpStep2TableEntity;
import com.lanvanor.energyring.presenter.PersonalCenterApply4OldStudentPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPersonalCenterApply4OldStudentInterface;
import com.lanvanor.energyring.widget.StringsPickerDialog;
import com.lanvanor.energyring.widget.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PersonalCenterApply4OldStudent extends NeedLoginActivity<IPersonalCenterApply4OldStudentInterface, PersonalCenterApply4OldStudentPresenter> implements IPersonalCenterApply4OldStudentInterface, AdapterView.OnItemClickListener {

    /**
     * These strings are both the row titles shown in the lists and the case labels that
     * onItemClick switches on, so renaming one changes both the label and the dispatch.
     */
    public static final String PART_1_1 = "学员姓名";
    public static final String PART_1_2 = "性别";
    public static final String PART_1_3 = "生日";
    public static final String PART_1_4 = "电话";
    public static final String PART_1_5 = "邮箱";
    public static final String PART_1_6 = "城市";
    public static final String PART_1_7 = "地址";
    public static final String PART_1_8 = "学校/年级/班级";
    public static final String PART_2_1 = "父亲姓名";
    public static final String PART_2_2 = "父亲电话";
    public static final String PART_2_3 = "母亲姓名";
    public static final String PART_2_4 = "母亲电话";
    public static final String PART_3_1 = "近期参加的期数";
    /**
     * Each code identifies a section rather than a field: 829 is returned for section 1, 839 for
     * section 2 and 849 for section 3. onActivityResult uses it to choose which list and adapter
     * to update.
     */
    private static final int REQUEST_CODE_EDIT_PART_1_1 = 829;
    private static final int REQUEST_CODE_EDIT_PART_1_2 = 839;
    private static final int REQUEST_CODE_EDIT_PART_1_3 = 849;

    private NoScrollListView part1ListView;
    private ApplyForOldStudentAdapter part1Adapter;
    private List<StudyCourseSignUpStep2TableEntity> part1ItemsTitles;

    private NoScrollListView part2ListView;
    private ApplyForOldStudentAdapter part2Adapter;
    private List<StudyCourseSignUpStep2TableEntity> part2ItemsTitles;

    private NoScrollListView part3ListView;
    private ApplyForOldStudentAdapter part3Adapter;
    private List<StudyCourseSignUpStep2TableEntity> part3ItemsTitles;

    /**
     * This collects the values sent on submit. The gender and birthday pickers also write into it
     * directly, and setupBirthDay reads the stored birthday back to preset the wheel.
     */
    private Apply4OldStudentsVerifyEntity verifyEntity;
    /**
     * Holds the most recent entity returned by the edit screen.
     */
    private StudyCourseSignUpStep2TableEntity current;

    private CitySelectListDatabaseAPI cityAbsDatabaseAPI = new CitySelectListModel();

    @Override
    protected PersonalCenterApply4OldStudentPresenter createPresenter() {
        return new PersonalCenterApply4OldStudentPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_apllay_for_old_students_authentucation);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // part 1
        part1ListView = (NoScrollListView) findViewById(R.id.study_course_sign_up_step_2_part_1_list_view);
        verifyEntity = new Apply4OldStudentsVerifyEntity();
        part1ItemsTitles = new ArrayList<>();
        // The order rows are added in is relied on by onOptionsItemSelected, which reads inputs by
        // index 0 to 7. Reordering or inserting rows here must be mirrored there.
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_1));
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_2));
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_3));
        // Phone and email carry the remark 选填 (optional); no other row does.
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_4).setRemark("选填"));
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_5).setRemark("选填"));
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_6));
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_7));
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_8));
        part1Adapter = new ApplyForOldStudentAdapter(this, part1ItemsTitles);

        // part 2
        part2ListView = (NoScrollListView) findViewById(R.id.study_course_sign_up_step_2_part_2_list_view);
        part2ItemsTitles = new ArrayList<>();
        part2ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_2_1));
        part2ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_2_2));
        part2ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_2_3));
        part2ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_2_4));
        part2Adapter = new ApplyForOldStudentAdapter(this, part2ItemsTitles);

        // part 3
        part3ListView = (NoScrollListView) findViewById(R.id.study_course_sign_up_step_2_part_3_list_view);
        part3ItemsTitles = new ArrayList<>();
        part3ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_3_1));
        part3Adapter = new ApplyForOldStudentAdapter(this, part3ItemsTitles);

    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.personal_center_list_2_2);
        part1ListView.setAdapter(part1Adapter);
        part2ListView.setAdapter(part2Adapter);
        part3ListView.setAdapter(part3Adapter);

        // One listener serves all three lists, and onItemClick tells them apart by comparing the
        // parent view.
        part1ListView.setOnItemClickListener(this);
        part2ListView.setOnItemClickListener(this);
        part3ListView.setOnItemClickListener(this);
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    protected int createMenu() {
        return R.menu.submit;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_submit:
                // Each index must match the position at which initWidget added that title, for
                // example index 2 is the birthday row.
                verifyEntity.setOldName(part1ItemsTitles.get(0).getTableInput());
                verifyEntity.setOldSex(part1ItemsTitles.get(1).getTableInput());
                verifyEntity.setOldBirth(part1ItemsTitles.get(2).getTableInput());
                verifyEntity.setOldPhone(part1ItemsTitles.get(3).getTableInput());
                verifyEntity.setOldEmail(part1ItemsTitles.get(4).getTableInput());
                verifyEntity.setOldCity(part1ItemsTitles.get(5).getTableInput());
                verifyEntity.setOldAddress(part1ItemsTitles.get(6).getTableInput());
                verifyEntity.setOldGrade(part1ItemsTitles.get(7).getTableInput());

                verifyEntity.setOldFatherName(part2ItemsTitles.get(0).getTableInput());
                verifyEntity.setOldFatherPhone(part2ItemsTitles.get(1).getTableInput());
                verifyEntity.setOldMotherName(part2ItemsTitles.get(2).getTableInput());
                verifyEntity.setOldMotherPhone(part2ItemsTitles.get(3).getTableInput());

                try {
                    // The session count must parse as an int. Input such as "3" gives 3, while a
                    // non-numeric value makes parseInt throw, and the count falls back to 0.
                    verifyEntity.setOldCount(Integer.parseInt(part3ItemsTitles.get(0).getTableInput()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    verifyEntity.setOldCount(0);
                }
                // Validation and the network call happen in the presenter. The result comes back
                // through onSubmitSuccess, or through toastMsg when the entity fails its rules.
                mPresenter.apply4OldStudent(verifyEntity);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is compared by identity against the three list views, so only clicks from these
        // lists are handled.
        if (parent == part1ListView) {
            switch (part1ItemsTitles.get(position).getTableTitle()) {
                // The address, name and school rows all use the generic text editor.
                case PART_1_7:
                case PART_1_1:
                case PART_1_8:
                    setupName(position);
                    break;
                case PART_1_2:
                    setupGender(position);
                    break;
                case PART_1_3:
                    setupBirthDay(view, position);
                    break;
                case PART_1_4:
                case PART_1_5:
                    setupName(position);
                    break;
                case PART_1_6:
                    selectCity(position);
                    break;
            }
        } else if (parent == part2ListView) {
            // Every section 2 row goes to the text editor, with the section 2 request code.
            switch (part2ItemsTitles.get(position).getTableTitle()) {
                case PART_2_1:
                case PART_2_2:
                case PART_2_3:
                case PART_2_4:
                    setupPhone(position);
                    break;
            }
        } else if (parent == part3ListView) {
            switch (part3ItemsTitles.get(position).getTableTitle()) {
                case PART_3_1:
                    setupNum(position);
                    break;
            }
        }
    }

    @Override
    protected void loginSuccessCallback() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The edit screen returns the entity under the same "edit_table" key it was given.
            current = (StudyCourseSignUpStep2TableEntity) data.getParcelableExtra("edit_table");
            switch (requestCode) {
                case REQUEST_CODE_EDIT_PART_1_1:
                    // The edited entity's position is found with indexOf, which uses equals, so
                    // the returned copy must compare equal to the original row for the replacement
                    // to land in the right place.
                    part1ItemsTitles.set(part1ItemsTitles.indexOf(current), current);
                    part1Adapter.notifyDataSetChanged();
                    break;
                case REQUEST_CODE_EDIT_PART_1_2:
                    part2ItemsTitles.set(part2ItemsTitles.indexOf(current), current);
                    part2Adapter.notifyDataSetChanged();
                    break;
                case REQUEST_CODE_EDIT_PART_1_3:
                    part3ItemsTitles.set(part3ItemsTitles.indexOf(current), current);
                    part3Adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Only section 1 rows are sent from here, and the list is indexed by position within
     * part1ItemsTitles.
     */
    private void setupName(final int position) {
        Intent intent = new Intent(this, StudyCourseSignUpStep2EditActivity.class);
        intent.putExtra("edit_table", part1ItemsTitles.get(position));
        startActivityForResult(intent, REQUEST_CODE_EDIT_PART_1_1);
    }

    private void setupPhone(final int position) {
        Intent intent = new Intent(this, StudyCourseSignUpStep2EditActivity.class);
        intent.putExtra("edit_table", part2ItemsTitles.get(position));
        startActivityForResult(intent, REQUEST_CODE_EDIT_PART_1_2);
    }

    private void setupNum(final int position) {
        Intent intent = new Intent(this, StudyCourseSignUpStep2EditActivity.class);
        intent.putExtra("edit_table", part3ItemsTitles.get(position));
        startActivityForResult(intent, REQUEST_CODE_EDIT_PART_1_3);
    }

    /**
     * 设置性别
     */
    private void setupGender(final int position) {
        StringsPickerDialog dialog = new StringsPickerDialog(this, R.style.MyDialog);
        final List<String> strings = new ArrayList<>();
        strings.add("男");
        strings.add("女");
        dialog.setSource(strings);
        dialog.setOnItemSelectedListener(new StringsPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(int selectIndex) {
                // The choice is written to the row so that the list shows it, and to verifyEntity
                // as well; submit later overwrites the sex from the row anyway.
                part1ItemsTitles.get(position).setTableInput(strings.get(selectIndex));
                verifyEntity.setOldSex(strings.get(selectIndex));
                part1Adapter.notifyDataSetChanged();
            }
        });
        // This pre-checks the current choice. When the row's input is neither 男 nor 女, indexOf
        // gives -1.
        dialog.setItemChecked(strings.indexOf(part1ItemsTitles.get(position).getTableInput()), true);
        dialog.show();
    }

    /**
     * 选择城市
     */
    private void selectCity(final int position) {
        // Builds a bottom sheet with three linked wheels for province, city and district, and
        // writes the combined text into the city row only when the confirm button is tapped.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_city_picker);
        dialog.setCanceledOnTouchOutside(false);

        TextView cancel = (TextView) dialog.findViewById(R.id.widget_strings_picker_cancel);
        TextView sure = (TextView) dialog.findViewById(R.id.widget_strings_picker_sure);

        final WheelView provincePicker = (WheelView) dialog.findViewById(R.id.dialog_city_picker_province);
        final WheelView cityPicker = (WheelView) dialog.findViewById(R.id.dialog_city_picker_city);
        final WheelView districtPicker = (WheelView) dialog.findViewById(R.id.dialog_city_picker_district);

        final CitySelectAdapter provinceAdapter = new CitySelectAdapter(this);
        final CitySelectAdapter cityAdapter = new CitySelectAdapter(this);
        final CitySelectAdapter districtAdapter = new CitySelectAdapter(this);

        provincePicker.setViewAdapter(provinceAdapter);
        cityPicker.setViewAdapter(cityAdapter);
        districtPicker.setViewAdapter(districtAdapter);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three display texts are joined with no separator, for example a province, a
                // city and a district in one string.
                String string = provincePicker.getCurrentDisplayText() + cityPicker.getCurrentDisplayText() + districtPicker.getCurrentDisplayText();
                part1ItemsTitles.get(position).setTableInput(string);
                part1Adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        // Each wheel's listener is given the database API and the next wheel down, so changing the
        // province drives the city wheel and changing the city drives the district wheel. The
        // district listener gets null because no wheel follows it.
        CitySelectAdapter.SimpleCityListener provinceListener = new CitySelectAdapter.SimpleCityListener(cityAbsDatabaseAPI, cityPicker);
        provincePicker.addScrollingListener(provinceListener);
        provincePicker.addClickingListener(provinceListener);
        provincePicker.addChangingListener(provinceListener);

        CitySelectAdapter.SimpleCityListener cityListener = new CitySelectAdapter.SimpleCityListener(cityAbsDatabaseAPI, districtPicker);
        cityPicker.addScrollingListener(cityListener);
        cityPicker.addClickingListener(cityListener);
        cityPicker.addChangingListener(cityListener);

        CitySelectAdapter.SimpleCityListener districtListener = new CitySelectAdapter.SimpleCityListener(cityAbsDatabaseAPI, null);
        districtPicker.addScrollingListener(districtListener);
        districtPicker.addClickingListener(districtListener);
        districtPicker.addChangingListener(districtListener);

        // Only the top level is loaded here, asynchronously, into the province adapter; the lower
        // wheels are filled through the listeners above.
        cityAbsDatabaseAPI.selectFirst(new DataListener<List<CityDatabaseEntity>>() {
            @Override
            public void onComplete(List<CityDatabaseEntity> citySelectListModels) {
                provinceAdapter.setData(citySelectListModels);
            }
        });
        dialog.show();
        // After show(), the window is reset to span the full width and sit at the bottom of the
        // screen.
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
    }

    @Override
    public void onSubmitSuccess(BaseEntity data) {
        // Only code 200 shows the success toast and leaves the screen; any other code does nothing
        // here.
        if (data.getCode() == 200) {
            Toast.makeText(PersonalCenterApply4OldStudent.this, "提交成功", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    @Override
    public void toastMsg(Apply4OldStudentsVerifyEntity entity) {
        // Shows the text that the entity's notice returns for the result of its rules() check.
        MessageUtil.toastPrintShort(PersonalCenterApply4OldStudent.this, entity.notice(entity.rules()));
    }

    @Override
    public void showLoading() {
        showProgressDialog("正在申请认证中，请稍后");
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void httpError() {
        super.httpConnectFailed();
    }

    private void setupBirthDay(View clickView, final int position) {
        final Dialog dialog = new Dialog(this, R.style.course_sign_up_birth_pick_dialog_style);
        dialog.setContentView(R.layout.dialog_date_picker);

        WheelDatePicker datePicker = (WheelDatePicker) dialog.findViewById(R.id.date_picker);
        // The picker is preset only when a birthday was stored earlier. It is split on "-", so a
        // value such as "2010-5-3" presets year 2010, month 5 and day 3. Otherwise the picker
        // keeps its own default.
        if (!TextUtils.isEmpty(verifyEntity.getOldBirth())) {
            String[] birthSplit = verifyEntity.getOldBirth().split("-");
            if (birthSplit.length == 3) {
                if (birthSplit.length == 3) {
                    datePicker.setCurrentDate(
                            Integer.parseInt(birthSplit[0]),
                            Integer.parseInt(birthSplit[1]),
                            Integer.parseInt(birthSplit[2])
                    );
                } else {
                    Calendar currentDate = Calendar.getInstance();
                    datePicker.setCurrentDate(
                            currentDate.get(Calendar.YEAR),
                            currentDate.get(Calendar.MONTH) + 1,
                            currentDate.get(Calendar.DAY_OF_MONTH)
                    );
                }
            }
        }
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Each wheel selection is written straight to the row and to verifyEntity; the
                // dialog has no confirm step, so the last value selected is the one kept.
                part1ItemsTitles.get(position).setTableInput(data);
                verifyEntity.setOldBirth(data);
                part1Adapter.notifyDataSetChanged();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        dialog.show();
        // The window is widened to full width and anchored at the bottom after show(), matching
        // the city picker.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
    }
}
