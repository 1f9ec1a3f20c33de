/*
 * Shows one category of the user's messages (notification, activity or private, chosen by the int
 * stored under MY_MESSAGE_WHICH_TYPE) in a pull-to-refresh list. The presenter is built with that
 * type, and bindData asks it for the current user's messages. It answers through either
 * getMessageEntityList or getMyMessageEntityList, each of which installs a fresh adapter and
 * reports to the host activity whether any entry is unread. Tapping a row opens a detail or chat
 * screen, marks that row read in memory and reports the unread state again. The host must be a
 * PersonalCenterMyMessageActivity, since every status report casts getActivity() to it.
 */
package com.lanvanor.energyring.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.PersonalCenterMessageNotifyDetail;
import com.lanvanor.energyring.activity.PersonalCenterMyChatActivity;
import com.lanvanor.energyring.activity.PersonalCenterMyMessageActivity;
import com.lanvanor.energyring.adapters.PersonalCenterMessageListAdapter;
import com.lanvanor.energyring.adapters.PersonalCenterMyMessageListAdapter;
import com.lanvanor.energyring.base.BaseFragment;
import com.lanvanor.energyring.entities.MessageCenterListEntity;
import com.lanvanor.energyring.entities.MyMessageCenterListEntity;
import com.lanvanor.energyring.presenter.MessageCenterPresenter;
import com.lanvanor.energyring.presenter.interfaces.IMessageListInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.widget.listview.XListView;

import java.util.List;

/**
 * <p>关于信息的fragment</p>
 */

public class PersonalCenterMyMessageCategoryFragment extends BaseFragment<IMessageListInterface, MessageCenterPresenter>
        implements android.widget.AdapterView.OnItemClickListener, IMessageListInterface, XListView.IXListViewLoadMoreListener, XListView.IXListViewRefreshListener {

    private XListView messageListView;
    private PersonalCenterMessageListAdapter notifyAdapter;
    private PersonalCenterMyMessageListAdapter adapter;
    private List<MessageCenterListEntity.MessageCenterEntity> mList;
    private List<MyMessageCenterListEntity.MyMessageCenterEntity> myList;
    /**
     * Bundle key for the category; each lookup of it falls back to MESSAGE_TYPE_NOTIFICATION when
     * the key is absent.
     */
    public static final String MY_MESSAGE_WHICH_TYPE = "myMessageWhichType";
    public static final int MESSAGE_TYPE_NOTIFICATION = 797;
    public static final int MESSAGE_TYPE_PRIVATE = 375;
    public static final int MESSAGE_TYPE_ACTIVITY = 221;

    public static PersonalCenterMyMessageCategoryFragment newInstance(int whichType) {
        Bundle args = new Bundle();
        args.putInt(MY_MESSAGE_WHICH_TYPE, whichType);
        PersonalCenterMyMessageCategoryFragment fragment = new PersonalCenterMyMessageCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MessageCenterPresenter createPresenter() {
        // The type is fixed when the presenter is created, so one fragment instance only ever
        // loads one category.
        MessageCenterPresenter presenter = new MessageCenterPresenter(getArguments().getInt(MY_MESSAGE_WHICH_TYPE, MESSAGE_TYPE_NOTIFICATION));
        return presenter;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_personal_center_my_message, container, false);
    }

    @Override
    public void initWidget(View view) {
        messageListView = (XListView) view.findViewById(R.id.my_message_list_listview);
        messageListView.setOnItemClickListener(this);
        messageListView.setPullLoadListener(this);
        messageListView.setPullRefreshListener(this);

        messageListView.enablePullRefresh();
        // Pull-load is turned off, so reloads come from startInvoke and pull-refresh; bindData
        // takes no page, so onLoadMore would fetch the same full list again.
        messageListView.disablePullLoad();
    }

    private void bindData() {
        // Needs a logged-in session with user info; the same call serves every category, and the
        // presenter decides which list callback to fire.
        mPresenter.getMessageList(LoginSession.getSession().getUserInfo().getUse_id());
    }

    @Override
    public void getMessageEntityList(MessageCenterListEntity listEntity) {
        // The list is replaced rather than appended, and a new adapter is created on every
        // response.
        mList = listEntity.getData();
        notifyAdapter = new PersonalCenterMessageListAdapter(getActivity(), mList);
        messageListView.setAdapter(notifyAdapter);
        messageListView.setOnItemClickListener(this);//设置监听事件
        ((PersonalCenterMyMessageActivity) getActivity()).setMessageStatus(getArguments().getInt(MY_MESSAGE_WHICH_TYPE, MESSAGE_TYPE_NOTIFICATION), getIsReader());

    }

    /**
     * True when at least one notification has read flag 0; flags [1, 0, 1] give true, and an empty
     * list gives false.
     */
    private boolean getIsReader() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getNotifyIsRead() == 0) {//未读
                return true;
            }
        }
        return false;
    }

    @Override
    public void getMyMessageEntityList(MyMessageCenterListEntity listEntity) {
        myList = listEntity.getData();
        adapter = new PersonalCenterMyMessageListAdapter(getActivity(), myList);
        messageListView.setAdapter(adapter);
        messageListView.setOnItemClickListener(this);//设置监听事件
        ((PersonalCenterMyMessageActivity) getActivity()).setMessageStatus(getArguments().getInt(MY_MESSAGE_WHICH_TYPE, MESSAGE_TYPE_NOTIFICATION), getIsMyMessageReader());
    }

    /**
     * Same rule as getIsReader, applied to the private-message list and its own read flag.
     */
    private boolean getIsMyMessageReader() {
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).getMessageIsRead() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void startInvoke(View view) {
        bindData();
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
        // Both indicators are stopped whatever gesture started the request.
        messageListView.stopLoadMore();
        messageListView.stopRefresh();
    }

    @Override
    public void httpError() {
        super.httpConnectFailed();
    }

    @Override
    public void onLoadMore() {
        bindData();
    }

    @Override
    public void onRefresh() {
        bindData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's first row is not a data row, so a tap on position 1 maps to entry 0.
        position = position - 1;
        // Notification and activity categories both use mList and notifyAdapter; only the private
        // category uses myList and adapter.
        if (getArguments().getInt(MY_MESSAGE_WHICH_TYPE, MESSAGE_TYPE_NOTIFICATION) == MESSAGE_TYPE_NOTIFICATION || getArguments().getInt(MY_MESSAGE_WHICH_TYPE, MESSAGE_TYPE_NOTIFICATION) == MESSAGE_TYPE_ACTIVITY) {
            Intent intent = new Intent(getActivity(), PersonalCenterMessageNotifyDetail.class);
            intent.putExtra("notifyId", mList.get(position).getNotifyId());
            // 跳转到通知详情页
            startActivity(intent);
            // The read flag is set only in memory, then the unread state is recomputed from the
            // list and sent to the host.
            mList.get(position).setNotifyIsRead(1);
            notifyAdapter.notifyDataSetChanged();
            ((PersonalCenterMyMessageActivity) getActivity()).setMessageStatus(getArguments().getInt(MY_MESSAGE_WHICH_TYPE, MESSAGE_TYPE_NOTIFICATION), getIsReader());
        } else {
            Intent myIntent = new Intent(getActivity(), PersonalCenterMyChatActivity.class);

            // The two participant extras are filled crosswise: MessagePeople gets the entity's
            // messaged-people value and MessageedPeople gets its message-people value.
            myIntent.putExtra("userName", myList.get(position).getNickName());
            myIntent.putExtra("MessagePeople", myList.get(position).getMessageedPeople());
            myIntent.putExtra("MessageedPeople", myList.get(position).getMessagePeople());

            startActivity(myIntent);
            myList.get(position).setMessageIsRead(1);
            adapter.notifyDataSetChanged();
            ((PersonalCenterMyMessageActivity) getActivity()).setMessageStatus(getArguments().getInt(MY_MESSAGE_WHICH_TYPE, MESSAGE_TYPE_NOTIFICATION), getIsMyMessageReader());
        }
    }


}
