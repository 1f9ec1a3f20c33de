/*
 * Shows the second step of a course sign-up form as two lists of labelled rows, one for the
 * student's details and one for the parents' details, all backed by one sign-up entity passed in
 * through the intent. initWidget copies that entity's values into row entities and builds the
 * adapters, and startInvoke attaches them and the shared click listener. A row click is dispatched
 * by its title: text rows open StudyCourseSignUpStep2EditActivity for a result, while gender,
 * birthday and city are picked in dialogs here. Every path writes the chosen value into its row
 * and into the sign-up entity, which the complete menu action hands to the presenter to save to
 * the database and post to the server.
 */
package com.lanvanor.energyring.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.util.MessageUtil;
import cn.ellafen.library.widget.NoScrollListView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.CitySelectAdapter;
import com.lanvanor.energyring.adapters.StudyCourseSignUpStep2Adapter;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.database.CitySelectListDatabaseAPI;
import com.lanvanor.energyring.database.models.CitySelectListModel;
import com.lanvanor.energyring.entities.CityDatabaseEntity;
import com.lanvanor.energyring.entities.StudyCourseServerBaseEntity;
import com.lanvanor.energyring.entities.StudyCourseSignUpPostBaseEntity;
import com.lanvanor.energyring.entities.StudyCourseSignUpStep2TableEntity;
import com.lanvanor.energyring.entities.StudyCourseTimeBaseEntity;
import com.lanvanor.energyring.presenter.StudyCourseSignUpPresenter;
import com.lanvanor.energyring.presenter.interfaces.IStudyCourseSignUpInterface;
import com.lanvanor.energyring.widget.StringsPickerDialog;
import com.lanvanor.energyring.widget.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the sign-up presenter callbacks. Only the loading, error, validation and success
 * callbacks act on this screen; the list, verification and load callbacks are left empty.
 */
public class StudyCourseSignUpStep2Activity extends BaseActivity<IStudyCourseSignUpInterface,
        StudyCourseSignUpPresenter> implements IStudyCourseSignUpInterface, AdapterView.OnItemClickListener {

    /**
     * Row titles serve both as the label shown in each row and as the key that onItemClick and
     * onActivityResult switch on, so changing a title changes which branch its row takes. The
     * three phone titles contain 电话, which the edit screen checks to switch to a phone keypad.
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
    /**
     * Request codes that tell onActivityResult whether a returned row belongs to part 1 or part 2.
     * They only need to differ from each other.
     */
    private static final int REQUEST_CODE_EDIT_PART_1 = 0x033C;
    private static final int REQUEST_CODE_EDIT_PART_2 = 0x229A;

    private NoScrollListView part1ListView;
    private NoScrollListView part2ListView;

    private StudyCourseSignUpStep2Adapter part1Adapter;
    private StudyCourseSignUpStep2Adapter part2Adapter;

    /**
     * Row models shown by the two lists. Positions match the adapters, and each row's input
     * mirrors one field of courseSignUpPost.
     */
    private List<StudyCourseSignUpStep2TableEntity> part1ItemsTitles;
    private List<StudyCourseSignUpStep2TableEntity> part2ItemsTitles;

    /**
     * Holds the form's values: it is filled from the intent, updated by every editor in this
     * class, and handed whole to the presenter when saving or submitting.
     */
    private StudyCourseSignUpPostBaseEntity courseSignUpPost;

    /**
     * Database access used by selectFirst to fill the province wheel and given to each wheel
     * listener in selectCity.
     */
    private CitySelectListDatabaseAPI cityAbsDatabaseAPI = new CitySelectListModel();

    @Override
    protected StudyCourseSignUpPresenter createPresenter() {
        return new StudyCourseSignUpPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_study_course_sign_up_step_2);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        part1ListView = (NoScrollListView) findViewById(R.id.study_course_sign_up_step_2_part_1_list_view);

        // The intent must carry this extra. It is dereferenced immediately below, so a missing
        // extra would throw a NullPointerException while the rows are built.
        courseSignUpPost = getIntent().getParcelableExtra("fill_table_info");

        part1ItemsTitles = new ArrayList<StudyCourseSignUpStep2TableEntity>();
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_1).setTableInput(courseSignUpPost.getStuName()));
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_2).setTableInput(courseSignUpPost.getStuSex()));
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_3).setTableInput(courseSignUpPost.getStuBirth()));
        // The phone and email rows carry a remark for the adapter to show; the other rows carry
        // none.
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_4).setTableInput(courseSignUpPost.getStuPhone()).setRemark("选填"));
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_5).setTableInput(courseSignUpPost.getStuEmail()).setRemark("选填"));
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_6).setTableInput(courseSignUpPost.getStuCity()));
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_7).setTableInput(courseSignUpPost.getStuAddress()));
        part1ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_1_8).setTableInput(courseSignUpPost.getStuGrade()));
        part1Adapter = new StudyCourseSignUpStep2Adapter(this, part1ItemsTitles);


        part2ListView = (NoScrollListView) findViewById(R.id.study_course_sign_up_step_2_part_2_list_view);
        part2ItemsTitles = new ArrayList<StudyCourseSignUpStep2TableEntity>();
        part2ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_2_1).setTableInput(courseSignUpPost.getStuFatherName()));
        part2ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_2_2).setTableInput(courseSignUpPost.getStuFatherPhone()));
        part2ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_2_3).setTableInput(courseSignUpPost.getStuMotherName()));
        part2ItemsTitles.add(new StudyCourseSignUpStep2TableEntity(PART_2_4).setTableInput(courseSignUpPost.getStuMotherPhone()));
        part2Adapter = new StudyCourseSignUpStep2Adapter(this, part2ItemsTitles);

    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.menu_action_course);
        // Attaches the adapters built in initWidget and sends clicks from both lists to
        // onItemClick, which tells the lists apart by the parent view.
        part1ListView.setAdapter(part1Adapter);
        part2ListView.setAdapter(part2Adapter);
        part1ListView.setOnItemClickListener(this);
        part2ListView.setOnItemClickListener(this);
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
                // Both calls receive the same entity, and the local save is issued before the
                // post.
                mPresenter.saveSignUpInfo2Database(courseSignUpPost);
                mPresenter.courseSignUpPostInfo2Server(courseSignUpPost);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onGetCourseTimeList(List<StudyCourseTimeBaseEntity.StudyCourseTimeEntity> studyCourseTimeEntities) {
        //NOP
    }

    @Override
    public void onGetCourseServerList(List<StudyCourseServerBaseEntity.StudyCourseServerEntity> studyCourseServerEntities) {
        //NOP
    }

    @Override
    public void onVerifyTableNotFillPeople() {
        //NOP
    }

    @Override
    public void onVerifyTableNotFillTime() {
        //NOP
    }

    @Override
    public void onVerifyTablePass() {
        //NOP
    }

    @Override
    public void onLoadCourseSignUpInfo(StudyCourseSignUpPostBaseEntity courseSignUpPostBaseEntity) {
        //NOP
    }

    @Override
    public void onSignUpSuccess() {

        // The snackbar stays on screen until its action is tapped. Confirming sets RESULT_OK and
        // leaves, so the screen that started this one is told the sign-up succeeded.
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.empty_view), "报名成功", Snackbar.LENGTH_INDEFINITE);
        // The snackbar's own text view is looked up inside its layout so the message can be
        // recoloured white.
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbar.setAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
        ((TextView) snackbarLayout.findViewById(android.support.design.R.id.snackbar_text)).setTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public void inputValidate(String errorMsg) {
        // The presenter passes the name of the missing field, which is inserted as argument 1 in
        // front of the fixed suffix.
        MessageUtil.toastPrintShort(this, String.format("%1$s不能为空!", errorMsg));
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void httpError() {
        httpConnectFailed();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        // Both lists share this listener, so the parent is compared with each list to learn which
        // row list the position indexes.
        if (parent == part1ListView) {
            // The switch uses the row's title rather than its position, so rows can be reordered
            // without touching this code. A title not listed here is ignored.
            switch (part1ItemsTitles.get(position).getTableTitle()) {
                case PART_1_1:
                    setupStartActivityInput4Part1(position);
                    break;
                case PART_1_2:
                    setupGender(view, position);
                    break;
                case PART_1_3:
                    setupBirthDay(view, position);
                    break;
                case PART_1_4:
                    setupStartActivityInput4Part1(position);
                    break;
                case PART_1_5:
                    setupStartActivityInput4Part1(position);
                    break;
                case PART_1_6:
                    selectCity(position);
                    break;
                case PART_1_7:
                    setupStartActivityInput4Part1(position);
                    break;
                case PART_1_8:
                    setupStartActivityInput4Part1(position);
                    break;
                default:
                    break;
            }
        } else if (parent == part2ListView) {
            // Every parent row is plain text and opens the edit screen.
            switch (part2ItemsTitles.get(position).getTableTitle()) {
                case PART_2_1:
                    setupStartActivityInput4Part2(position);
                    break;
                case PART_2_2:
                    setupStartActivityInput4Part2(position);
                    break;
                case PART_2_3:
                    setupStartActivityInput4Part2(position);
                    break;
                case PART_2_4:
                    setupStartActivityInput4Part2(position);
                    break;
                default:
                    break;
            }
        }
    }

    private void setupCity(View view, final int position) {

    }

    /**
     * Opens a bottom-docked wheel date picker for the birthday row at position. Each wheel
     * selection is written straight into the row and the form, so there is no confirm step.
     */
    private void setupBirthDay(View view, final int position) {
        final Dialog dialog = new Dialog(this, R.style.course_sign_up_birth_pick_dialog_style);
        dialog.setContentView(R.layout.dialog_date_picker);

        final WheelDatePicker datePicker = (WheelDatePicker) dialog.findViewById(R.id.date_picker);
        // An existing birthday is expected as year, month and day joined by hyphens. For example,
        // "2010-5-3" splits into three parts and presets the wheels to 2010, 5 and 3. An empty
        // value, or one that splits into any other number of parts, leaves the picker at its own
        // default. Integer.parseInt throws NumberFormatException if a part is not a number.
        if (!TextUtils.isEmpty(courseSignUpPost.getStuBirth())){
            String[] birthSplit = courseSignUpPost.getStuBirth().split("-");
            if (birthSplit.length == 3){
                if (birthSplit.length == 3){
                    datePicker.setCurrentDate(Integer.parseInt(birthSplit[0]), Integer.parseInt(birthSplit[1]), Integer.parseInt(birthSplit[2]));
                } else {
                    Calendar currentDate = Calendar.getInstance();
                    datePicker.setCurrentDate(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH) + 1, currentDate.get(Calendar.DAY_OF_MONTH));
                }
            }
        }

        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int position_, String data) {
                // position is the list row captured from the outer method, not position_, which is
                // the wheel's own index. This path does not call saveSignUpInfo2Database, so the
                // new birthday is stored only when the complete action or a later edit saves the
                // form.
                part1ItemsTitles.get(position).setTableInput(data);
                courseSignUpPost.setStuBirth(data);
                part1Adapter.notifyDataSetChanged();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        dialog.show();
        // The layout parameters are changed after show, stretching the dialog to full width and
        // docking it at the bottom of the screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Sends the row entity to the edit screen. The part 1 request code lets onActivityResult put
     * the result back into part1ItemsTitles.
     */
    private void setupStartActivityInput4Part1(final int position) {
        Intent intent = new Intent(this, StudyCourseSignUpStep2EditActivity.class);
        intent.putExtra(StudyCourseSignUpStep2EditActivity.EDIT_TABLE, part1ItemsTitles.get(position));
        startActivityForResult(intent, REQUEST_CODE_EDIT_PART_1);
    }

    /**
     * Same as the part 1 version, but the part 2 request code routes the result into
     * part2ItemsTitles.
     */
    private void setupStartActivityInput4Part2(final int position) {
        Intent intent = new Intent(this, StudyCourseSignUpStep2EditActivity.class);
        intent.putExtra(StudyCourseSignUpStep2EditActivity.EDIT_TABLE, part2ItemsTitles.get(position));
        startActivityForResult(intent, REQUEST_CODE_EDIT_PART_2);
    }

    /**
     * Offers the two gender options in a picker dialog for the row at position.
     */
    private void setupGender(View view, final int position) {
        final StringsPickerDialog dialog = new StringsPickerDialog(this, R.style.MyDialog);
        final List<String> strings = new ArrayList<>();
        strings.add("男");
        strings.add("女");
        dialog.setSource(strings);
        // The row's input text view is taken from the clicked view, so the selection shows at once
        // without notifyDataSetChanged.
        final TextView itemInput = (TextView) view.findViewById(R.id.list_view_item_course_sign_up_step_2_item_input);
        dialog.setOnItemSelectedListener(new StringsPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(int i) {
                part1ItemsTitles.get(position).setTableInput(strings.get(i));
                itemInput.setText(strings.get(i));
                courseSignUpPost.setStuSex(strings.get(i));
            }
        });

        // Preselects the option that matches the row's current text. When the text matches neither
        // option, indexOf returns -1 and the dialog receives -1.
        dialog.setItemChecked(strings.indexOf(itemInput.getText().toString()), true);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. The edit screen calls setResult only on its complete
        // action, so backing out of it leaves the row and the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        StudyCourseSignUpStep2TableEntity step2TableEntity;
        if (resultCode == RESULT_OK) {
            // data is used without a null check. That holds for results from the edit screen,
            // which always attaches the entity when it returns RESULT_OK.
            step2TableEntity = data.getParcelableExtra(StudyCourseSignUpStep2EditActivity.EDIT_TABLE);
            switch (requestCode) {
                case REQUEST_CODE_EDIT_PART_1:
                    // The returned entity is a new object unparcelled from the result intent, so
                    // finding its old row relies on the entity's equals. If indexOf returned -1,
                    // List.set would throw IndexOutOfBoundsException.
                    part1ItemsTitles.set(part1ItemsTitles.indexOf(step2TableEntity), step2TableEntity);
                    // Copies the edited text into the matching form field. Gender, birthday and
                    // city are never edited through the edit screen, so they have no case here.
                    switch (step2TableEntity.getTableTitle()) {
                        case PART_1_1:
                            courseSignUpPost.setStuName(step2TableEntity.getTableInput());
                            break;
                        case PART_1_4:
                            courseSignUpPost.setStuPhone(step2TableEntity.getTableInput());
                            break;
                        case PART_1_5:
                            courseSignUpPost.setStuEmail(step2TableEntity.getTableInput());
                            break;
                        case PART_1_7:
                            courseSignUpPost.setStuAddress(step2TableEntity.getTableInput());
                            break;
                        case PART_1_8:
                            courseSignUpPost.setStuGrade(step2TableEntity.getTableInput());
                            break;
                    }
                    part1Adapter.notifyDataSetChanged();
                    break;
                case REQUEST_CODE_EDIT_PART_2:
                    part2ItemsTitles.set(part2ItemsTitles.indexOf(step2TableEntity), step2TableEntity);

                    switch (step2TableEntity.getTableTitle()) {
                        case PART_2_1:
                            courseSignUpPost.setStuFatherName(step2TableEntity.getTableInput());
                            break;
                        case PART_2_2:
                            courseSignUpPost.setStuFatherPhone(step2TableEntity.getTableInput());
                            break;
                        case PART_2_3:
                            courseSignUpPost.setStuMotherName(step2TableEntity.getTableInput());
                            break;
                        case PART_2_4:
                            courseSignUpPost.setStuMotherPhone(step2TableEntity.getTableInput());
                            break;
                    }
                    part2Adapter.notifyDataSetChanged();
                    break;
            }
            // Every accepted edit from either list is saved to the database immediately.
            mPresenter.saveSignUpInfo2Database(courseSignUpPost);
        }
    }

    /**
     * Builds a three-wheel province, city and district picker for the city row. The chosen text is
     * applied only when the sure button is tapped, and a touch outside the dialog does not close
     * it.
     */
    private void selectCity(final int position) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_city_picker);
        dialog.setCanceledOnTouchOutside(false);
        TextView cancel = (TextView) dialog.findViewById(R.id.widget_strings_picker_cancel);
        TextView sure = (TextView) dialog.findViewById(R.id.widget_strings_picker_sure);
        final WheelView mProvinceWheel = (WheelView) dialog.findViewById(R.id.dialog_city_picker_province);
        final WheelView mCityWheel = (WheelView) dialog.findViewById(R.id.dialog_city_picker_city);
        final WheelView mDistrictWheel = (WheelView) dialog.findViewById(R.id.dialog_city_picker_district);
        final CitySelectAdapter mProvinceAdapter = new CitySelectAdapter(this);
        final CitySelectAdapter mCityAdapter = new CitySelectAdapter(this);
        final CitySelectAdapter mDistrictAdapter = new CitySelectAdapter(this);
        mProvinceWheel.setViewAdapter(mProvinceAdapter);
        mCityWheel.setViewAdapter(mCityAdapter);
        mDistrictWheel.setViewAdapter(mDistrictAdapter);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three display texts are joined with no separator; for example, texts A, B
                // and C give ABC. That string becomes both the row input and the form's city.
                String str = mProvinceWheel.getCurrentDisplayText() +
                        mCityWheel.getCurrentDisplayText() +
                        mDistrictWheel.getCurrentDisplayText();
                part1ItemsTitles.get(position).setTableInput(str);
                courseSignUpPost.setStuCity(str);
                part1Adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });


        // Each wheel's listener gets the database API and the wheel one level below it: province
        // points to city and city points to district. The district listener has no lower wheel and
        // gets null.
        CitySelectAdapter.SimpleCityListener sProvinceListener = new CitySelectAdapter.SimpleCityListener(cityAbsDatabaseAPI, mCityWheel);
        mProvinceWheel.addScrollingListener(sProvinceListener);
        mProvinceWheel.addClickingListener(sProvinceListener);
        mProvinceWheel.addChangingListener(sProvinceListener);

        CitySelectAdapter.SimpleCityListener sCityListener = new CitySelectAdapter.SimpleCityListener(cityAbsDatabaseAPI, mDistrictWheel);
        mCityWheel.addScrollingListener(sCityListener);
        mCityWheel.addClickingListener(sCityListener);
        mCityWheel.addChangingListener(sCityListener);

        CitySelectAdapter.SimpleCityListener sDistrictListener = new CitySelectAdapter.SimpleCityListener(cityAbsDatabaseAPI, null);
        mDistrictWheel.addScrollingListener(sDistrictListener);
        mDistrictWheel.addClickingListener(sDistrictListener);
        mDistrictWheel.addChangingListener(sDistrictListener);
        // Only the province adapter is given data here, through the database callback. The city
        // and district adapters receive no data in this method.
        cityAbsDatabaseAPI.selectFirst(new DataListener<List<CityDatabaseEntity>>() {
            @Override
            public void onComplete(List<CityDatabaseEntity> data) {
                mProvinceAdapter.setData(data);
            }
        });
        dialog.show();
        // As in setupBirthDay, the window is widened and docked at the bottom only after show.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
