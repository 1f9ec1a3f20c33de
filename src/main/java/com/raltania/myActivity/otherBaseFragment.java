/*
 * A fragment that lists study articles for one keyword and opens a tapped article's detail page.
 * newInstance stores the keyword and a work type in the arguments, and onCreateView reads them
 * back and derives the types code. Both onResume and pull-to-refresh call tableData, which parses
 * the JSON response into the shared baseArr field. initlist then installs a new adapter over that
 * list, and the click handler indexes the same field.
 */
package com.raltania.myActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.DataDetail;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.Adapter.other_Adapter;
import com.raltania.network.Json;
import com.raltania.network.saveFile;
import com.raltania.xrecycle.XRecyclerView;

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

public class otherBaseFragment extends Fragment implements XRecyclerView.LoadingListener{
	Json JsonGet = new Json();
	private String stringtype;
	private String workType;
	private View parentView;
	private RecyclerView my_recycler;
	private XRecyclerView other_recycle;
	private String types;
	private String content;
	private String defaultValue = "default value";
	private List<Map<String, Object>> bannerArr;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		//要整体显示的主界面
		parentView = inflater.inflate(R.layout.workbasefragment, container, false);
		Bundle args = getArguments();
		// Without arguments, both fields fall back to defaultValue, which is then sent as the
		// content query parameter with types 1.
		stringtype = args != null ? args.getString("stringtype"): defaultValue;
		workType = args != null ? args.getString("workType"): defaultValue;

		// The hot keyword 热门 selects types 4 and any other keyword types 1, and content is the
		// keyword in both branches; e.g. stringtype 热门 sends types=4&content=热门.
		if (stringtype.equals("热门")) 
		{
			types = "4";
			content = stringtype;
		}
		else 
		{
			types = "1";
			content = stringtype;
		}

		other_recycle = (XRecyclerView) parentView.findViewById(R.id.other_recycle);
		other_recycle.setLoadingMoreEnabled(false);
		other_recycle.setLoadingListener(this);
		return parentView;
	}
	
	/**
	 * Creates the fragment with its values in the arguments Bundle, which onCreateView reads back
	 * under the same keys.
	 */
	static otherBaseFragment newInstance(String stringtype,String workType) {
		otherBaseFragment newFragment = new otherBaseFragment();
		Bundle bundle = new Bundle();
		bundle.putString("stringtype",stringtype);
		bundle.putString("workType",workType);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	
	 @Override  
	    public void onRefresh() {  
		 tableData(saveFile.BaseUrl+"/Study/Search");
	    }

	    @Override  
	    public void onLoadMore() {  
	           
	    } 
	    
	@Override
	public void onResume() {
		super.onResume();
		// Fetching in onResume means the list reloads each time the fragment returns to the
		// foreground, not only on first display.
		tableData(saveFile.BaseUrl+"/Study/Search");
	}
	    
	/**
	 * Replaced with a new list by every successful response; the click listener reads this field
	 * at tap time rather than holding its own list.
	 */
	List<Map<String, Object>> baseArr;
	private List<List<Map<String, Object>>> baselist;
	public void initlist(Context context) 
	{
		LinearLayoutManager mMangaer = new LinearLayoutManager(context);  
		other_recycle.setLayoutManager(mMangaer);
		other_recycle.setHasFixedSize(true); 
		other_Adapter mAdapter = new other_Adapter(context,baseArr);  
		other_recycle.setAdapter(mAdapter);  
		mAdapter.setOnItemClickLitener(new other_Adapter.OnItemClickLitener() {  
		@Override  
		public void onItemClick(View view, int position) 
		{
			// position minus one indexes baseArr, so position 1 opens the first row; here the
			// summary passed on is the row's own summary field.
			int id = Integer.parseInt(baseArr.get(position-1).get("id").toString());
			int userId =LoginSession.getSession().getUserInfo().getUse_id();
			String title = baseArr.get(position-1).get("title").toString();
			String summary = baseArr.get(position-1).get("summary").toString();
			String url = saveFile.BaseUrl+"/html/Study/html/StudyDetail.aspx?id=" + baseArr.get(position-1).get("id") + "&userId="+ LoginSession.getSession().getUserInfo().getUse_id();
			Intent intent = new Intent(context,DataDetail.class);
			intent.putExtra("url",url);
			intent.putExtra("articleId", id);
			intent.putExtra("title", title);
			intent.putExtra("summary", summary);
			intent.putExtra("userId", userId);
			startActivity(intent);
		}

		@Override  
		public void onItemLongClick(View view, int position) 
		{
		}
		});
	}


	public void tableData(String baseUrl) 
	{
		RequestParams params = new RequestParams(baseUrl);
		params.addQueryStringParameter("types",types);
		params.addQueryStringParameter("content",content);
		x.http().get(params,new Callback.CommonCallback<String>() 
		{
			@Override
			public void onCancelled(Callback.CancelledException cancelledException) 
			{
			
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) 
			{
				// Only stops the refresh indicator; unlike the activity's version, it shows no
				// toast on failure.
				other_recycle.refreshComplete();
				
			}

			@Override
			public void onFinished() 
			{
				
			}

			@Override
			public void onSuccess(String result) 
			{
				// Non-200 codes leave baseArr and the adapter as they were; the refresh indicator
				// is stopped after the if in both cases.
				if (JsonGet.getReturnValue(result, "Code").equals("200")) 
				{
					if (bannerArr!=null) 
					{
						bannerArr.clear();
					}
					bannerArr = new ArrayList<Map<String, Object>>();
					baseArr = new ArrayList<Map<String, Object>>();
					String[] homeKey = {"id", "title", "summary", "img", "readCount", "studyType", "GoodCount", "BadCount", "CommentCount", "Video", "VideoTime", "IS_Recommend"};
					try 
					{
						JSONArray jsonArr = new JSONArray(JsonGet.getReturnValue(result, "Data"));
						//遍历获取某一个jsonObject
						for(int i=0;i<jsonArr.length();i++)
						{
							 JSONObject jsonObject=(JSONObject) jsonArr.opt(i);     
							 Map<String, Object> map = new HashMap<String, Object>();
							 for(int j=0;j<homeKey.length;j++)
							 {
							  		// Missing keys and JSON nulls are stored as empty strings and
							  		// other values as their string form, so each map holds all
							  		// twelve keys.
							  		if(jsonObject.isNull(homeKey[j]))
									{
										map.put(homeKey[j],"");
									}
									else 
									{
										map.put(homeKey[j],jsonObject.getString(homeKey[j]));
									}
							 }
							 baseArr.add(map);
						}
					} 
					catch (JSONException e) 
					{
						// On a parse error the rows built so far stay in baseArr and are still
						// shown by initlist.
						e.printStackTrace();
					}	
					initlist(getActivity());
				}
				other_recycle.refreshComplete();
			}
	     });
	}
}
