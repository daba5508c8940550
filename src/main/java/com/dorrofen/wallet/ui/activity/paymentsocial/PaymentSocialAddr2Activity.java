package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.CityCacheDbManger;
import com.dorrofen.db.greendao.mgr.CityDbManger;
import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.db.moudle.CityCacheBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.PaymentSocialModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.SoinCityListResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 参保城市选择: lists the cities where social insurance can be bought (soin city list) and returns
 * the chosen one as a CityBean in "intent_put_extra_add" with RESULT_OK. The chosen city also
 * becomes the first cached city (CityCacheBean), which the social-insurance screens start from.
 * Extra "api_flag_intent": 1 asks with the logged-in user, 0 anonymously (as
 * PaymentSocialModuleMgr.getSoinCityList).
 */
public class PaymentSocialAddr2Activity extends BaseActivity {

    private Activity mActivity;
    private TitleBar titleBar;
    private ListView listView;
    private MyAdapter adapter;
    /**
     * When the extra is absent this stays 0, so the request goes out anonymously.
     */
    private int apiFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_social_addr_2);
        mActivity = this;
        // register throws if this subscriber is already registered, so the call is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        apiFlag = getIntent().getIntExtra("api_flag_intent", 0);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Without it, a list arriving later would
        // reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.paymentsocialaddr2_title);
        titleBar.setTitle("选择参保城市");
        titleBar.setLeftClickFinish(mActivity);

        adapter = new MyAdapter();
        listView = (ListView) findViewById(R.id.paymentsocialaddr2_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast matches what setDatas stores, since getItem returns the raw
                // SoinCityResult.
                backFun((SoinCityListResponse.SoinCityResult) adapter.getItem(position));
            }
        });
    }

    private void initData() {
        UIUtil.showWaitDialog(mActivity);
        // The wait dialog is dismissed only in onEventMainThread, and only when a non-null
        // response arrives.
        PaymentSocialModuleMgr.getInstance().getSoinCityList(apiFlag);
    }

    /**
     * Returns the chosen city. The local city table supplies its full record when it has it;
     * otherwise the id and name from the server are used.
     */
    private void backFun(SoinCityListResponse.SoinCityResult city) {
        // An item without a city id is ignored: the tap does nothing and the screen stays open.
        if (city == null || StringUtil.isEmpty(city.city_id)) {
            return;
        }
        long cityId;
        try {
            // city_id arrives as a string. A non-numeric value such as "abc" shows a toast instead
            // of returning a city.
            cityId = Long.parseLong(city.city_id);
        } catch (NumberFormatException e) {
            UIUtil.showToast(mActivity, "城市信息有误");
            return;
        }
        // The local record is preferred because it carries all fields. The server copy has only id
        // and name, so sname repeats the name and spelling stays unset.
        CityBean cityBean = CityDbManger.getInstance().getCityById(cityId);
        if (cityBean == null) {
            cityBean = new CityBean();
            cityBean.setId(cityId);
            cityBean.setName(city.city_name);
            cityBean.setSname(city.city_name);
        }
        // The cache entry is written before finishing, so it holds the choice whatever the caller
        // does with the result.
        CityCacheBean cacheBean = new CityCacheBean();
        cacheBean.setId(cityBean.getId());
        cacheBean.setName(cityBean.getName());
        cacheBean.setSname(cityBean.getSname());
        cacheBean.setSpelling(cityBean.getSpelling());
        CityCacheDbManger.getInstance().insert(cacheBean);

        Intent intent = new Intent();
        intent.putExtra("intent_put_extra_add", cityBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SoinCityListResponse response) {
        if (response == null) {
            return;
        }
        UIUtil.dismissDlg();
        // "1000" is the success code. result may still be null or empty; that clears the list and
        // shows the hint.
        if ("1000".equals(response.code)) {
            adapter.setDatas(response.result);
            if (response.result == null || response.result.size() == 0) {
                UIUtil.showToast(mActivity, "暂无可参保城市");
            }
        } else {
            // If the server sent no msg, the generic network message is shown instead.
            String msg = !StringUtil.isEmpty(response.msg) ? response.msg : "网络异常";
            UIUtil.showToast(mActivity, msg);
        }
    }

    class MyAdapter extends BaseAdapter {
        /**
         * This list is never null: setDatas copies into it and treats a null list as empty.
         */
        private List<SoinCityListResponse.SoinCityResult> datas = new ArrayList<>();

        public void setDatas(List<SoinCityListResponse.SoinCityResult> list) {
            datas.clear();
            if (list != null) {
                datas.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, because items have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_city_location, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.itemcitylocation_city_title);
                holder.nameView = (TextView) convertView.findViewById(R.id.itemcitylocation_city_name);
                // The shared item layout has a section title that this flat list does not use. It
                // is hidden once, at creation, and stays hidden when the view is reused.
                holder.titleView.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SoinCityListResponse.SoinCityResult city = datas.get(position);
            // An empty name shows as "--", so a row never renders blank.
            holder.nameView.setText(StringUtil.isEmpty(city.city_name) ? "--" : city.city_name);
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView nameView;
        }
    }
}
