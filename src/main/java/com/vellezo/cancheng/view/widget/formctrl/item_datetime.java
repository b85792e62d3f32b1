/*
 * Shows a labelled field that opens a date-and-time scroll picker when tapped and displays the
 * chosen value. The picker is built once in the constructor, so it is always ready before the
 * first tap. Only a pick updates txtvalue, which getData returns; setData changes just the visible
 * text.
 */
package com.vellezo.cancheng.view.widget.formctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.vellezo.cancheng.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class item_datetime extends RelativeLayout {
    private TextView tv_title;
    private Context mContext;
    TextView et_input;
    /**
     * Empty until the user confirms a pick, even if setData showed a value.
     */
    public String txtvalue = "";
    // 时间滚动选择器
    private TimePickerView pvTime1;
    /**
     * Read only when the picker is built in the constructor; changing it later has no effect.
     */
    private String mTitle = "请选择";

    public item_datetime(Context context) {
        super(context);
        initView(context);
    }

    public item_datetime(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public item_datetime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.formview_datetime, this, true);

        tv_title = (TextView) findViewById(R.id.tv_title);
        et_input = (TextView) findViewById(R.id.et_input);
        et_input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime1.show();
            }
        });

        // 时间选择器
        initTimePicker1();
    }


    /**
     * An empty value leaves the field's current text unchanged.
     */
    public void setData(String title, String value) {
        tv_title.setText(title);
        if (value.length() > 0) {
            et_input.setText(value);
        }
    }

    public String getData() {
        return txtvalue;
    }

    private void initTimePicker1() {
        Date nowDate = new Date(System.currentTimeMillis());
        // Each pattern ends with a space. Double.parseDouble ignores surrounding whitespace, so
        // the string parses to a plain number.
        int year = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(nowDate));
        int month = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(nowDate));
        int day = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(nowDate));
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1930, month - 1, day);
        Calendar endDate = Calendar.getInstance();
        // Calendar months are 0-based and lenient, so month + 12 rolls into the next year. For the
        // third month, index 15 becomes the fourth month of the following year.
        endDate.set(year, month + 12, day);
        //年月日时分秒支持通过set方法手动设置
        selectedDate.set(year-18, 1, 1);
        //时间选择器
        pvTime1 = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                txtvalue = getTime(date);
                et_input.setText(txtvalue);
            }
        }).setType(new boolean[]{true, true, true, true, true, false})//分别对应年月日时分秒，默认全部显示
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText(mTitle)//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(getResources().getColor(R.color.pickerview_title_text_color))//标题文字颜色
                .setCancelColor(getResources().getColor(R.color.pickerview_cancel_text_color))//取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.pickerview_submit_text_color))//确定按钮文字颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Output has no seconds, which matches the picker hiding its seconds column.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
}
