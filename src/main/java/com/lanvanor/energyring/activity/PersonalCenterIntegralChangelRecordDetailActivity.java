/*
 * Loads one exchange record by the id passed in the "recordid" extra and fills a fixed set of text
 * views and one product image with its order, shipping and recipient details. startInvoke reads
 * the id and asks the presenter for the detail. The result comes back through dealUerDetailList
 * and is written to the views by setdata. The list callback dealUerlist, shared through the
 * presenter interface, is left empty here.
 */
package com.lanvanor.energyring.activity;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.entities.IntergalChangeRecordBaseEntity;
import com.lanvanor.energyring.entities.IntergalChangeRecordDetialBaseEntity;
import com.lanvanor.energyring.presenter.UserChangeRecordPresenter;
import com.lanvanor.energyring.presenter.interfaces.IUserChangeRecordInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonalCenterIntegralChangelRecordDetailActivity extends BaseActivity<IUserChangeRecordInterface,UserChangeRecordPresenter> implements IUserChangeRecordInterface{

    //兑换记录ID
    private String recordid;

    /**
     * Each field holds the view for one value of the record; setdata overwrites all of them each
     * time a detail entry is applied.
     */
    private TextView TV_fahuo_time,//发货时间
        tv_adress_detail,//收货地址
        tv_jifen, //兑换积分
        TV_product_name, //商品名称
        tv_kuaidi_num_detail,//快递编号
        tv_shoujianren_detail, //接件人
        tv_contact_phone_detail, //联系方式
        tv_kuaidi_statu_detail,  //快递状态
        tv_dingdan_num_detail,  //订单编号
        tv_kuaidiname,//快递名称
        tv_fahuo_statu;//发货状态


    private ImageView IV_record_detail_product_img;//商品图片


    @Override
    protected UserChangeRecordPresenter createPresenter() {
        return new UserChangeRecordPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_record_detail);
    }

    @Override
    public void initWidget() {
        // The views must be looked up here, before startInvoke starts the request whose callback
        // writes into them.
        super.initWidget();

        tv_dingdan_num_detail = (TextView) findViewById(R.id.tv_dingdan_num_detail);
        tv_fahuo_statu = (TextView) findViewById(R.id.tv_fahuo_statu);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        TV_fahuo_time = (TextView) findViewById(R.id.TV_fahuo_time);
        TV_product_name = (TextView) findViewById(R.id.TV_product_name);
        tv_kuaidi_num_detail = (TextView) findViewById(R.id.tv_kuaidi_num_detail);
        tv_kuaidiname = (TextView) findViewById(R.id.tv_kuaidiname);
        tv_kuaidi_statu_detail = (TextView) findViewById(R.id.tv_kuaidi_statu_detail);
        tv_shoujianren_detail = (TextView) findViewById(R.id.tv_shoujianren_detail);
        tv_contact_phone_detail = (TextView) findViewById(R.id.tv_contact_phone_detail);
        tv_adress_detail = (TextView) findViewById(R.id.tv_adress_detail);

        IV_record_detail_product_img = (ImageView)findViewById(R.id.IV_record_detail_product_img);

    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.personal_shopdetial_change_record_detail);
        // The id arrives as a String, because the list screen puts it in with putExtra under this
        // key.
        recordid = getIntent().getStringExtra("recordid");

        // If the screen is opened without the extra, no request is made and the views keep their
        // layout defaults.
        if(recordid!=null){
            // Integer.parseInt throws NumberFormatException if the extra is not a plain decimal
            // integer, so the id must be numeric text.
            mPresenter.getUserChangeDetailData(Integer.parseInt(recordid));
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }




    @Override
    public void httpError() {
        httpConnectFailed();
    }

    @Override
    public void dealUerlist(List<IntergalChangeRecordBaseEntity.ChangeRecordEntity> data) {

    }

    @Override
    public void dealUerDetailList(List<IntergalChangeRecordDetialBaseEntity.ChangeRecordDetailEntity> data) {
        setdata(data);
    }

    /**
     * A null list leaves the views untouched. Every entry writes into the same views, so with
     * several entries only the last one's values remain visible.
     */
    private void setdata(List<IntergalChangeRecordDetialBaseEntity.ChangeRecordDetailEntity> data) {
        if(data!=null){

            for(int i=0;i<data.size();i++){
                tv_dingdan_num_detail .setText(data.get(i).getOrderCode());
                tv_fahuo_statu .setText(data.get(i).getOrderState());
                tv_jifen .setText(data.get(i).getJifen());
                // Keeps only the text before the first "T", which is the date part of an ISO-style
                // date-time string. A value with no "T" is shown whole.
                TV_fahuo_time .setText(data.get(i).getExchangeDate().split("T")[0]);
                TV_product_name .setText(data.get(i).getName());
                tv_kuaidi_num_detail .setText(data.get(i).getExpressCode());
                tv_kuaidiname .setText(data.get(i).getExpressName());
                tv_kuaidi_statu_detail .setText(data.get(i).getExpressState());
                tv_shoujianren_detail .setText(data.get(i).getReceiveName());
                tv_contact_phone_detail .setText(data.get(i).getReceviePhone());
                tv_adress_detail .setText(data.get(i).getRecevieAddress());

                String urlimg = data.get(i).getImg();

                if(urlimg!=null){
                    // The image field may hold several URLs separated by commas; only the first
                    // one is loaded into the product image.
                    String[] strarray = urlimg.split(",");
                    ImageLoader.getInstance().displayImage(strarray[0],IV_record_detail_product_img, ImageLoaderUtil.initImageLoaderOptions());
                } else {
                    // With no image URL, a local drawable is set as the view's background instead
                    // of loading from the network.
                    IV_record_detail_product_img.setBackgroundResource(R.drawable.choujiang);
                }
            }

        }
    }

    @Override
    public void needLogin() {

    }
}
