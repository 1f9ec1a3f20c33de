/*
 * Lists friends from a Friend_Model with each one's photo and nickname, and lets the signed-in
 * user give part of their points to a friend. Tapping a row's give image opens a popup that reads
 * the current points from LoginSession, checks the typed amount and calls ZenData. ZenData sends
 * the transfer as a GET request and, on a successful reply, writes the reduced balance back into
 * the session. The popup is kept in the shared mPopupWindow field so the network callback can
 * dismiss it.
 */
package com.raltania.Adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.StaticData.StaticData;
import com.raltania.model.Base_Model;
import com.raltania.model.Friend_Model;
import com.raltania.network.saveFile;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class friend_Adapter extends RecyclerView.Adapter<friend_Adapter.MyViewHolder> {


    Context context;
    /**
     * Holds the popup most recently opened by showSendScorePopupWindow; each tap replaces it, and
     * ZenData dismisses whichever popup it holds when the reply arrives.
     */
    private PopupWindow mPopupWindow;
    Friend_Model baselist;
    private int myposition;
    private HashMap<Integer, Boolean> mcheckflag;

    public friend_Adapter(Context context,Friend_Model baselist){
        this.baselist=baselist;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        MyViewHolder  myview=new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.friend_adapter,null));
        return myview;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, position);
                    return false;
                }
            });
        }
        // Row data comes from baselist.getData(), so position indexes that list; a null photo URL
        // leaves the avatar as it was.
        if (baselist.getData().get(position).getPhotourl()!=null){
            Uri imgUri = Uri.parse(baselist.getData().get(position).getPhotourl());
            holder.head_simple.setImageURI(imgUri);
        }
        holder.name_txt.setText(baselist.getData().get(position).getNickname());
        // The give button is wired separately from the row listener, so it opens the points popup
        // even when no OnItemClickLitener is set.
        holder.give_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSendScorePopupWindow(view,position);

            }
        });


    }

    @Override
    public int getItemCount() {

        // A null model yields zero rows; otherwise getData() must be non-null.
        return baselist== null?0: baselist.getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        myposition=position;
        return position;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView head_simple;
        private TextView name_txt;
        private ImageView give_img;

        public MyViewHolder(View itemView) {
            super(itemView);

            head_simple=itemView.findViewById(R.id.head_simple);
            name_txt=itemView.findViewById(R.id.name_txt);
            give_img=itemView.findViewById(R.id.give_img);
            StaticData.ViewScale(give_img, 140, 62);

        }

    }


    /**
     * item监听事件
     *
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private void showSendScorePopupWindow(View parent, final int pos) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_score, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable lets the amount EditText receive keyboard input.
        mPopupWindow.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xB0000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setAnimationStyle(cn.ellafen.library.R.style.MyDialog);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

         TextView scoreName = (TextView) view.findViewById(R.id.popup_window_send_score_name);
        final TextView myScore = (TextView) view.findViewById(R.id.popup_window_send_my_score);
        final EditText scoreValue = (EditText) view.findViewById(R.id.popup_window_send_score_value);
        TextView scoreCancel = (TextView) view.findViewById(R.id.popup_window_send_score_cancel);
        final TextView scoreOk = (TextView) view.findViewById(R.id.popup_window_send_score_ok);


        scoreName.setText("赠送积分给"+baselist.getData().get(pos).getNickname());
        // parseInt throws if the stored points value is not a plain decimal integer, and by this
        // point the popup is already on screen.
        myScore.setText("我的积分"+Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen()));

        scoreCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        scoreOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sendScore = scoreValue.getText().toString();
                // Empty input shows the "enter an amount" toast; input with any non-digit, such as
                // "-5" or "1.5", shows the "enter a number" toast.
                if(!(sendScore.equals(""))){
                    if(!TextUtils.isDigitsOnly(sendScore)){
                        Toast.makeText(context, "请输入数字!", Toast.LENGTH_SHORT).show();
                    }else{
                        int score;
                        // isDigitsOnly accepts digit strings too long for an int, such as
                        // "99999999999"; parseInt then throws, and the "cannot exceed your points"
                        // toast is shown.
                        try {
                            score = Integer.parseInt(sendScore.trim());
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, "赠送积分不能大于自己的积分!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Example: with stored points "120" and input "50", 50 is not above 120,
                        // so surplusScore becomes 70 and the request carries jifen=50 for the
                        // friend at pos.
                        if(score > Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen())){
                            Toast.makeText(context, "赠送积分不能大于自己的积分!", Toast.LENGTH_SHORT).show();
                        }else{
                            int surplusScore = Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen()) - Integer.parseInt(sendScore);
                            int userid=LoginSession.getSession().getUserInfo().getUse_id();
                            int otnerId=baselist.getData().get(pos).getUse_id();
                            // Disabling the OK button stops a second tap from sending another
                            // request; ZenData's onFinished enables it again.
                            scoreOk.setEnabled(false);
                            ZenData(saveFile.BaseUrl+"/user/SendJifen?userid="+userid+"&useredId="+otnerId+"&jifen="+sendScore,
                                    surplusScore,scoreOk);



                        }
                    }
                }else{
                    Toast.makeText(context, "请输入赠送的积分!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Sends the prepared transfer URL. Only when the JSON reply parses to a Base_Model whose
     * isIsSuccess is true does it close the popup, store remainingScore as the user's new points
     * and save the session. remainingScore is computed before the request, not taken from the
     * reply.
     */
    public void ZenData(String baseUrl, final int remainingScore, final TextView okButton) {
        RequestParams params=new RequestParams(baseUrl);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null body or a reply with isIsSuccess false changes nothing: the popup stays
                // open and the stored points are not touched.
                if (result!=null){
                    Base_Model response= new Gson().fromJson(result, Base_Model.class);
                    if (response.isIsSuccess()){

                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }

                        UserInfoBaseEntity.UserInfo currentUserInfo = LoginSession.getSession().getUserInfo();
                        // Example: remainingScore 70 is stored as the string "70", so the next
                        // popup shows 70 as the user's points.
                        currentUserInfo.setJifen(String.valueOf(remainingScore));
                        LoginSession.getSession().saveUserInfo(currentUserInfo);
                        okButton.setFocusable(true);
                        Toast.makeText(context, "积分赠送成功!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                okButton.setFocusable(true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                okButton.setFocusable(true);
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the OK button
                // is enabled again in every outcome.
                okButton.setEnabled(true);
            }
        });


    }

}
