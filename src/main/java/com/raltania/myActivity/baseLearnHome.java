/*
 * Builds a learning home screen as a pull-to-refresh list whose header holds a strip of banner
 * links, a grid of audio items and an auto-scrolling image carousel. The first onCreateView starts
 * a chained load: bannerList(url) fills the banner strip and then calls navData, navData builds
 * the audio grid and then calls tableData, and tableData fetches study items and splits them.
 * Items with IS_Recommend "0" feed the carousel, its dots and the TaggleHandler auto-scroll, and
 * the rest are grouped by studyType for the list adapter. A pull-to-refresh repeats only the
 * tableData step. One static MediaPlayer is shared by every instance, so only one audio stream
 * plays at a time.
 */
package com.raltania.myActivity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.DataDetail;
import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.Adapter.learnHome_Adapter;
import com.raltania.StaticData.FlowLayout;
import com.raltania.StaticData.StaticData;
import com.raltania.model.Radio_Model;
import com.raltania.model.bannerList_Model;
import com.raltania.network.Json;
import com.raltania.network.saveFile;
import com.raltania.xrecycle.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the page-change listener for the carousel pager and as the refresh listener for the
 * list.
 */
public class baseLearnHome extends Fragment implements ViewPager.OnPageChangeListener,XRecyclerView.LoadingListener{
	/**
	 * Static, so every instance of this class and the static stop() share it; starting another
	 * stream resets whatever was playing.
	 */
	public static   MediaPlayer media = new MediaPlayer();
	private  List<Fragment> fragments;
	private    FragmentActivity basefragment;
	private    FragmentPagerAdapter myAdapter;
	// 头部导航图片
	private RelativeLayout papercontent;
	private LinearLayout bannerdot,bannerlin;
	private List<ImageView> views;// 位于 ViewPager 的对象 List
	private List<ImageView> dotList;// 小点的列表
	private List<Map<String, Object>> bannerArr;
	/**
	 * Starts at 1, so the first auto-scroll tick after the first load moves the carousel from page
	 * 0 to page 1; onPageSelected later overwrites it with the page the user swiped to.
	 */
	private int currentItem = 1;// 当前图片的 index
	private View parentView;
	private FlowLayout myflow;
	Json JsonGet = new Json();
	private Radio_Model radioModel;
	private    TabLayout tab;
	private    ViewPager viewpager;
	private XRecyclerView my_recycle;
	private bannerList_Model bannerListModel;
	/**
	 * Holds the items whose IS_Recommend is not "0"; baselist holds the same items split into
	 * groups by studyType.
	 */
	List<Map<String,Object>> baseArr;
	private List<List<Map<String,Object>>> baselist;
	private List<Button> myBtnArr;
	/**
	 * Index-aligned with myBtnArr: the entry for an audio item is true only while that item is the
	 * selected one.
	 */
	Map<Integer,Boolean> myPlayMap;
	/**
	 * Only the two strings go through the arguments Bundle; the tab, pager, list, activity and
	 * adapter are stored in plain fields on the new instance.
	 */
	static baseLearnHome newInstance(String courseType, String workType,TabLayout tab,
											ViewPager viewpager,List<Fragment> fragments,FragmentActivity basefragment,FragmentPagerAdapter myAdapter) {
		baseLearnHome LearnHome = new baseLearnHome();
		Bundle bundle = new Bundle();
		bundle.putString("courseType", courseType);
		bundle.putString("workType", workType);
		LearnHome.setArguments(bundle);
		LearnHome.tab = tab;
		LearnHome.viewpager = viewpager;
		LearnHome.fragments = fragments;
		LearnHome.basefragment  = basefragment;
		LearnHome.myAdapter = myAdapter;
		return LearnHome;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Drops any queued auto-scroll tick so the handler does not call into mPager after the
		// fragment is destroyed.
		taggletHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// parentView is cached, so inflation, header setup and the first network request happen
		// once per instance; later calls reuse the same tree.
		if (parentView == null) {
			parentView = inflater.inflate(R.layout.baselearn, null);
			my_recycle = (XRecyclerView) parentView.findViewById(R.id.my_recycle);
			my_recycle.setLoadingMoreEnabled(false);//设置不加载更多
			my_recycle.setLoadingListener(this);
			// The content view is passed only so the header gets proper layout params;
			// attachToRoot is false because addHeaderView attaches it.
			View header = LayoutInflater.from(getActivity()).inflate(R.layout.news_banner, (ViewGroup) getActivity().findViewById(
					android.R.id.content), false);
			papercontent = (RelativeLayout) header.findViewById(R.id.papercontent);
			mPager = (ViewPager)header.findViewById(R.id.viewpager);// 图片
			bannerdot = (LinearLayout)header.findViewById(R.id.bannerdot);// 小点
			myflow = (FlowLayout)header.findViewById(R.id.myflow);// 广播导航
			StaticData.ViewScale(papercontent,0,388);
			my_recycle.addHeaderView(header);
			bannerlin = (LinearLayout) header.findViewById(R.id.bannerlin);
			// Starts the chain bannerList, then navData, then tableData.
			bannerList(saveFile.BaseUrl+saveFile.Banner_List);
		}
		// A view can have only one parent, so the cached tree is detached from its previous
		// container before it is returned, or re-adding it would throw.
		ViewGroup parent = (ViewGroup)parentView.getParent();
		if (parent != null) {
			parent.removeView(parentView);
		}
		return parentView;
	}
	@Override
	public void onRefresh() {
		// Refresh reloads only the study list and carousel; the banner strip and audio grid keep
		// what the first load built.
		tableData(saveFile.BaseUrl+"/Study/Search");
	}
	@Override
	public void onLoadMore() {
	}
	/**
	 * Parses the response with Gson and returns early if the fragment is no longer attached. On
	 * success it renders the strip and asks for the first page of audio items (index 0, size 9).
	 * The error callback is empty, so a failed request shows nothing and the chain stops there.
	 */
	public void bannerList(String baseUrl){
		RequestParams params = new RequestParams(baseUrl);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String resultString) {
				if (resultString!=null){
					bannerListModel = new Gson().fromJson(resultString, bannerList_Model.class);
					if (getActivity() == null) {
						return;
					}
					if (bannerListModel.isIsSuccess()){
						bannerList(bannerlin,bannerListModel);
						navData(saveFile.BaseUrl+saveFile.RadiorData+"?pageIndex=0&Pagesize=9");
					}else {
						Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	/**
	 * Inflates one cell per banner entry. Entries whose ShowArea is not 2 are still added but set
	 * GONE, so each cell keeps its position in the list.
	 */
	public void bannerList(LinearLayout myFlow, final bannerList_Model myBean) {
		if (myFlow != null) {
			myFlow.removeAllViews();
		}
		List<SimpleDraweeView> mySimpleArr = new ArrayList<>();
		int size = myBean.getData().size();
		for (int i = 0; i < size; i++) {
			RelativeLayout myview = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.bannerlist, null);
			RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			StaticData.layoutParamsScale(itemParams, 250, 120);
			myview.setLayoutParams(itemParams);
			SimpleDraweeView mySimple = (SimpleDraweeView) myview.findViewById(R.id.redio_sim);
			StaticData.ViewScale(mySimple, 206, 84);
			if (myBean.getData().get(i).getShowArea()==2){
				myview.setVisibility(View.VISIBLE);
			}else {
				myview.setVisibility(View.GONE);
			}
			Uri imgUri = Uri.parse(myBean.getData().get(i).getImageUrl());
			mySimple.setImageURI(imgUri);
			TextView banner_Txt = (TextView) myview.findViewById(R.id.banner_Txt);
			banner_Txt.setText(myBean.getData().get(i).getTitle());
			// The tag stores the index, so the shared click logic can look up that entry's Content
			// URL and pass it to the detail screen.
			mySimple.setTag(i);
			mySimpleArr.add(mySimple);
			myFlow.addView(myview);
			mySimple.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View view) {
					int tag = (int) view.getTag();
					String url = myBean.getData().get(tag).getContent();
					Intent i = new Intent(getActivity(), bannerList_WebDetail.class);
					i.putExtra("url", url);
					startActivity(i);
				}
			});
		}
	}
	//調最新的音頻數據
	public void navData(String baseUrl){
		RequestParams params = new RequestParams(baseUrl);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String resultString) {
				if (resultString!=null){
					radioModel = new Gson().fromJson(resultString, Radio_Model.class);
					if (getActivity() == null) {
						return;
					}
					if (radioModel.isIsSuccess()){
						navs();
						tableData(saveFile.BaseUrl+"/Study/Search");
					}else {
						Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onCancelled(Callback.CancelledException e) {

			}
			@Override
			public void onError(Throwable throwable, boolean b) {
				my_recycle.refreshComplete();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinished() {

			}
		});
	}
	/**
	 * Requests the study search with fixed query values types=3 and content=4.
	 */
	public void tableData(String baseUrl){
		RequestParams params = new RequestParams(baseUrl);
		params.addQueryStringParameter("types","3");
		params.addQueryStringParameter("content","4");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String resultString) {
				Log.e("返回值",resultString);
				if (getActivity() == null) {
					return;
				}
				// Only Code "200" updates the screen. Any other response leaves the old data in
				// place; either ends the pull-to-refresh.
				if (JsonGet.getReturnValue(resultString, "Code").equals("200")) {
					if (bannerArr != null) {
						bannerArr.clear();
					}
					bannerArr = new ArrayList<>();
					baseArr = new ArrayList<>();
					// Each item becomes a map of these keys. org.json getString turns numbers into
					// strings, and a key that is missing or JSON null is stored as "", so later
					// equals() calls get a string.
					String[] homeKey = {"id","title",     "summary",      "img"      ,"readCount" ,"studyType"                        ,"GoodCount",    "BadCount"  ,"CommentCount"     ,"Video"    ,"VideoTime"         ,"IS_Recommend"    ,"addTime"}  ;
					try {
						JSONArray jsonArr = new JSONArray(JsonGet.getReturnValue(resultString, "Data"));
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArr.opt(i);
							Map<String, Object> map = new HashMap<>();
							for (int j = 0; j < homeKey.length; j++) {
								if (jsonObject.isNull(homeKey[j])) {
									map.put(homeKey[j], "");
								}else {
									map.put(homeKey[j], jsonObject.getString(homeKey[j]));
								}
							}
							// Example: an item with IS_Recommend "0" becomes a carousel page; "1"
							// or "" goes to the list.
							if (map.get("IS_Recommend").equals("0")) { //为0的放入轮播，其余放入baseArr
								bannerArr.add(map);
							}else {
								baseArr.add(map);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					//按学习类型分组
					List<Map<String,Object>> oneArr = new ArrayList<>();//健身 one
					List<Map<String,Object>> twoArr = new ArrayList<>();//英语 two
					List<Map<String,Object>> threeArr = new ArrayList<>();//家庭 three
					List<Map<String,Object>> fourArr = new ArrayList<>();//框架 four
					List<Map<String,Object>> fiveArr = new ArrayList<>();//全脑 five
					// Grouping uses exact matches on five studyType labels; an item with any other
					// label appears in no group.
					for (int k = 0; k < baseArr.size(); k++) {
						if (baseArr.get(k).get("studyType").equals("健身")) {
							oneArr.add(baseArr.get(k));
						} else  if (baseArr.get(k).get("studyType").equals("英语学习")) {
							twoArr.add(baseArr.get(k));
						}else  if (baseArr.get(k).get("studyType").equals("家庭教育")) {
							threeArr.add(baseArr.get(k));
						}else  if (baseArr.get(k).get("studyType").equals("框架学习法")) {
							fourArr.add(baseArr.get(k));
						}else  if (baseArr.get(k).get("studyType").equals("全脑开发")) {
							fiveArr.add(baseArr.get(k));
						}
					}
					// Groups are added in a fixed order and empty ones are skipped, so list
					// positions do not map to fixed types. For example, with no fitness items the
					// first group is the English one.
					baselist = new ArrayList<>();
					if (baselist != null) {
						baselist.clear();
					}
					if (oneArr.size() > 0) {
						baselist.add(oneArr);
					}
					if (twoArr.size() > 0) {
						baselist.add(twoArr);
					}
					if (threeArr.size() > 0) {
						baselist.add(threeArr);
					}
					if (fourArr.size() > 0) {
						baselist.add(fourArr);
					}
					if (fiveArr.size() > 0) {
						baselist.add(fiveArr);
					}
					// The pager must be built before the dots, because initDot sizes itself from
					// views. The auto-scroll timer is then restarted 3 s out.
					initViewPager();
					initDot();
					taggletHandler.sleep(3000);
					initlist();
					my_recycle.refreshComplete();
				} else {
					my_recycle.refreshComplete();
				}
			}
			@Override
			public void onCancelled(Callback.CancelledException e) {

			}
			@Override
			public void onError(Throwable throwable, boolean b) {
				my_recycle.refreshComplete();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFinished() {

			}
		});
	}
	//广播导航
	public void navs(){
		// Creates one cell per audio item in the flow layout, each starting with the play icon and
		// marked not selected.
		myPlayMap = new HashMap<>();
		myBtnArr = new ArrayList<>();
		int length = radioModel.getData().size();
		for (int i = 0; i < length; i++) {
			RelativeLayout myview = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.radioview, null);
			RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			StaticData.layoutParamsScale(itemParams, 250, 250);
			myview.setLayoutParams(itemParams);
			 SimpleDraweeView redio_sim = (SimpleDraweeView) myview.findViewById(R.id.redio_sim);
			StaticData.ViewScale(redio_sim, 218, 218);
			Uri imgUri = Uri.parse(radioModel.getData().get(i).getImgUrl());
			redio_sim.setImageURI(imgUri);
			Button edit_btn = (Button) myview.findViewById(R.id.edit_btn);
			edit_btn.setBackgroundResource(R.drawable.mp_play);
			StaticData.ViewScale(edit_btn, 70, 70);
			myPlayMap.put(i,false);
			redio_sim.setTag(i);
			myBtnArr.add(edit_btn);
			myflow.addView(myview);
			redio_sim.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View view) {
					// The view is disabled during handling and re-enabled in each branch. Tapping
					// an unselected item resets every button to play, marks only this one selected
					// and starts its URL. Tapping the selected item pauses it if media is playing,
					// and otherwise resumes it with media.start().
					redio_sim.setClickable(false);
					int tag = (int) view.getTag();
				if (myPlayMap.get(tag).equals(false)){
					for (int i = 0; i < length; i++) {
						myBtnArr.get(i).setBackgroundResource(R.drawable.mp_play);
						myPlayMap.put(i,false);
					}
					myPlayMap.put(tag,true);
					myBtnArr.get(tag).setBackgroundResource(R.drawable.mp_pause);
					play(radioModel.getData().get(tag).getRadioUrl());
					redio_sim.setClickable(true);
				}else if (media.isPlaying()){
					myBtnArr.get(tag).setBackgroundResource(R.drawable.mp_play);
					myPlayMap.put(tag,false);
					stop();
					redio_sim.setClickable(true);
				}else{
					myBtnArr.get(tag).setBackgroundResource(R.drawable.mp_pause);
					media.start();
					redio_sim.setClickable(true);
				}
				}
			});
		}
	}
	/**
	 * reset() clears the shared player before the new source is set. prepareAsync returns at once,
	 * and the prepared listener starts playback. On IOException the player is reset again and
	 * nothing plays.
	 */
	public void  play(String url){
		try {
				media.reset();
				media.setDataSource(url);
				media.prepareAsync();
				media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						mediaPlayer.start();
					}
					});
		} catch (IOException e) {
			media.reset();
			e.printStackTrace();
		}
	}
	/**
	 * Static so other screens can halt the shared player without an instance; it only calls stop()
	 * while audio is playing.
	 */
	public static void stop(){
		if (media!=null&&media.isPlaying()){
			media.stop();
		}
	}

	/**
	 * Builds a fresh adapter from the current baselist on every successful load, replacing the
	 * previous one.
	 */
	public void initlist(){
		LinearLayoutManager mMangaer = new LinearLayoutManager(getActivity());
		my_recycle.setLayoutManager(mMangaer);
		my_recycle.setHasFixedSize(true);
		learnHome_Adapter mAdapter = new learnHome_Adapter(getActivity(),baselist);
		my_recycle.setAdapter(mAdapter);
	}
	private ViewPager mPager;// 页卡内容
	/**
	 * One image view per carousel entry, in bannerArr order, so page i, dot i and bannerArr entry
	 * i all refer to the same item.
	 */
	private void initViewPager() {
		if (views != null) {
			views.clear();
		}
		views = new ArrayList<ImageView>();
		int length = bannerArr.size();
		for (int i = 0; i < length; i++) {
			SimpleDraweeView imgview = new SimpleDraweeView(getActivity());
			imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Uri imgurl = Uri.parse(""+bannerArr.get(i).get("img"));
			imgview.setImageURI(imgurl);
			views.add(imgview);
		}
		// A new adapter replaces the old pages, the pager jumps back to page 0, and this fragment
		// receives page changes.
		mPager.setAdapter(new myPagerAdapter());
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(this);
	}

	/**
	 * 初始化图片下面的小圆点
	 */
	private void initDot() {
		// Builds one dot per page, with the first drawn as selected to match page 0.
		bannerdot.removeAllViews();
		if (dotList != null) {
			dotList.clear();
		}
		dotList = new ArrayList<ImageView>();
		for (int i = 0; i < views.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			// The right margin is the stored scale factor times 20, truncated to int. For example,
			// a scale of 1.5 gives 30 px and 1.33 gives 26 px.
			int padd = (int) ((Float.parseFloat(saveFile.getShareData("scale", getActivity()))) * 20);
			StaticData.layoutParamsScale(params, 48, 4);
			params.setMargins(0, 0, padd, 0);
			ImageView m = new ImageView(getActivity());
			if (i == 0) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.cursor_select);
			} else if (i > 0 && i < views.size()) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.cursor_icon);
			}
			m.setLayoutParams(params);
			bannerdot.addView(m);
			dotList.add(m);
		}
	}
	/**
	 * 当滑动状态改变时调用
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 当前页面被滑动时调用
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 当新的页面被选中时调用
	 */
	@Override
	public void onPageSelected(int arg0) {
		// With 3 pages, selecting page 0 sets arg0 to 3 while pageIndex stays 0, so the values
		// differ and currentItem becomes 0. Selecting page 1 leaves both at 1, so currentItem
		// becomes 1. Either way currentItem follows the selected page, and auto-scroll continues
		// from where the user swiped.
		int pageIndex = arg0;
		if (arg0 == 0) {
			arg0 = bannerArr.size();
		} else if (arg0 == bannerArr.size()) {
			pageIndex = 1;
		}
		if (arg0 != pageIndex) {
			currentItem = pageIndex;
		} else {
			currentItem = arg0;
		}
		mPager.setCurrentItem(currentItem, false);
		// Re-marks the dots so only the one at currentItem shows the selected drawable.
		for (int i = 0; i < bannerArr.size(); i++) {
			if (i == currentItem) {
				dotList.get(i).setBackgroundResource(R.drawable.cursor_select);
			} else {
				dotList.get(i).setBackgroundResource(R.drawable.cursor_icon);
			}
		}
	}
	// 填充ViewPager页面的适配器
	class myPagerAdapter extends PagerAdapter {
		/**
		 * One page per entry in views, so the page count always equals the carousel entry count.
		 */
		public int getCount() {
			return views.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			if ((ImageView) views.get(position) != null) {
				((ImageView) views.get(position)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (bannerArr.get(position).get("studyType").equals("1")) {
							int id =  Integer.parseInt(bannerArr.get(position).get("id")+"");
							int userId = LoginSession.getSession().getUserInfo().getUse_id();
							String title = bannerArr.get(position).get("title")+"".toString();
							String summary = bannerArr.get(position).get("summary")+"";
							String url = bannerArr.get(position).get("summary")+"";
							Log.e("url",url+"");
							Intent intent = new Intent(getActivity(), DataDetail.class);
							intent.putExtra("url", url);
							intent.putExtra("articleId", id);
							intent.putExtra("title", title);
							intent.putExtra("summary", summary);
							intent.putExtra("userId", userId);
							startActivity(intent);
						}else if (bannerArr.get(position).get("studyType").equals("2")) {
							// The item's summary is used as a tab key. If it is already in the
							// saved "listselect" list, the host selects that tab; otherwise it
							// asks the host to add a new one.
							List<String> userArr = saveFile.getUserList(getActivity(), "listselect");
							String mykeyName = bannerArr.get(position).get("summary").toString();
							if (isexistence(userArr,mykeyName)){
								((MainActivity) getActivity()).getfragment().setpage(userArr,mykeyName);
							}else {
								((MainActivity) getActivity()).getfragment().addpage(mykeyName);
							}
						}
					}
				});
			}
			return views.get(position);
		}
	}
	/**
	 * Linear scan with equals() that stops at the first match. An empty list returns false.
	 */
	public boolean isexistence(List<String> myArr,String otherkey){
		boolean isex = false;
		for (int i = 0; i < myArr.size(); i++) {
			if (myArr.get(i).equals(otherkey)){
				isex = true;
				break;
			}else {
				isex = false;
			}
		}
		return isex;
	}
	/**
	 * Unlike the static stop(), this calls stop() without checking isPlaying first.
	 */
	public void stopRadio(){
		media.stop();
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the fragment.
	 */
	TaggleHandler taggletHandler = new TaggleHandler();

	/**
	 * Each tick shows currentItem, schedules the next tick 3 s later, then advances. currentItem
	 * reaches the last page index before it wraps to 0. With 3 banners it cycles 1, 2, then back to 0.
	 */
	class TaggleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			mPager.setCurrentItem(currentItem);
			taggletHandler.sleep(3000);
			if (currentItem >= views.size() - 1){
				currentItem = 0;
			}else {
				currentItem++;
			}
		}

		/**
		 * Removing the pending message first keeps at most one tick queued, so repeated loads or
		 * ticks do not stack extra timers.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
}
