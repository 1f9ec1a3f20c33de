/*
 * Binds a list of recommended users (avatar, nickname, follow icon) into RecyclerView rows and
 * lets the user follow or unfollow each one. Tapping the follow icon disables it, flips the row's
 * state at once, updates the model's isHeart value and posts a JSON follow/unfollow request
 * through xUtils. The request's callbacks re-enable the icon when it finishes and roll the state
 * back on error. mcheckflag mirrors isHeart per row position and is rewritten from the model on
 * every bind. Row clicks and long clicks go to an optional listener.
 */
package com.raltania.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.model.Energy_recomm;
import com.raltania.model.Zan_model;
import com.raltania.network.saveFile;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 推荐列表的适配器
 */
public class Invite_Adapter extends  RecyclerView.Adapter<Invite_Adapter.MyViewHolder>{
    /**
     * Only written by getItemViewType, with the last position queried.
     */
    private int myposition;
    /**
     * Maps row position to followed state. The constructor fills every position with false, and
     * each bind overwrites it from the model.
     */
    private HashMap<Integer,Boolean> mcheckflag; //保存关注的状态

    Context context;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * The constructor stores this list's reference directly; follow clicks write isHeart back into
     * its items.
     */
    List<Energy_recomm.DataBean> baselist;
    public interface OnItemClickLitener
    {
        void onItemClick(android.view.View view, int position);
        void onItemLongClick(android.view.View view, int position);
    }

    /**
     * The list must be non-null here, because init reads its size immediately.
     */
    public Invite_Adapter(Context context, List<Energy_recomm.DataBean> list) {
        this.baselist = list;
        this.context=context;
        init();
    }
    void init(){
        int size=baselist.size();
        mcheckflag=new HashMap<>();
        for(int h=0;h<size;h++){
            mcheckflag.put(h,false);
        }

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root view's layout_ attributes from XML have no
        // parent layout to apply to.
        MyViewHolder myview=  new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.invite_adapter,null));
        return myview;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if(mOnItemClickLitener!=null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView,position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView,position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        Uri imgUri=Uri.parse(baselist.get(position).getPhotourl());//传过来的图片路径 进行转换
        holder.head_simple.setImageURI(imgUri);
        holder.name_txt.setText(baselist.get(position).getNickName()); //名字



        // isHeart 0 means not followed; any other value counts as followed.
        if(baselist.get(position).getIsHeart()==0){
            mcheckflag.put(position, false);
            holder.focus_img.setBackgroundResource(R.drawable.focus_icon);
        }else{mcheckflag.put(position, true);
            holder.focus_img.setBackgroundResource(R.drawable.focus_select);}






        holder.focus_img.setOnClickListener(new View.OnClickListener() //点击关注按钮
        {

            @Override
            public void onClick(View view) {
                // Disabling the icon blocks a second tap while the request is in flight;
                // onFinished enables it again.
                holder.focus_img.setFocusable(false);
                holder.focus_img.setEnabled(false);

                // The icon flips before the request is sent, and onError switches it back if the
                // request fails.
                if(mcheckflag.get(position)) //已关注时点击取消关注
                {
                    mcheckflag.put(position, false);
                     holder.focus_img.setBackgroundResource(R.drawable.focus_icon);
                  }
                else{
                    mcheckflag.put(position, true);
                    holder.focus_img.setBackgroundResource(R.drawable.focus_select);
                }
                // Writes the new state into the model, so a later rebind of this row shows it.
                // Example: row 3 with isHeart 0 is tapped, so mcheckflag[3] becomes true, isHeart
                // becomes 1 and the request carries type 1.
                baselist.get(position).setIsHeart(mcheckflag.get(position) ? 1 : 0);

              // Passes the state after the flip, so the request asks for the new state, not the
              // old one.
              FollowData(saveFile.BaseUrl + saveFile.FollowData, mcheckflag.get(position), baselist.get(position).getUse_id(), holder.focus_img); //去访问网络
            }
        });


    }

    @Override
    public int getItemCount() {

        return baselist==null?0:baselist.size();
    }
    /**
     * Each position returns its own view type, so RecyclerView reuses a holder only for the
     * position it was created for.
     */
    public int getItemViewType(int position) {
        myposition = position;
        return  position;
       
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        private SimpleDraweeView head_simple;
        private TextView name_txt;
        private ImageView focus_img;
        public MyViewHolder(android.view.View itemView)
        {
            super(itemView);
            head_simple=(SimpleDraweeView)itemView.findViewById(R.id.head_simple);
            name_txt=(TextView)itemView.findViewById(R.id.name_txt);
            focus_img=(ImageView)itemView.findViewById(R.id.focus_img);

        }
    }


    /**
     * Builds the body with type (1 follow, 2 unfollow), the logged-in user's id and token and the
     * other user's id, then posts it as JSON.
     */
    public void FollowData(String  baseUrl, final boolean ishert,final int otherId,final ImageView myView)  //关注网络访问
    {

        JSONObject obj=new JSONObject();

        try {
            if(ishert){
                obj.put("type",1); //1代表关注
            }else{
                obj.put("type",2); //取消关注
            }
            obj.put("userId", LoginSession.getSession().getUserInfo().getUse_id()); //登陆的时候拿到的自己的id
            obj.put("token", LoginSession.getSession().getUserInfo().getToken()); //登录令牌
            obj.put("oUserId", otherId); //要关注人的Id
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(baseUrl);
        params.setAsJsonContent(true);
        params.setBodyContent(obj.toString());
        x.http().post(params,new Callback.CommonCallback<String>()
        {

            @Override
            public void onSuccess(String result)
            {
                if(result!=null)
                {

                    Zan_model myData = new Gson().fromJson(result, Zan_model.class);//用GSON来解析
                    // Focusability comes back only when the parsed reply reports success.
                    if(myData.isIsSuccess()){
                        myView.setFocusable(true);
                     }



                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // Rolls back every row whose user id equals otherId, not just the tapped one. If a
                // user appears twice, both rows return to the state before the tap.
                for(int i=0;i<baselist.size();i++){
                    if(baselist.get(i).getUse_id()==otherId){
                        mcheckflag.put(i, !ishert);
                        baselist.get(i).setIsHeart(ishert ? 0 : 1);
                    }
                }
                // Only the tapped icon gets its image reset; other matching rows show the rollback
                // when they are next bound.
                myView.setBackgroundResource(ishert?R.drawable.focus_icon:R.drawable.focus_select);
            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                // Runs after success, error or cancel, so the icon is always enabled again.
                myView.setEnabled(true);
            }
        });
    }

}
