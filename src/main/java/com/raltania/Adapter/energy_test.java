/*
 * Fills a list of article rows (author, text, pictures, likers and comments) and sends like and
 * comment requests to the server. onBindViewHolder wires each row from moreList. It hands off to
 * zanLin and comm to draw likers and comments, and to a nested grid adapter for the pictures. Two
 * maps keyed by row position, mcheckflag and mcheckZan, hold the expanded-text state and the liked
 * state between clicks. A like click flips mcheckZan first; ZanData then posts it and either
 * redraws the likers from the reply or rolls the flip back. A comment goes through mes_Popup to
 * seleteData, which updates moreList and redraws the comments with commAdd.
 */
package com.raltania.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavik.activity.PersonalDetailsActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lanvanor.energyring.R;
import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.wxapi.ShareContent;
import com.raltania.StaticData.FlowLayout;
import com.lanvanor.energyring.util.UrlParse;
import com.raltania.StaticData.StaticData;
import com.raltania.model.Energy_select;
import com.raltania.model.Mess_Model;
import com.raltania.model.Zan_model;
import com.raltania.myActivity.ImagePagerActivity;
import com.raltania.myActivity.myShareActivity;
import com.raltania.network.saveFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class energy_test extends RecyclerView.Adapter<energy_test.MyViewHolder> {
    Context context;
    /**
     * Kept by reference, not copied, so what the caller later puts in its list is what
     * getItemCount and bind read.
     */
    private List<Energy_select.DataBean> moreList;
    /**
     * Expanded-text flag per row position. init builds it with one false entry per item, the
     * check_Txt click flips it, and the layout listener in bind reads it.
     */
    private HashMap<Integer, Boolean> mcheckflag;
    /**
     * Liked flag per row position. Bind resets it from IsHasLike, the like click flips it, and
     * ZanData's error path flips it back.
     */
    private HashMap<Integer, Boolean> mcheckZan;
    public CallBack callback;
    MyViewHolder myview;
    /**
     * Last position passed to getItemViewType.
     */
    private int myposition;
    /**
     * Both flag maps are built from the list size at construction, so their keys run from 0 to
     * size minus 1.
     */
    public energy_test(Context context, List<Energy_select.DataBean> moreData) {
        moreList = moreData;
        this.context = context;
        init();
        initZan();
    }

    /**
     * Replaces the expanded-flag map with one false entry for each item now in moreList, so every
     * row starts collapsed.
     */
    void init() {
        int size = moreList.size();
        mcheckflag = new HashMap<Integer, Boolean>();
        for (int i = 0; i < size; i++) {
            mcheckflag.put(i, false);
        }
    }
    /**
     * Bind overwrites each entry it reaches from the article's IsHasLike, so these false values
     * only stand until a row is bound.
     */
    public void initZan() {
        int size = moreList.size();
        mcheckZan= new HashMap<Integer, Boolean>();
        for (int i = 0; i < size; i++) {
            mcheckZan.put(i, false);
        }
    }
        /**
         * Since the adapter holds the caller's list itself, items the caller has added appear
         * after this call; every row is also collapsed again because init resets all flags.
         */
        public void addMoreData(List<Energy_select.DataBean> datas) {
        this.init();
        this.notifyDataSetChanged();
    }

    /**
     * Inflates test_item without attaching it, since RecyclerView attaches rows itself; myview
     * keeps only the most recent holder.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        myview = new MyViewHolder(LayoutInflater.from(context).inflate(
                R.layout.test_item, viewGroup, false));
        return myview;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        // Row click listeners are attached only if a listener was set before this bind.
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getLayoutPosition is read at click time, so the reported index follows the
                    // row's current place, unlike the other listeners here, which use the position
                    // captured at bind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        // Only the first row shows the section header; because each position is its own view type,
        // this holder is never rebound to a different row.
        if(position==0)
        {
            holder.type_txt.setVisibility(View.VISIBLE);
            holder.type_txt.setText("关注的人");
        }
        holder.name_Txt.setText(UrlParse.parseFromURL(moreList.get(position).getNickName()));
        Uri uri = Uri.parse(moreList.get(position).getPhotoUrl());
        holder.head_img.setImageURI(uri);
        StaticData.setBadge(moreList.get(position).getReportNum(),holder.badge_Img);
        // A TextView's line count is only known after layout, so the check runs in a global layout
        // listener, which fires after the setText below has been laid out.
        holder.content_Txt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // Removed at once so the check runs once per bind, not on every later layout pass
                // of the row.
                holder.content_Txt.getViewTreeObserver() .removeGlobalOnLayoutListener(this);
                // An expanded row shows up to 50 lines. A collapsed row with more than 3 lines is
                // cut to 3 with an ellipsis and gets the visible toggle; a row of 3 lines or fewer
                // leaves check_Txt as the layout set it.
                if (mcheckflag.get(position)) {
                    holder.content_Txt.setMaxLines(50);
                    holder.check_Txt.setText("收起");
                } else {
                    if (holder.content_Txt.getLineCount() > 3) {
                        holder.check_Txt.setText("全文");
                        holder.content_Txt.setMaxLines(3);
                        holder.content_Txt.setEllipsize(TextUtils.TruncateAt.END);
                        holder.check_Txt.setVisibility(View.VISIBLE);
                    }
                    holder.content_Txt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        holder.content_Txt.setText(UrlParse.parseFromURL(moreList.get(position).getArtContent()));
        // A null like or comment list skips the redraw, so those views keep whatever they already
        // hold.
        if(moreList.get(position).getLikeUserList()!=null)
        {
            zanLin(holder.out_lin,holder.zan_Flow,moreList.get(position).getLikeUserList());
        }
        if(moreList.get(position).getCommentList()!=null)
        {
            comm(holder.comm_Lin,moreList.get(position).getCommentList());
        }
        // Flips the expanded flag for this position and sets the line limit directly, without
        // waiting for another layout pass.
        holder.check_Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mcheckflag.get(position)) {
                    mcheckflag.put(position, false);
                    holder.content_Txt.setMaxLines(3);
                    holder.check_Txt.setText("全文");
                } else {
                    mcheckflag.put(position, true);
                    holder.content_Txt.setMaxLines(50);
                    holder.check_Txt.setText("收起");
                }
            }
        });
        // Example: article 42 gives BaseUrl followed by
        // /html/Article/ArticleDetail.aspx?aid=42&is_Share=1. The parsed title and full content
        // become the share title and summary passed to myShareActivity.
        holder.share_Lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int articleId=moreList.get(position).getArtId();
                String title=UrlParse.parseFromURL(moreList.get(position).getArtTitle());
                String summary=UrlParse.parseFromURL(moreList.get(position).getArtContent());
                String share_url= saveFile.BaseUrl+"/html/Article/ArticleDetail.aspx?aid="+articleId+"&is_Share=1";
                ShareContent shareContent=new ShareContent(share_url,title,summary);
                Intent intent = new Intent(context, myShareActivity.class);
                intent.putExtra("shareContent",shareContent);
                context.startActivity(intent);

            }
        });
        // Comment button: without a session it opens the login screen; with one it opens the
        // comment popup for this article.
        holder.reco_Lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!LoginSession.getSession().isLogin()) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    context.startActivity(intent);
                }
                else
                {
                    int ArtId = moreList.get(position).getArtId();
                    // The popup shows itself in its constructor. Keeping it in mes_Pop lets
                    // seleteData dismiss it once the comment is saved.
                    mes_Pop = new mes_Popup(context, holder.reco_Lin, ArtId, position, holder.comm_Lin);
                }
            }
        });
        // 0 means not liked and any other value means liked. The flag is reset from this field on
        // every bind, and ZanData writes each toggle back to it.
        int IsHasLike=moreList.get(position).getIsHasLike();
        if(IsHasLike==0)
        {
            holder.zan_img.setBackgroundResource(R.drawable.zan_icon);
            mcheckZan.put(position, false);
        }
        else
        {
            holder.zan_img.setBackgroundResource(R.drawable.zan_select);
            mcheckZan.put(position, true);
        }
        holder.zan_Lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The like button stays unfocusable until a successful like response or a request
                // error sets it focusable again in ZanData.
                holder.zan_Lin.setFocusable(false);
                if(!LoginSession.getSession().isLogin()){
                    Intent intent = new Intent(context,UserLoginActivity.class);
                    context.startActivity(intent);
                }else {
                    // Flag and icon change before the request is sent, so the row shows the new
                    // state at once; ZanData undoes both if the server fails or refuses.
                    if(mcheckZan.get(position))
                    {
                        mcheckZan.put(position, false);
                        holder.zan_img.setBackgroundResource(R.drawable.zan_icon);
                    }
                    else
                    {
                        mcheckZan.put(position, true);
                        holder.zan_img.setBackgroundResource(R.drawable.zan_select);
                    }
                    int ArtId = moreList.get(position).getArtId();
                    ZanData(saveFile.BaseUrl + saveFile.ZanData, ArtId, position, holder.zan_Lin, holder.zan_Flow, holder.out_lin);
                }


            }
        });
        // Tapping the author's photo opens that user's profile, passing the article's user id as
        // otherUserId.
        holder.head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int userId=moreList.get(position).getUserId();
                Intent intentCenter=new Intent(context,PersonalDetailsActivity.class);
                intentCenter.putExtra("otherUserId",userId);
                context.startActivity(intentCenter);
            }
        });
        // The picture grid gets a fixed height of 500 pixels and 3 columns, and a new nested
        // adapter is made for this article's picture list on every bind.
        android.view.ViewGroup.LayoutParams layoutparams= holder.img_recyler.getLayoutParams();
        layoutparams.height=500;
        holder.img_recyler.setLayoutParams(layoutparams);
        GridLayoutManager mMangaer=new GridLayoutManager(context,3);
        holder.img_recyler.setLayoutManager(mMangaer);
        energy_testitem test_adapter=new energy_testitem(context,moreList.get(position).getArtPicList());
        holder.img_recyler.setAdapter(test_adapter);
    }

    @Override
    public int getItemCount() {
        return moreList.size();
    }
    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position and per-row settings such as the header never carry over to
     * another row.
     */
    @Override
    public int getItemViewType(int position) {
        myposition=position;
        return position;
    }
    /**
     * Looks up each child view once per inflated row and resizes badge_Img through
     * StaticData.ViewScale.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView type_txt;
        private ImageView zan_img;
        private TextView name_Txt;
        private TextView content_Txt;
        private SimpleDraweeView head_img;
        private FlowLayout zan_Flow;
        private TextView check_Txt;
        private LinearLayout out_lin;
        private LinearLayout comm_Lin;
        private LinearLayout share_Lin;
        private LinearLayout reco_Lin;
        private LinearLayout zan_Lin;
        private RecyclerView other_recy;
        private ImageView badge_Img;
        private FlowLayout  img_Flow;
        private RecyclerView img_recyler;

        public MyViewHolder(View itemView) {
            super(itemView);
            type_txt=(TextView)itemView.findViewById(R.id.type_txt);
            name_Txt = (TextView) itemView.findViewById(R.id.name_Txt);
            content_Txt = (TextView) itemView.findViewById(R.id.content_Txt);
            head_img = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
            zan_Flow=(FlowLayout)itemView.findViewById(R.id.zan_Flow);
            check_Txt=(TextView)itemView.findViewById(R.id.check_Txt);
            out_lin=(LinearLayout)itemView.findViewById(R.id.out_lin);
            comm_Lin=(LinearLayout)itemView.findViewById(R.id.comm_Lin);
            img_Flow=(FlowLayout) itemView.findViewById(R.id.img_Flow);
            share_Lin=(LinearLayout)itemView.findViewById(R.id.share_Lin);
            reco_Lin=(LinearLayout)itemView.findViewById(R.id.reco_Lin);
            zan_Lin=(LinearLayout)itemView.findViewById(R.id.zan_Lin);
            zan_img=(ImageView)itemView.findViewById(R.id.zan_img);
            badge_Img=(ImageView)itemView.findViewById(R.id.badge_Img);
            img_recyler= (RecyclerView) itemView.findViewById(R.id.img_recyler);
            StaticData.ViewScale(badge_Img,30,35);
        }
    }
    /**
     * Most recent comment popup, or null until the first comment click; seleteData reads it to
     * close the popup after a save.
     */
    private mes_Popup mes_Pop;
    public interface CallBack {
        public void onclick(View v, int position);
    }
    /**
     * Full-screen, focusable popup with one text field. It posts a new comment for ArtId and then
     * redraws that article's comment list in myLin.
     */
    public class mes_Popup extends PopupWindow {

        @SuppressWarnings("unused")
            public mes_Popup(final Context mContext, View parent, final int ArtId, final int position,final LinearLayout myLin) {
            super(parent);
            View view = View.inflate(mContext, R.layout.popup_mess, null);
            this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            this.setContentView(view);
            this.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Shown from the constructor, so creating the object is what opens it.
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();
            final EditText mess_Edit = (EditText) view.findViewById(R.id.mess_Edit);
            // The action key becomes a search key, and single-line mode keeps Enter from adding a
            // line, so the action key is how text is sent.
            mess_Edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            mess_Edit.setSingleLine();
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(1000,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            mess_Edit.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    boolean DATA = false;
                    // Only the search action with non-empty text posts, and returning true then
                    // consumes it. Any other action, or empty text, returns false and is left to
                    // the default handling.
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH)&&(!mess_Edit.getText().toString().equals("")))
                    {
                        seleteData(saveFile.BaseUrl + saveFile.AddCommData, ArtId, mess_Edit.getText().toString(), myLin);
                        DATA = true;
                    }
                    return DATA;
                 }
            });
            // A tap on the popup's root view closes it without posting.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Must be set before rows are bound for the row click listeners to be attached.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Rebuilds the likers flow: a like icon first, then one tappable name per liker in list order,
     * each opening that user's profile. Spacing comes from the stored scale value; for example,
     * scale 1.5 gives pad 15 and icon margin 7 after truncation. Every name but the last gets a
     * trailing comma, so likers A, B, C read "A," "B," "C". An empty list clears the flow, adds
     * nothing and leaves the outer padding as it was.
     */
    public void zanLin(LinearLayout myLin,FlowLayout myflow,List<Energy_select.DataBean.LikeUserListBean> mybean)
    {
        // Float.parseFloat throws NumberFormatException if the stored scale is not a number.
        int pad=(int)(10*Float.parseFloat(saveFile.getShareData("scale",context)));
        if(myflow!=null){
            myflow.removeAllViews();
        }
        if(mybean.size()!=0)
        {
            myLin.setPadding(pad,pad,pad,pad);
            TextView oneTxt=new TextView(context);
            RadioGroup.LayoutParams oneParam = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            int padd=(int)(5*Float.parseFloat(saveFile.getShareData("scale",context)));
            oneParam.setMargins(padd, padd, padd,0);
            StaticData.layoutParamsScale(oneParam,32,28);
            oneTxt.setBackgroundResource(R.drawable.zan_icon);
            oneTxt.setLayoutParams(oneParam);
            myflow.addView(oneTxt);
        }
        List<TextView> myTxtArr =new ArrayList<TextView>();
        for (int i = 0; i < mybean.size(); i++) {
            final RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            itemParams.setMargins(0, 0, pad,0);
            final TextView myTxt = new TextView(context);
            myTxt.setGravity(Gravity.CENTER);
            myTxt.setTextSize(13);
            // The last name is colored directly and gets no comma; earlier ones go through
            // SpecTextsColorSize, which adds one.
            if(i==mybean.size()-1)
            {
                myTxt.setTextColor(Color.parseColor("#51ABF1"));
                myTxt.setText(UrlParse.parseFromURL(mybean .get(i).getNickName()));
            }
            else
            {
                SpecTextsColorSize(UrlParse.parseFromURL(mybean .get(i).getNickName()),myTxt,context);
            }
            myTxt.setLayoutParams(itemParams);
            myTxt.setTag(i);
            myTxtArr.add(myTxt);
            myflow.addView(myTxt);
            myTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag gives the index back into mybean, so one listener shape serves every
                    // name.
                    int tag=(Integer)view.getTag();
                    Intent intentCenter=new Intent(context,PersonalDetailsActivity.class);
                    intentCenter.putExtra("otherUserId",mybean.get(tag).getUserID());
                    context.startActivity(intentCenter);
                }
            });
        }
    }
    /**
     * Appends a comma, then colors the name part with #51ABF1 and the comma black. Example: "Ann"
     * has length 3, so the text becomes "Ann," with the first span over 0 to 3 and black over 3 to
     * 4.
     */
    public void SpecTextsColorSize(String alltext,TextView Txt,Context context){
        int stringLegth=alltext.length();
        alltext+=",";
        SpannableStringBuilder ssb = new SpannableStringBuilder(alltext);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#51ABF1")), 0,
                stringLegth , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                stringLegth,stringLegth+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Txt.setText(ssb);
    }
    /**
     * Replaces the comment block with one line per comment, "nickname: content". The name is
     * colored and the rest black, and a tap opens the commenter's profile. The content is passed
     * through UrlParse.parseFromURL, but the nickname is used as it comes.
     */
    public void comm(LinearLayout myLin,List<Energy_select.DataBean.CommentListBean> myBean)
    {
        if(myLin!=null)
        {
            myLin.removeAllViews();
        }
        List<TextView> myTxtArr =new ArrayList<TextView>();
        for (int i = 0; i < myBean.size(); i++) {
            final RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            final TextView myTxt = new TextView(context);
            myTxt.setTextSize(13);
            String content =UrlParse.parseFromURL(myBean.get(i).getCommContent());
            int namesize = (myBean.get(i).getCommNickName()).length();
            // Example: nickname "Bo" and content "hi" give "Bo: hi", with namesize 2 and commsize
            // 6, so the name span covers 0 to 2 and ": hi" is black from 2 to 6.
            int commsize = (myBean.get(i).getCommNickName() + ": " + content).length();
            TextsColor(namesize, commsize, myBean.get(i).getCommNickName() + ": " + content, myTxt);
            myTxt.setLayoutParams(itemParams);
            myTxt.setTag(i);
            myTxtArr.add(myTxt);
            myLin.addView(myTxt);
            myTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (Integer) view.getTag();
                    Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
                    intentCenter.putExtra("otherUserId", myBean.get(tag).getCommUserId());
                    context.startActivity(intentCenter);
                }
            });
        }
    }
    /**
     * Colors alltext in two spans: 0 to namesize with #51ABF1, and namesize to commsize black.
     * Both bounds must lie within alltext, or setSpan throws.
     */
    public void TextsColor(int namesize,int commsize,String alltext,TextView myTxt)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder(alltext);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#51ABF1")), 0,
                namesize , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                namesize,commsize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myTxt.setText(ssb);
    }
    /**
     * Fills a flow with picture thumbnails from A_PICURLICON, each with a scaled margin. A tap
     * opens ImagePagerActivity with the full list of A_PICURL addresses and the tapped index.
     */
    public void imgFlow(FlowLayout myFlow,final List<Energy_select.DataBean.ArtPicListBean> myBean,int myposition)
    {
        if(myFlow!=null){
            myFlow.removeAllViews();
        }
        List<SimpleDraweeView> mySimpleArr =new ArrayList<SimpleDraweeView>();
        RadioGroup.LayoutParams flowParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        int flowLeft=(int)(20*Float.parseFloat(saveFile.getShareData("scale",context)));
        flowParams.setMargins(flowLeft, 0, 0,0);
        // The flow itself gets a left margin of 20 times the stored scale.
        myFlow.setLayoutParams(flowParams);
        int size=myBean.size();
        for (int i = 0; i <size ; i++) {
            final RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            int pad=(int)(10*Float.parseFloat(saveFile.getShareData("scale",context)));
            itemParams.setMargins(0, pad, pad,0);
            StaticData.layoutParamsScale(itemParams,200,200);
            final SimpleDraweeView mySimple = new SimpleDraweeView(context);
            Uri imgUri = Uri.parse(myBean.get(i).getA_PICURLICON());
            mySimple.setImageURI(imgUri);
            mySimple.setLayoutParams(itemParams);
            mySimple.setTag(i);
            mySimpleArr.add(mySimple);
            myFlow.addView(mySimple);
            mySimple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full-size list is rebuilt on each tap in the same order as the
                    // thumbnails, so the tag index points at the tapped picture.
                    int tag= (Integer) view.getTag();
                     List<String> myArr=new ArrayList<String>();
                    for(int i=0;i<myBean.size();i++)
                    {
                        myArr.add(myBean.get(i).getA_PICURL());
                    }
                    Intent i = new Intent(context, ImagePagerActivity.class);
                    // The ArrayList is passed as Serializable so it can travel in the intent
                    // extras.
                    i.putExtra("imgArr", (Serializable) myArr);
                    i.putExtra("tag",tag);
                    context.startActivity(i);
                }
            });
        }
    }
    /**
     * Posts a new comment with pId 0 and type "1" (sent as a string) for ArtId as a JSON body,
     * along with the session user's id and token. A successful reply gives the returned comment
     * list to every article in moreList with that ArtId, so later binds show it. A refused reply
     * shows a toast; a failed or cancelled request does nothing and leaves the popup open.
     */
    public void seleteData(String baseUrl,int ArtId,String content,LinearLayout myLin)
    {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Id",ArtId);
            obj.put("pId",0);
            obj.put("content",content);
            obj.put("commUserId", LoginSession.getSession().getUserInfo().getUse_id());
            obj.put("token", LoginSession.getSession().getUserInfo().getToken());
            obj.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(baseUrl);
        params.setAsJsonContent(true);
        params.setBodyContent(obj.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
            @Override
            public void onSuccess(String result) {
                // A null body is ignored.
                if (result != null) {
                    Gson gson = new Gson();
                    Mess_Model myData = gson.fromJson(result, Mess_Model.class);
                    if (myData.isIsSuccess()) {
                        for (Energy_select.DataBean article : moreList) {
                            if (article.getArtId() == ArtId) article.setCommentList(myData.getData().getCommentList());
                        }
                        // moreList is updated either way, but myLin is redrawn only when a popup
                        // exists to close.
                        if(mes_Pop!=null) {
                            mes_Pop.dismiss();
                            commAdd(myLin,myData.getData().getCommentList());
                        }
                        } else {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }
    /**
     * Same layout as comm, but fed from the comment reply model. Each comment's content also goes
     * through Html.fromHtml(...).toString(), which drops markup, so "<b>ok</b>" becomes "ok" and
     * the span lengths are measured on the stripped text.
     */
    public void commAdd(LinearLayout myLin,List<Mess_Model.DataBean.CommentListBean> myBean)
    {
        if(myLin!=null)
        {
            myLin.removeAllViews();
        }
        List<TextView> myTxtArr =new ArrayList<TextView>();
        for (int i = 0; i < myBean.size(); i++) {
            final RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            final TextView myTxt = new TextView(context);
            myTxt.setTextSize(13);
            String content =Html.fromHtml(UrlParse.parseFromURL(myBean.get(i).getCommContent())).toString();
            int namesize = (myBean.get(i).getCommNickName()).length();
            int commsize = (myBean.get(i).getCommNickName() + ": " + content).length();
            TextsColor(namesize, commsize, myBean.get(i).getCommNickName() + ": " + content, myTxt);
            myTxt.setLayoutParams(itemParams);
            myTxt.setTag(i);
            myTxtArr.add(myTxt);
            myLin.addView(myTxt);
            myTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (Integer) view.getTag();
                    Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
                    intentCenter.putExtra("otherUserId", myBean.get(tag).getCommUserId());
                    context.startActivity(intentCenter);
                }
            });
        }
    }
    /**
     * Posts the liked flag for ArtId, which the click has already flipped. The flag is written
     * into the article's IsHasLike first, so a rebind before the reply arrives shows the new
     * state. Success redraws the likers from the reply; failure flips flag, IsHasLike and icon
     * back.
     */
    public void ZanData(String baseUrl,int ArtId,int position,LinearLayout myView,FlowLayout zanFlow,LinearLayout outLin)
    {
        moreList.get(position).setIsHasLike(mcheckZan.get(position) ? 1 : 0);
        JSONObject obj = new JSONObject();
        try {
            obj.put("type",1);
            // The flag is the new state: true, a like just made, sends opeType 0, and false sends
            // opeType 1.
            if(mcheckZan.get(position))
            {
                obj.put("opeType", 0);
            }
            else
            {
                obj.put("opeType",1);
            }
            obj.put("articleId", ArtId);
            obj.put("userId", LoginSession.getSession().getUserInfo().getUse_id());
            obj.put("token", LoginSession.getSession().getUserInfo().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(baseUrl);
        params.setAsJsonContent(true);
        params.setBodyContent(obj.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Undoes the click: the flag is flipped again, written back to IsHasLike, and the
                // icon inside myView follows. A failed like returns to not liked, and a failed
                // unlike returns to liked.
                mcheckZan.put(position, !mcheckZan.get(position));
                moreList.get(position).setIsHasLike(mcheckZan.get(position) ? 1 : 0);
                ImageView zanImg = (ImageView) myView.findViewById(R.id.zan_img);
                if (zanImg != null) {
                    zanImg.setBackgroundResource(mcheckZan.get(position) ? R.drawable.zan_select : R.drawable.zan_icon);
                }
                myView.setFocusable(true);
                Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
            @Override
            public void onSuccess(String result) {
                // A null body leaves the row as the click set it.
                if (result != null) {
                    Gson gson = new Gson();
                    Zan_model myData = gson.fromJson(result, Zan_model.class);
                    if (myData.isIsSuccess()) {
                        // Focus comes back on success, on a refused reply or on a request error.
                        myView.setFocusable(true);
                        // The reply's user list replaces the likers shown in this row.
                        zanAddLin(outLin, zanFlow, myData .getData());
                    } else {
                        // A refused like or unlike is undone as a failed request is.
                        onError(null, false);
                    }
                }
            }
        });

    }
    /**
     * Same rebuild as zanLin, but fed from the like reply model, whose names come from getNickname
     * and whose user ids come from getUse_id. The same spacing, icon and comma rules apply.
     */
    public void zanAddLin(LinearLayout myLin, FlowLayout myflow, List<Zan_model .DataBean> mybean)
    {
        int pad=(int)(10*Float.parseFloat(saveFile.getShareData("scale",context)));
        if(myflow!=null){
            myflow.removeAllViews();
        }
        if(mybean.size()!=0)
        {
            myLin.setPadding(pad,pad,pad,pad);
            TextView oneTxt=new TextView(context);
            RadioGroup.LayoutParams oneParam = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            int padd=(int)(5*Float.parseFloat(saveFile.getShareData("scale",context)));
            oneParam.setMargins(padd, padd, padd,0);
            StaticData.layoutParamsScale(oneParam,32,28);
            oneTxt.setBackgroundResource(R.drawable.zan_icon);
            oneTxt.setLayoutParams(oneParam);
            myflow.addView(oneTxt);
        }
        List<TextView> myTxtArr =new ArrayList<TextView>();
        for (int i = 0; i < mybean.size(); i++) {
            final RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            itemParams.setMargins(0, 0, pad,0);
            final TextView myTxt = new TextView(context);
            myTxt.setGravity(Gravity.CENTER);
            myTxt.setTextSize(13);
            // The last liker is colored directly with no comma; earlier ones get a trailing comma
            // through SpecTextsColorSize.
            if(i==mybean.size()-1)
            {
                myTxt.setTextColor(Color.parseColor("#51ABF1"));
                myTxt.setText(UrlParse.parseFromURL(mybean .get(i).getNickname()));
            }
            else
            {
                SpecTextsColorSize(UrlParse.parseFromURL(mybean .get(i).getNickname()), myTxt, context);
            }
            myTxt.setLayoutParams(itemParams);
            myTxt.setTag(i);
            myTxtArr.add(myTxt);
            myflow.addView(myTxt);
            myTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag gives the index back into mybean for the tapped name.
                    int tag=(Integer)view.getTag();
                    Intent intentCenter=new Intent(context,PersonalDetailsActivity.class);
                    intentCenter.putExtra("otherUserId", mybean.get(tag).getUse_id());
                    context.startActivity(intentCenter);
                }
            });
        }
    }
}
