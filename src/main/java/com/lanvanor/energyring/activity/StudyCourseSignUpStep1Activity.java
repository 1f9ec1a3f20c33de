/*
 * Runs the first step of a course sign-up form. Times and services from the presenter fill a
 * single-choice list and a multi-choice list, and two string-array dialogs pick who fills in the
 * table and how the user heard of the course. Every choice is written into one shared post entity.
 * startInvoke wires the listeners, then asks the presenter for the course's times and services and
 * for stored sign-up info, whose callback swaps in a new entity. The Next menu item saves the
 * comment and passes the entity to the presenter for checking. A pass opens step two with the
 * entity as an extra, and a RESULT_OK return closes this screen.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ellafen.library.util.MessageUtil;
import cn.ellafen.library.widget.NoScrollListView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.StudyCourseSignUpSelectServerAdapter;
import com.lanvanor.energyring.adapters.StudyCourseSignUpSelectTimeAdapter;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.StudyCourseServerBaseEntity;
import com.lanvanor.energyring.entities.StudyCourseSignUpPostBaseEntity;
import com.lanvanor.energyring.entities.StudyCourseTimeBaseEntity;
import com.lanvanor.energyring.presenter.StudyCourseSignUpPresenter;
import com.lanvanor.energyring.presenter.interfaces.IStudyCourseSignUpInterface;
import com.lanvanor.energyring.widget.StringsPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudyCourseSignUpStep1Activity extends BaseActivity<IStudyCourseSignUpInterface, StudyCourseSignUpPresenter>
        implements IStudyCourseSignUpInterface, View.OnClickListener {

    /**
     * Shared by every listener and picker callback, and replaced outright in
     * onLoadCourseSignUpInfo. Callbacks always read this field rather than a saved reference, so
     * they write into whichever entity is current.
     */
    private StudyCourseSignUpPostBaseEntity courseSignUpPost;
    private TextView fillTableHumanPicker;
    private NoScrollListView timeSelectListView;
    private NoScrollListView serverSelectListView;
    private TextView understandWayPicker;
    private EditText commentInput;
    private List<String> fillTableHuman;
    private List<String> understandWays;
    private StudyCourseSignUpSelectTimeAdapter timeAdapter;
    private StudyCourseSignUpSelectServerAdapter serverAdapter;
    public static final String FILL_TABLE_INFO = "fill_table_info";
    /**
     * Stays 0 when the launching intent carries no courseId extra.
     */
    private int courseId;
    /**
     * Matched in onActivityResult to recognise the result coming back from step two.
     */
    public static final int REQUEST_CODE_STEP2 = 11111;

    /**
     * Built here so the setters in the listeners have a target even if the load callback never
     * arrives.
     */
    public StudyCourseSignUpStep1Activity() {
        courseSignUpPost = new StudyCourseSignUpPostBaseEntity();
    }

    @Override
    protected StudyCourseSignUpPresenter createPresenter() {
        return new StudyCourseSignUpPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_study_course_sign_up_step_1);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fillTableHumanPicker = (TextView) findViewById(R.id.course_sign_up_fill_table_picker);
        timeSelectListView = (NoScrollListView) findViewById(R.id.course_sign_up_course_time_list_view);
        serverSelectListView = (NoScrollListView) findViewById(R.id.course_sign_up_increment_service_list_view);
        understandWayPicker = (TextView) findViewById(R.id.course_sign_up_understand_way_picker);
        commentInput = (EditText) findViewById(R.id.course_sign_up_comment_edit_text);
        timeAdapter = new StudyCourseSignUpSelectTimeAdapter(this, timeSelectListView);
        serverAdapter = new StudyCourseSignUpSelectServerAdapter(this, serverSelectListView);

        courseId = getIntent().getIntExtra("courseId", 0);
    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.menu_action_course);
        fillTableHumanPicker.setOnClickListener(this);
        understandWayPicker.setOnClickListener(this);
        timeSelectListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        timeSelectListView.setAdapter(timeAdapter);
        timeSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Redraws the rows after the ListView, in single-choice mode, has moved its one
                // checked position to the clicked row.
                timeAdapter.notifyDataSetChanged();
                // Only the clicked row's time text is kept, so a new click replaces the earlier
                // choice.
                courseSignUpPost.setCourseTime(timeAdapter.getItem(position).getTimeContent());
            }
        });
        serverSelectListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        serverSelectListView.setAdapter(serverAdapter);
        serverSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                serverAdapter.notifyDataSetChanged();
                // Read after the click has toggled the row, and the whole list is rebuilt on each
                // click, so unchecking a row removes it.
                SparseBooleanArray sba = serverSelectListView.getCheckedItemPositions();
                List<String> serverList = new ArrayList<String>();
                for (int i = 0; i < serverAdapter.getCount(); i++) {
                    if (sba.get(i)) {
                        serverList.add(serverAdapter.getItem(i).getServerContent());
                    }
                }
                // List.toString gives "[A, B]" for two services. Stripping the brackets and
                // turning commas into tildes gives "A~ B", keeping the space. One item gives "A",
                // no checked items give "", and a comma inside a service text also becomes a
                // tilde.
                courseSignUpPost.setCourseServer(serverList.toString()
                        .replace("[", "")
                        .replace("]", "")
                        .replace(",", "~"));
            }
        });
        // Set before the load request. The load callback may replace the entity, so it is set
        // again there.
        courseSignUpPost.setCourseId(courseId);
        mPresenter.getCourseTimeAndServerById(courseId);
        mPresenter.loadSignUpInfoFromDatabase();
    }

    @Override
    protected int createMenu() {
        return R.menu.next;
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_next:
                // The comment box has no listener, so its trimmed text is copied into the entity
                // only here, just before validation.
                courseSignUpPost.setBack(commentInput.getEditableText().toString().trim());
                mPresenter.verifyTableMustFill(courseSignUpPost);
                break;
        }
        // Every menu item, including Next, still falls through to the base handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_sign_up_fill_table_picker:
                pickFillTableHuman();
                break;
            case R.id.course_sign_up_understand_way_picker:
                pickUnderstandWay();
                break;
        }
    }

    private void pickUnderstandWay() {
        // A new dialog and a freshly read array on each tap, so the option list always matches the
        // current resources.
        StringsPickerDialog pickerDialog = new StringsPickerDialog(this, R.style.MyDialogaaa);

        String[] mediaNameStrings = getResources().getStringArray(R.array.course_sign_up_step_1_understand_ways_options);
        understandWays = Arrays.asList(mediaNameStrings);
        pickerDialog.setSource(understandWays);
        pickerDialog.setOnItemSelectedListener(new StringsPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // Position -1 is treated as a cleared choice: the label goes back to the
                // please-choose text and an empty path is stored.
                if (position != -1) {
                    understandWayPicker.setText(understandWays.get(position));
                    courseSignUpPost.setCoursePath(understandWays.get(position));
                } else {
                    understandWayPicker.setText(R.string.course_sign_up_please_choose);
                    courseSignUpPost.setCoursePath("");
                }
            }
        });
        // Preselects the option whose text equals the current label. indexOf gives -1 when the
        // label is the please-choose text or not in the array.
        pickerDialog.setItemChecked(understandWays.indexOf(understandWayPicker.getText().toString()), true);
        pickerDialog.show();
    }

    private void pickFillTableHuman() {
        // Works the same way as pickUnderstandWay but fills the people field from the form-filler
        // options.
        StringsPickerDialog pickerDialog = new StringsPickerDialog(this, R.style.MyDialogaaa);

        String[] mediaNameStrings = getResources().getStringArray(R.array.course_sign_up_step_1_fill_table_humans_options);
        fillTableHuman = Arrays.asList(mediaNameStrings);
        pickerDialog.setSource(fillTableHuman);
        pickerDialog.setOnItemSelectedListener(new StringsPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // As with the other picker, -1 clears both the label and the stored value.
                if (position != -1) {
                    fillTableHumanPicker.setText(fillTableHuman.get(position));
                    courseSignUpPost.setPeople(fillTableHuman.get(position));
                } else {
                    fillTableHumanPicker.setText(R.string.course_sign_up_please_choose);
                    courseSignUpPost.setPeople("");
                }
            }
        });
        pickerDialog.setItemChecked(fillTableHuman.indexOf(fillTableHumanPicker.getText().toString()), true);
        pickerDialog.show();
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void httpError() {
        // Network failures are handed to the base activity's handling.
        httpConnectFailed();
    }

    @Override
    public void onGetCourseTimeList(List<StudyCourseTimeBaseEntity.StudyCourseTimeEntity> list) {
        // Presenter callback for the course's times; the adapter takes the new list as its source.
        timeAdapter.setNewSource(list);
    }

    @Override
    public void onGetCourseServerList(List<StudyCourseServerBaseEntity.StudyCourseServerEntity> list) {
        // Presenter callback for the extra services, loaded into the multi-choice list.
        serverAdapter.setNewSource(list);
    }

    @Override
    public void inputValidate(String errorMsg) {
    }

    @Override
    public void onSignUpSuccess() {
    }


    @Override
    public void onVerifyTableNotFillPeople() {
        // Called by the presenter when validation finds no form filler chosen.
        MessageUtil.toastPrintShort(this, "请选择填表人");
    }

    @Override
    public void onVerifyTableNotFillTime() {
        // Called when no course time has been chosen, so the user stays on this step.
        MessageUtil.toastPrintShort(this, "请选择课程时间");
    }

    @Override
    public void onVerifyTablePass() {
        // Only reached once validation passes. Passing the entity as an extra needs its type to be
        // Serializable or Parcelable.
        Intent intent = new Intent(this, StudyCourseSignUpStep2Activity.class);
        intent.putExtra(FILL_TABLE_INFO, courseSignUpPost);
        startActivityForResult(intent, REQUEST_CODE_STEP2);
    }

    @Override
    public void onLoadCourseSignUpInfo(StudyCourseSignUpPostBaseEntity entity) {
        // Only the two picker labels are refreshed from the loaded entity. The time and service
        // lists and the comment box are not updated here.
        courseSignUpPost = entity;
        fillTableHumanPicker.setText(courseSignUpPost.getPeople());
        understandWayPicker.setText(courseSignUpPost.getCoursePath());
        // Reapplies this screen's course id, which may differ from the one in the loaded entity.
        courseSignUpPost.setCourseId(courseId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_STEP2:
                if (RESULT_OK == resultCode) {
                    // Closes step one only on RESULT_OK. Any other result keeps it open so the
                    // form can be edited again.
                    finish();
                }
                break;
        }
    }
}
