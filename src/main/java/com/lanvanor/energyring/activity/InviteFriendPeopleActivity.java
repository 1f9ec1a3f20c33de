/*
 * Lists the phone's contacts, sorted by the first letter of their pinyin spelling with a letter
 * side bar, and lets the user follow or unfollow a contact or send an SMS invite. initWidget reads
 * the contacts, and startInvoke sends their space-stripped phone numbers to the presenter. The
 * relation records that come back through getCommunicationRelationList are stored in crList before
 * the list is bound. Each tapped row is matched to its relation record by phone number, and follow
 * results are paired with their relation through the pendingFocus queue in request order.
 */
package com.lanvanor.energyring.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.InviteFriendSortAdapter;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.CommunicationRelationListBaseEntity;
import com.lanvanor.energyring.entities.MemberEntity;
import com.lanvanor.energyring.net.GetPhoneContact;
import com.lanvanor.energyring.presenter.InviteFirendPeoplePresenter;
import com.lanvanor.energyring.presenter.interfaces.IInviteFirendPeopleInterface;
import com.lanvanor.energyring.util.CharacterParser;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.util.PinyinComparator;
import com.lanvanor.energyring.widget.ContactSideBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

/**
 * 支持字母排序的通讯录
 */
public class InviteFriendPeopleActivity extends BaseActivity<IInviteFirendPeopleInterface,InviteFirendPeoplePresenter>
    implements IInviteFirendPeopleInterface,InviteFriendSortAdapter.OnMyInviteFriendItemClick{

    private ListView sortListView;
    private InviteFriendSortAdapter adapter;
    private ContactSideBarView sideBar;
    private TextView dialog;

    private CharacterParser characterParser;
    private List<MemberEntity> memberList;
    private List<CommunicationRelationListBaseEntity.CommunicationRelationEntity> crList;
    private PinyinComparator pinyinComparator;

    private InputMethodManager inputMethodManager;

    private View view = null;

    /**
     * Index into the sorted memberList of the row last tapped.
     */
    private int currentPosition;

    /**
     * Relations with a follow request in flight, in the order the requests were sent.
     */
    private final Queue<CommunicationRelationListBaseEntity.CommunicationRelationEntity> pendingFocus = new LinkedList<>();

    @Override
    public void setView() {
        setContentView(R.layout.activity_invity_firend_chat_people);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setMyTitle("通讯录好友");
        sideBar = (ContactSideBarView) findViewById(R.id.activity_invity_firend_contact_sidebar);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Contacts are read here, before startInvoke builds the phone list from memberList.
        memberList = GetPhoneContact.queryContact(this);
    }

    @Override
    public void startInvoke() {
        mPresenter.getCommunicationRelationList(LoginSession.getSession().getUserInfo().getUse_id(),
                LoginSession.getSession().getUserInfo().getToken(),
                getmyFriendMemberList());
    }

    @Override
    protected InviteFirendPeoplePresenter createPresenter() {
        return new InviteFirendPeoplePresenter();
    }

    /**
     * 将通讯录中的手机号提取出来
     * @return
     */
    private List<String>getmyFriendMemberList(){
        // Removes spaces from each phone number, so "12 34 5" becomes "12345"; the tap handler
        // strips spaces the same way, so lookups in crList use the same format.
        List<String> phoneList = new ArrayList<String>();
        for (int i=0;i<memberList.size();i++){
            phoneList.add(memberList.get(i).getPhone().replace(" ",""));
        }

        return phoneList;
    }

    @Override
    public void getCommunicationRelationList(List<CommunicationRelationListBaseEntity.CommunicationRelationEntity> crList) {
        this.crList = crList;
        // The list is bound only after the relation records arrive, because the adapter needs both
        // memberList and crList.
        bindListView();
    }

    private void bindListView(){
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (ContactSideBarView) findViewById(R.id.activity_invity_firend_contact_sidebar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new ContactSideBarView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) findViewById(R.id.activity_invity_firend_contact_list_view);

        // 根据a-z进行排序源数据
        memberList = filledData(memberList);
        Collections.sort(memberList, pinyinComparator);
        adapter = new InviteFriendSortAdapter(this, memberList,crList);
        sortListView.setAdapter(adapter);

        adapter.setOnMyInviteFriendItemListener(this);

        sortListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hides the keyboard only if the window's soft-input mode isn't
                // SOFT_INPUT_STATE_HIDDEN and some view has focus; returning false lets the list
                // still scroll.
                if (InviteFriendPeopleActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && InviteFriendPeopleActivity.this.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(InviteFriendPeopleActivity.this.getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }

        });

    }

    /**
     * 为ListView填充数据
     *
     * @param list
     * @return
     */
    private List<MemberEntity> filledData(List<MemberEntity> list) {
        List<MemberEntity> mSortList = new ArrayList<MemberEntity>();

        for (int i = 0; i < list.size(); i++) {
            MemberEntity contact = list.get(i);
            // 汉字转换成拼音
            String sortString = characterParser.getSpelling(list.get(i).getUser_name()).substring(0, 1).toUpperCase(Locale.CHINA);
            // A contact whose name spells to "zhang" gets "Z"; a first character outside A–Z, such
            // as a digit, puts the contact under "#".
            if (sortString.matches("[A-Z]")) {
                contact.setSortLetters(sortString.toUpperCase(Locale.CHINA));
            } else {
                contact.setSortLetters("#");
            }
            mSortList.add(contact);
        }
        return mSortList;

    }

    @Override
    public void onInviteFriendItemClick(int posotion,int type) {
        currentPosition = posotion;
        // Types 2 and 3 toggle following a registered contact; any other type sends an SMS invite
        // to the tapped number.
        switch (type){
            case 2:
            case 3:{
                //关注或取消关注

                CommunicationRelationListBaseEntity.CommunicationRelationEntity entity = getCommunicationRelation(
                        memberList.get(currentPosition).getPhone().replace(" ",""));
                // A null result means no relation record has this phone number, and the tap is
                // then ignored.
                if(entity != null){
                    int action;
                    // A relation in state 3 sends action 1; any other state sends action 2.
                    if (entity.getCommState() == 3){
                        action = 1;     //关注
                    }else {
                        action = 2;     //取消关注
                    }

                    // The relation is queued before the request so setAddOrCancelFriend can pair
                    // the result with it.
                    pendingFocus.add(entity);
                    mPresenter.getAddOrCancelFriend(LoginSession.getSession().getUserInfo().getUse_id(),
                            action,
                            LoginSession.getSession().getUserInfo().getToken(),
                            entity.getUserId());
                }

            }
                break;
            default:{
                //短信邀请
                mPresenter.getSendSmsFromInvite(LoginSession.getSession().getUserInfo().getUse_id(),
                        LoginSession.getSession().getUserInfo().getToken(),
                        memberList.get(currentPosition).getPhone().replace(" ",""));
            }
                break;
        }
    }

    /**
     * 根据手机号，查询触摸到的列表所指的现在的状态
     * @param phone
     * @return
     */
    private CommunicationRelationListBaseEntity.CommunicationRelationEntity getCommunicationRelation(String phone){
        CommunicationRelationListBaseEntity.CommunicationRelationEntity entity = null;
        // Scans crList one record at a time, comparing each phone with the already space-stripped
        // number.
        for (int i=0;i<crList.size();i++){
            // Exact match. The first match wins.
            if (crList.get(i).getPhone().equals(phone)){
                entity = crList.get(i);
                break;
            }
        }

        return entity;
    }


    @Override
    public void setAddOrCancelFriend(boolean flag) {
        // Takes the oldest pending relation on success and on failure alike, so each result stays
        // paired with the request that produced it; this relies on results arriving in the order
        // the requests were sent.
        CommunicationRelationListBaseEntity.CommunicationRelationEntity entity = pendingFocus.poll();
        if (flag && entity != null){
            int action;

            // State has not changed since the request, so the same action is derived again.
            // Setting 2 after a follow and 3 after an unfollow makes the next tap reverse it.
            if (entity.getCommState() == 3) {
                action = 1;     //关注
            } else {
                action = 2;     //取消关注
            }

            if (action == 1){
                Toast.makeText(this,"关注成功！",Toast.LENGTH_SHORT).show();
                entity.setCommState(2);
            }else {
                Toast.makeText(this,"已取消关注！",Toast.LENGTH_SHORT).show();
                entity.setCommState(3);
            }

            // Redraws the rows so the changed state shows.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void inviteFriendItemClickCallback(boolean success){
        // Only success shows a toast; a failed invite shows nothing.
        if (success){
            Toast.makeText(this,"邀请成功",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void httpError() {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {

    }

}
