/*
 * Shows two grids of app entries, each filled by its own signed request. LoadData(3) feeds
 * gv_list1 through adapter, and LoadData(4) feeds gv_list2 through adapter_free. Both requests use
 * the one presenter, and its callback routes each reply by result.actionid. For each grid the
 * callback keeps a list that it clears and refills before handing it to that grid's adapter. The
 * adapters keep their own copy of the rows, so clearing list_data or list_data_free later does not
 * empty a grid.
 */
package com.vellezo.cancheng.view.fragment.controls;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Applist;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.fragment.BaseFragment;
import com.vellezo.cancheng.view.widget.itemview_app_shuxiang;

import java.util.ArrayList;
import java.util.List;

public class freetoolsFragment extends BaseFragment {
    private int mtype = 0;
    /**
     * Typed as the listener interface of newsFragment, so the host must implement that interface
     * for onAttach to succeed.
     */
    private newsFragment.OnFragmentInteractionListener mListener;

    private GridView gv_list1;
    private GridView gv_list2;
    private adapter_news adapter;
    /**
     * A second adapter of the same class, filled only by replies whose actionid is 4.
     */
    private adapter_news adapter_free;

    public freetoolsFragment() {
        // Required empty public constructor
    }

    public static freetoolsFragment newInstance() {
        freetoolsFragment fragment = new freetoolsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    getListPresenter presenter;
    int pageindex = 1;
    int pagesize = 10;
    boolean islast = false;
    boolean loaded = false;
    /**
     * Rows of the latest dtype 3 reply; list_data_free holds those of dtype 4.
     */
    List<Com_Applist> list_data = new ArrayList<Com_Applist>();
    List<Com_Applist> list_data_free = new ArrayList<Com_Applist>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Created once here, so both grid requests share this callback.
        presenter=new getListPresenter(PressenterCallback);
    }

    /**
     * dtype goes into the URL and the signed string, and it is passed to the presenter as its
     * third argument. The callback routes replies by result.actionid 3 or 4, the same two values.
     */
    private void LoadData(int dtype) {
        try {
            String url = Config.URL_applist;
            String timetamp = CommonUtils.getDateTimeStr();
            url += "&timetamp=" + timetamp;
            url += "&dtype="+dtype;

            // typeid is fixed at -1 for both grids and is signed along with dtype.
            int typeid=-1;
            url += "&typeid=" + typeid;

            // request signature: MD5 of the parameters plus the shared salt
            String buff = timetamp + "getapp_list" + dtype+typeid+"SIGN_SALT_PLACEHOLDER";
            // The hashed text joins the timestamp, the action name, dtype, typeid and the suffix
            // with no separators; for dtype 3 it is the timestamp, then getapp_list3-1, then the
            // suffix.
            String codecheck = MD5ArithmeticUtils.getMd5(buff);
            url += "&code=" + codecheck;

            // The flag is set but never checked before sending, so both back-to-back calls are
            // sent.
            isgeting=true;
            presenter.getdata(url, "",dtype);
        } catch (Exception e) {
            Log.e("LoadData", e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_freetools, container, false);
        this.initView(view);

        gv_list1 = (GridView) view.findViewById(R.id.gv_list1);
        gv_list2 = (GridView) view.findViewById(R.id.gv_list2);
        adapter = new adapter_news(getContext());
        adapter_free = new adapter_news(getContext());
        gv_list1.setAdapter(adapter);
        gv_list2.setAdapter(adapter_free);
        // One request per grid; each reply is routed by actionid rather than by the order in which
        // replies arrive.
        LoadData(3);
        LoadData(4);
        return view;
    }

    @Override
    public void reloadData() {
        // Each reply replaces list_data or list_data_free, so a reload shows each item once.
        LoadData(3);
        LoadData(4);
    }

    /**
     * setData copies rows into the adapter's own mDatas. getView creates one item view per row
     * slot and records each new one so that onDestroy can release it.
     */
    public class adapter_news extends BaseAdapter {
        protected Context mContext;
        protected List<Com_Applist> mDatas;
        protected List<itemview_app_shuxiang> mViews = new ArrayList<>();

        public adapter_news(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Until the first setData call mDatas is null, so the grid shows nothing.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null instead of throwing.
            if (position >= 0 && position < this.getCount()) {
                return mDatas.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Com_Applist item = mDatas.get(position);
            // A recycled convertView is reused as is; getView creates no other view type for the
            // cast to meet.
            itemview_app_shuxiang view = (itemview_app_shuxiang) convertView;
            if (view == null) {
                view = new itemview_app_shuxiang(mContext);

                if (mViews == null) {
                    mViews = new ArrayList<>();
                }
                // Only newly created views are recorded, so mViews holds each view once however
                // often it is recycled.
                mViews.add(view);

            }
            view.setData(item);
            return view;
        }


        /**
         * A null list is ignored and the grid keeps its rows. With clearOld the rows are replaced,
         * otherwise they are appended. Items are copied into mDatas, so later changes to the
         * caller's list do not show until the next call.
         */
        public void setData(List<Com_Applist> datas, boolean clearOld) {
            if (datas == null) {
                return;
            }


            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }

            if (clearOld) {
                mDatas.clear();
            }

            mDatas.addAll(datas);
            this.notifyDataSetChanged();
        }


        /**
         * Drops the context and the rows, then calls onDestroy on each recorded item view.
         * Afterwards getCount reports 0, and a later setData builds a new list.
         */
        public void onDestroy() {
            this.mContext = null;

            if (mDatas != null) {
                mDatas.clear();
            }

            this.mDatas = null;


            if (this.mViews != null) {

                for (itemview_app_shuxiang item : this.mViews) {
                    item.onDestroy();
                }

                mViews.clear();
            }

            this.mViews = null;


        }


    }



    @Override
    public void onResume() {
        super.onResume();

    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof newsFragment.OnFragmentInteractionListener) {
            mListener = (newsFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    boolean isgeting = false;
    /**
     * Shared by both requests. Which list and adapter a reply updates depends only on
     * result.actionid; any value other than 3 or 4 is ignored.
     */
    private IgetListPresenter.Callback PressenterCallback=new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult result) {
            if(result!=null&&result.data!=null){//请求成功
                try{
                    if(result.actionid==3) {
                    // A non-zero code leaves this grid as it was.
                    if (result.code == 0) {//成功
                        List<Com_Applist> list = CommonParser.parseListFromString(Com_Applist.class, result.data);//解析
                        // Cleared first, so an empty reply empties the grid instead of keeping the
                        // old rows.
                        list_data.clear();
                        if (list != null && list.size() > 0) {//判断是不是空
                            list_data.addAll(list);

                        }

                        adapter.setData(list_data, true);

                    }
               }
                else if(result.actionid==4)
                    {
                        if (result.code == 0) {//成功
                            List<Com_Applist> list = CommonParser.parseListFromString(Com_Applist.class, result.data);//解析
                            list_data_free.clear();
                            if (list != null && list.size() > 0) {//判断是不是空
                                list_data_free.addAll(list);
                            }
                            adapter_free.setData(list_data_free, true);
                        }
                     }
                }catch (Exception e){
                    Log.e("getdata",e.toString());
                }
            }else{
                // A null result or null data shows a Toast, whichever grid it was meant for.
                Toast.makeText(getContext(), "请求失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSubFailed(DoResult result) {

        }

        @Override
        public void onComplate(DoResult result) {
            // Cleared when any reply completes; the one flag does not track the two requests
            // separately.
            isgeting=false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_freetools;
    }

    @Override
    public void onEventMain(EventAction eventAction) {

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
