/*
 * Shows a ranking of users by study value, along with the signed-in user's own nickname, study
 * value and rank, and lets the user like a ranked user. Login is required: on success the user
 * info and ranking are refreshed, and on cancel the main activity returns to its previous
 * fragment. After a like succeeds, the whole ranking is fetched again rather than patched locally.
 * The nickname and study value are read from LoginSession, so the session must hold user info when
 * startInvoke or onUpdateUserInfo runs.
 */
package com.lanvanor.energyring.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.adapters.XueBaAdapter;
import com.lanvanor.energyring.base.NeedLoginFragment;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.presenter.StudyXueBaPresenter;
import com.lanvanor.energyring.presenter.interfaces.IStudyXueBaInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.widget.GradientTextView;

import java.util.List;

public class XueBaListFrag extends NeedLoginFragment<IStudyXueBaInterface, StudyXueBaPresenter>
        implements IStudyXueBaInterface, XueBaAdapter.OnZanCheckListener
{
    private ListView xueBaListView;
    private XueBaAdapter adapter;
    private GradientTextView studyValueTextView;
    private TextView nickNameTextView;
    /**
     * Made visible only in onQueryStudyValueRankPlaceSuccess.
     */
    private TextView myStudyValueRankPlaceText;

    @Override
    protected StudyXueBaPresenter createPresenter() {
        return new StudyXueBaPresenter();
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_xue_ba_list, container, false);
    }

    @Override
    public void initWidget(View v) {
        xueBaListView = ((ListView) v.findViewById(R.id.study_xue_ba_list_view));
        studyValueTextView = ((GradientTextView) v.findViewById(R.id.study_xue_ba_my_study_value));
        nickNameTextView = ((TextView) v.findViewById(R.id.study_xue_ba_my_nick_name));
        myStudyValueRankPlaceText = ((TextView) v.findViewById(R.id.study_xue_ba_my_study_place));
        adapter = new XueBaAdapter(getActivity());
    }

    @Override
    public void startInvoke(View v) {
        xueBaListView.setAdapter(adapter);
        adapter.setOnZanCheckListener(this);
        mPresenter.getXueBaListFromServer();
        mPresenter.queryMyStudyValueRankPlace();
        // The nickname is taken from the session once here and is not set anywhere else in this
        // class.
        nickNameTextView.setText(LoginSession.getSession().getUserInfo().getNickname());
    }

    @Override
    protected void loginSuccessCallback() {
        // User info is refreshed first, and its reply sets the study value through
        // onUpdateUserInfo.
        mPresenter.UpdateUserInfo();
        mPresenter.getXueBaListFromServer();
    }

    /**
     * Leaving without login hands the user back to the previous fragment; the cast requires the
     * host to be MainActivity.
     */
    @Override
    protected void loginCancelCallback() {
        ((MainActivity) getActivity()).previousFragmentDisplay();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void receiveXueBaRankList(List<UserInfoBaseEntity.UserInfo> userInfo) {
        adapter.setNewSource(userInfo);
    }

    @Override
    public void dianZanIsSuccess(UserInfoBaseEntity.UserInfo currentUserInfo, boolean isChecked) {
        // isChecked is ignored; the whole ranking is fetched again so counts and order come from
        // the server.
        mPresenter.getXueBaListFromServer();
    }

    @Override
    public void onQueryStudyValueRankPlaceSuccess(int place) {
        myStudyValueRankPlaceText.setVisibility(View.VISIBLE);
        // The rank is formatted into a string resource, so place 3 fills its placeholder with 3.
        myStudyValueRankPlaceText.setText(getString(R.string.study_xue_ba_my_place, place));
    }

    @Override
    public void onZanChecked(UserInfoBaseEntity.UserInfo current, boolean isChecked) {
        // isChecked is not passed on; the presenter receives only the user being liked.
        mPresenter.xueBaDianZan(current);
    }

    @Override
    public void onUpdateUserInfo(boolean isSuccess) {
        // isSuccess is not checked; the text shows whatever study value the session holds, turned
        // into a string by concatenation.
        studyValueTextView.setText(LoginSession.getSession().getUserInfo().getStudyVal() + "");
    }
}
