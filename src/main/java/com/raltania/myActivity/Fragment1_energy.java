/*
 * Shows a paged article feed in one of two modes picked from a title popup: mode 0 (layoutType 0)
 * and mode 1. Mode 0 builds its list from three chained GET requests: seleteData parses the
 * leading items, then recommendUserData parses the recommended-user data, and only after both
 * succeed newestData fetches page 0 of the main list. initlist then builds an energy_Adapter over
 * all three. Mode 1 uses a single paged request and initFollow. Pull-to-refresh and load-more from
 * XRecyclerView go through onRefresh and onLoadMore, which share the pageIndex and layoutType
 * fields with the async callbacks; a response that arrives after the mode changed is dropped.
 */
package com.raltania.myActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavik.activity.MyMsgActivity;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.UserSignInActivity;
import com.lanvanor.energyring.base.BaseFragment;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.Adapter.energy_Adapter;
import com.raltania.Adapter.energy_Follow_Adapter;
import com.raltania.model.Energy_recomm;
import com.raltania.model.Energy_select;
import com.raltania.network.saveFile;
import com.raltania.xrecycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the XRecyclerView's loading listener, so a pull calls onRefresh and scrolling to the end
 * calls onLoadMore.
 */
public class Fragment1_energy extends BaseFragment implements XRecyclerView.LoadingListener {
    private View parentView;
    private LinearLayout energy_lin;
    /**
     * Page of the main list last requested. Mode 0 counts from 0 and mode 1 counts from 1, so
     * every first-page check depends on layoutType.
     */
    private int pageIndex=0;
    /**
     * Sent with every request; set to 10 in onCreateView and reFresh.
     */
    private int pageSize;
    private TextView title_Txt;
    private Button add_icon;
    private Button searn_icon;
    private ImageView arrow_img;
    private String token;
    private int userId;

    /**
     * 0 for the energy feed, 1 for the followed-users feed; the newestData callbacks compare it
     * with the mode captured when the request was sent.
     */
    private int layoutType; //显示哪种页面

    /**
     * Main-list items accumulated across pages: replaced by a new list on each first page,
     * appended to on each later page, and handed to both adapters.
     */
    private List<Energy_select.DataBean> moreList;
    private Energy_recomm recommData;
    /**
     * Leading items from the type-2 request; their count decides how row positions map to data in
     * initlist.
     */
    private Energy_select myData;
    /**
     * Last parsed page, used only to copy its items into moreList.
     */
    private Energy_select newestData;
    private XRecyclerView my_recycle;
    private energy_Adapter mAdapter;
    private energy_Follow_Adapter FollowAdapter;


    @Override
    protected cn.ellafen.library.presenters.MyBasePresenter createPresenter() {
        return null;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void initWidget(View view) {

    }

    @Override
    public void startInvoke(View view) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment1_energy, null);
        initView(parentView);

        // Mode 0 and page 0 are set before the chain starts, because the callbacks read both
        // fields.
        layoutType=0;  //显示能量圈的界面
        // getUserInfo must return non-null here. userId is read again before later reloads, so a
        // changed login is picked up.
        userId=LoginSession.getSession().getUserInfo().getUse_id();
        token=LoginSession.getSession().getUserInfo().getToken();
        pageSize=10;
        pageIndex=0;
        seleteData(saveFile.BaseUrl+saveFile.energyData);
        return parentView;
    }

    public void initView(View view){
        energy_lin=(LinearLayout)view.findViewById(R.id.energy_lin);
        arrow_img=(ImageView)view.findViewById(R.id.arrow_img);
        title_Txt=(TextView)view.findViewById(R.id.title_Txt);
        add_icon=(Button)view.findViewById(R.id.add_icon);
        searn_icon=(Button)view.findViewById(R.id.searn_icon);
        my_recycle=(XRecyclerView)view.findViewById(R.id.my_recycle);
        // Routes pull-to-refresh and load-more to this fragment's onRefresh and onLoadMore.
        my_recycle.setLoadingListener(this);

        // new add_icon() builds the inner listener class of that name, not the Button field; the
        // same goes for the two lines below.
        add_icon.setOnClickListener(new add_icon());
        title_Txt.setOnClickListener(new title_Txt());
        searn_icon.setOnClickListener(new searn_icon());

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    //刷新
    @Override
    public void onRefresh() {
        userId=LoginSession.getSession().getUserInfo().getUse_id();
        // Mode 0 re-runs the whole three-request chain; mode 1 reloads only page 1 of type 3.
        if(layoutType==0){
            pageIndex=0;
            //第一次加载数据
            seleteData(saveFile.BaseUrl+saveFile.energyData);
        }
        else {
            pageIndex=1;
            newestData(saveFile.BaseUrl+saveFile.energyData,"3",pageIndex);
        }
    }


    @Override
    public void onLoadMore() {
        // Advances the page before requesting. If the request errors, newestData's onError sets it
        // back, so the next load-more asks for the same page: e.g. 2 becomes 3, a failure returns
        // it to 2, and the next scroll asks for 3 again.
        pageIndex++;
        if(layoutType==0){
            newestData(saveFile.BaseUrl+saveFile.energyData,"1",pageIndex);
        }else {
            newestData(saveFile.BaseUrl+saveFile.energyData,"3",pageIndex);
        }
    }

    /**
     * Replaces the recycler's layout manager and adapter, dropping earlier rows and scroll state.
     * It runs on each successful mode-0 first page, once myData, recommData and moreList are all
     * set.
     */
    public void initlist(Context context){
        LinearLayoutManager mMangaer = new LinearLayoutManager(context);
        my_recycle.setLayoutManager(mMangaer);
        mAdapter=new energy_Adapter(context,myData,recommData,moreList);
        my_recycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new energy_Adapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
               // Positions are offset by one. With n items in myData, positions 1..n open myData
               // items, position n+1 is the recommended-users row, and later positions open
               // moreList items. For n=3: position 2 opens myData item 1, position 4 does nothing,
               // position 5 opens moreList item 0.
               if(position-1<myData.getData().size()){
                   int aid=myData.getData().get(position-1).getArtId();
                   // The detail page loads in Energy_WebDetail through the url extra, with the
                   // article id and the current userId in its query.
                   String myUrl=saveFile.BaseUrl+"/html/Article/ArticleDetail.aspx?aid="+aid+"&userid="+userId;
                   Intent i=new Intent(getActivity(),Energy_WebDetail.class);
                   i.putExtra("url",myUrl);
                   startActivity(i);
               }
               else if(position-1==myData.getData().size()){
                   //推荐用户那一行不跳转
               }
               else{
                   // Removes the one-row offset, the n leading rows and the recommended row; e.g.
                   // n=3 and position 7 give 7-1-3-1 = 2.
                   int item=position-1 -myData.getData().size()-1;
                   int aid=moreList.get(item).getArtId();
                   String myUrl=saveFile.BaseUrl+"/html/Article/ArticleDetail.aspx?aid="+aid+"&userid="+userId;
                   Intent i=new Intent(getActivity(),Energy_WebDetail.class);
                   i.putExtra("url",myUrl);
                   startActivity(i);
               }
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }

        });
    }


    /**
     * First step of the mode-0 chain. It always asks for type 2 at page 0, whatever pageIndex
     * holds, and on success moves on to recommendUserData.
     */
    public void seleteData(String url){
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("type","2");
        params.addQueryStringParameter("userId",userId+"");
        params.addQueryStringParameter("pageIndex","0");
        params.addQueryStringParameter("pageSize",pageSize+"");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
              if(result!=null){
                  Gson gson=new Gson();
                  myData=gson.fromJson(result,Energy_select.class);
                  if(myData.isIsSuccess()){
                      recommendUserData(saveFile.BaseUrl+saveFile.recommeData);
                  }
                  else {
                      Toast.makeText(getActivity(),"数据获取失败",Toast.LENGTH_SHORT).show();
                  }
              }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Ends the pull-to-refresh spinner; the chain stops here.
                my_recycle.refreshComplete();
                Toast.makeText(getActivity(),"数据获取失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Second step of the chain; it sends no page index.
     */
    public void recommendUserData(String url){
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("userId",userId+"");
        params.addQueryStringParameter("pageSize",pageSize+"");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(result!=null){
                    // Stops the chain once the mode is no longer 0. Otherwise newestData would
                    // capture mode 1 and feed a type-1 page 0 into the follow list as a later
                    // page.
                    if(layoutType!=0){
                        return;
                    }
                    Gson gson=new Gson();
                    recommData=gson.fromJson(result,Energy_recomm.class);
                    if(recommData.isIsSuccess()){
                        // Resets the field, so later load-more calls continue from page 0.
                        pageIndex=0;
                        newestData(saveFile.BaseUrl+saveFile.energyData,"1",pageIndex);
                    }
                    else {
                        Toast.makeText(getActivity(),"数据获取失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                my_recycle.refreshComplete();
                Toast.makeText(getActivity(),"数据获取失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Ends the pull-to-refresh for a first page, or the load-more for a later one, and says the
     * load failed.
     */
    private void loadFailed(boolean firstPage){
        if(firstPage){
            my_recycle.refreshComplete();
        }
        else{
            my_recycle.loadMoreComplete();
        }
        Toast.makeText(getActivity(),"数据获取失败",Toast.LENGTH_SHORT).show();
    }

    //分页显示的回调
    public void newestData(String url,String type,final int pageIndex){
        // The pageIndex parameter shadows the field and is final, so the callback sees the page
        // this request asked for, not what the field holds when the response arrives.
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("type",type);
        params.addQueryStringParameter("userId",userId+"");
        params.addQueryStringParameter("pageIndex",pageIndex+"");
        params.addQueryStringParameter("pageSize",pageSize+"");
        params.setCharset("utf-8");
        // Captures the mode at send time. Both callbacks drop the response if the mode has changed
        // since, e.g. a mode-0 load-more that returns after the user picked the follow view.
        final int requestType=layoutType;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(requestType!=layoutType){
                    return;
                }
                if(result!=null){
                    if(layoutType==0){
                        // On the first page a fresh list replaces moreList; clearing the old list
                        // first empties it for any adapter still holding it.
                        if(pageIndex==0) {
                            if(moreList!=null){
                                moreList.clear();
                            }
                            moreList=new ArrayList<Energy_select.DataBean>();
                        }
                        Gson gson=new Gson();
                        newestData =gson.fromJson(result,Energy_select.class);
                        if(newestData.getData()!=null){
                            // Items are appended before isIsSuccess is checked, so a page flagged
                            // unsuccessful still adds whatever data it carried.
                            moreList.addAll(newestData.getData());
                        }
                        if(newestData.isIsSuccess()){
                            // The first page rebuilds the adapter through initlist. Later pages
                            // pass the whole accumulated moreList to addMoreData, not only the new
                            // page.
                            if(pageIndex==0){
                                my_recycle.refreshComplete();
                                initlist(getActivity());
                            }
                            else{
                                my_recycle.loadMoreComplete();
                                mAdapter.addMoreData(moreList);
                            }
                        }
                        else {
                            loadFailed(pageIndex==0);
                        }
                    }
                    else {
                        // Same flow for mode 1, whose first page is 1 and whose adapter comes from
                        // initFollow.
                        if(pageIndex==1) {
                            if(moreList!=null){
                                moreList.clear();
                            }
                            moreList=new ArrayList<Energy_select.DataBean>();
                        }
                        Gson gson=new Gson();
                        newestData =gson.fromJson(result,Energy_select.class);
                        if(newestData.getData()!=null){
                            moreList.addAll(newestData.getData());
                        }
                        if(newestData.isIsSuccess()){
                            if(pageIndex==1){
                                my_recycle.refreshComplete();
                                initFollow(getActivity());
                            }
                            else{
                                my_recycle.loadMoreComplete();
                                FollowAdapter.addMoreData(moreList);
                            }
                        }
                        else {
                            loadFailed(pageIndex==1);
                        }
                    }

                }
                else {
                    Toast.makeText(getActivity(),"数据获取失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(requestType!=layoutType){
                    return;
                }
                // The first page is 0 in mode 0 and 1 in mode 1; e.g. mode 1 page 1 counts as
                // first, so the refresh spinner is ended rather than the load-more.
                boolean firstPage=pageIndex==(requestType==0?0:1);
                if(!firstPage){
                    // Writes the outer field, because pageIndex here is the parameter; this undoes
                    // onLoadMore's increment.
                    Fragment1_energy.this.pageIndex=pageIndex-1;
                }
                loadFailed(firstPage);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }



    /**
     * Same rebuild as initlist for mode 1, with rows taken only from moreList; position p opens
     * moreList item p-1.
     */
    public void initFollow(Context context){
        LinearLayoutManager mMangaer = new LinearLayoutManager(context);
        my_recycle.setLayoutManager(mMangaer);
        FollowAdapter=new energy_Follow_Adapter(context,moreList);
        my_recycle.setAdapter(FollowAdapter);
        FollowAdapter.setOnItemClickLitener(new energy_Follow_Adapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                int aid=moreList.get(position-1).getArtId();
                String myUrl=saveFile.BaseUrl+"/html/Article/ArticleDetail.aspx?aid="+aid+"&userid="+userId;
                Intent i=new Intent(getActivity(),Energy_WebDetail.class);
                i.putExtra("url",myUrl);
                startActivity(i);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }


    /**
     * Public reset to mode 0 and page 0 that rereads the session and restarts the chain, like
     * onCreateView; the title text and arrow image are left as they are.
     */
    public void reFresh(){
        layoutType=0;  //显示能量圈的界面
        userId=LoginSession.getSession().getUserInfo().getUse_id();
        token=LoginSession.getSession().getUserInfo().getToken();
        pageSize=10;
        pageIndex=0;  //加载第一页数据
        seleteData(saveFile.BaseUrl+saveFile.energyData);

    }

    public class title_Txt implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Constructing the popup is enough, because its constructor shows it.
            check_Popup mypopup=new check_Popup(getActivity(),title_Txt);
        }
    }

    public class searn_icon implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Intent intentSignIn=new Intent(getActivity(), UserSignInActivity.class);
            startActivity(intentSignIn);
        }
    }

    public class add_icon implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Intent intent=new Intent(getActivity(), MyMsgActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Full-screen popup anchored below the title for choosing the mode. The arrow shows energy_top
     * while it is open and goes back to energy_arrow on each of its click paths.
     */
    public class check_Popup extends PopupWindow {
        public check_Popup(final Context mContext, final View parent) {
            super(parent);

            View view = View.inflate(mContext, R.layout.popup_choicefollow, null);
            this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            setContentView(view);
            showAsDropDown(parent);
            update();

            LinearLayout energy_Lin=(LinearLayout)view.findViewById(R.id.energy_Lin);
            LinearLayout follow_Lin=(LinearLayout)view.findViewById(R.id.follow_Lin);
            final ImageView energy_img=(ImageView)view.findViewById(R.id.energy_img);
            final ImageView follow_img=(ImageView)view.findViewById(R.id.follow_img);

            arrow_img.setBackgroundResource(R.drawable.energy_top);

            // Marks the mode currently shown.
            if(layoutType==0){
                energy_img.setVisibility(View.VISIBLE);
                follow_img.setVisibility(View.INVISIBLE);
            }
            else{
                energy_img.setVisibility(View.INVISIBLE);
                follow_img.setVisibility(View.VISIBLE);
            }

            energy_Lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    title_Txt.setText("能量贴");
                    dismiss();
                    arrow_img.setBackgroundResource(R.drawable.energy_arrow);
                    layoutType=0;  //设置显示界面是能量圈
                    // With layoutType now 0, onRefresh restarts the full chain from page 0.
                    onRefresh();  //回调刷新数据

                }
            });

            follow_Lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    title_Txt.setText("关注的人");
                    dismiss();
                    arrow_img.setBackgroundResource(R.drawable.energy_arrow);
                    // Repeats onRefresh's mode-1 branch directly: fresh userId, page 1, type 3.
                    userId=LoginSession.getSession().getUserInfo().getUse_id();
                    layoutType=1;
                    pageIndex=1;  //关注的人的第一页
                    newestData(saveFile.BaseUrl+saveFile.energyData,"3",pageIndex);

                }
            });

            // A tap on the background outside both options closes the popup without changing the
            // mode.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    arrow_img.setBackgroundResource(R.drawable.energy_arrow);
                }
            });

        }
    }







}
