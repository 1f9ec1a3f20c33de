/*
 * Shows a refreshable list of study articles for one search keyword passed in the launching
 * intent, and opens an article's detail page when a row is tapped. onCreate picks a types code
 * from the keyword, registers the pull-to-refresh listener and issues the first search; onRefresh
 * repeats the same request. tableData sends a GET with types and content and turns each returned
 * JSON object into a string map. It then hands the rows to initlist, which installs a fresh
 * adapter and click handler each time.
 */
package com.raltania.myActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.DataDetail;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.Adapter.other_Adapter;
import com.raltania.StaticData.StaticData;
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

/**
 * Acts as its own XRecyclerView loading listener, so a pull-to-refresh calls back into onRefresh
 * on this activity.
 */
public class learn_MoreList extends Activity implements XRecyclerView.LoadingListener{
	Json JsonGet = new Json();
	private XRecyclerView other_recycle;
	private String types;
	private String content;
	private List<Map<String, Object>> bannerArr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_morelist);

		View title_Include = findViewById(R.id.title_Include);
		Button return_Btn = (Button) title_Include.findViewById(R.id.return_Btn);
		StaticData.ViewScale(return_Btn, 22, 38);
		StaticData.ViewScale(title_Include, 0, 88);
		
		// content is both the search keyword sent to the server and the switch for types: the hot
		// keyword 热门 selects types 4 and any other keyword selects 2, so content 热门 yields the
		// query types=4&content=热门.
		content = getIntent().getStringExtra("content");
		if (content.equals("热门")) 
		{
			types = "4";
		}
		else 
		{
			types = "2";
		}
		
		other_recycle = (XRecyclerView) findViewById(R.id.other_recycle);
		// Load-more is switched off and onLoadMore does nothing; the list is only ever reloaded
		// whole through onRefresh.
		other_recycle.setLoadingMoreEnabled(false);
		other_recycle.setLoadingListener(this);
		// The first load happens here at creation, not in onResume, so returning to this screen
		// does not fetch again.
		tableData(saveFile.BaseUrl+"/Study/Search");

		return_Btn.setOnClickListener(new return_Btn());
	}
	
	 @Override  
	    public void onRefresh() {  
		 tableData(saveFile.BaseUrl+"/Study/Search");
	    }

	    @Override  
	    public void onLoadMore() {  
	           
	    } 
	    
	/**
	 * Called after each successful response with the newly parsed rows. It builds a new layout
	 * manager and adapter every time rather than updating the old ones, so the click listener
	 * below closes over the list it was built with.
	 */
	public void initlist(Context context,final List<Map<String, Object>> baseList) 
	{
		LinearLayoutManager mMangaer = new LinearLayoutManager(context);  
		other_recycle.setLayoutManager(mMangaer);
		other_recycle.setHasFixedSize(true); 
		other_Adapter mAdapter = new other_Adapter(context,baseList);  
		other_recycle.setAdapter(mAdapter);  
		mAdapter.setOnItemClickLitener(new other_Adapter.OnItemClickLitener() {  
		@Override  
		public void onItemClick(View view, int position) 
		{
			// Subtracts one from position before indexing baseList, so position 1 opens the first
			// row; the id string is parsed to an int for the articleId extra, while the raw value
			// goes into the URL.
			int id = Integer.parseInt(baseList.get(position-1).get("id").toString());
			int userId =LoginSession.getSession().getUserInfo().getUse_id();
			String title = baseList.get(position-1).get("title").toString();
			// The summary passed on is not the row's own summary but a fixed prefix plus the
			// logged-in user's power source.
			String summary = "我的能量源是"+ LoginSession.getSession().getUserInfo().getPowerSource();
			// The detail URL carries the article id and the current user's id as query parameters,
			// e.g. id 12 and user 7 give .../StudyDetail.aspx?id=12&userId=7.
			String url = saveFile.BaseUrl+"/html/Study/html/StudyDetail.aspx?id=" + baseList.get(position-1).get("id") + "&userId="+ LoginSession.getSession().getUserInfo().getUse_id();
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
				// Stops the refresh indicator before showing the load-failed toast, so the pull
				// gesture does not keep spinning.
				other_recycle.refreshComplete();
				Toast.makeText(learn_MoreList.this, "加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() 
			{

			}

			@Override
			public void onSuccess(String result) 
			{
				// Only a Code of 200 replaces the list; any other code just stops the refresh
				// indicator and keeps the rows already on screen.
				if (JsonGet.getReturnValue(result, "Code").equals("200")) 
				{
					if (bannerArr!=null) 
					{
						bannerArr.clear();
					}
					bannerArr = new ArrayList<Map<String, Object>>();
					List<Map<String, Object>> baseArr = new ArrayList<Map<String, Object>>();
					// Every row map gets exactly these twelve keys, so the adapter and click
					// handler can read id, title and summary without checking for absence.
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
							  		// isNull is true both for a missing key and for JSON null, and
							  		// either case is stored as an empty string; other values go
							  		// through getString, so numbers arrive as text.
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
						// A parse failure is only logged; rows added before the failure are still
						// shown by the initlist call below.
						e.printStackTrace();
					}	
					initlist(learn_MoreList.this,baseArr);
					other_recycle.refreshComplete();
				}
				else
				{
					other_recycle.refreshComplete();
				}
			}
	     });
	}
		
    //返回
  	public class return_Btn implements View.OnClickListener 
  	{
  		@Override
  		public void onClick(View view) 
  		{
  			// Closes the screen; onCreate binds the title bar's back button to this listener.
  			learn_MoreList.this.finish();
  		}
  	}
}
