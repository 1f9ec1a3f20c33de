/*
 * Shows learning content as a scrollable tab strip whose titles are persisted through saveFile
 * under the key listselect. On first run the list is seeded with two titles and the isArr flag is
 * set; after that it is read back from storage. initTabs turns the titles into one page per title.
 * userArr and fragments must keep the same length and order, because the adapter takes pages from
 * one and titles and ids from the other. Returning from ChangeTable, or calling addpage, reloads
 * the titles and rebuilds every page.
 */
package com.raltania.myActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseFragment;
import com.raltania.StaticData.StaticData;
import com.raltania.buck.StudySearchActivity2;
import com.raltania.network.saveFile;

import java.util.ArrayList;
import java.util.List;

public class Fragment3_leran extends BaseFragment {
    private View parentView;
    private ViewPager viewpager;
    private TabLayout tab;
    /**
     * Tab titles in display order; index i names page i.
     */
    public List<String> userArr = new ArrayList<String>();  //所有的用户学习表格

    public List<Fragment> fragments;
    public MyFragmentPagerAdapter myAdapter;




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
    protected cn.ellafen.library.presenters.MyBasePresenter createPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.learnactivity, null);
        initView(parentView);

        return parentView;
    }

    public void initView(View view){

        RelativeLayout title_rel=(RelativeLayout)view.findViewById(R.id.title_rel);
        Button searn_icon=(Button)view.findViewById(R.id.searn_icon);
        Button add_icon=(Button)view.findViewById(R.id.add_icon);
        StaticData.ViewScale(title_rel,0,88);
        StaticData.ViewScale(searn_icon,46,46);
        StaticData.ViewScale(add_icon,42,42);

        tab=(TabLayout)view.findViewById(R.id.ac_tab_layout);
        StaticData.ViewScale(tab,0,88);
        viewpager=(ViewPager)view.findViewById(R.id.viewpager);

        add_icon.setOnClickListener(new add_icon());
        searn_icon.setOnClickListener(new searn_icon());


        String isArr= saveFile.getShareData("isArr",getActivity());
        // Only the exact value "false" seeds the defaults; any other value reads the saved list.
        if(isArr.equals("false")){
             //数组还没有赋初值推荐和热门
            userArr.add("推荐");
            userArr.add("热门");
            saveFile.saveUserList(getActivity(),userArr,"listselect");
            saveFile.saveShareData("isArr","true",getActivity());
        }
        else{
            List<String> tabArr= saveFile.getUserList(getActivity(),"listselect");
            // Replaces the list object rather than copying into it.
            userArr=tabArr;
        }
        initTabs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code, so even leaving ChangeTable without a change
        // rebuilds the tabs from storage.
        super.onActivityResult(requestCode, resultCode, data);
        List<String> tabArr= saveFile.getUserList(getActivity(),"listselect");
        userArr=tabArr;
        initTabs();
    }




    //初始化
    private void initTabs() {
        // Builds a new list on each call, so the previous pages are dropped along with the old
        // adapter.
        fragments = new ArrayList<Fragment>();
        if(fragments!=null){
            fragments.clear();
        }
        for (int i = 0; i < userArr.size(); i++) {
            // Page 0 is always baseLearnHome, whatever title is stored at index 0. Every other
            // index gets otherBaseFragment with its title and its index as a string; e.g. index 2
            // gets "2".
            if(i==0){
                //推荐
                fragments.add(baseLearnHome.newInstance("3","3",tab,viewpager,fragments,getActivity(),myAdapter));  //学习的推荐界面
            }
            else {
                fragments.add(otherBaseFragment.newInstance(userArr.get(i),""+i));
            }
        }
        // The adapter's constructor also assigns this same list to fragments.
        myAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(myAdapter);
        // setupWithViewPager takes the tab labels from getPageTitle, so it must run after the
        // adapter is set.
        tab.setupWithViewPager(viewpager);
        tab.setTabTextColors(Color.parseColor("#ffffff"),Color.parseColor("#ffffff"));
        tab.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
    }




    //增加表格后进行刷新
    public void addpage(String txtcontent){

        // The stored list is rewritten with txtcontent removed and then added, and userArr is
        // reloaded from it below.
        saveFile.removeUserOne(getActivity(),"listselect",txtcontent);
        saveFile.addUserone(getActivity(),"listselect",txtcontent);

        if(userArr!=null) {
            userArr.clear();
        }
        userArr= saveFile.getUserList(getActivity(),"listselect");
        // initTabs follows, and it builds a fresh page list from userArr regardless of this added
        // page.
        fragments.add(otherBaseFragment.newInstance(txtcontent,"0"));
        myAdapter.notifyDataSetChanged();  //刷新与activity对应的标签对应的那几个页面
        initTabs();

        int size=userArr.size();
        // Selects the last tab; with 4 stored titles that is index 3.
        tab.setScrollPosition(size-1,1.0f,true);
        viewpager.setCurrentItem(size-1);  //这里可以设置页面 如果页面需要改变
    }

    //移动到对应页面
    public void setpage(List<String> myArr,String otherkey){
        // indexOf falls back to 0, so an unknown key shows the first tab.
        int index=indexOf(myArr,otherkey);
        tab.setScrollPosition(index,1.0f,true);
        viewpager.setCurrentItem(index);  //这里可以设置页面 如果页面需要改变
    }

    public int indexOf(List<String> myArr,String otherkey){
        // Returns the first match; e.g. [推荐, 热门, X] with key X gives 2, and a missing key also
        // gives 0.
        int index=0;
        for (int i=0;i<myArr.size(); i++){
            if(myArr.get(i).equals(otherkey)){
                index=i;
                break;
            }
        }
        return index;
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {


        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            Fragment3_leran.this.fragments = fragments;
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Keyed by the tab title, so a page keeps its own fragment when ChangeTable moves or removes tabs.
         */
        @Override
        public long getItemId(int position) {
            return userArr.get(position).hashCode();
        }

        /**
         * 此方法用来显示tab上的名字
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return userArr.get(position);
        }
    }

    public class searn_icon implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Intent i=new Intent(getActivity(),StudySearchActivity2.class);
            startActivity(i);
        }
    }

    public class add_icon implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Intent i=new Intent(getActivity(),ChangeTable.class);
            // Request code 0; onActivityResult does not check it.
            startActivityForResult(i,0);
        }
    }

}
