/*
 * Shows the points shop as a grid of items next to the user's point total, which is read from the
 * login session. Tapping an item opens the item detail screen with its points, merchant id, type,
 * image, name and stock passed as extras. The action-bar item opens the exchange records, and
 * tapping the total opens the points history. Only page 1 of shop items is requested, and the
 * shared presenter's lottery and history callbacks are left empty.
 */
package com.lanvanor.energyring.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.adapters.IntegralShopAdapter;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.ChouJiangBaseEntity;
import com.lanvanor.energyring.entities.IntegralRecordBaseEntity;
import com.lanvanor.energyring.entities.IntegralShopBaseEntity;
import com.lanvanor.energyring.presenter.PersonalMyIntegralShopPresenter;
import com.lanvanor.energyring.presenter.interfaces.IMyIntegralShopInterface;
import com.lanvanor.energyring.util.LoginSession;

import java.util.List;

public class PersonalCenterIntegralShop extends NeedLoginActivity<IMyIntegralShopInterface,PersonalMyIntegralShopPresenter> implements IMyIntegralShopInterface, View.OnClickListener{

    private IntegralShopAdapter inegralShopAdapter;
    private GridView integral_shop_listview;
    private List<IntegralShopBaseEntity> list;
    private TextView textview;
    @Override
    protected PersonalMyIntegralShopPresenter createPresenter() {
        return new PersonalMyIntegralShopPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_integral_shop);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        integral_shop_listview=(GridView)findViewById(R.id.integral_shop_listview);
        textview = (TextView)findViewById(R.id.my_total_integral_detail);
        inegralShopAdapter=new IntegralShopAdapter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginSession.getSession().getUserInfo();
        // The total is shown again on every resume, so a balance changed on another screen is up
        // to date. A non-integer value throws NumberFormatException.
        textview.setText(Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen())+"");

    }

    @Override
    public void startInvoke() {
        setMyTitle(R.string.personal_center_list_2_3);

        integral_shop_listview.setAdapter(inegralShopAdapter);
        // The point total acts as a button; onClick routes it to the points history screen.
        textview.setOnClickListener(this);
        LoginSession.getSession().getUserInfo();
        textview.setText(Integer.parseInt(LoginSession.getSession().getUserInfo().getJifen())+"");
        // Only page 1 is ever requested, because this screen has no paging or refresh listener.
        mPresenter.getMyIntegralShop(1);
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    protected int createMenu() {
        return R.menu.integral_shop_right;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The right-hand menu item opens the exchange record list.
            case R.id.menu_integral_shop_right:
                Intent intent = new Intent(this,PersonalCenterIntegralChangelRecordActivity.class);
                startActivity(intent);
                break;
            default: break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void loginSuccessCallback() {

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
    public void receiveMyIntegalShop(final List<IntegralShopBaseEntity.IntegralShopEntity> integralshoplist){
        // Each delivered list is added to the adapter through addNewData before the click handler
        // is set up.
        inegralShopAdapter.addNewData(integralshoplist);

        // A new listener is installed on every delivery. It captures this call's list, and the
        // tapped position is used as a direct index into that list.
        integral_shop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intet = new Intent(PersonalCenterIntegralShop.this,PersonalCenterIntegralShopDetailActivity.class);
                //积分
                intet.putExtra("jifen",integralshoplist.get(position).getJifen());
                //商户ID
                intet.putExtra("id",integralshoplist.get(position).getMerchantid());
                //商户类型
                intet.putExtra("type",integralshoplist.get(position).getMerchantType());
                //商户图片
                intet.putExtra("img",integralshoplist.get(position).getImg());
                //商户名称
                intet.putExtra("name",integralshoplist.get(position).getName());
                //商户库存
                intet.putExtra("counts",integralshoplist.get(position).getCounts());
                startActivity(intet);
            }
        });
    }

    @Override
    public void dealChouJiang(ChouJiangBaseEntity data) {

    }

    @Override
    public void dealIntegralRecord(List<IntegralRecordBaseEntity.IntegralRecordEntity> entitie) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only the point total view is handled here; clicks from any other view do nothing.
            case R.id.my_total_integral_detail:
                Intent intet = new Intent(this,PersonalCenterIntegralRecordActivity.class);
                startActivity(intet);
                break;
        }
    }
}
