/*
 * Binds search results (avatar, nickname, follow icon) into RecyclerView rows and handles
 * following or unfollowing each result. A tap on the follow icon disables it, flips the stored
 * state and the model's isHeart value, and sends a JSON follow/unfollow request through xUtils.
 * The request's callbacks restore the icon's enabled state and undo the flip if the request fails.
 * mcheckflag holds the followed state per position and is refreshed from the model on every bind.
 * The row layout is the same invite_adapter layout that Invite_Adapter uses.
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
import com.raltania.model.Sear_Model;
import com.raltania.model.Zan_model;
import com.raltania.network.saveFile;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Sear_Adapter extends  RecyclerView.Adapter<Sear_Adapter.MyViewHolder>{
    /**
     * Only written by getItemViewType, with the last position queried.
     */
    private int myposition;
    /**
     * Maps row position to followed state. init sets every position to false, and each bind resets
     * it from isHeart.
     */
    private HashMap<Integer,Boolean> mcheckflag; //保存关注的状态
    Context context;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Items are changed in place when the user toggles follow, so the caller's list sees the new
     * isHeart values.
     */
    List<Sear_Model.DataBean> baselist;


    public interface OnItemClickLitener
    {
        void onItemClick(android.view.View view, int position);
        void onItemLongClick(android.view.View view, int position);
    }

    /**
     * The list must be non-null, because init reads its size at once.
     */
    public Sear_Adapter(Context context, List<Sear_Model.DataBean> list) {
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
        // Uses the same row layout and view ids as Invite_Adapter; the null parent leaves the
        // root's layout_ attributes unapplied.
        Sear_Adapter.MyViewHolder myview=  new Sear_Adapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.invite_adapter,null));
        return myview;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Click listeners are attached only if a listener was set before this row was bound.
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
        // Search results expose the photo through getPhotoUrl, where the recommend model uses
        // getPhotourl.
        Uri imgUri=Uri.parse(baselist.get(position).getPhotoUrl());//传过来的图片路径 进行转换
        holder.head_simple.setImageURI(imgUri);
        holder.name_txt.setText(baselist.get(position).getNickName()); //名字

        // 0 means not followed and anything else means followed. A click updates the model too, so
        // a rebound row keeps it.
        if(baselist.get(position).getIsHeart()==0){
            mcheckflag.put(position, false);
            holder.focus_img.setBackgroundResource(R.drawable.focus_icon);
        }else{mcheckflag.put(position, true);
            holder.focus_img.setBackgroundResource(R.drawable.focus_select);}

        holder.focus_img.setOnClickListener(new View.OnClickListener() //点击关注按钮
        {

            @Override
            public void onClick(View view) {
                // Turned off until the request ends: onFinished enables the icon again, and
                // onSuccess restores focusability only when the reply reports success.
                holder.focus_img.setFocusable(false);
                holder.focus_img.setEnabled(false);
                // The local state and icon flip first. Only onError reverses them.
                if(mcheckflag.get(position)) //已关注时点击取消关注
                {
                    mcheckflag.put(position, false);
                    holder.focus_img.setBackgroundResource(R.drawable.focus_icon);
                }
                else{
                    mcheckflag.put(position, true);
                    holder.focus_img.setBackgroundResource(R.drawable.focus_select);
                }
                // Example: a followed row (isHeart 1) is tapped, so its state becomes false,
                // isHeart becomes 0 and FollowData sends type 2.
                baselist.get(position).setIsHeart(mcheckflag.get(position) ? 1 : 0);

             // The id sent is getUserId from the search model, and the flag passed is the state
             // after the flip.
             FollowData(saveFile.BaseUrl + saveFile.FollowData, mcheckflag.get(position), baselist.get(position).getUserId(), holder.focus_img); //去访问网络
            }
        });
    }

    @Override
    public int getItemCount() {

        return baselist==null?0:baselist.size();
    }
    /**
     * Returning the position makes each row its own view type, so holders are reused only at the
     * same position.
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
     * The request body carries type (1 follow, 2 unfollow), the session's user id and token and
     * the target's id, posted as JSON content.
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
                    // Only a parsed reply that reports success restores focusability; an
                    // unsuccessful reply leaves the icon unfocusable.
                    if(myData.isIsSuccess()){
                        myView.setFocusable(true);
                    }



                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // The tapped icon is reset first. Then every row with the same user id gets back
                // its state from before the tap, in both mcheckflag and isHeart.
                myView.setBackgroundResource(ishert ? R.drawable.focus_icon : R.drawable.focus_select);
                for (int i = 0; i < baselist.size(); i++) {
                    if (baselist.get(i).getUserId() == otherId) {
                        mcheckflag.put(i, !ishert);
                        baselist.get(i).setIsHeart(ishert ? 0 : 1);
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                // Runs after success, error or cancel, so the icon never stays disabled.
                myView.setEnabled(true);
            }
        });
    }
}
