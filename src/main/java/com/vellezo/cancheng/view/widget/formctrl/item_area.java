/*
 * Shows a labelled province/city/county field that opens a three-level options picker when its
 * text is tapped. The caller supplies the three nested lists through setDataArea, optionally after
 * presetting the public selected-province/city/county entries by name. setDataArea turns those
 * names into list positions and rebuilds the picker so it opens on them. Choosing in the picker
 * replaces the three selected entries with the chosen list items and writes their names,
 * space-separated, into the field. The picker does not exist until setDataArea or BindData_Area
 * has built it.
 */
package com.vellezo.cancheng.view.widget.formctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.common.utils.StringUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.areas;
import com.vellezo.cancheng.module.bean.selectmodule;

import java.util.ArrayList;
import java.util.List;

public class item_area extends RelativeLayout {
    private TextView tv_title;
    private Context mContext;
    /**
     * Stays null until initOptionPicker_Three runs, so taps on the field do nothing before data is
     * supplied.
     */
    private OptionsPickerView mPickerView_area;
    private areas areasinfo = null;
    TextView et_input;

    /**
     * Parallel lists: level two is indexed by province, and level three by province and then city.
     * The picker callback indexes all three with the same positions, so their lengths must line
     * up.
     */
    List<selectmodule> mListData_Area1 = new ArrayList<>();
    List<List<selectmodule>> mListData_Area2 = new ArrayList<List<selectmodule>>();
    List<List<List<selectmodule>>> mListData_Area3 = new ArrayList<List<List<selectmodule>>>();

    /**
     * Callers may preset txt before setDataArea so the picker opens on a matching entry. option
     * holds the index that setDataArea finds. After a pick, these fields point at the picked list
     * items themselves.
     */
    public selectmodule module_selected_area_prov = null;
    public selectmodule module_selected_area_city = null;
    public selectmodule module_selected_area_county = null;

    public item_area(Context context) {
        super(context);
        initView(context);
    }

    public item_area(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public item_area(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.formview_area, this, true);

        tv_title = (TextView) findViewById(R.id.tv_title);
        et_input = (TextView) findViewById(R.id.et_input);
        et_input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first. If that throws, the error goes to
                // Config.ErrorProess and the picker is still shown.
                if (mPickerView_area != null) {
                    try{
                        //隐藏软键盘
                        InputMethodManager inputManager =(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager!=null) {
                            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
                        }
                    }catch (Exception ex){
                        Config.ErrorProess(""+ex.toString());
                    }

                    mPickerView_area.show();
                }
            }
        });
    }

    /**
     * With a non-empty value the field shows it. Otherwise it falls back to the hint, or to the
     * title when the hint is empty too: ("Area", "", "") shows "Area". This only sets the visible
     * text, not the selected entries.
     */
    public void setData(String title, String value, String hint) {
        tv_title.setText(title);
        if (value.length() > 0) {
            et_input.setText(value);
        }
        else {
            String retVal = hint;
            if (hint.length() == 0) {
                retVal = title;
            }
            et_input.setText(retVal);
        }
    }

    /**
     * The lists are stored by reference, replacing any earlier ones. Names are then matched to
     * indices only when a province name was preset, and the picker is rebuilt in every case.
     */
    public void setDataArea(List<selectmodule> linList_one, List<List<selectmodule>> linList_two, List<List<List<selectmodule>>> linList_three) {
        this.mListData_Area1 = linList_one;
        this.mListData_Area2 = linList_two;
        this.mListData_Area3 = linList_three;

        // 根据名称得到序号
        if (this.module_selected_area_prov != null && this.module_selected_area_prov.txt != null && this.module_selected_area_prov.txt.length()>0) {
            // Matching is substring containment: a preset "North" matches a list entry "North
            // Province". The first province containing it wins.
            for (int i = 0; i < this.mListData_Area1.size(); i++) {
                if (this.mListData_Area1.get(i).txt.indexOf(this.module_selected_area_prov.txt)>=0) {
                    module_selected_area_prov.option = i;
                    break;
                }
            }

            // Cities are searched only under provinces whose name contains the preset province
            // text. The break leaves only the inner loop, so a later matching province can
            // overwrite the city index.
            for (int local = 0; local < this.mListData_Area2.size(); local++) {
                for (int m = 0; m < this.mListData_Area2.get(local).size(); m++) {
                    if (this.mListData_Area1.get(local).txt.indexOf(this.module_selected_area_prov.txt)>=0) {
                        if (this.mListData_Area2.get(local).get(m).txt.indexOf(module_selected_area_city.txt) >= 0) {
                            module_selected_area_city.option = m;
                            break;
                        }
                    }
                }
            }

            // Same containment rule, one level deeper. The county index is relative to its own
            // city's list.
            for (int i = 0; i < this.mListData_Area3.size(); i++) {
                for (int n = 0; n < this.mListData_Area3.get(i).size(); n++) {
                    for (int k = 0; k < this.mListData_Area3.get(i).get(n).size(); k++) {
                        if (this.mListData_Area1.get(i).txt.indexOf(this.module_selected_area_prov.txt)>=0) {
                            if (this.mListData_Area2.get(i).get(n).txt.indexOf(module_selected_area_city.txt)>=0) {
                                if (this.mListData_Area3.get(i).get(n).get(k).txt.indexOf(module_selected_area_county.txt)>=0) {
                                    module_selected_area_county.option = k;
                                    break;
                                }

                            }
                        }
                    }
                }
            }
        }

        // Rebuilding here makes setSelectOptions use the indices just found.
        initOptionPicker_Three();
    }

    /**
     * A level whose entry is missing or has blank txt starts at position 0; otherwise its stored
     * option index is used.
     */
    private void initOptionPicker_Three() {
        int index1 = 0, index2 = 0, index3 = 0;
        if (module_selected_area_prov != null && StringUtils.isNotBlank(module_selected_area_prov.txt)) {
            index1 = module_selected_area_prov.option;
        }

        if (module_selected_area_city != null && StringUtils.isNotBlank(module_selected_area_city.txt)) {
            index2 = module_selected_area_city.option;
        }
        if (module_selected_area_county != null && StringUtils.isNotBlank(module_selected_area_county.txt)) {
            index3 = module_selected_area_county.option;
        }

        mPickerView_area = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1/option2/options3 index straight into the stored lists, so these are the
                // list objects themselves, not copies.
                module_selected_area_prov = mListData_Area1.get(options1);
                module_selected_area_city = mListData_Area2.get(options1).get(option2);
                module_selected_area_county = mListData_Area3.get(options1).get(option2).get(options3);

                et_input.setText(module_selected_area_prov.txt+" "+module_selected_area_city.txt+" "+module_selected_area_county.txt);
            }
        }).setTitleText("地区").setTitleSize(20).setTitleColor(getResources().getColor(R.color.pickerview_title_text_color)) //标题文字颜色
                .setCancelText("取消").setSubmitText("确定")
                .setCancelColor(getResources().getColor(R.color.pickerview_cancel_text_color))
                .setSubmitColor(getResources().getColor(R.color.pickerview_submit_text_color))
                .setContentTextSize(20).setTextColorCenter(getResources().getColor(R.color.pickerview_center_text_color)) //设置选中项文字颜色
                .setLineSpacingMultiplier(1.8f)//设置两横线之间的间隔倍数
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))//设置分割线的颜色
                .setSelectOptions(index1, index2, index3)
                .build();
        // With an empty first level the picker is built but given no data.
        if (mListData_Area1.size() > 0) {
            mPickerView_area.setPicker(mListData_Area1, mListData_Area2, mListData_Area3);
        }
    }

    /**
     * Converts areasinfo's nested province/city/county records into selectmodule entries, copying
     * name to txt and citycode to code, level by level, keeping the same nesting.
     */
    private void BindData_Area() {
        if (areasinfo != null) {
            List<selectmodule> one = new ArrayList<>();
            List<List<selectmodule>> two = new ArrayList<List<selectmodule>>();
            List<List<List<selectmodule>>> three = new ArrayList<List<List<selectmodule>>>();
            selectmodule aModel = null;
            for (int m = 0; m < areasinfo.list_prov.size(); m++) {
                aModel = new selectmodule();
                aModel.txt = areasinfo.list_prov.get(m).name;
                aModel.code = areasinfo.list_prov.get(m).citycode;
                one.add(aModel);
            }
            for (int m = 0; m < areasinfo.list_city.size(); m++) {
                List<selectmodule> s_two = new ArrayList<>();
                for (int n = 0; n < areasinfo.list_city.get(m).size(); n++) {
                    aModel = new selectmodule();
                    aModel.txt = areasinfo.list_city.get(m).get(n).name;
                    aModel.code = areasinfo.list_city.get(m).get(n).citycode;
                    s_two.add(aModel);
                }
                two.add(s_two);
            }

            for (int m = 0; m < areasinfo.list_county.size(); m++) {
                List<List<selectmodule>> s_two = new ArrayList<List<selectmodule>>();
                for (int n = 0; n < areasinfo.list_county.get(m).size(); n++) {
                    List<selectmodule> s_three = new ArrayList<>();
                    for (int i = 0; i < areasinfo.list_county.get(m).get(n).size(); i++) {
                        aModel = new selectmodule();
                        aModel.txt = areasinfo.list_county.get(m).get(n).get(i).name;
                        aModel.code = areasinfo.list_county.get(m).get(n).get(i).citycode;
                        s_three.add(aModel);
                    }
                    s_two.add(s_three);
                }
                three.add(s_two);
            }
            // addAll appends to whatever lists are already held rather than replacing them, then
            // the picker is rebuilt over the combined lists.
            mListData_Area1.addAll(one);
            mListData_Area2.addAll(two);
            mListData_Area3.addAll(three);
            initOptionPicker_Three();
        }
    }
}
