/*
 * Binds a list of Energy_select.DataBean posts into RecyclerView rows, each showing the author's
 * name and avatar, HTML-rendered article text that collapses to three lines behind a toggle, a row
 * of liker names, a list of comments and a flow of pictures. onBindViewHolder fills the fixed
 * views from the bean, then rebuilds the liker, comment and picture containers through zanLin,
 * comm and imgFlow. Each of those first clears its container when it is non-null, so a rebound row
 * does not keep the previous item's children. The expanded or collapsed state of each row lives in
 * mcheckflag, keyed by position, and is read by both the layout listener and the toggle button.
 * Pixel margins and paddings are scaled by a float stored as a string under the "scale" key
 * through saveFile.getShareData.
 */
package com.weldavik.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvanor.energyring.R;
import com.raltania.StaticData.FlowLayout;
import com.lanvanor.energyring.util.UrlParse;
import com.raltania.StaticData.StaticData;
import com.raltania.model.Energy_select;
import com.raltania.network.saveFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyEnergyAdapter extends RecyclerView.Adapter<MyEnergyAdapter.MyViewHolder> {
    private OnItemClickLitener mOnItemClickLitener;
    Context context;
    private List<Energy_select.DataBean> mList;
    private int myposition;
    /**
     * Expanded flag per row position, where true means the article text is shown at up to 50
     * lines; filled once in the constructor, so it covers only the positions that existed then.
     */
    private HashMap<Integer,Boolean> mcheckflag;

    public MyEnergyAdapter(Context context, List<Energy_select.DataBean> mList) {
        this.context = context;
        this.mList = mList;
        init();
    }
    /**
     * Sets every index from 0 to size-1 to false, so all rows start collapsed; an empty list
     * leaves the map empty.
     */
    void init(){
        int size = mList.size();
        mcheckflag = new HashMap<>();
        for (int i =0;i<size;i++){
            mcheckflag.put(i,false);
        }
    }
    @Override
    public MyEnergyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The third argument false lets RecyclerView attach the row itself while the parent still
        // supplies the layout params.
        MyEnergyAdapter.MyViewHolder myview = new MyEnergyAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.my_item, parent,false));
        return myview;
    }

    @Override
    public void onBindViewHolder(final MyEnergyAdapter.MyViewHolder holder, final int position) {
        // Click listeners are attached only if a listener was registered before this bind; setting
        // one later affects only rows bound afterwards.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows the row if items have moved since.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning true consumes the long click, so the item click does not also
                    // fire on release.
                    return true;
                }
            });
        }
        // Rows past the end of the list keep whatever their views already showed, but the toggle
        // listener below is still attached.
        if(position < mList.size()){
            final Energy_select.DataBean bean = mList.get(position);
            holder.name_Txt.setText(bean.getNickName());
            Uri uri = Uri.parse(bean.getPhotoUrl());
            holder.head_img.setImageURI(uri);

            // Line count is known only after the text has been laid out, so the decision to
            // collapse is deferred to the next global layout pass, which the setText call below
            // triggers.
            ViewTreeObserver vto = holder.content_Txt.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onGlobalLayout() {
                    // Removed first so the listener runs once per bind; otherwise later layout
                    // passes, including those caused by setMaxLines, would call it again.
                    holder.content_Txt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // An expanded row is restored to 50 lines. A collapsed row is cut to 3 lines
                    // with a trailing ellipsis, and the toggle is shown only when the text really
                    // needs more, for example 5 measured lines; 3 or fewer leaves the toggle as
                    // laid out.
                    if (mcheckflag.get(position)){
                        holder.content_Txt.setMaxLines(50);
                    }else{
                        int lineCount = holder.content_Txt.getLineCount();
                        if (lineCount > 3) {
                            holder.content_Txt.setMaxLines(3);
                            holder.content_Txt.setEllipsize(TextUtils.TruncateAt.END);
                            holder.check_Txt.setVisibility(View.VISIBLE);
                        }
                        holder.content_Txt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

            // The raw article content first goes through UrlParse.parseFromURL and is then
            // interpreted as HTML, so markup in the content becomes styled text.
            holder.content_Txt.setText(Html.fromHtml(UrlParse.parseFromURL(bean.getArtContent()
            )));
            // A null liker, comment or picture list skips its helper entirely, so that container
            // is not cleared for this bind.
            if(bean.getLikeUserList()!=null){
                zanLin(holder.out_lin,holder.zan_Flow,bean.getLikeUserList());
            }
            if(bean.getCommentList()!=null){
                comm(holder.comm_Lin,bean.getCommentList());
            }
            if(bean.getArtPic()!=null){
                // Receives the whole list plus the position instead of the bean, and reads the
                // pictures from mList at that index.
                imgFlow(holder.img_Flow,mList,position);
            }
        }

        // Flips the stored flag and switches between 3 and 50 max lines together with the two
        // caption strings, so the state survives when the row is rebound.
        holder.check_Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mcheckflag.get(position)){
                    mcheckflag.put(position,false);
                    holder.content_Txt.setMaxLines(3);
                    holder.check_Txt.setText("全文");
                }else {
                    mcheckflag.put(position,true);
                    holder.content_Txt.setMaxLines(50);
                    holder.check_Txt.setText("收起");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        int size = mList.size();
        Log.e("size",""+size);
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the same position; the value is also stored in myposition.
        myposition = position;
        return position;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView type_txt;
        private TextView name_Txt;
        private TextView content_Txt;
        private SimpleDraweeView head_img;
        private FlowLayout zan_Flow;
        private TextView check_Txt;
        private LinearLayout out_lin;
        private LinearLayout comm_Lin;
        private FlowLayout img_Flow;

        public MyViewHolder(View itemView) {
            super(itemView);
            type_txt = (TextView) itemView.findViewById(R.id.type_txt);
            name_Txt = (TextView)itemView.findViewById(R.id.name_Txt);
            content_Txt = (TextView)itemView.findViewById(R.id.content_Txt);
            head_img = (SimpleDraweeView)itemView.findViewById(R.id.head_img);
            zan_Flow = (FlowLayout)itemView.findViewById(R.id.zan_Flow);
            check_Txt = (TextView)itemView.findViewById(R.id.check_Txt);
            out_lin = (LinearLayout)itemView.findViewById(R.id.out_lin);
            comm_Lin = (LinearLayout)itemView.findViewById(R.id.comm_Lin);
            img_Flow = (FlowLayout)itemView.findViewById(R.id.img_Flow);

        }
    }
    /**
     * Fills myflow with an optional like icon followed by one TextView per liker name, and pads
     * myLin only when there is at least one liker.
     */
    public void zanLin(LinearLayout myLin,FlowLayout myflow, final List<Energy_select.DataBean.LikeUserListBean> mybean){
        // With a stored scale of "1.5" this gives 15 px, used both as the container padding and as
        // each name's right margin.
        int padding = (int) (10 * Float.parseFloat(saveFile.getShareData("scale", context)));
        if(myflow!=null){
            myflow.removeAllViews();
        }
        // The icon is added only for a non-empty list, so an empty list leaves the flow with no
        // children after the clear above.
        if(mybean.size()!=0){
            myLin.setPadding(padding,padding,padding,padding);
            TextView oneTxt = new TextView(context);
            RadioGroup.LayoutParams oneParam = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int pad = (int) (5 * Float.parseFloat(saveFile.getShareData("scale", context)));
            oneParam.setMargins(pad, pad, pad, 0);
            StaticData.layoutParamsScale(oneParam, 32, 28);
            oneTxt.setBackgroundResource(R.drawable.zan_icon);
            oneTxt.setLayoutParams(oneParam);
            myflow.addView(oneTxt);
        }
        final List<TextView> myTxtArr = new ArrayList<>();
        for (int i = 0; i < mybean.size(); i++) {
            RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.setMargins(0, 0,padding, 0);
            final TextView myTxt = new TextView(context);
            myTxt.setGravity(Gravity.CENTER);
            myTxt.setTextSize(13);
            // The last name is drawn plainly in the highlight colour; every earlier name goes
            // through SpecTextsColorSize, which appends a black comma, so likers "Ann" and "Bo"
            // read "Ann," then "Bo".
            if(i==mybean.size()-1){
                myTxt.setTextColor(Color.parseColor("#51ABF1"));
                myTxt.setText(UrlParse.parseFromURL(mybean.get(i).getNickName()));
            }else {
                SpecTextsColorSize(UrlParse.parseFromURL(mybean.get(i).getNickName()),myTxt,context);
            }
            myTxt.setLayoutParams(itemParams);
            // The tag holds the liker's index, which the click handler casts back to int and shows
            // in a short toast.
            myTxt.setTag(i);
            myTxtArr.add(myTxt);
            myflow.addView(myTxt);

            myTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    Toast.makeText(context,""+tag,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Appends a comma to alltext and colours the text and the comma separately in a single
     * TextView.
     */
    public void SpecTextsColorSize(String alltext, TextView Txt, Context context) {
        int stringLegth = alltext.length();//获取总长度
        String s= alltext+",";
        SpannableStringBuilder styledText = new SpannableStringBuilder(s);
        // For "Ann" the length is 3, so characters 0 to 3 get the highlight colour and the comma
        // at index 3 to 4 gets black.
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#51ABF1")), 0, stringLegth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),stringLegth,stringLegth+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Txt.setText(styledText);
    }
    /**
     * Clears myLin and adds one TextView per comment, reading "nickname: content" with the
     * nickname highlighted.
     */
    public void comm(LinearLayout myLin, final List<Energy_select.DataBean.CommentListBean> myBean){
        if(myLin!=null){
            myLin.removeAllViews();
        }
        final List<TextView> myTxtArr = new ArrayList<>();
        for (int i = 0; i < myBean.size(); i++) {
            RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView myTxt = new TextView(context);
            myTxt.setTextSize(13);
            // namesize ends the highlighted part and commsize is the full line length; for
            // nickname "Li" and content "hi" they are 2 and 6, so ": hi" is black.
            int namesize = myBean.get(i).getCommNickName().length();
            int commsize = (myBean.get(i).getCommNickName() + ": " + myBean.get(i).getCommContent()).length();
            TextsColor(namesize, commsize, myBean.get(i).getCommNickName() + ": " + myBean.get(i).getCommContent(), myTxt);

            myTxt.setLayoutParams(itemParams);
            myTxt.setTag(i);

            myTxtArr.add(myTxt);
            myLin.addView(myTxt);

            myTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    Toast.makeText(context,""+tag,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Colours range 0 to namesize with the highlight colour and namesize to commsize in black;
     * both must lie within alltext's length.
     */
    public void TextsColor(int namesize, int commsize, String alltext, TextView myTxt) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(alltext);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#51ABF1")), 0, namesize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//姓名颜色
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), namesize, commsize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//内容颜色
        myTxt.setText(styledText);
    }

    /**
     * Rebuilds myFlow with one SimpleDraweeView per picture of the item at myposition, and gives
     * the flow itself a scaled left margin.
     */
    public void imgFlow(FlowLayout myFlow,final List<Energy_select.DataBean> myBean,final int myposition){
        if(myFlow!=null){
            myFlow.removeAllViews();
        }
        final List<SimpleDraweeView> mySimpleArr = new ArrayList<>();
        RadioGroup.LayoutParams flowParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A scale of "1.5" yields a 30 px left margin for the whole picture flow.
        int flowLeft = (int) (20 * Float.parseFloat(saveFile.getShareData("scale", context)));
        flowParams.setMargins(flowLeft, 0, 0, 0);
        myFlow.setLayoutParams(flowParams);
        // The picture count is read again from the bean at myposition, so it must match the list
        // that onBindViewHolder checked for null.
        int size = myBean.get(myposition).getArtPic().size();
        for (int i = 0; i < size; i++) {
            RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int pad = (int) (10 * Float.parseFloat(saveFile.getShareData("scale", context)));
            // Each picture gets a top and right gap of 10 times the scale, then
            // StaticData.layoutParamsScale is applied with 200 by 200.
            itemParams.setMargins(0, pad, pad, 0);
            StaticData.layoutParamsScale(itemParams, 200, 200);
            final SimpleDraweeView mySimple = new SimpleDraweeView(context);
            // Each picture entry is turned into text with toString and parsed as a URI for Fresco
            // to load.
            Uri imgUri = Uri.parse(myBean.get(myposition).getArtPic().get(i).toString());
            mySimple.setImageURI(imgUri);
            mySimple.setLayoutParams(itemParams);
            mySimple.setTag(i);
            mySimpleArr.add(mySimple);
            myFlow.addView(mySimple);
            mySimple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();

                    final List<String> myArr=new ArrayList<>();
                    myArr.addAll(myBean.get(myposition).getArtPic());
                }
            });
        }
    }

}
