/*
 * Shows the daily PK screen: a horizontal strip of projects and a ranking list for the selected
 * project. One DailyPKProjectAdapter feeds both the strip and a four-column popup grid, so both
 * show the same projects. Selecting a project, or a successful login, asks the presenter for that
 * project's ranks. The presenter answers through the callbacks here, which fill the strip, the
 * rank list, the first-place header and the user's own rank row. A like tap goes to the presenter,
 * and the result flips haslike on the matching entry; the same flip is applied when the rank
 * detail screen returns a result.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;
import cn.ellafen.library.widget.CircleImageView;
import cn.ellafen.library.widget.NoScrollGridView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.DailyPKProjectAdapter;
import com.lanvanor.energyring.adapters.DailyPKRankAdapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.DailyPKProjectBaseEntity;
import com.lanvanor.energyring.entities.DailyPKRankListBaseEntity;
import com.lanvanor.energyring.entities.ReportBaseEntity;
import com.lanvanor.energyring.presenter.PKRequreOtherProjectPresenter;
import com.lanvanor.energyring.presenter.interfaces.IPKRequreOtherProjectInterface;
import com.lanvanor.energyring.presenter.interfaces.IPkDailyInterface;
import com.lanvanor.energyring.widget.ListenerScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class PKDailyActivity extends NeedLoginActivity<IPkDailyInterface, PKRequreOtherProjectPresenter>
        implements IPkDailyInterface, IPKRequreOtherProjectInterface, AdapterView.OnItemClickListener,
        DailyPKProjectAdapter.OnProjectItemSelectListener, View.OnClickListener {

    private RecyclerView projectRecyclerView;
    private ImageButton projectMoreButton;
    private ListView rankListView;
    private ListenerScrollView scrollView;
    private LinearLayout firstPlaceLayout;
    private TextView firstPlaceNameText;
    private CircleImageView firstPlaceHeadImage;
    private TextView myPlaceNum;
    private RelativeLayout myRankLayout;
    private TextView myCountAndUnit;
    private TextView myNickName;

    private ImageView rankFirstImage;

    private DailyPKProjectAdapter adapter;
    private PopupWindow moreProjectWindow;
    private DailyPKRankAdapter rankAdapter;
    /**
     * The request code that onActivityResult checks when the rank detail screen returns.
     */
    public final static int REQUEST_CODE_SEE_DETAIL = 111;

    @Override
    protected PKRequreOtherProjectPresenter createPresenter() {
        // Passes this activity to the presenter, which reports back through the interface
        // callbacks below.
        return new PKRequreOtherProjectPresenter(this);
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_pk_daily);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        projectRecyclerView = (RecyclerView) findViewById(R.id.daily_pk_project_recycler_view);
        projectMoreButton = (ImageButton) findViewById(R.id.daily_pk_project_more_button);
        rankListView = (ListView) findViewById(R.id.pk_daily_rank_list_view);
        scrollView = (ListenerScrollView) findViewById(R.id.scrollView);
        firstPlaceLayout = (LinearLayout) findViewById(R.id.pk_daily_first_place_layout);
        myPlaceNum = (TextView) findViewById(R.id.pk_daily_my_place);
        myRankLayout = (RelativeLayout) findViewById(R.id.pk_daily_my_layout);
        myNickName = (TextView) findViewById(R.id.pk_daily_my_name);
        firstPlaceHeadImage = (CircleImageView) findViewById(R.id.pk_daily_first_place_head);
        firstPlaceNameText = (TextView) findViewById(R.id.pk_daily_first_place_name);
        myCountAndUnit = (TextView) findViewById(R.id.pk_daily_my_count_and_unit);

        rankFirstImage = (ImageView) findViewById(R.id.pk_daily_rank_image);

        // This single adapter instance is also set on the popup grid in initMoreProjectWindow.
        adapter = new DailyPKProjectAdapter(this);
        rankAdapter = new DailyPKRankAdapter(this);
    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.daily_pk);
        setProjectRecyclerView();
        projectMoreButton.setOnClickListener(this);
        rankListView.setOnItemClickListener(this);
        initMoreProjectWindow();
        rankListView.setAdapter(rankAdapter);
        // Deferred rather than run inline because getHeight() returns 0 before layout. It resets
        // the scroll position and gives the rank list the scroll view's height.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {

                scrollView.scrollTo(0, 0);
                ViewGroup.LayoutParams lp = rankListView.getLayoutParams();
                lp.height = scrollView.getHeight();
                rankListView.setLayoutParams(lp);
            }
        }, 20);

        // Fades the first-place header as the view scrolls; a percent of 0.25 gives an alpha of
        // 0.75.
        scrollView.setOnScrollPercentListener(new ListenerScrollView.OnScrollPercentListener() {
            @Override
            public void onScrollPercent(float percent) {
                // 改变 透明度
                firstPlaceLayout.setAlpha(1 - percent);
            }
        });

        // Asks for the project list from local storage first and then from the server; the results
        // arrive through the list callbacks below.
        mPresenter.loadPkProjectFromDatabase();
        mPresenter.getPkProjectFromServer();
    }

    private void setProjectRecyclerView() {
        projectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        projectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        projectRecyclerView.setAdapter(adapter);
        adapter.setOnProjectItemSelectListener(this);
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    protected int createMenu() {
        return R.menu.pk_daily_report;
    }

    @Override
    public void onProjectItemSelected(View view, int position) {
        // Scrolls the strip to the tapped item, then requests ranks for that project's id with the
        // same 0 and 20 arguments that loginSuccessCallback uses.
        projectRecyclerView.scrollToPosition(position);
        mPresenter.getCurrentProjectRankList(adapter.getItem(position).getId(), 0, 20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daily_pk_project_more_button:
                setMoreProjectWindow(projectMoreButton);
                break;

            // This row only receives clicks after onLoadMyPkRankInfo has made it visible and
            // attached this listener.
            case R.id.pk_daily_my_layout: {//进入
                Intent intent = new Intent(this, PersonalDailyPKActivity.class);
                startActivity(intent);
            }

            break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_report:
                Intent intent = new Intent(this, PKDailyReportActivity.class);
                startActivity(intent);
                break;
        }
        // Always falls through to the superclass, so other menu items keep the base handling.
        return super.onOptionsItemSelected(item);
    }

    private void setMoreProjectWindow(View view) {
        // Does nothing if the popup is missing or already open. The arrow is turned 180 degrees
        // while the popup is open, and the dismiss listener turns it back to 0.
        if (moreProjectWindow != null && !moreProjectWindow.isShowing()) {
            moreProjectWindow.showAsDropDown(view);
            view.setRotation(180);
        }
    }

    private void initMoreProjectWindow() {
        NoScrollGridView gridView = new NoScrollGridView(this);
        // Uses the same adapter as the strip, in four columns.
        gridView.setNumColumns(4);
        gridView.setAdapter(adapter);
        moreProjectWindow = new PopupWindow(gridView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, together with the outside-touchable and focusable flags, lets a
        // touch outside the popup dismiss it.
        moreProjectWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        moreProjectWindow.setOutsideTouchable(true);
        moreProjectWindow.setFocusable(true);

        moreProjectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                projectMoreButton.setRotation(0);
            }
        });
    }

    @Override
    public void receivePkProjectList(List<DailyPKProjectBaseEntity.DailyPKProjectEntity> projectList) {
        adapter.clearData();
        adapter.addData(projectList);
        // Unlike loadPkProjectListFromDatabase, this also selects the first project after
        // replacing the data.
        adapter.setItemSelected(0);
    }

    @Override
    public void loadPkProjectListFromDatabase(List<DailyPKProjectBaseEntity.DailyPKProjectEntity> projectList) {
        adapter.clearData();
        adapter.addData(projectList);
    }

    @Override
    public void onLoadPkRankListFromDatabase(List<DailyPKRankListBaseEntity.DailyPKRankEntity> rankList) {

        // The list must hold at least one entry, because its first element is removed before
        // display. The entry that is then at index 0 fills the first-place header. The caller's
        // list is changed in place.
        rankList.remove(0);
        rankAdapter.setNewSource(rankList);
        // Re-shows an open popup at the same anchor. Dismissing it runs the listener that resets
        // the arrow, so the arrow is turned back to 180 afterwards.
        if (moreProjectWindow != null && moreProjectWindow.isShowing()) {
            moreProjectWindow.dismiss();
            moreProjectWindow.showAsDropDown(projectMoreButton);
            projectMoreButton.setRotation(180);
        }
        if (!rankList.isEmpty()) {
            firstPlaceLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(rankList.get(0).getPhotourl(), firstPlaceHeadImage,
                    ImageLoaderUtil.initImageLoaderOptions());

            firstPlaceNameText.setText(getString(R.string.daily_pk_home_page, rankList.get(0).getNickname()));

            // Loads at the view's current size. On failure it falls back to the paobu_back
            // drawable; on success it wraps the bitmap in a BitmapDrawable.
            ImageLoader.getInstance().loadImage(rankList.get(0).getPkImg(), new ImageSize(rankFirstImage.getWidth(),
                    rankFirstImage.getHeight()), ImageLoaderUtil.initImageLoaderOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    rankFirstImage.setImageResource(R.drawable.paobu_back);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    rankFirstImage.setImageDrawable(drawable);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            // Toggles the like state: an entry already liked sends 2, otherwise 1, each with the
            // entry's rep item id.
            rankAdapter.setOnZanClickListener(new DailyPKRankAdapter.onZanClickListener() {
                @Override
                public void onZanClick(int position) {
                    DailyPKRankListBaseEntity.DailyPKRankEntity current = rankAdapter.getItem(position);
                    mPresenter.postDianZan(current.isZan() ? 2 : 1, current.getRepItemId());
                }
            });

        } else {
            // Reached when nothing remains after the first entry was removed; the header is hidden
            // and the fallback image is shown.
            rankFirstImage.setImageResource(R.drawable.paobu_back);
            firstPlaceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMyPkRankInfo(DailyPKRankListBaseEntity.DailyPKRankEntity myPkRank) {


        // Appending "" turns the number into text, so setText does not treat it as a resource id.
        myPlaceNum.setText(myPkRank.getOrderNum() + "");
        myNickName.setText(myPkRank.getNickname());
        myCountAndUnit.setText(myPkRank.getRepItemNum() + " " + myPkRank.getUnit());
        // The click listener is attached only the first time the row becomes visible; later calls
        // just refresh the text.
        if (myRankLayout.getVisibility() != View.VISIBLE) {
            myRankLayout.setVisibility(View.VISIBLE);
            myRankLayout.setOnClickListener(this);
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
        // Hands network failures to the base class handler.
        httpConnectFailed();
    }

    @Override
    protected void loginSuccessCallback() {
        // After login, loads ranks for the first project in the strip, so the adapter must already
        // hold at least one project.
        mPresenter.getCurrentProjectRankList(adapter.getItem(0).getId(), 0, 20);
    }

    @Override
    public void dealOtherReportRecord(ReportBaseEntity.ReportEntity data) {

    }

    @Override
    public void dealDianZan(int reportItemId) {
        List<DailyPKRankListBaseEntity.DailyPKRankEntity> rankEntityList = rankAdapter.getData();
        // Updates only the first entry whose rep item id matches and then stops. If no entry
        // matches, nothing changes.
        for (int i = 0; i < rankEntityList.size(); i++) {
            if (rankEntityList.get(i).getRepItemId() != reportItemId) {
                continue;
            }
            DailyPKRankListBaseEntity.DailyPKRankEntity current = rankEntityList.get(i);
            // Marks the entry as liked and redraws the list.
            current.setHaslike(1);
            rankEntityList.set(i, current);
            rankAdapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    public void cancledealDianZan(int reportItemId) {
        List<DailyPKRankListBaseEntity.DailyPKRankEntity> rankEntityList = rankAdapter.getData();
        // The same search as dealDianZan, except that it clears the like flag.
        for (int i = 0; i < rankEntityList.size(); i++) {
            if (rankEntityList.get(i).getRepItemId() != reportItemId) {
                continue;
            }
            DailyPKRankListBaseEntity.DailyPKRankEntity current = rankEntityList.get(i);
            current.setHaslike(0);
            rankEntityList.set(i, current);
            rankAdapter.notifyDataSetChanged();
            break;
        }

    }

    @Override
    public void addHeartSuccess() {

    }

    @Override
    public void cancelHeartSuccess() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the tapped entry's user id, nickname and PK image; the detail screen's answer
        // returns under REQUEST_CODE_SEE_DETAIL.
        Intent intent =new Intent(this,PKDailyRankDetailActivity.class);
        intent.putExtra("oUserId",rankAdapter.getItem(position).getUserId());
        intent.putExtra("name",rankAdapter.getItem(position).getNickname());
        intent.putExtra("picimg",rankAdapter.getItem(position).getPkImg());
        startActivityForResult(intent,REQUEST_CODE_SEE_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_SEE_DETAIL:
                if (RESULT_OK==resultCode){
                    // A missing repItemId becomes 0, which matches no entry only if no entry has
                    // id 0. A missing type defaults to 1 and is treated as a like.
                    int id=data.getIntExtra("repItemId",0);
                    int type=data.getIntExtra("type",1);
                    // Type 1 applies a like; any other value removes it.
                    if (type==1){//赞
                        dealDianZan(id);
                    }else {//取消赞
                        cancledealDianZan(id);
                    }
                }
                break;
        }
    }
}
