/*
 * A chat screen between two users. It loads the message history through the presenter when it
 * starts and sends replies typed in the edit box. After a send that the presenter reports as
 * successful, it reloads the history. Both user ids come from the intent and go unchanged into
 * every presenter call. The presenter answers through GetTalkList with the list and through
 * SendReplyMessage with a success flag.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.PersonalCenterMyChatListAdapter;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.MyMessageChatListBaseEntity;
import com.lanvanor.energyring.presenter.MyChatMessagePresenter;
import com.lanvanor.energyring.presenter.interfaces.IMyChatMessageInterface;

import java.util.List;

public class PersonalCenterMyChatActivity extends BaseActivity<IMyChatMessageInterface, MyChatMessagePresenter> implements View.OnClickListener, IMyChatMessageInterface {

    private ListView chatReplyListview;
    private EditText chatReplyEd;
    private TextView chatReplyTv;
    /**
     * Both ids default to -1 when the extra is missing and are still passed to the presenter.
     */
    private int MessagePeople;//我
    private int MessageedPeople;//要回复的用户
    private List<MyMessageChatListBaseEntity.MyMessageChatEntity> mList;
    private String userName;


    @Override
    public void setView() {
        setContentView(R.layout.activity_personal_center_my_chat);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        MessagePeople = intent.getIntExtra("MessagePeople", -1);
        MessageedPeople = intent.getIntExtra("MessageedPeople", -1);
        // The title is set here and again in startInvoke, each time from the same "userName"
        // extra.
        setMyTitle(userName);
        chatReplyListview = (ListView) findViewById(R.id.activity_personal_center_my_chat_reply_listview);
        chatReplyEd = (EditText) findViewById(R.id.activity_personal_center_my_chat_reply_ed);
        chatReplyTv = (TextView) findViewById(R.id.activity_personal_center_my_chat_reply_tv);
        chatReplyTv.setOnClickListener(this);
    }

    @Override
    public void startInvoke() {
        setMyTitle(userName);
        mPresenter.GetTalkMessageList(MessagePeople, MessageedPeople);
    }

    @Override
    protected MyChatMessagePresenter createPresenter() {
        return new MyChatMessagePresenter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_personal_center_my_chat_reply_tv:
                String replyContent = chatReplyEd.getText().toString();
                // Only the exact empty string is rejected; input made only of spaces passes this
                // check and is sent.
                if (replyContent != null && !(replyContent.equals(""))) {
                    mPresenter.SendReplyMessage(MessagePeople, MessageedPeople, replyContent);
                } else {
                    Toast.makeText(this, "输入内容不能为空！", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void GetTalkList(List<MyMessageChatListBaseEntity.MyMessageChatEntity> data) {
        // Each load builds a new adapter over the returned list, so a reload replaces the whole
        // list rather than appending to it.
        mList = data;
        PersonalCenterMyChatListAdapter adapter = new PersonalCenterMyChatListAdapter(this, mList);
        chatReplyListview.setAdapter(adapter);

    }

    @Override
    public void SendReplyMessage(boolean flag) {
        // On false nothing happens, so the typed text stays in the box and can be sent again.
        if (flag) {
            chatReplyEd.setText("");
            Toast.makeText(this, "回复成功!", Toast.LENGTH_SHORT).show();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(chatReplyEd.getWindowToken(), 0);
            // 延迟后重新加载聊天列表
            chatReplyTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.GetTalkMessageList(MessagePeople, MessageedPeople);
                }
            } , 400);

        }
    }



    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void httpError() {

    }


}
