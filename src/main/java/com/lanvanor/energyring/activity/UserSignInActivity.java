/*
 * Sign-in calendar screen. It looks up a circle and a road image for each day of the current month
 * by generated resource names, resets them all to the unlit state, and then lights them from the
 * month records the presenter delivers to GetMonthSignInfo. Signing in for today can start from
 * today's circle, the animated circle layout or the click-sign view, and each of them calls
 * mPresenter.ArticleSign. A successful ArticleSign callback sets isSign and asks for the month
 * again so the grid is redrawn. isSign is shared by the record loop, the title text and the view
 * switcher, and once true it stays true for the life of the activity.
 */
package com.lanvanor.energyring.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.ellafen.library.util.LogUtil;
import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.NeedLoginActivity;
import com.lanvanor.energyring.entities.SignInfoListBaseEntity;
import com.lanvanor.energyring.presenter.SignPresenter;
import com.lanvanor.energyring.presenter.interfaces.ISignResult;
import com.lanvanor.energyring.widget.UserSignInCircle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用户签到页面，按当月日期显示每一天的签到状态
 */
public class UserSignInActivity extends NeedLoginActivity<ISignResult, SignPresenter> implements ISignResult, View.OnClickListener {

    // 标记点亮按钮
    private ImageView signInImage;
    // 签到的HSV
    private HorizontalScrollView signInScroll;
    // 连续签到天数
    private TextView signInDay;
    // 签到积分的控件
    private TextView signInTotal;
    // 签到，或者点击签到的标签
    private TextView signTitle;
    // 动画层布局
    private RelativeLayout circleAnim;
    private RelativeLayout articleSignAnim;
    //整个签到布局（包含两层）
    private ViewSwitcher viewSwitcher;

    private View clickSign;

    private int signDay = 0;

    /**
     * Set to true when a record dated today is found or a sign-in succeeds; reloads never reset
     * it.
     */
    private boolean isSign = false;

    @Override
    public void setView() {
        setContentView(R.layout.activity_user_sign_in);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // 标题
        setMyTitle("签到");
        // 签到按钮
        signInImage = (ImageView) findViewById(R.id.activity_user_sign_image);
        // 滚动
        signInScroll = (HorizontalScrollView) findViewById(R.id.activity_user_sign_scroll);
        // 签到天数
        signInDay = (TextView) findViewById(R.id.activity_user_sign_day_tv);
        // 签到总数
        signInTotal = (TextView) findViewById(R.id.activity_user_sign_total_tv);
        // 签到标题
        signTitle = (TextView) findViewById(R.id.activity_user_sign_title);
        // 签到动画
        circleAnim= (RelativeLayout) findViewById(R.id.activity_user_sign_circle_anim);
        // 签到动画
        articleSignAnim= (RelativeLayout) findViewById(R.id.activity_user_article_sign_anim);
        //整个签到布局
        viewSwitcher = (ViewSwitcher) findViewById(R.id.activity_user_sign_view_switcher);
        // 点击签到
        clickSign = findViewById(R.id.action_sign_in_click);

        // 初始化签到动画layout
        articleSignAnim.setVisibility(View.INVISIBLE);
    }

    @Override
    public void startInvoke() {
        circleAnim.setOnClickListener(this);
        clickSign.setOnClickListener(this);
        // 初始化数据
        signInImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 进来直接获取当月的数据
                mPresenter.GetMonthSignInfo();
                // 滚动到当天的位置
                Calendar calendar = Calendar.getInstance();
                // Today's circle is found by name, for example activity_user_sign_in_circle_15 on
                // the 15th, and its window x becomes the scroll target.
                UserSignInCircle currentDateCircle = (UserSignInCircle) findViewByName("activity_user_sign_in_circle_" + (calendar.get(Calendar.DATE)));
                int[] location = new int[2];
                currentDateCircle.getLocationInWindow(location);
                signInScroll.smoothScrollTo(location[0], 0);

            }
        }, 200);

        // 初始化当前月份
        initCurrentMonth();
    }

    /**
     * Draws the empty month grid before any data arrives. GetMonthSignInfo repeats the same reset
     * loop before it lights the signed days.
     */
    private void initCurrentMonth() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar calender = Calendar.getInstance(Locale.CHINA);
        int year = calender.get(Calendar.YEAR), month = calender.get(Calendar.MONTH) + 1, day = calender.get(Calendar.DATE);
        // 获取当月的天数
        int day_count = calender.getActualMaximum(Calendar.DATE);//得到天数
        // 月份小于十月时前面加0
        String curMonth = "0" + month;
        // Zero-pads to two digits by keeping the last two characters: month 3 gives "03", which
        // stays "03", and month 11 gives "011", which becomes "11".
        curMonth = curMonth.substring(curMonth.length() - 2);
        // Every day up to the month length must have a circle in the layout, because circle is
        // used without a null check; the road image is optional.
        for (int d = 1; d <= day_count; d++) {
            ImageView image = (ImageView) findViewByName("activity_user_sign_image_road_" + d + "_2");
            UserSignInCircle circle = (UserSignInCircle) findViewByName("activity_user_sign_in_circle_" + d);
            if (image != null) {
                // 初始化状态为灰色 (setVisibility(View.INVISIBLE))
                image.setVisibility(View.INVISIBLE);
            }
            circle.setIsOpen(false);
            // 日子小于10的时候前面补0
            String curDay = "0" + d;
            curDay = curDay.substring(curDay.length() - 2);
            // 设置每一天的标签
            circle.setDay(curDay);
            // 设置每一天的年月（年.月）
            circle.setYearMonth(year + "." + curMonth);
            // 当天的日子可点击签到
            if (day == d) {
                // 设置当前的是当天
                signDay = day;
                // Only today's circle gets a click listener, and it sends a sign-in request.
                circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 网络请求当天的签到
                        mPresenter.ArticleSign();
                    }
                });
            }
        }
    }

    @Override
    protected int createMenu() {
        return R.menu.sign_in_menu;
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    protected SignPresenter createPresenter() {
        return new SignPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_sign_in_rule:
                // 跳转到签到规则页面
                Intent intent = new Intent(this, UserSignInRuleActivity.class);
                startActivity(intent);
                break;
        };
        return super.onOptionsItemSelected(item);
    }

    protected View findViewByName(String resourcesName) {
        // The id is resolved at run time from its name, so renaming a layout id breaks the lookup
        // without any compile error.
        return super.findViewById(getResourcesIdByName(this, "id", resourcesName));
    }

    public static int getResourcesIdByName(Context context, String packageName, String resourcesName) {
        Resources resources = context.getResources();
        // The argument named packageName is passed as getIdentifier's resource type, here "id".
        // getIdentifier returns 0 when nothing matches, and that 0 is logged as a warning and
        // returned as is.
        int id = resources.getIdentifier(resourcesName, packageName, context.getPackageName());
        if (id == 0) {
            LogUtil.w(UserSignInActivity.class.getCanonicalName(), "资源文件找不到ID：" + resourcesName);
        }
        return id;
    }

    @Override
    public void GetMonthSignInfo(SignInfoListBaseEntity.SignInfoList dataList) {
        // A null list only shows a toast; the grid keeps whatever state it already had.
        if (dataList == null) {
            MessageUtil.toastPrint(this, "暂无个人数据!", Toast.LENGTH_SHORT);
            return;
        } else {
            // 设置签到积分
            signInTotal.setText(getString(R.string.action_sign_in_totla, dataList.getJifen()));

            Date currentDate = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            final List<SignInfoListBaseEntity.SignInfoEntity> data = dataList.getList();

            Calendar calender = Calendar.getInstance(Locale.CHINA);
            int year = calender.get(Calendar.YEAR), month = calender.get(Calendar.MONTH) + 1, day = calender.get(Calendar.DATE);
            // 获取当月的天数
            int day_count = calender.getActualMaximum(Calendar.DATE);//得到天数
            // 月份小于十月时前面加0
            String curMonth = "0" + month;
            curMonth = curMonth.substring(curMonth.length() - 2);
            // Resets every day to unlit before the records are applied, so a reload after signing
            // starts from a clean grid.
            for (int d = 1; d <= day_count; d++) {
                ImageView image = (ImageView) findViewByName("activity_user_sign_image_road_" + d + "_2");
                UserSignInCircle circle = (UserSignInCircle) findViewByName("activity_user_sign_in_circle_" + d);
                if (image != null) {
                    // 初始化状态为灰色 (setVisibility(View.INVISIBLE))
                    image.setVisibility(View.INVISIBLE);
                }
                circle.setIsOpen(false);
                // 日子小于10的时候前面补0
                String curDay = "0" + d;
                curDay = curDay.substring(curDay.length() - 2);
                // 设置每一天的标签
                circle.setDay(curDay);
                // 设置每一天的年月（年.月）
                circle.setYearMonth(year + "." + curMonth);
                // 当天的日子可点击签到
                if (day == d) {
                    // 设置当前的是当天
                    signDay = day;
                    circle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 网络请求当天的签到
                            mPresenter.ArticleSign();
                        }
                    });
                }
            }
            // 根据签到记录点亮对应的日期
            for (int i = 0; i < data.size(); i++) {
                int signDate;
                // 1.解析签到时间
                try {
                    // Parse errors are swallowed, and currentDate is declared outside the loop. A
                    // record that fails to parse therefore reuses the previous record's date, or
                    // lights nothing if no record has parsed yet.
                    currentDate = sdf.parse(data.get(i).getDateTime());
                } catch (Exception e) {
                }
                if (currentDate != null) {
                    signDate = currentDate.getDate();
                    ImageView image = (ImageView) findViewByName("activity_user_sign_image_road_" + signDate + "_2");
                    UserSignInCircle circle = (UserSignInCircle) findViewByName("activity_user_sign_in_circle_" + signDate);
                    if (image != null) {
                        // 签到的日期显示道路
                        image.setVisibility(View.VISIBLE);
                    }
                    circle.setIsOpen(true);
                }
                // 2.设置连续签到数
                signInDay.setText(data.get(i).Continuons + "");
                // Once isSign is true this check is skipped. Both calendars are cleared down to
                // the day, so compareTo returns 0 only for the same year, month and day.
                if (!isSign && currentDate != null) {
                    // 比较签到日期与当前日期是否为同一天
                    Calendar signCalendar = Calendar.getInstance(Locale.CHINA);
                    signCalendar.clear();
                    // Date.getYear counts from 1900, hence the +1900. getMonth is zero-based like
                    // Calendar.MONTH, so the month needs no adjustment.
                    signCalendar.set(currentDate.getYear() + 1900, currentDate.getMonth(), currentDate.getDate());
                    Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
                    int currentYear = currentCalendar.get(Calendar.YEAR);
                    int currentMonth = currentCalendar.get(Calendar.MONTH);
                    int currentCalendarDate = currentCalendar.get(Calendar.DATE);
                    currentCalendar.clear();
                    currentCalendar.set(currentYear, currentMonth, currentCalendarDate);
                    isSign =  currentCalendar.compareTo(signCalendar) == 0;
                }
            }

            if (isSign) {
                // 当天已签到标签
                signTitle.setText(getString(R.string.action_sign_in_title));
            } else {
                // 未签到时响应点击
                circleAnim.setOnClickListener(this);
                // 点击签到标签
                signTitle.setText(getString(R.string.action_sign_in_click));
            }


            // 隐藏超出当月天数的日期
            for (int v = 28; v <= 31; v++) {
                // Days above the month length are hidden. A 30-day month hides 31, and a 28-day
                // February hides 29, 30 and 31. Day 28 always stays because no month is shorter,
                // and circles for 29 to 31 must exist in the layout.
                if (v <= day_count)
                    continue;
                ImageView image = (ImageView) findViewByName("activity_user_sign_image_road_" + v + "_2");
                UserSignInCircle circle = (UserSignInCircle) findViewByName("activity_user_sign_in_circle_" + v);
                if (image != null) {
                    image.setVisibility(View.INVISIBLE);
                }
                circle.setVisibility(View.INVISIBLE);
            }

            // 开始播放动画
            final AnimationDrawable animation = (AnimationDrawable) circleAnim.getBackground();
            // The background must be an AnimationDrawable. Starting it through post runs it from
            // the view's message queue after this callback returns, not inside it.
            circleAnim.post(new Runnable() {
                @Override
                public void run() {
                    animation.start();
                }
            });
            if (isSign) {
                // Moves the ViewSwitcher to its next child on every load that finds today already
                // signed.
                viewSwitcher.showNext();
            }
        }
    }

    @Override
    public void ArticleSign(boolean success) {
        // On success the sign animation layout is set invisible and given the alpha animation,
        // then the month is requested again to redraw the grid. isSign is set right after that
        // request is made.
        if (success) {
            Toast.makeText(this, "签到成功", Toast.LENGTH_SHORT).show();
            articleSignAnim.setVisibility(View.INVISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.sign_alpha_anim);
            articleSignAnim.startAnimation(anim);
            // 重新加载相应的按钮
            mPresenter.GetMonthSignInfo();
            isSign = true;
        } else {
            // 隐藏签到动画并提示已签到
            articleSignAnim.setVisibility(View.INVISIBLE);
            // Every unsuccessful result is reported as already signed, and no reload is requested.
            Toast.makeText(this, "已签到！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void HttpError(String msg) {
        MessageUtil.toastPrint(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void httpError() {
        httpConnectFailed();
    }

    @Override
    protected void loginSuccessCallback() {
        // The month data is requested again once login succeeds.
        mPresenter.GetMonthSignInfo();
    }

    @Override
    public void onClick(View v) {
        // The animated circle layout and the click-sign view send the same sign-in request;
        // today's circle gets its own listener in the grid loops.
        switch (v.getId()) {
            case R.id.activity_user_sign_circle_anim:
            case R.id.action_sign_in_click:
                mPresenter.ArticleSign();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A HorizontalScrollView holds at most one direct child, so this loop inspects only that
        // child. setImageResource(0) clears its image if it is an ImageView, removeAllViews then
        // detaches the grid, and System.gc requests a collection.
        int max = signInScroll.getChildCount();
        for (int i = 0; i < max; i++) {
            View view = signInScroll.getChildAt(i);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(0);
            }
        }
        signInScroll.removeAllViews();
        System.gc();
        super.onDestroy();
    }
}
