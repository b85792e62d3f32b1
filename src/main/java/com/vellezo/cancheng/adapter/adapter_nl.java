/*
 * Drives a RecyclerView whose rows come in four kinds, chosen from each DataModule's ModuleValue:
 * a lunar calendar header, a tool strip of up to four links, a list of solar-term entries, and a
 * plain article row. getItemViewType tells the base adapter which kind a position is, and
 * getItemLayoutId maps that kind to a layout. bindData fills the layout and picks its branch
 * through getViewType, which repeats the same mapping. Taps on tools and on the more links all end
 * in UtilsBiz.GoUrl with a fragmentmain holding the target link and title. A bind with a non-empty
 * payload list does not rebind the row.
 */
package com.vellezo.cancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alipay.mobile.common.utils.StringUtils;
import com.nlf.calendar.Lunar;
import com.ss.android.socialbase.downloader.logger.Logger;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.CollectionUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.module.bean.DataModule;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.utils.DateUtils;
import com.vellezo.cancheng.utils.ImageLoader;
import com.vellezo.cancheng.view.widget.itemview_jq;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class adapter_nl extends BaseRecyclerAdapter<DataModule> {
    /**
     * Kept to build child views, load images and open links from the click handlers.
     */
    private Context mContext;
    private int mHeaderLayoutId;
    public static final int TYPE_HEADER = 0;  // 你的Header所对应的Type，可以是任意int值,但是不能和你正常数据项的Type相同
    public static final int TYPE_TOOLS = 1;  // 工具栏项对应的Type
    public static final int TYPE_24JQ = 2;  // 二十四节气项对应的Type
    public static final int TYPE_NORMAL = 3;    // 你的正常数据项对应的Type，可以是任意int值，但是不能和你Header的Type相同

    private int mHeaderCount;//头部View个数
    private LayoutInflater mInflater;

    public adapter_nl(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mHeaderCount = 1;   //头部View个数
    }
    /**
     * A ModuleValue that StringToint turns into 1 gives TYPE_TOOLS; one that gives 7, or any value
     * other than 0, 1 or 2, gives TYPE_NORMAL. bindData switches on getViewType instead, so both
     * methods must change together.
     */
    @Override
    public int getItemViewType(int position) {
        DataModule item = getItem(position);
        int ModuleValue = CommonUtils.StringToint(item.ModuleValue);
        if (ModuleValue == 0) {
            return TYPE_HEADER; //如果是，则是头部View
        } else if (ModuleValue == 1) {
            return TYPE_TOOLS; //工具栏
        }else if (ModuleValue == 2) {
            return TYPE_24JQ; //二十四节气
        } else
            return TYPE_NORMAL; //如果不是，则是RecyclerView的Item布局
    }
    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     * @param data
     */
    @Override
    public void bindData(@NonNull RecyclerViewHolder holder, int position, DataModule data) {
        // A null item binds nothing and leaves whatever the recycled holder last showed.
        if (data != null) {
            switch (getViewType(position)) {
                case TYPE_HEADER:
                    // The header expects data.date in yyyy-MM-dd form. From the parsed date, Lunar
                    // supplies the weekday, the lunar month and day, and the stem-branch names of
                    // the year, month and day. It also supplies the day's position, clash and sha
                    // texts and the year's zodiac animal.
                    Date date = DateUtils.parseDate(data.date, "yyyy-MM-dd");
                    if (date != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        Lunar lunar = Lunar.fromDate(date);

                        // Results are written back into the bound item itself, and date is
                        // overwritten with 属 plus the zodiac animal, so the scan below reads that
                        // text. When a later bind gets null from parseDate, the fields written
                        // here are shown as they stand.
                        data.username = "";
                        data.name_sub = "周" + lunar.getWeekInChinese() +" 宜忌";
                        data.name =  lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
                        data.summary = lunar.getYearInGanZhi() + "年 " + lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日";
                        data.memo = "财神方位[" + lunar.getDayPositionCai() + "](" + lunar.getDayPositionCaiDesc() + ") 冲[" + lunar.getDayChongDesc() + "] 煞[" + lunar.getDaySha() + "]";
                        data.date = "属" + lunar.getYearShengXiao();
                    }
                    holder.text(R.id.tv_title, data.name);
                    holder.text(R.id.tv_title_sub, data.name_sub);
                    holder.text(R.id.tv_summary, data.summary);
                    holder.text(R.id.tv_memo, data.memo);
                    // resid stays -1 unless date contains one of the twelve zodiac characters. The
                    // checks run in the order listed, and the first hit picks the icon. Generated
                    // resource ids are positive, so the test below tells a match from -1.
                    int resid=-1;
                    if (data.date.indexOf("龙")>=0)
                        resid = R.mipmap.icon_sx_long;
                    else if (data.date.indexOf("狗")>=0)
                        resid = R.mipmap.icon_sx_gou;
                    else if (data.date.indexOf("猴")>=0)
                        resid = R.mipmap.icon_sx_hou;
                    else if (data.date.indexOf("鼠")>=0)
                        resid = R.mipmap.icon_sx_shu;
                    else if (data.date.indexOf("虎")>=0)
                        resid = R.mipmap.icon_sx_hu;
                    else if (data.date.indexOf("鸡")>=0)
                        resid = R.mipmap.icon_sx_ji;
                    else if (data.date.indexOf("马")>=0)
                        resid = R.mipmap.icon_sx_ma;
                    else if (data.date.indexOf("牛")>=0)
                        resid = R.mipmap.icon_sx_niu;
                    else if (data.date.indexOf("蛇")>=0)
                        resid = R.mipmap.icon_sx_she;
                    else if (data.date.indexOf("兔")>=0)
                        resid = R.mipmap.icon_sx_tu;
                    else if (data.date.indexOf("羊")>=0)
                        resid = R.mipmap.icon_sx_yang;
                    else if (data.date.indexOf("猪")>=0)
                        resid = R.mipmap.icon_sx_zhu;

                    // A missing match hides the icon; a match shows it again on a recycled holder.
                    if (resid>0) {
                        holder.getImageView(R.id.iv_sx).setImageResource(resid);
                        holder.getImageView(R.id.iv_sx).setVisibility(View.VISIBLE);
                    } else
                        holder.getImageView(R.id.iv_sx).setVisibility(View.GONE);
                    break;
                case TYPE_TOOLS:
                    holder.text(R.id.tv_title, data.name);
                    TextView tvMore = holder.getTextView(R.id.tv_more);
                    // data_on is reassigned for each slot, so the anonymous handlers cannot
                    // capture it; each reads its child back from the view tag set just before.
                    DataModule data_on = null;
                    // Up to four children fill the fixed slots ll_tool to ll_tool_3; any extra
                    // children are ignored, and slots without a child are hidden. A null children
                    // list throws here.
                    int[] slots = {R.id.ll_tool, R.id.ll_tool_1, R.id.ll_tool_2, R.id.ll_tool_3};
                    for (int i = 0; i < slots.length; i++)
                        holder.getView(slots[i]).setVisibility(i < data.children.size() ? View.VISIBLE : View.INVISIBLE);
                    if (data.children.size()>0) {
                        data_on = data.children.get(0);
                        // Example: with two children, ll_tool and ll_tool_1 are bound and shown.
                        // ll_tool_2 and ll_tool_3 stay INVISIBLE, so they still keep their space
                        // in the layout.
                        View viewItem = holder.getView(R.id.ll_tool);
                        viewItem.setTag(data_on);
                        holder.text(R.id.tv_title_sub, data_on.name);
                        ImageLoader.loadImg(mContext, data_on.thumbnail, holder.getImageView(R.id.iv_image));
                        viewItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Because the child comes from the tag, the handler opens
                                // whichever child the slot was last bound to, even on a recycled
                                // holder.
                                DataModule clickdata = (DataModule)view.getTag();
                                fragmentmain bean = new fragmentmain();
                                bean.linkurl = clickdata.linkUrl;
                                bean.title = clickdata.name;
                                UtilsBiz.GoUrl(bean, mContext);
                            }
                        });
                    }
                    // Same binding for the second child through the views with suffix 1; the
                    // blocks for indexes 2 and 3 follow the same pattern with suffixes 2 and 3.
                    if (data.children.size()>1) {
                        data_on = data.children.get(1);
                        View viewItem1 = holder.getView(R.id.ll_tool_1);
                        viewItem1.setTag(data_on);
                        holder.text(R.id.tv_title_sub1, data_on.name);
                        ImageLoader.loadImg(mContext, data_on.thumbnail, holder.getImageView(R.id.iv_image1));
                        viewItem1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DataModule clickdata = (DataModule)view.getTag();
                                fragmentmain bean = new fragmentmain();
                                bean.linkurl = clickdata.linkUrl;
                                bean.title = clickdata.name;
                                UtilsBiz.GoUrl(bean, mContext);
                            }
                        });
                    }
                    if (data.children.size()>2) {
                        data_on = data.children.get(2);
                        View viewItem2 = holder.getView(R.id.ll_tool_2);
                        viewItem2.setTag(data_on);
                        holder.text(R.id.tv_title_sub2, data_on.name);
                        ImageLoader.loadImg(mContext, data_on.thumbnail, holder.getImageView(R.id.iv_image2));
                        viewItem2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DataModule clickdata = (DataModule)view.getTag();
                                fragmentmain bean = new fragmentmain();
                                bean.linkurl = clickdata.linkUrl;
                                bean.title = clickdata.name;
                                UtilsBiz.GoUrl(bean, mContext);
                            }
                        });
                    }
                    if (data.children.size()>3) {
                        data_on = data.children.get(3);
                        View viewItem3 = holder.getView(R.id.ll_tool_3);
                        viewItem3.setTag(data_on);
                        holder.text(R.id.tv_title_sub3, data_on.name);
                        ImageLoader.loadImg(mContext, data_on.thumbnail, holder.getImageView(R.id.iv_image3));
                        viewItem3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DataModule clickdata = (DataModule)view.getTag();
                                fragmentmain bean = new fragmentmain();
                                bean.linkurl = clickdata.linkUrl;
                                bean.title = clickdata.name;
                                UtilsBiz.GoUrl(bean, mContext);
                            }
                        });
                    }

                    // The more link is tagged with the whole tools item, so a tap opens the item's
                    // own linkUrl under its name. A blank linkUrl hides the link instead.
                    if (StringUtils.isNotBlank(data.linkUrl)) {
                        tvMore.setTag(data);
                        tvMore.setVisibility(View.VISIBLE);
                        tvMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DataModule clickdata = (DataModule) view.getTag();
                                fragmentmain bean = new fragmentmain();
                                bean.linkurl = clickdata.linkUrl;
                                bean.title = clickdata.name;
                                UtilsBiz.GoUrl(bean, mContext);
                            }
                        });
                    }else{
                        tvMore.setVisibility(View.GONE);
                    }

                    break;
                case TYPE_24JQ:
                    holder.text(R.id.tv_title, data.name);
                    LinearLayout ll_jq = (LinearLayout) holder.getView(R.id.ll_list_jq);
                    // A recycled holder still has the previous row's entries, so they are removed
                    // first; without this, entries would pile up on each bind.
                    ll_jq.removeAllViews();
                    itemview_jq jq = null;
                    // A null children list leaves the list empty. Otherwise every bind creates one
                    // new itemview_jq per child, in list order.
                    if (data.children != null) {
                        for (int i=0;i<data.children.size();i++) {
                            jq = new itemview_jq(mContext);
                            jq.setData(data.children.get(i));
                            ll_jq.addView(jq);
                        }
                    }

                    TextView tvMore_jq = holder.getTextView(R.id.tv_more);
                    // Same rule as the tools row: the more link appears only for a non-blank
                    // linkUrl and opens this item's link.
                    if (StringUtils.isNotBlank(data.linkUrl)) {
                        tvMore_jq.setVisibility(View.VISIBLE);
                        tvMore_jq.setTag(data);
                        tvMore_jq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DataModule clickdata = (DataModule) view.getTag();
                                fragmentmain bean = new fragmentmain();
                                bean.linkurl = clickdata.linkUrl;
                                bean.title = clickdata.name;
                                UtilsBiz.GoUrl(bean, mContext);
                            }
                        });
                    }else{
                        tvMore_jq.setVisibility(View.GONE);
                    }

                    break;
                case TYPE_NORMAL:
                    // Each field goes to one text view: date fills the tag view and code fills the
                    // read view.
                    holder.text(R.id.tv_user_name, data.username);
                    holder.text(R.id.tv_tag, data.date);
                    holder.text(R.id.tv_title, data.name);
                    holder.text(R.id.tv_summary, data.summary);
                    holder.text(R.id.tv_read, data.code);
                    // With a blank thumbnail no load happens, and the image a recycled holder
                    // showed is cleared.
                    if (StringUtils.isNotBlank(data.thumbnail))
                        ImageLoader.loadImg(mContext, data.thumbnail, holder.getImageView(R.id.iv_image));
                    else
                        holder.getImageView(R.id.iv_image).setImageDrawable(null);

                    break;
            }
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind through the two-argument onBindViewHolder; the
        // message is logged at error level.
        if (CollectionUtils.isEmpty(payloads)) {
            Logger.e("正在进行全量刷新:" + position);
            onBindViewHolder(holder, position);
            return;
        }

        // For a non-empty payload nothing in the view changes.
        Object object = WidgetUtils.getChangePayload(payloads);
        if (object == null) {
            return;
        }

        Logger.e("正在进行增量刷新:" + position);
    }
    /**
     * 获取当前项的类型
     * @param position
     * @return
     */
    public int getViewType(int position) {
        // Reads ModuleValue from the item at position without a null check on the item.
        DataModule item = getItem(position);
        int ModuleValue = CommonUtils.StringToint(item.ModuleValue);
        if (ModuleValue == 0) {
            return TYPE_HEADER; //如果是，则是头部View
        } else if (ModuleValue == 1) {
            return TYPE_TOOLS; //工具栏
        }else if (ModuleValue == 2) {
            return TYPE_24JQ; //二十四节气
        } else
            return TYPE_NORMAL; //如果不是，则是RecyclerView的Item布局
    }
    @Override
    public int getItemLayoutId(int viewType) {
        // TYPE_NORMAL has no return of its own and, like any unlisted type, falls through to
        // adapter_item_nl below.
        switch (viewType) {
            case TYPE_HEADER:
                return R.layout.adapter_item_nl_header;
            case TYPE_TOOLS:
                return R.layout.adapter_item_nl_tools;
            case TYPE_24JQ:
                return R.layout.adapter_item_nl_jq;
            case TYPE_NORMAL:
        }
        return R.layout.adapter_item_nl;
    }
}
