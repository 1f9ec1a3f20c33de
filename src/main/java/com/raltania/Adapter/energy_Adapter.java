/*
 * Feeds a RecyclerView with one mixed timeline: the featured articles from selectList, then a
 * single row holding a horizontal list of recommended users, then the articles from moreList.
 * Article rows show the author, a badge, collapsible HTML text, liker names, comments and image
 * thumbnails. Share, comment, like and avatar taps go to other activities or to JSON POSTs sent
 * through xUtils. Two maps keyed by position hold each row's expand and like state; a like shows
 * at once and is flipped back if the request fails or is refused. getItemViewType stores the
 * position in myposition, which onCreateViewHolder and MyViewHolder then read to choose the
 * layout, so those calls must stay in that order.
 */
package com.raltania.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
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
import com.raltania.model.Energy_recomm;
import com.raltania.model.Energy_select;
import com.raltania.model.Mess_Model;
import com.raltania.model.Zan_model;
import com.raltania.myActivity.ImagePagerActivity;
import com.raltania.myActivity.More_Reco;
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

/**
 * Rows are laid out as follows, with n being selectList's size: positions 0 to n-1 are featured
 * items, position n is the recommended-users row, and later positions are moreList items at index
 * position-n-1. With n = 3 and two moreList items there are 6 rows, and position 4 shows moreList
 * item 0.
 */
public class energy_Adapter extends RecyclerView.Adapter<energy_Adapter.MyViewHolder>
{
    /**
     * Expanded flag for each adapter position; true lets the text show up to 50 lines. After init
     * the keys run from 0 to getItemCount()-1, and the bind code unboxes the value for its
     * position, so an entry must exist.
     */
    private HashMap<Integer, Boolean> mcheckflag;// 全文和收起标记
    /**
     * Liked flag for each adapter position. It is loaded from each article's isHasLike on bind,
     * flipped at once on tap and flipped back by ZanData's error path.
     */
    private HashMap<Integer, Boolean> mcheckZan;// 点赞的标记
    /**
     * Articles shown after the recommended row. The adapter reads the list reference it was given,
     * so its size follows whatever the caller does to that list.
     */
    private List<Energy_select.DataBean> moreList;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * The comment popup currently or last shown. It is kept so that a second tap does not open
     * another while one is showing, and so that seleteData can dismiss it.
     */
    private mes_Popup mes_Pop;
    Context context;
    Energy_select selectList;
    Energy_recomm recommList;
    /**
     * Position last passed to getItemViewType; onCreateViewHolder and MyViewHolder read it to pick
     * the layout.
     */
    private int myposition;
    MyViewHolder myview;

    /**
     * Both state maps are sized from the lists given here, so selectList.getData() and moreList
     * must be non-null.
     */
    public energy_Adapter(Context context, Energy_select selectList, Energy_recomm recommList, List<Energy_select.DataBean> moreList) {
        this.selectList = selectList;
        this.recommList = recommList;
        this.moreList = moreList;
        this.context = context;
        // Both maps must exist before the first bind, since onBindViewHolder unboxes their values
        // directly.
        init();
        initZan();
    }

    //初始化全文收起
    void init() {
        // One slot for each row, the recommended row included, which matches getItemCount.
        int size = selectList.getData().size() + moreList.size() + 1;
        mcheckflag = new HashMap<>();
        for (int i = 0; i < size; i++) {
            mcheckflag.put(i, false);
        }
    }

    //初始化赞的状态
    public void initZan() {
        // Same size as the expand map; bind overwrites each article row's entry from its article,
        // so these are only seed values.
        int size = selectList.getData().size() + moreList.size() + 1;
        mcheckZan = new HashMap<>();
        for (int i = 0; i < size; i++) {
            mcheckZan.put(i, false);
        }
    }

    /**
     * Rebuilds the expand map for the lists' current sizes, which collapses every post, then
     * redraws all rows. The rows drawn come from moreList, so the caller must already have grown
     * that list.
     */
    public void addMoreData(List<Energy_select.DataBean> datas) {
        init();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int postion) {
        // Each position is its own view type, so the layout is chosen from myposition, which the
        // getItemViewType call just made for the same position has set. Only the row at
        // selectList's size gets the recommended-users layout.
        if (myposition == selectList.getData().size()) {
            myview = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.otheritem, viewGroup, false));
        } else {
            myview = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.my_item, viewGroup, false));
        }
        return myview;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The listeners read getLayoutPosition when the tap happens rather than using the bound
        // position, so they report where the row sits now.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        //精彩推荐
        if (position < selectList.getData().size()) {
            // Only the first featured row shows the section header.
            if (position==0){
                holder.type_txt.setVisibility(View.VISIBLE);
                holder.type_txt.setText("精彩推荐");
            }
            holder.name_Txt.setText(selectList.getData().get(position).getNickName());
            Uri uri = Uri.parse(selectList.getData().get(position).getPhotoUrl());
            holder.head_img.setImageURI(uri);
            StaticData.setBadge(selectList.getData().get(position).getReportNum(), holder.badge_Img);
            // The line count is known only after layout, so the clamp runs in a one-shot global
            // layout listener that removes itself first and so acts once per bind. Expanded rows
            // get up to 50 lines. Collapsed rows with more than 3 lines are cut to 3 with an
            // ending ellipsis and the expand label is made visible; rows of 3 lines or fewer are
            // left as they are.
            holder.content_Txt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    holder.content_Txt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (mcheckflag.get(position)) {
                        holder.content_Txt.setMaxLines(50);
                    } else {
                        if (holder.content_Txt.getLineCount() > 3) {
                            // 设置最大的行数
                            holder.content_Txt.setMaxLines(3);
                            holder.content_Txt.setEllipsize(TextUtils.TruncateAt.END);
                            holder.check_Txt.setVisibility(View.VISIBLE);
                        }
                        holder.content_Txt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // The text is set after the listener is added, so the next layout measures this
            // article's text.
            holder.content_Txt.setText(Html.fromHtml(UrlParse.parseFromURL(selectList.getData().get(position).getArtContent())));

            // Each section, whether likers, comments or thumbnails, is filled only when the
            // article carries that list; each helper clears its container before adding views.
            if (selectList.getData().get(position).getLikeUserList() != null) {
                zanLin(holder.out_lin, holder.zan_Flow, selectList.getData().get(position).getLikeUserList());

            }
            if (selectList.getData().get(position).getCommentList() != null) {
                comm(holder.comm_Lin, selectList.getData().get(position).getCommentList());
            }
            if (selectList.getData().get(position).getArtPic() != null) {
                imgFlow(holder.img_Flow, selectList.getData().get(position).getArtPicList(), position);
            }
          //推荐
        } else if (position == selectList.getData().size()) {
            // The recommended row gets a fixed height of 270 pixels and a new horizontal
            // reco_Adapter each time it binds.
            ViewGroup.LayoutParams layoutParams = holder.other_recy.getLayoutParams();
            layoutParams.height = 270;
            holder.other_recy.setLayoutParams(layoutParams);
            holder.other_recy.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            reco_Adapter otherAdapter = new reco_Adapter(context, recommList.getData());
            holder.other_recy.setAdapter(otherAdapter);
            otherAdapter.setOnItemClickLitener(new reco_Adapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // An index equal to the recommended data size, one past the last user, opens
                    // More_Reco; any other index opens that user's profile by use_id.
                    if (position == recommList.getData().size()) {
                        Intent intent = new Intent(context, More_Reco.class);
                        context.startActivity(intent);
                    } else {
                        Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
                        intentCenter.putExtra("otherUserId", recommList.getData().get(position).getUse_id());
                        context.startActivity(intentCenter);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            //最新动态
        } else {
            // Index into moreList, since the featured rows and the recommended row come first.
            // With 3 featured items, position 5 gives cutindex 5 - (3 + 1) = 1.
            int cutindex = position - (selectList.getData().size() + 1);
            // Only the first latest-post row shows its section header.
            if (cutindex == 0) {
                holder.type_txt.setVisibility(View.VISIBLE);
                holder.type_txt.setText("最新动态");
            }
            holder.name_Txt.setText(UrlParse.parseFromURL(moreList.get(cutindex).getNickName()));
            Uri uri = Uri.parse(moreList.get(cutindex).getPhotoUrl());
            holder.head_img.setImageURI(uri);
            StaticData.setBadge(moreList.get(cutindex).getReportNum(), holder.badge_Img);
            // Same one-shot clamp as in the featured branch, but this one also sets the label text
            // to match the expanded or collapsed state.
            holder.content_Txt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    holder.content_Txt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (mcheckflag.get(position)) {
                        holder.content_Txt.setMaxLines(50);
                        holder.check_Txt.setText("收起");
                    } else {
                        if (holder.content_Txt.getLineCount() > 3) {
                            holder.check_Txt.setText("全文");
                            // 设置最大的行数
                            holder.content_Txt.setMaxLines(3);
                            holder.content_Txt.setEllipsize(TextUtils.TruncateAt.END);
                            holder.check_Txt.setVisibility(View.VISIBLE);
                        }
                        holder.content_Txt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // The text is set after the listener is registered, as in the featured branch, so the
            // measurement sees this article's content.
            holder.content_Txt.setText(Html.fromHtml(UrlParse.parseFromURL(moreList.get(cutindex).getArtContent())));
            if (moreList.get(cutindex).getLikeUserList() != null) {
                zanLin(holder.out_lin, holder.zan_Flow, moreList.get(cutindex).getLikeUserList());

            }
            if (moreList.get(cutindex).getCommentList() != null) {
                comm(holder.comm_Lin, moreList.get(cutindex).getCommentList());
            }
            if (moreList.get(cutindex).getArtPic() != null) {
                imgFlow(holder.img_Flow, moreList.get(cutindex).getArtPicList(), cutindex);
            }
        }

        // The recommended row's holder found only other_recy, so the listeners below are wired
        // only for article rows.
        if (position != selectList.getData().size()) {
            holder.check_Txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the label flips this position's expand flag and applies the matching
                    // line limit and label at once, without a rebind. The flag stays in the map,
                    // so a later bind of the same position restores that state.
                    if (mcheckflag.get(position)) {
                        // 如果原来为true，则重置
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
            //分享
            holder.share_Lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clickability is turned off while the share intent is built and turned back
                    // on once startActivity returns.
                    holder.share_Lin.setClickable(false);
                    int articleId;
                    String title;
                    String summary;
                    String share_url;
                    if (position < selectList.getData().size()) {
                        articleId = selectList.getData().get(position).getArtId();
                        title = UrlParse.parseFromURL(selectList.getData().get(position).getArtContent());
                        summary = "我的能量源是"+ LoginSession.getSession().getUserInfo().getPowerSource();
                    } else {
                        // Same mapping as cutindex: the position minus the featured count, minus
                        // one more for the recommended row.
                        int count = position - selectList.getData().size() - 1;
                        articleId = moreList.get(count).getArtId();
                        title = UrlParse.parseFromURL(moreList.get(count).getArtContent());
                        summary = "我的能量源是"+ LoginSession.getSession().getUserInfo().getPowerSource();
                    }
                    // With article id 42 the link is BaseUrl followed by
                    // /html/Article/ArticleDetail.aspx?aid=42&is_Share=1.
                    share_url = saveFile.BaseUrl+"/html/Article/ArticleDetail.aspx?aid="+articleId+"&is_Share=1";
                    ShareContent shareContent = new ShareContent(share_url,title,summary);
                    // myShareActivity receives the link, title and summary bundled in one
                    // ShareContent extra.
                    Intent intent = new Intent(context,myShareActivity.class);
                    intent.putExtra("shareContent",shareContent);
                    context.startActivity(intent);
                    holder.share_Lin.setClickable(true);
                }
            });
            //评论
            holder.reco_Lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in gets the login screen instead of the comment
                    // popup.
                    if (!LoginSession.getSession().isLogin()) {
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        int ArtId;
                        if (position < selectList.getData().size()) {
                            ArtId = selectList.getData().get(position).getArtId();
                        } else {
                            int count = position - selectList.getData().size() - 1;
                            ArtId = moreList.get(count).getArtId();
                        }
                        // A popup is created only when none is showing; mes_Popup shows itself
                        // from its constructor.
                        if (mes_Pop == null || !mes_Pop.isShowing()) {
                            mes_Pop = new mes_Popup(context, holder.reco_Lin, ArtId, position, holder.comm_Lin);
                        }
                    }
                }
            });
            //赞
            int myZan;
            // The like icon and the map entry are reset from the article on every bind, so an
            // isHasLike that ZanData has updated overrides older map values. A value of 0 means
            // not liked and any other value means liked.
            if (position < selectList.getData().size()) {
                myZan = (selectList.getData().get(position).getIsHasLike());
            } else {
                int count = position - selectList.getData().size() - 1;
                myZan = (moreList.get(count).getIsHasLike());
            }
            if (myZan == 0) {
                holder.zan_img.setBackgroundResource(R.drawable.zan_icon);
                mcheckZan.put(position, false);
            } else {
                holder.zan_img.setBackgroundResource(R.drawable.zan_select);
                mcheckZan.put(position, true);
            }

            holder.zan_Lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Focus is given back in ZanData on a successful response or a request error.
                    holder.zan_Lin.setFocusable(false);
                    if (!LoginSession.getSession().isLogin()) {
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // The flag and icon flip before the request is sent. ZanData reads the
                        // flipped flag to choose opeType and undoes the flip on failure.
                        if (mcheckZan.get(position)) {// 如果原来为true，则重置
                            mcheckZan.put(position, false);
                            holder.zan_img.setBackgroundResource(R.drawable.zan_icon);
                        } else {
                            mcheckZan.put(position, true);
                            holder.zan_img.setBackgroundResource(R.drawable.zan_select);
                        }
                        int ArtId;
                        if (position < selectList.getData().size()) {
                            ArtId = selectList.getData().get(position).getArtId();
                        } else {
                            int count = position - selectList.getData().size() - 1;
                            ArtId = moreList.get(count).getArtId();
                        }
                        ZanData(saveFile.BaseUrl + saveFile.ZanData, ArtId, position, holder.zan_Lin, holder.zan_Flow, holder.out_lin);
                    }
                }
            });
            //头像
            holder.head_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An avatar tap opens the author's profile, finding the article by the same
                    // position mapping.
                    int myId;
                    if (position < selectList.getData().size()) {
                        myId = selectList.getData().get(position).getUserId();
                    } else {
                        int count = position - selectList.getData().size() - 1;
                        myId = moreList.get(count).getUserId();
                    }
                    Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
                    intentCenter.putExtra("otherUserId", myId);
                    context.startActivity(intentCenter);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Featured count plus latest count plus one recommended row; that row is counted even when
        // recommList has no data.
        return selectList.getData().size() + moreList.size() + 1;
    }

    /**
     * Holds the views of either layout. Which fields are looked up depends on myposition at
     * construction, so the fields of the other layout stay null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView type_txt,name_Txt, content_Txt, check_Txt;
        private FlowLayout zan_Flow,img_Flow;
        private LinearLayout out_lin,comm_Lin,share_Lin,reco_Lin,zan_Lin;
        private RecyclerView other_recy;
        private ImageView zan_img,badge_Img;
        private SimpleDraweeView head_img;

        public MyViewHolder(View itemView) {
            super(itemView);
            // This check must agree with the layout choice in onCreateViewHolder, which reads the
            // same field.
            if (myposition == selectList.getData().size()) {
                other_recy = (RecyclerView) itemView.findViewById(R.id.other_recy);
            } else {
                type_txt= (TextView) itemView.findViewById(R.id.type_txt);
                name_Txt = (TextView) itemView.findViewById(R.id.name_Txt);
                content_Txt = (TextView) itemView.findViewById(R.id.content_Txt);
                head_img = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
                zan_Flow = (FlowLayout) itemView.findViewById(R.id.zan_Flow);
                check_Txt = (TextView) itemView.findViewById(R.id.check_Txt);
                out_lin = (LinearLayout) itemView.findViewById(R.id.out_lin);
                comm_Lin = (LinearLayout) itemView.findViewById(R.id.comm_Lin);
                img_Flow = (FlowLayout) itemView.findViewById(R.id.img_Flow);
                share_Lin = (LinearLayout) itemView.findViewById(R.id.share_Lin);
                reco_Lin = (LinearLayout) itemView.findViewById(R.id.reco_Lin);
                zan_Lin = (LinearLayout) itemView.findViewById(R.id.zan_Lin);
                zan_img = (ImageView) itemView.findViewById(R.id.zan_img);
                badge_Img = (ImageView) itemView.findViewById(R.id.badge_Img);
                // The badge is scaled to 30 by 35 through StaticData.ViewScale.
                StaticData.ViewScale(badge_Img,30,35);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // holder creation depends on this side effect. Returning the position itself gives every
        // row its own view type, so a recycled holder is reused only at the position it was built
        // for.
        myposition = position;
        return position;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    /**
     * Callback for row taps and long presses; both receive the layout position at the time of the
     * tap.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * 点赞标签自定义
     *
     * @param myLin
     * @param myflow
     * @param mybean
     */
    public void zanLin(LinearLayout myLin, FlowLayout myflow, final List<Energy_select.DataBean.LikeUserListBean> mybean) {
        // The padding is the stored scale factor times 10, truncated: a stored scale of 1.5 gives
        // 15 pixels. The stored value must parse as a float.
        int pad = (int) (Float.parseFloat(saveFile.getShareData("scale", context)) * 10);
        if (myflow != null) {
            myflow.removeAllViews();
        }
        // An empty liker list adds nothing, neither the leading like icon nor the padding.
        if (mybean.size() != 0) {
            myLin.setPadding(pad, pad, pad, pad);
            // The first child is the like icon, sized 32 by 28 through
            // StaticData.layoutParamsScale, with margins of scale times 5.
            TextView oneTxt = new TextView(context);
            RadioGroup.LayoutParams oneParam = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int padd = (int) (Float.parseFloat(saveFile.getShareData("scale", context)) * 5);
            oneParam.setMargins(padd, padd, padd, 0);
            StaticData.layoutParamsScale(oneParam, 32, 28);
            oneTxt.setBackgroundResource(R.drawable.zan_icon);
            oneTxt.setLayoutParams(oneParam);
            myflow.addView(oneTxt);
        }
        List<TextView> myTxtArr = new ArrayList<>();
        for (int i = 0; i < mybean.size(); i++) {
            RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.setMargins(0, 0, pad, 0);
            final TextView myTxt = new TextView(context);
            myTxt.setGravity(Gravity.CENTER);
            myTxt.setTextSize(13);
            // The last name is set plain in #51ABF1; each earlier name goes through
            // SpecTextsColorSize, which appends a black comma, so users A, B and C show as "A,"
            // "B," "C".
            if (i == mybean.size() - 1) {
                myTxt.setTextColor(Color.parseColor("#51ABF1"));
                myTxt.setText(UrlParse.parseFromURL( mybean.get(i).getNickName()));
            } else {
                SpecTextsColorSize(UrlParse.parseFromURL(mybean.get(i).getNickName()), myTxt, context);
            }
            myTxt.setLayoutParams(itemParams);
            // The tag holds the index into mybean so that the shared click handler can find the
            // user to open.
            myTxt.setTag(i);
            myTxtArr.add(myTxt);
            myflow.addView(myTxt);
            myTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
                    intentCenter.putExtra("otherUserId", mybean.get(tag).getUserID());
                    context.startActivity(intentCenter);
                }
            });
        }
    }

    /**
     * 点赞字体颜色
     *
     * @param alltext
     * @param Txt
     */
    public void SpecTextsColorSize(String alltext, TextView Txt, Context context) {

        // The name is coloured #51ABF1 over the range from 0 to its length and the appended comma
        // black over the one character after it. For "Ann" the text becomes "Ann,", with 0..3 blue
        // and 3..4 black.
        int stringLegth = alltext.length();
        String s = alltext + ",";
        SpannableStringBuilder styledText;
        styledText = new SpannableStringBuilder(s);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#51ABF1")), 0, stringLegth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), stringLegth, stringLegth + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Txt.setText(styledText);
    }

    /**
     * 评论文字赋值
     *
     * @param myLin
     * @param myBean
     */
    public void comm(LinearLayout myLin, final List<Energy_select.DataBean.CommentListBean> myBean) {
        // Earlier rows are cleared first, because the container belongs to a holder whose views
        // are reused on every bind.
        if (myLin != null) {
            myLin.removeAllViews();
        }
        List<TextView> myTxtArr = new ArrayList<>();
        for (int i = 0; i < myBean.size(); i++) {
            RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final TextView myTxt = new TextView(context);
            myTxt.setTextSize(13);
            // The comment content is URL-parsed, read as HTML and flattened to plain text, so no
            // markup reaches the span offsets below.
            String content = Html.fromHtml(UrlParse.parseFromURL(myBean.get(i).getCommContent())).toString();
            int namesize = myBean.get(i).getCommNickName().length();
            // For nickname "Li" and content "hi" the text is "Li: hi", with namesize 2 and
            // commsize 6, so TextsColor paints 0..2 blue and 2..6 black, the colon and space
            // included.
            int commsize = (myBean.get(i).getCommNickName() + ": " + content).length();
            TextsColor(namesize, commsize, myBean.get(i).getCommNickName() + ": " + content, myTxt);
            myTxt.setLayoutParams(itemParams);
            myTxt.setTag(i);
            myTxtArr.add(myTxt);
            myLin.addView(myTxt);
            // Tapping a comment opens the commenter's profile, found by the index stored in the
            // tag.
            myTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
                    intentCenter.putExtra("otherUserId", myBean.get(tag).getCommUserId());
                    context.startActivity(intentCenter);
                }
            });
        }
    }

    /**
     * 评论字体颜色
     *
     * @param namesize
     * @param commsize
     * @param alltext
     * @param myTxt
     */
    public void TextsColor(int namesize, int commsize, String alltext, TextView myTxt) {
        // setSpan throws unless namesize is at most commsize and commsize is at most the text's
        // length; the callers pass the nickname length and the full length.
        SpannableStringBuilder styledText;
        styledText = new SpannableStringBuilder(alltext);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#51ABF1")), 0, namesize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), namesize, commsize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myTxt.setText(styledText);
    }

    /**
     * 动态图片
     *
     * @param myFlow
     * @param myBean
     * @param myposition
     */
    public void imgFlow(final FlowLayout myFlow, final List<Energy_select.DataBean.ArtPicListBean> myBean, final int myposition) {
        if (myFlow != null) {
            myFlow.removeAllViews();
        }
        List<SimpleDraweeView> mySimpleArr = new ArrayList<>();
        RadioGroup.LayoutParams flowParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The flow itself gets a left margin of scale times 20. Each thumbnail gets top and right
        // margins of scale times 10 and a 200 by 200 size scaled through
        // StaticData.layoutParamsScale.
        int flowLeft = (int) (Float.parseFloat(saveFile.getShareData("scale", context)) * 20);
        flowParams.setMargins(flowLeft, 0, 0, 0);
        myFlow.setLayoutParams(flowParams);
        int size = myBean.size();
        for (int i = 0; i < size; i++) {
            RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int pad = (int) (Float.parseFloat(saveFile.getShareData("scale", context)) * 10);
            itemParams.setMargins(0, pad, pad, 0);
            StaticData.layoutParamsScale(itemParams, 200, 200);
            final SimpleDraweeView mySimple = new SimpleDraweeView(context);
            // Thumbnails load the icon URL, while the pager receives the list of full-size
            // getA_PICURL values.
            Uri imgUri = Uri.parse(myBean.get(i).getA_PICURLICON());
            mySimple.setImageURI(imgUri);
            mySimple.setLayoutParams(itemParams);
            mySimple.setTag(i);
            mySimpleArr.add(mySimple);
            myFlow.addView(mySimple);
            mySimple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Focusability is dropped while the pager intent is built and restored once
                    // startActivity returns.
                    mySimple.setFocusable(false);
                    int tag = (int) v.getTag();
                    List<String> myArr = new ArrayList<>();
                    for (int i = 0; i < myBean.size(); i++) {
                        myArr.add(myBean.get(i).getA_PICURL());
                    }
                    Intent i = new Intent(context, ImagePagerActivity.class);
                    // The list is passed as Serializable together with the tapped index, so the
                    // pager opens on that image.
                    i.putExtra("imgArr", (Serializable) myArr);
                    i.putExtra("tag", tag);
                    context.startActivity(i);
                    mySimple.setFocusable(true);
                }
            });
        }

    }

    /**
     * Full-screen popup for entering a comment. It shows itself from its constructor, and
     * submitting the text posts a comment for ArtId whose result is drawn into myLin.
     */
    public class mes_Popup extends PopupWindow {
        public mes_Popup(final Context mContext, View parent, final int ArtId, final int position, final LinearLayout myLin) {
            super(parent);
            View view = View
                    .inflate(mContext, R.layout.popup_mess, null);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            this.setContentView(view);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The popup is shown before the edit field is looked up, so the keyboard request below
            // is made for a visible popup.
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();
            final EditText mess_Edit = (EditText) view.findViewById(R.id.mess_Edit);
            // The keyboard's action key is set to search, and pressing it is the submit trigger
            // handled below.
            mess_Edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            mess_Edit.setSingleLine();
            InputMethodManager imm;
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(1000, InputMethodManager.SHOW_FORCED);
            }

            mess_Edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Empty text returns false, so nothing is sent and the action is not
                        // consumed; non-empty text is posted and the action consumed.
                        if (!mess_Edit.getText().toString().equals("")) {
                            seleteData(saveFile.BaseUrl + saveFile.AddCommData, ArtId, mess_Edit.getText().toString(), myLin);
                            return true;
                        }
                    }
                    return false;
                }
            });
            // A tap on the popup's root view dismisses it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });

        }

    }

    public interface CallBack {
        void onclick(View view, int postion);
    }

    public CallBack callback;

    /**
     * 评论请求数据
     *
     * @param baseUrl
     * @param ArtId
     * @param content
     * @param myLin
     */
    public void seleteData(String baseUrl, int ArtId, final String content, final LinearLayout myLin) {

        // The request body holds the article Id, pId 0, the text, the session user's id and token,
        // and type as the string "1". A JSONException is only printed, so the body may be sent
        // only partly filled.
        JSONObject obj = new JSONObject();
        try {
            obj.put("Id", ArtId);
            obj.put("pId", 0);
            obj.put("content", content);
            obj.put("commUserId", LoginSession.getSession().getUserInfo().getUse_id());
            obj.put("token", LoginSession.getSession().getUserInfo().getToken());
            obj.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(baseUrl);
        // The body is posted as JSON text through xUtils.
        params.setAsJsonContent(true);//发送json类型(hash)

        params.setBodyContent(obj.toString());//放入json

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultString) {
                // A null response body does nothing, and a parsed result whose isSuccess is false
                // shows a failure toast.
                if (resultString != null) {
                    Mess_Model myData = new Gson().fromJson(resultString, Mess_Model.class);
                    if (myData.isIsSuccess()) {
                        // Every article with this id in either list gets the returned comment
                        // list, so later binds of that row draw the new comments too.
                        for (Energy_select.DataBean article : selectList.getData()) {
                            if (article.getArtId() == ArtId) article.setCommentList(myData.getData().getCommentList());
                        }
                        for (Energy_select.DataBean article : moreList) {
                            if (article.getArtId() == ArtId) article.setCommentList(myData.getData().getCommentList());
                        }
                        // The popup is dismissed and myLin redrawn only while mes_Pop is set.
                        if (mes_Pop != null) {
                            mes_Pop.dismiss();
                            commAdd(myLin, myData.getData().getCommentList());
                        }
                    } else {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * 评论文字赋值
     *
     * @param myLin
     * @param myBean
     */
    public void commAdd(LinearLayout myLin, final List<Mess_Model.DataBean.CommentListBean> myBean) {
        // Same drawing as comm, but for the comment type that the add-comment response returns.
        if (myLin != null) {
            myLin.removeAllViews();
        }
        List<TextView> myTxtArr = new ArrayList<>();
        for (int i = 0; i < myBean.size(); i++) {
            RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final TextView myTxt = new TextView(context);
            myTxt.setTextSize(13);
            String content = Html.fromHtml(UrlParse.parseFromURL(myBean.get(i).getCommContent())).toString();
            int namesize = myBean.get(i).getCommNickName().length();
            int commsize = (myBean.get(i).getCommNickName() + ": " + content).length();
            TextsColor(namesize, commsize, myBean.get(i).getCommNickName() + ": " + content, myTxt);
            myTxt.setLayoutParams(itemParams);
            myTxt.setTag(i);
            myTxtArr.add(myTxt);

            myLin.addView(myTxt);
            myTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
                    intentCenter.putExtra("otherUserId", myBean.get(tag).getCommUserId());
                    context.startActivity(intentCenter);
                }
            });
        }
    }

    /** The article at an adapter position: a recommended one, or one after the recommended-users row. */
    private Energy_select.DataBean article(int position) {
        // Not valid for the recommended row's position, which would index moreList at -1; callers
        // pass only article positions.
        return position < selectList.getData().size() ? selectList.getData().get(position) : moreList.get(position - selectList.getData().size() - 1);
    }

    /**
     * 点赞请求数据
     *
     * @param baseUrl
     * @param ArtId
     */
    public void ZanData(String baseUrl, int ArtId, final int position, final LinearLayout myView, final FlowLayout zanFlow, final LinearLayout outLin) {

        // The article's isHasLike is set from the already flipped flag before sending, so a rebind
        // during the request shows the new state.
        article(position).setIsHasLike(mcheckZan.get(position) ? 1 : 0);
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", 1);
            // opeType is 0 when the flipped flag says liked and 1 when it says not liked.
            if (mcheckZan.get(position)) {
                obj.put("opeType", 0);

            } else {
                obj.put("opeType", 1);
            }
            obj.put("articleId", ArtId);
            obj.put("userId", LoginSession.getSession().getUserInfo().getUse_id());
            obj.put("token", LoginSession.getSession().getUserInfo().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(baseUrl);
        params.setAsJsonContent(true);//发送json类型(hash)
        params.setBodyContent(obj.toString());//放入json
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultString) {
                if (resultString != null) {
                    Zan_model myData = new Gson().fromJson(resultString, Zan_model.class);
                    // On success the liker row is rebuilt from the list the server returns, and
                    // the like button becomes focusable again.
                    if (myData.isIsSuccess()) {
                        myView.setFocusable(true);
                        zanAddLin(outLin, zanFlow, myData.getData());
                    } else {
                        // A refused like or unlike is undone as a failed request is.
                        onError(null, false);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Flips the flag back, resyncs the article and redraws the icon, so a tap that set
                // liked ends with the row not liked again.
                mcheckZan.put(position, !mcheckZan.get(position));
                article(position).setIsHasLike(mcheckZan.get(position) ? 1 : 0);
                // The icon is looked up inside the like button view that was passed in, which ties
                // it to the tapped row's holder.
                ImageView zanImg = (ImageView) myView.findViewById(R.id.zan_img);
                if (zanImg != null) {
                    zanImg.setBackgroundResource(mcheckZan.get(position) ? R.drawable.zan_select : R.drawable.zan_icon);
                }
                // Focusability is restored here, as on success, so the button can take focus again
                // after either outcome.
                myView.setFocusable(true);
                Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * 点赞标签点击增加
     *
     * @param myLin
     * @param myflow
     * @param mybean
     */
    public void zanAddLin(LinearLayout myLin, FlowLayout myflow, final List<Zan_model.DataBean> mybean) {
        // Same layout as zanLin, but names and user ids come from the Zan_model entries returned
        // after a like or unlike; pad is scale times 10.
        int pad = (int) (Float.parseFloat(saveFile.getShareData("scale", context)) * 10);
        if (myflow != null) {
            myflow.removeAllViews();
        }
        // When the returned list is empty the flow is left cleared, with no icon and no padding
        // change.
        if (mybean.size() != 0) {
            myLin.setPadding(pad, pad, pad, pad);
            TextView oneTxt = new TextView(context);
            RadioGroup.LayoutParams oneParam = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int padd = (int) (Float.parseFloat(saveFile.getShareData("scale", context)) * 5);
            oneParam.setMargins(padd, padd, padd, 0);
            StaticData.layoutParamsScale(oneParam, 32, 28);
            oneTxt.setBackgroundResource(R.drawable.zan_icon);
            oneTxt.setLayoutParams(oneParam);
            myflow.addView(oneTxt);
        }
        List<TextView> myTxtArr = new ArrayList<>();
        for (int i = 0; i < mybean.size(); i++) {
            RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.setMargins(0, 0, pad, 0);
            final TextView myTxt = new TextView(context);
            myTxt.setGravity(Gravity.CENTER);
            myTxt.setTextSize(13);
            // The last liker is set plain in #51ABF1, and earlier ones get a black trailing comma
            // through SpecTextsColorSize.
            if (i == mybean.size() - 1) {

                myTxt.setTextColor(Color.parseColor("#51ABF1"));
                myTxt.setText(UrlParse.parseFromURL( mybean.get(i).getNickname()));
            } else {
                SpecTextsColorSize(UrlParse.parseFromURL( mybean.get(i).getNickname()), myTxt, context);
            }
            myTxt.setLayoutParams(itemParams);
            myTxt.setTag(i);
            myTxtArr.add(myTxt);
            myflow.addView(myTxt);
            myTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag index picks the liker whose profile opens.
                    int tag = (int) v.getTag();
                    Intent intentCenter = new Intent(context, PersonalDetailsActivity.class);
                    intentCenter.putExtra("otherUserId", mybean.get(tag).getUse_id());
                    context.startActivity(intentCenter);
                }
            });
        }
    }
}
