/*
 * Shows the logged-in user's profile as an editable list of seven rows and saves them through the
 * presenter. initWidget builds the rows from the session user and wraps them in an adapter that
 * keeps the same list. startInvoke binds that adapter to the list view. Each edit path (row editor
 * result, sex picker, date wheel, city wheels) writes into one entry of that list through setRow,
 * which also refreshes the list. When 完成 is tapped, the whole list goes to the presenter, and on
 * success the activity finishes with RESULT_OK.
 */
package com.lanvanor.energyring.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.util.MessageUtil;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.CitySelectAdapter;
import com.lanvanor.energyring.adapters.StudyCourseSignUpStep2Adapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.database.CitySelectListDatabaseAPI;
import com.lanvanor.energyring.database.models.CitySelectListModel;
import com.lanvanor.energyring.entities.CityDatabaseEntity;
import com.lanvanor.energyring.entities.StudyCourseSignUpStep2TableEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.presenter.PersonalDataMyDataPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPersonalDataMyDataInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.widget.StringsPickerDialog;
import com.lanvanor.energyring.widget.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人信息: seven rows filled from the session (order fixed by PersonalDataMyDataPresenter). Text
 * rows open the row editor; sex, birthday and city have pickers. 完成 saves and returns RESULT_OK.
 */
public class PersonalDataMyDataActivity extends NeedLoginActivity<IPersonalDataMyDataInterface, PersonalDataMyDataPresenter> implements IPersonalDataMyDataInterface, AdapterView.OnItemClickListener {

    /**
     * Request code for the row editor; onActivityResult handles only results carrying this code.
     */
    private static final int REQUEST_CODE_EDIT = 0x3A1;
    /**
     * Positions in rows as built in initWidget: index 2 is 性别, 3 is 生日 and 6 is 城市. Reordering the
     * rows there means changing these too, or clicks open the wrong picker.
     */
    private static final int ROW_SEX = 2, ROW_BIRTH = 3, ROW_CITY = 6;

    private List<StudyCourseSignUpStep2TableEntity> rows;
    private StudyCourseSignUpStep2Adapter adapter;
    /**
     * One database accessor, shared by the province load and every wheel listener the city dialog
     * creates.
     */
    private CitySelectListDatabaseAPI cityDatabaseAPI = new CitySelectListModel();

    @Override
    protected PersonalDataMyDataPresenter createPresenter() {
        return new PersonalDataMyDataPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_data_my_data);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Assumes a session user exists; every field read here becomes the starting input of its
        // row.
        UserInfoBaseEntity.UserInfo user = LoginSession.getSession().getUserInfo();
        rows = new ArrayList<>();
        rows.add(new StudyCourseSignUpStep2TableEntity("昵称").setTableInput(user.getNickname()));
        rows.add(new StudyCourseSignUpStep2TableEntity("用户名").setTableInput(user.getUsername()));
        rows.add(new StudyCourseSignUpStep2TableEntity("性别").setTableInput(user.getSex()));
        rows.add(new StudyCourseSignUpStep2TableEntity("生日").setTableInput(user.getBirth()));
        rows.add(new StudyCourseSignUpStep2TableEntity("电话").setTableInput(user.getPhone()));
        rows.add(new StudyCourseSignUpStep2TableEntity("邮箱").setTableInput(user.getEmail()));
        rows.add(new StudyCourseSignUpStep2TableEntity("城市").setTableInput(user.getCity()));
        // The adapter holds this same list, so setRow only needs to change an entry and notify.
        adapter = new StudyCourseSignUpStep2Adapter(this, rows);
    }

    @Override
    public void startInvoke() {
        setMyTitle("个人信息");
        ListView listView = (ListView) findViewById(R.id.personal_data_my_data_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    protected int createMenu() {
        return R.menu.complete;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The complete item goes straight into the same save path as loginSuccessCallback; the
        // call still falls through to the base handling.
        if (item.getItemId() == R.id.menu_action_complete) {
            loginSuccessCallback();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loginSuccessCallback() {
        // Sends all seven rows with their current inputs; the presenter reports back through
        // onModifyMyDataSuccess or onMyDataLengthError.
        mPresenter.modifyMyData(rows);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows 2, 3 and 6 open pickers; any other position opens the text editor for that row.
        switch (position) {
            case ROW_SEX:
                selectSex();
                break;
            case ROW_BIRTH:
                selectBirthday();
                break;
            case ROW_CITY:
                selectCity();
                break;
            default:
                // The row itself travels as a parcelable extra and comes back under the same key.
                Intent intent = new Intent(this, StudyCourseSignUpStep2EditActivity.class);
                intent.putExtra(StudyCourseSignUpStep2EditActivity.EDIT_TABLE, rows.get(position));
                startActivityForResult(intent, REQUEST_CODE_EDIT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits and other request codes leave the rows unchanged.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            StudyCourseSignUpStep2TableEntity edited = data.getParcelableExtra(StudyCourseSignUpStep2EditActivity.EDIT_TABLE);
            // The returned row is located with indexOf, so an entry in rows must be equal to the
            // returned row; its edited input then replaces that entry's input.
            setRow(rows.indexOf(edited), edited.getTableInput());
        }
    }

    /**
     * Single write path for all editors: mutates the shared row, then redraws the list.
     */
    private void setRow(int position, String input) {
        rows.get(position).setTableInput(input);
        adapter.notifyDataSetChanged();
    }

    private void selectSex() {
        StringsPickerDialog dialog = new StringsPickerDialog(this, R.style.MyDialog);
        final List<String> strings = Arrays.asList("男", "女");
        dialog.setSource(strings);
        dialog.setOnItemSelectedListener(new StringsPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                setRow(ROW_SEX, strings.get(position));
            }
        });
        // Pre-checks the stored sex; when it is neither 男 nor 女 the index passed is -1.
        dialog.setItemChecked(strings.indexOf(rows.get(ROW_SEX).getTableInput()), true);
        dialog.show();
    }

    private void selectBirthday() {
        Dialog dialog = new Dialog(this, R.style.course_sign_up_birth_pick_dialog_style);
        dialog.setContentView(R.layout.dialog_date_picker);
        WheelDatePicker datePicker = (WheelDatePicker) dialog.findViewById(R.id.date_picker);
        // A stored "year-month-day" starts the wheels there; anything else leaves them on today.
        String[] birth = TextUtils.isEmpty(rows.get(ROW_BIRTH).getTableInput()) ? new String[0]
                : rows.get(ROW_BIRTH).getTableInput().split("-");
        // For "1990-05-12" the split gives {"1990","05","12"} and the wheels start at 1990, 5, 12.
        // An empty input gives an empty array, so birth[0] throws and is swallowed here.
        try {
            // Only the day part is trimmed, so trailing whitespace after the day still parses.
            datePicker.setCurrentDate(Integer.parseInt(birth[0]), Integer.parseInt(birth[1]), Integer.parseInt(birth[2].trim()));
        } catch (Exception e) {
            // not a stored date
        }
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Each selection is written to the row at once; the dialog has no confirm step.
                setRow(ROW_BIRTH, data);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });
        showAtBottom(dialog);
    }

    /**
     * Three chained wheels. A settled province refills the city wheel, a settled city refills the
     * district wheel, and the sure button stores the three display texts joined with no separator.
     */
    private void selectCity() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_city_picker);
        dialog.setCanceledOnTouchOutside(false);
        final WheelView province = wheel(dialog, R.id.dialog_city_picker_province);
        final WheelView city = wheel(dialog, R.id.dialog_city_picker_city);
        final WheelView district = wheel(dialog, R.id.dialog_city_picker_district);
        // Parent to child order: each listener gets the wheel it must refill; the district wheel
        // gets null because it is last.
        listen(province, city);
        listen(city, district);
        listen(district, null);
        dialog.findViewById(R.id.widget_strings_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.widget_strings_picker_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, province A, city B and district C are stored as "ABC".
                setRow(ROW_CITY, province.getCurrentDisplayText() + city.getCurrentDisplayText() + district.getCurrentDisplayText());
                dialog.dismiss();
            }
        });
        // Only the province wheel is filled here, after the query completes; the city and district
        // wheels stay empty until their parent wheel settles.
        cityDatabaseAPI.selectFirst(new DataListener<List<CityDatabaseEntity>>() {
            @Override
            public void onComplete(List<CityDatabaseEntity> data) {
                ((CitySelectAdapter) province.getViewAdapter()).setData(data);
            }
        });
        showAtBottom(dialog);
    }

    /**
     * Looks up one wheel in the dialog and gives it its own empty CitySelectAdapter.
     */
    private WheelView wheel(Dialog dialog, int id) {
        WheelView wheelView = (WheelView) dialog.findViewById(id);
        wheelView.setViewAdapter(new CitySelectAdapter(this));
        return wheelView;
    }

    /**
     * Refills the child wheel from the city database when this wheel settles.
     */
    private void listen(WheelView wheelView, WheelView child) {
        // One listener object is registered for scrolling, clicking and value changes, so any of
        // the three can trigger the refill.
        CitySelectAdapter.SimpleCityListener listener = new CitySelectAdapter.SimpleCityListener(cityDatabaseAPI, child);
        wheelView.addScrollingListener(listener);
        wheelView.addClickingListener(listener);
        wheelView.addChangingListener(listener);
    }

    private void showAtBottom(Dialog dialog) {
        dialog.show();
        // The width and gravity are changed after show and written back with setAttributes, so the
        // dialog fills the screen width and sits at the bottom.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onModifyMyDataSuccess() {
        MessageUtil.toastPrintShort(this, "保存成功");
        // Tells the caller the profile was saved before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onMyDataLengthError() {
        MessageUtil.toastPrintShort(this, "资料不完整");
    }

    @Override
    public void showLoading() {
        showProgressDialog("正在保存");
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void httpError() {
        httpConnectFailed();
    }
}
