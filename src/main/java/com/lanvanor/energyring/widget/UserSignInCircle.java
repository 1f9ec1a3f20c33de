/*
 * A compound layout for one sign-in date circle. It inflates a template holding a background area,
 * a day label and a year-month label, fills them from the m_day, m_year_month and m_flag
 * attributes, and switches the background between an open and a closed drawable. The constructor
 * reads the attributes before it calls init, which needs them to set up the labels and the
 * background.
 */
package com.lanvanor.energyring.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvanor.energyring.R;

/**
 * 签到详情页 对应日期的圆
 *
 * */
public class UserSignInCircle extends LinearLayout {

    private String  curDay; //当前的天数
    private String yearMonth;//年和月
    /**
     * Read only at construction; setIsOpen does not update it.
     */
    private boolean isOpen; //是否开启

    private Context mContext;
    private LinearLayout circle_ll;
    private TextView circle_day_tv; //天数
    private TextView circle_year_month_tv; //年和月

    public UserSignInCircle(Context context){
        this(context, null);
    }

    public UserSignInCircle(Context context, AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }

    public UserSignInCircle(Context context, AttributeSet attributeSet, int defStyle){
        super(context, attributeSet,defStyle);

        mContext = context;

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.UserSignInCircle);

        curDay = typedArray.getString(R.styleable.UserSignInCircle_m_day);
        yearMonth = typedArray.getString(R.styleable.UserSignInCircle_m_year_month);
        isOpen = typedArray.getBoolean(R.styleable.UserSignInCircle_m_flag, false);
        typedArray.recycle();

        init();
    }

    private void init() {
        //渲染一个模板页
        View rootView = LayoutInflater.from(mContext)
                .inflate(R.layout.activity_user_sign_in_date_circle_point, null);

        // The template is inflated with no parent and then added as this layout's child, so the
        // layout params on its own root are not applied.
        addView(rootView);
        circle_ll = (LinearLayout) rootView.findViewById(R.id.activity_user_sign_in_circle_bg);
        circle_day_tv = (TextView) rootView.findViewById(R.id.activity_user_sign_in_circle_day);
        circle_year_month_tv = (TextView) rootView.findViewById(R.id.activity_user_sign_in_circle_year_month);

        // Runs after the lookups because setIsOpen uses circle_ll directly.
        setIsOpen(isOpen);
        
        setDay(curDay);

        setYearMonth(yearMonth);
    }


    //设置天数
    public void setDay(String day){
        // A missing day is shown as 01, and the text update is skipped if the day view was not
        // found.
        if(day == null)
            day =  "01";

        if(circle_day_tv != null)
            circle_day_tv.setText(day);
    }

    //设置年和月
    public void setYearMonth(String yearMonth){
        // A missing value is shown as 2000.01.
        if(yearMonth == null)
            yearMonth = "2000.01";

        if(circle_year_month_tv != null)
            circle_year_month_tv.setText(yearMonth);
    }

    //设置圆区域的开关
    public void setIsOpen(boolean isOpen){
        // Only the background changes here; the isOpen field keeps the value it had at
        // construction.
        if(isOpen){
            //打开
            circle_ll.setBackgroundResource(R.drawable.activity_user_sign_in_circle_open);

        } else{
            //关闭
            circle_ll.setBackgroundResource(R.drawable.activity_user_sign_in_circle_close);

        }
    }

}
