/*
 * Hosts four tab fragments (energy ring, PK, study, personal center) in R.id.main_content_layout
 * and switches among them by index through addFragmentStack. A tab can be selected in two ways.
 * The RadioGroup checked-change listener shows the fragment and also picks the options menu, the
 * title and whether the toolbar or the lltitle header is visible. The per-button click handler
 * unchecks all tabs by hand and shows the fragment directly. The middle release button and the
 * personal tab consult LoginSession and may open a login screen instead. Both logout paths clear
 * the session and return to the first tab.
 */
package com.lanvanor.energyring.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.weldavik.fragment.MainPersonalCenterFrag1;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.base.BaseFragment;
import com.lanvanor.energyring.frag.MainPkFrag;
import com.lanvanor.energyring.frag.MainStudyFrag;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.StaticData.StaticData;
import com.raltania.myActivity.Fragment1_energy;
import com.raltania.myActivity.Fragment3_leran;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    //0、能量环 1、PK 2、学习 3、个人中心
    public List<BaseFragment> fragments;
    private RadioGroup projectGroup;

    private MainStudyFrag mainStudyFrag;
    private MainPersonalCenterFrag1 personalCenterFrag;
    /**
     * Written by onCheckedChanged and read by createMenu; it starts at 0, so the energy-ring menu
     * is used before any tab change.
     */
    private int menuIndex;
    /**
     * Holds the last tab chosen through onCheckedChanged other than the personal tab.
     */
    private int selectFragIndex;
    //0、能量环 1、无选项 2、学习选项 3、无选项
    private int menus[];


    //最底下的四个radiobutton
    private RadioButton  tab_energy;
    private RadioButton  tab_pk;
    private RadioButton  tab_learen;
    private RadioButton  tab_person;
    private LinearLayout lltitle;
    public void setView() {
        setContentView(R.layout.activity_main);
    }

    /**
     * Builds the fragment list in the fixed order 0 energy, 1 PK, 2 study, 3 personal, then wires
     * the bottom buttons.
     */
    public void initWidget(){
        super.initWidget();
        lltitle= (LinearLayout) findViewById(R.id.ll_title);
        projectGroup = (RadioGroup) findViewById(R.id.main_radio_group);
        // Two of the four tabs share the empty menu resource, so only the energy and study tabs
        // show action items.
        menus = new int[]{R.menu.main_energy_ring, R.menu.main_empty_menu, R.menu.main_study, R.menu.main_empty_menu};
        fragments = new ArrayList<>();
        fragments.add(new Fragment1_energy());
        fragments.add(new MainPkFrag());
        fragments.add(new Fragment3_leran());
        // A typed reference to entry 3 is kept so onCheckedChanged can call loginSuccessCallback
        // on it without a cast.
        fragments.add(personalCenterFrag = new MainPersonalCenterFrag1());
        initView();
    }

    /**
     * tab_release stays a local variable because only its click is handled; it is not part of the
     * checked-state handling in uncheckAllTabs.
     */
    private void initView(){
        //底下四个的按钮
        tab_energy= (RadioButton) findViewById(R.id.tab_energy);
        tab_pk=(RadioButton)findViewById(R.id.tab_pk);
        RadioButton tab_release= (RadioButton) findViewById(R.id.tab_release);
        tab_learen= (RadioButton) findViewById(R.id.tab_learen);
        tab_person= (RadioButton) findViewById(R.id.tab_person);
       StaticData.ViewScale(tab_energy,150,98);
        StaticData.ViewScale(tab_pk,150,98);
        // The release button gets 136 as its second value, where the other four tabs get 98.
        StaticData.ViewScale(tab_release,150,136);
        StaticData.ViewScale(tab_learen,150,98);
        StaticData.ViewScale(tab_person,150,98);
        tab_energy.setOnClickListener(this);
        tab_pk.setOnClickListener(this);
       tab_learen.setOnClickListener(this);
        tab_person.setOnClickListener(this);
        tab_release.setOnClickListener(this);
    }

    /**
     * Needs initWidget to have set projectGroup. The listener is registered before child 0 is
     * checked, so that check fires onCheckedChanged and shows fragment 0 with its menu and title.
     * Swapping the two lines would skip that first display.
     */
    public void startInvoke() {
        projectGroup.setOnCheckedChangeListener(this);
        ((RadioButton) projectGroup.getChildAt(0)).setChecked(true);
    }

    public void previousFragmentDisplay() {
       mainStudyFrag.previousFragmentDisplay();
    }

    /**
     * Hides the up arrow on the toolbar for this activity.
     */
    protected void setupToolBar() {
        super.setupToolBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public boolean setMenuEnable() {
        return true;
    }

    /**
     * Resolved whenever the menu is rebuilt. For example, after the study tab is checked,
     * menuIndex is 2 and this returns R.menu.main_study.
     */
    public int createMenu() {
        return menus[menuIndex];
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each of the four known item ids opens its own activity. super is still called for every
     * item, and its result is returned, so unmatched items such as home are left to the base
     * class.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_action_qiandao:
                //签到
                Intent intentSignIn = new Intent(this,UserSignInActivity.class);
                startActivity(intentSignIn);
                break;
            case R.id.menu_action_invite:
                Intent intentInvite = new Intent(this,InviteFriendActivity.class);
                startActivity(intentInvite);
                break;
            case R.id.menu_action_search:
                Intent intent = new Intent(this,StudySearchActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_action_course:
                Intent intent2 = new Intent(this,StudyCourseActivity.class);
                startActivity(intent2);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The position is found by comparing each child's id with the checked id rather than by using
     * checkedId as an index. That position i then selects the fragment, the menu and the title
     * together.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0, len = group.getChildCount(); i < len; ++i) {
            if (group.getCheckedRadioButtonId() == group.getChildAt(i).getId()) {
                addFragmentStack(fragments, R.id.main_content_layout, i);
                menuIndex = i;
                // Must follow the menuIndex assignment, because the rebuilt menu reads
                // menus[menuIndex] through createMenu.
                invalidateOptionsMenu();
                setMyTitle(getResources().getStringArray(R.array.main_project_title)[i]);
                // The second-to-last child (study) hides lltitle and shows the toolbar with its
                // menu. The last child hides toolbar and titleView and refreshes the personal
                // center; selectFragIndex is not updated for it.
                if(i != group.getChildCount()-2){
                    if(i == group.getChildCount()-1){
                        toolbar.setVisibility(View.GONE);
                        titleView.setVisibility(View.GONE);
                        lltitle.setVisibility(View.VISIBLE);
                        personalCenterFrag.loginSuccessCallback();
                    }else {
                        titleView.setVisibility(View.GONE);
                        toolbar.setVisibility(View.GONE);
                        lltitle.setVisibility(View.VISIBLE);
                        selectFragIndex = i;
                    }
                }else {
                    lltitle.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    selectFragIndex = i;
                }
                break;
            }
        }
    }

    /**
     * Resets to fragment 0 exactly as a tap on tab_energy does: unchecks all tabs, checks
     * tab_energy and shows index 0.
     */
    public void back2PreviousFragment() {
       uncheckAllTabs();
        tab_energy.setChecked(true);
        addFragmentStack(fragments, R.id.main_content_layout, 0);
    }

    /**
     * A non-cancelable dialog shares one listener between both buttons and tells them apart by
     * which. Only the positive button clears the session and checks child 0, which goes through
     * onCheckedChanged.
     */
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    LoginSession.getSession().clearSession();
                    ((RadioButton) projectGroup.getChildAt(0)).setChecked(true);
                }
            }
        };
        builder.setCancelable(false).setMessage("您是否确定要退出登录？").setPositiveButton("确定", onClick).setNegativeButton("取消", onClick).show();
    }

    @Override
    protected MyBasePresenter createPresenter() {
        return null;
    }
    /**
     * The cast relies on index 2 holding the Fragment3_leran added in initWidget.
     */
    public Fragment3_leran getfragment(){
        return (Fragment3_leran)fragments.get(2);
    }

    /**
     * Shows a full-screen, focusable popup over R.id.tt with a semi-transparent black background.
     * Exit clears the session and resets to tab 0 as back2PreviousFragment does, then dismisses.
     * Cancel only dismisses.
     */
    public void initPopWindow(){
       final View view= LayoutInflater.from(this).inflate(R.layout.exit_pop,null,false);
        Button exit= (Button) view.findViewById(R.id.exit);
        Button cancel= (Button) view.findViewById(R.id.cancel);
        final PopupWindow popupWindow=new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.showAtLocation((View) findViewById(R.id.tt), Gravity.NO_GRAVITY, 0, 0);
      exit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Toast.makeText(MainActivity.this,"退出登录",Toast.LENGTH_SHORT).show();
              LoginSession.getSession().clearSession();
              uncheckAllTabs();
              tab_energy.setChecked(true);
              addFragmentStack(fragments, R.id.main_content_layout, 0);
              popupWindow.dismiss();
          }
      });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this,"取消",Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v){
        // Tabs are driven by hand here: uncheckAllTabs unchecks all four, then one is checked and its
        // fragment is shown by index.
        switch (v.getId()){

            case R.id.tab_energy:
                uncheckAllTabs();
                tab_energy.setChecked(true);
                addFragmentStack(fragments, R.id.main_content_layout, 0);
                break;
            case R.id.tab_pk:
                uncheckAllTabs();
                tab_pk.setChecked(true);
                addFragmentStack(fragments, R.id.main_content_layout, 1);
                break;
            // The release button never changes which tab is checked. It opens the login screen
            // when no one is logged in, and the publish screen otherwise.
            case R.id.tab_release:
                if(!LoginSession.getSession().isLogin()){
                    Intent intent=new Intent(this,UserLoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent1=new Intent(this,EnergyRingPublishActivity.class);
                    startActivity(intent1);

                }
                break;
            case R.id.tab_learen:
                uncheckAllTabs();
                tab_learen.setChecked(true);
                addFragmentStack(fragments, R.id.main_content_layout, 2);
                break;
            // When not logged in, tab_person is unchecked again after the login screen opens, so
            // the tab does not appear selected while another fragment is still shown.
            case R.id.tab_person:
                if(!LoginSession.getSession().isLogin()){
                    Intent intent=new Intent(this,UserLoginActivity.class);
                    startActivity(intent);
                    tab_person.setChecked(false);
                }else {

                    uncheckAllTabs();
                    tab_person.setChecked(true);
                    addFragmentStack(fragments, R.id.main_content_layout, 3);
                }
                break;
        }
    }

    /**
     * Leaves tab_release alone, because it is never set as checked.
     */
    public void uncheckAllTabs(){
        tab_energy.setChecked(false);
        tab_pk.setChecked(false);
        tab_learen.setChecked(false);
        tab_person.setChecked(false);
    }



}
