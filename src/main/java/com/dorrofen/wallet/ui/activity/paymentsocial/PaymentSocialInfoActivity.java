/*
 * Lets the user pick a city and an insurance type before creating an order. The city starts as the
 * first cached city, or the city with id 320500 when the cache is empty, and can be changed
 * through PaymentSocialAddr2Activity. Each city change requests the type list from
 * PaymentSocialModuleMgr, and the reply comes back over EventBus as a BaseInfoAnyResponse with
 * sourceType "1". If the reply for another city fails, the screen switches to city 320500 and asks
 * again; if 320500 fails, the list is cleared and a toast is shown. The next button passes the
 * person, the selected type and the city to PaymentSocialCreateOrder2Activity.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.CityCacheDbManger;
import com.dorrofen.db.greendao.mgr.CityDbManger;
import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.db.moudle.CityCacheBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.PaymentSocialModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.BaseInfoAnyResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.SoinBaseInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentSocialInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String SOURCE_TYPE="soin_district_base_info";

    private Activity mActivity;
    private TitleBar titleBar;
    private View addLayView;
    private TextView addNameView;
    private ListView listview;
    private MyAdapter adapter;
    private TextView nextButView;


    /**
     * Required; initIntent calls finish when it is missing.
     */
    private PersonListResponse.PersonListResult personIntent;

    private int requestCodeSelectAdd=1001;//选择地址

    /**
     * Stays null if neither the cache nor the database lookup yields a city, and then no type list
     * is requested.
     */
    private CityBean mCityBean;//当前选定的城市对象


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_social_info);

        mActivity=this;
        // Guarded because EventBus rejects a second registration of the same subscriber; onDestroy
        // undoes it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        initIntent();//获取参数处理
        initView();
        initData();

        //友盟统计
        UmengManger.getInstance().onEvent("PAY_SOCIAL_EVENT","pay_social_info");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initIntent(){
        Intent intent=getIntent();
        if(intent!=null && intent.hasExtra("intent_data_soin_user")){
            personIntent=(PersonListResponse.PersonListResult)intent.getSerializableExtra("intent_data_soin_user");
        }

        // finish only schedules closing, so onCreate still runs initView and initData afterwards.
        if(personIntent==null){
            finish();
        }
    }


    private void initView(){
        titleBar=(TitleBar)findViewById(R.id.paymentsocialinfo_title);
        titleBar.setTitle("选择参保类型");
        titleBar.setLeftClickFinish(mActivity);

        addLayView=findViewById(R.id.paymentsocialinfo_add_lay);
        addLayView.setOnClickListener(this);
        addNameView=(TextView)findViewById(R.id.paymentsocialinfo_add_name);

        nextButView=(TextView)findViewById(R.id.paymentsocialinfo_next_but);
        nextButView.setOnClickListener(this);

        adapter=new MyAdapter();
        listview=(ListView)findViewById(R.id.paymentsocialinfo_listview);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap only moves the highlighted row; the choice is read when the next button is
                // pressed.
                adapter.setSelectIndex(i);
            }
        });
    }

    private void initData(){
        // Only id, name and sname are copied from the cached entry into a new CityBean.
        CityCacheBean cityCache= CityCacheDbManger.getInstance().getFirstCacheCity();
        if(cityCache!=null){
            mCityBean=new CityBean();
            mCityBean.setId(cityCache.getId());
            mCityBean.setName(cityCache.getName());
            mCityBean.setSname(cityCache.getSname());
        }else{
            mCityBean= CityDbManger.getInstance().getCityById(320500L);
        }

        //加载地区列表
        PaymentSocialModuleMgr.getInstance().getSoinBaseList(1);

        getSoinTypeBaseInfoList();
    }

    //获取参保基础数据
    private void getSoinTypeBaseInfoList(){
        // With no city, neither the wait dialog nor the request is started.
        if(mCityBean!=null){
            UIUtil.showWaitDialog(mActivity);
            // The city id is sent as a string; the handler below only accepts replies whose
            // sourceType is "1".
            PaymentSocialModuleMgr.getInstance().getSocialBaseInfo(1,mCityBean.getId()+"","1");
        }
    }

    //处理地址栏信息
    private void setAddInfo(){
        // Expects mCityBean to be set.
        addNameView.setText(mCityBean.getSname());
    }

    @Override
    public void onClick(View view) {
        int vId=view.getId();
        if(vId==R.id.paymentsocialinfo_add_lay){
            // The picker gets api_flag_intent 1, and onActivityResult reads the chosen city from
            // intent_put_extra_add.
            Intent intent=new Intent(mActivity,PaymentSocialAddr2Activity.class);
            intent.putExtra("api_flag_intent",1);
            startActivityForResult(intent, requestCodeSelectAdd);
        }else if(vId==R.id.paymentsocialinfo_next_but){
            // Nothing happens when no type is selected, for example when the list is empty.
            SoinBaseInfoBean baseInfo=adapter.getSelectInfo();
            if(baseInfo!=null){
                Intent intent=new Intent(mActivity,PaymentSocialCreateOrder2Activity.class);
                intent.putExtra("intent_data_soin_user",personIntent);
                intent.putExtra("intent_data_soin_info",baseInfo);
                intent.putExtra("intent_data_soin_add",mCityBean);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode != Activity.RESULT_OK){
            return;
        }

        if(requestCode==requestCodeSelectAdd && data!=null && data.hasExtra("intent_put_extra_add")){
            mCityBean=(CityBean)data.getSerializableExtra("intent_put_extra_add");
            if(mCityBean!=null){
                // Clearing resets the selection, so the next button cannot send a type from the
                // previous city while the new list loads.
                adapter.setDatas(null);
                getSoinTypeBaseInfoList();
                setAddInfo();
            }
        }
    }

    //详情数据加载结果
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(BaseInfoAnyResponse response){
        // Replies with any other sourceType are ignored and leave the dialog as it is.
        if(response!=null && "1".equals(response.sourceType)){
            UIUtil.dismissDlg();
            // An empty code is treated as a network failure.
            if(!StringUtil.isEmpty(response.code)){
                if("1000".equals(response.code)){
                    adapter.setDatas(response.result);
                    setAddInfo();
                }else{
                    //如果当前地址不是默认城市，则切换到默认城市
                    if(320500!=mCityBean.getId()){
                        mCityBean= CityDbManger.getInstance().getCityById(320500L);
                        // If city 320500 is not in the database, no further request is made; the
                        // dialog has already been closed.
                        if(mCityBean!=null){
                            getSoinTypeBaseInfoList();
                        }
                    }else{
                        adapter.setDatas(null);
                        setAddInfo();
                        //显示异常信息
                        UIUtil.showToast(mActivity,"当前城市尚未开通社保代缴");
                    }

                }
            }else{
                UIUtil.showToast(mActivity,"网络异常");
            }
        }
    }





    /**
     * Holds the type list for the current city and which row is selected; the selection is an
     * index into datas and starts at the first row.
     */
    class MyAdapter extends BaseAdapter{
        private List<SoinBaseInfoBean> datas=new ArrayList<>();
        private int selectIndex=0;

        public MyAdapter(){

        }

        /**
         * Replaces the list with the given entries, or empties it for null, and resets the
         * selection to the first row.
         */
        public void setDatas(List<SoinBaseInfoBean> datasList){
            selectIndex=0;
            datas.clear();
            if(datasList!=null){
                datas.addAll(datasList);
            }
            notifyDataSetChanged();
        }


        public void setSelectIndex(int index){
            selectIndex=index;
            notifyDataSetChanged();
        }

        /**
         * Returns null when there is no row at selectIndex or the entry there is null, for example
         * an empty list with selectIndex 0.
         */
        public SoinBaseInfoBean getSelectInfo(){
            if(datas.size()>selectIndex){
                SoinBaseInfoBean tempInfo=datas.get(selectIndex);
                if(tempInfo!=null){
                    return tempInfo;
                }
            }
            return null;
        }


        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder=null;
            // Rows are recycled: a view is inflated only when none is supplied, and its ViewHolder
            // is kept in the view tag.
            if(view==null){
                view=View.inflate(mActivity,R.layout.items_payment_social_info,null);
                holder=new ViewHolder();
                holder.nameView=(TextView)view.findViewById(R.id.paymentsocialinfo_item_name);
                holder.focusImgView=(ImageView)view.findViewById(R.id.paymentsocialinfo_item_focus_img);
                holder.lineView=view.findViewById(R.id.paymentsocialinfo_item_line);
                view.setTag(holder);
            }else{
                holder=(ViewHolder)view.getTag();
            }

            //涉及数据处理
            SoinBaseInfoBean tempInfo=datas.get(i);
            // A missing type name is shown as "--".
            if(StringUtil.isEmpty(tempInfo.type_name)){
                holder.nameView.setText("--");
            }else{
                holder.nameView.setText(tempInfo.type_name);
            }

            // Because views are reused, the marker is set on every row and is visible only on the
            // selected one.
            if(selectIndex==i){
                holder.focusImgView.setVisibility(View.VISIBLE);
            }else{
                holder.focusImgView.setVisibility(View.GONE);
            }

            return view;
        }


        class ViewHolder{
            TextView nameView;
            ImageView focusImgView;
            View lineView;
        }
    }

}
