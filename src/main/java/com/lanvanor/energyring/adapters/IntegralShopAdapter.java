/*
 * Binds shop items to grid cells that show an image, a corner badge, a name, a reference price and
 * a points cost. addNewData appends items and refreshes the grid; nothing here removes items. Each
 * bind sets the badge visibility from the item's merchant type. Because cells are recycled, each
 * bind also clears the image when the item has no URL.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.IntegralShopBaseEntity;
import com.lanvanor.energyring.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IntegralShopAdapter extends BaseAdapter {

    private Context mContext;
    private List<IntegralShopBaseEntity.IntegralShopEntity> list = new ArrayList<>();

    public IntegralShopAdapter(Context context) {
        mContext = context;
    }

    public void addNewData(List<IntegralShopBaseEntity.IntegralShopEntity> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public IntegralShopBaseEntity.IntegralShopEntity getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches one cell's views in its tag, so a recycled cell skips the lookups.
     */
    public static class GirdHolder {
        ImageView choujiang_img, iv_left_up_pic;
        TextView jiangping_name, cankao_price_detail, integral;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GirdHolder hodler;
        if (convertView == null) {
            hodler = new GirdHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gradview_item_integral_shop,parent,false);

            //抽奖图片
            hodler.choujiang_img = (ImageView) convertView.findViewById(R.id.choujiang_img);
            //抽奖小标签
            hodler.iv_left_up_pic = (ImageView) convertView.findViewById(R.id.iv_left_up_pic);
            //奖品名字
            hodler.jiangping_name = (TextView) convertView.findViewById(R.id.jiangping_name);
            //奖品参考价格value
            hodler.cankao_price_detail = (TextView) convertView.findViewById(R.id.cankao_price_detail);
            //与价格(参考价格)绑定的积分按钮
            hodler.integral = (TextView) convertView.findViewById(R.id.integral);

            convertView.setTag(hodler);
        }else{
            hodler = (GirdHolder) convertView.getTag();
        }

        // Only the merchant type "抽奖" shows the corner badge. "兑换", an empty type and any other
        // value hide it. INVISIBLE rather than GONE keeps the badge's space in the cell.
        if (!(list.get(position).getMerchantType().equals(""))
                && list.get(position).getMerchantType().equals("抽奖")){
            hodler.iv_left_up_pic.setVisibility(View.VISIBLE);
            hodler.iv_left_up_pic.setBackgroundResource(R.drawable.gridviewchoujiang);
        }else if (!(list.get(position).getMerchantType().equals(""))
                && list.get(position).getMerchantType().equals("兑换")){
            hodler.iv_left_up_pic.setVisibility(View.INVISIBLE);
        }else{
            hodler.iv_left_up_pic.setVisibility(View.INVISIBLE);
        }

        // When there is no URL, any pending load into this recycled view is cancelled and its
        // drawable cleared. Otherwise an earlier item's image could finish loading, or stay
        // visible, in this cell.
        if(list.get(position).getImg() != null) {
            ImageLoader.getInstance().displayImage(list.get(position).getImg(), hodler.choujiang_img, ImageLoaderUtil.initImageLoaderOptions());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(hodler.choujiang_img);
            hodler.choujiang_img.setImageDrawable(null);
        }

        hodler.jiangping_name.setText(list.get(position).getName());

        // The reference price goes through Util.subZeroAndDot before display, while the points
        // text is shown exactly as received.
        String referencePrice = Util.subZeroAndDot(list.get(position).getReferencePrice());
        hodler.cankao_price_detail.setText(referencePrice);
        hodler.integral.setText(list.get(position).getJifen());

        return convertView;
    }
}
