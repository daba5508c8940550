/*
 * Shows sale goods two per row in a pull-to-refresh list, with a notice line above it. onCreate
 * registers the activity on EventBus, reads the source type from the Intent, builds the views and
 * requests the goods list through WelfareModuleMgr. Each reply comes back as an EventBus event on
 * the main thread: the list reply sets the sale state and notice and fills MyAdapter, and the
 * detail reply opens WelfareDetailActivity. Each request shows a wait dialog first, and the
 * matching handler dismisses it. The fields isSale, isRef and mSourceType are shared between the
 * request methods and the event handlers.
 */
package com.dorrofen.arya.ui.activity.welfare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.ui.activity.welfare.api.WelfareModuleMgr;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareCorporationResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareGoodDetailResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareGoodListResponse;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 福利特卖商品列表的Activity
 */
@Route(path = "/a/page/welfare/list")
public class WelfareListActivity extends BaseActivity{
    private TitleBar mTitleBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;

    /**
     * Set in onCreate before initView runs, then used as the Context by listeners, the adapter and
     * the event handlers; it is null until onCreate.
     */
    private Activity mActivity;
    private TextView noticeView;
    private MyAdapter myAdapter;

    /**
     * Set to true only by changUi when the notice's on_sale is "1"; nothing here sets it back to
     * false, so once a reply marks the sale as on, it stays on for this activity.
     */
    private boolean isSale = false;

    // 来源类型，取自 Intent 的 source_type_intent
    private String mSourceType = "";
    /**
     * Marks a pull-to-refresh in progress, so the next successful list reply shows the "刷新成功"
     * toast once and then clears the flag.
     */
    private boolean isRef = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_list);

        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // registration from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        UmengManger.getInstance().onEvent("V3_WELFARE_EVENT", "v3_welfare_list_page");

        mActivity = this;
        // Order matters: mSourceType must be read before any list reply reaches changUi, and the
        // views and adapter must exist before initData's reply is handled.
        initIntent();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initIntent(){
        Intent intent = getIntent();
        if (intent != null){
            if (intent.hasExtra("source_type_intent")){
                mSourceType = intent.getStringExtra("source_type_intent");
            }
        }
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Starts a new list request like the first load. When there is no network, the spinner and the
     * flag are cleared here rather than waiting for the list handler.
     */
    private void refresh() {
        initData();

        isRef = true;

        if(!NetWorkUtil.isNetworkConnected(mActivity)){
            mSwipeRefreshLayout.setRefreshing(false);
            isRef = false;
        }
    }

    private void initView(){
        mTitleBar = (TitleBar) findViewById(R.id.welfarelist_title);

        mTitleBar.setTitle("本期特卖");
        mTitleBar.setLeftClickFinish(mActivity);
        // Besides the finish behaviour set just above, the title's left button also starts
        // NewMainActivity.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, NewMainActivity.class));
            }
        });

        noticeView = (TextView)findViewById(R.id.welfarelist_notice);
        mListView = (ListView)findViewById(R.id.welfarelist_listview);
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);

        //设置刷新时动画的颜色，可以设置4个
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(39, 119, 206));

        // The spinner starts off, because initData shows the wait dialog for the first load.
        mSwipeRefreshLayout.setRefreshing(false);

        initRefreshLayout();

        //向listView中添加滚动监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the list is at its very top. For example,
                // firstVisibleItem 3 disables it, so pulling down scrolls the list instead of
                // refreshing.
                View firstChildView = view.getChildAt(firstVisibleItem);
                //只有listview滑动到顶部时才允许下拉刷新
                if (firstVisibleItem == 0 && (firstChildView == null || firstChildView.getTop() == 0)) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }

        });

    }

    /**
     * Only sends the request; the result comes back as a WelfareGoodListResponse event, whose
     * handler dismisses the dialog opened here.
     */
    private void initData(){
        // 请求商品列表
        UIUtil.showWaitDialog(mActivity);

        WelfareModuleMgr.getInstance().getWelfareGoodsList();
    }

    /**
     * An empty id does nothing, and no dialog is shown; otherwise the reply comes back as a
     * WelfareGoodDetailResponse event.
     */
    private void loadGoodsDetail(String p_id){
        if (!StringUtil.isEmpty(p_id)) {
            UIUtil.showWaitDialog(mActivity);
            WelfareModuleMgr.getInstance().getWelfareGoodDetail(p_id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelfareGoodListResponse response) {
        // The dialog and spinner are cleared before any early return, so neither is left showing
        // when showHttpException reports an error.
        UIUtil.dismissDlg();

        if (mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }

        if (isRef){
            UIUtil.showToast(mActivity, "刷新成功");
            isRef = false;
        }

        String errorMsg = "请求失败";
        if (response != null) {
            // Success needs code "1000" and a non-null result. Any other reply shows the server's
            // msg, or "请求失败" when msg is empty; a null response shows nothing.
            if ("1000".equals(response.code) && response.result != null){
                changUi(response.result);
            } else {
                UIUtil.dismissDlg();
                if(!StringUtil.isEmpty(response.msg)) {
                    errorMsg = response.msg;
                }

                UIUtil.showToast(mActivity, errorMsg);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelfareCorporationResponse response){
        // This handler is what closes the wait dialog that changUi leaves open when it requests
        // the corporation list.
        UIUtil.dismissDlg();

        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }

        if (response !=null){
            if ("1".equals(response.sourceType) && "1000".equals(response.code)
                    && response != null){
                int size = response.result.size();

            }
        }
    }

    /**
     * The notice decides the sale state and which text is shown. With a null notice, isSale keeps
     * its earlier value and the dialog is closed. The adapter is refilled in every case.
     */
    private void changUi(WelfareGoodListResponse.WelfareGoodListResult welfareGoodListResult){
        List<WelfareGoodListResponse.GoodBean> tmpList = welfareGoodListResult.goods;
        WelfareGoodListResponse.NoticeBean tmpNoticeBean = welfareGoodListResult.notice;

        if(tmpNoticeBean != null) {
            // 是否在特卖期
            if("1".equals(tmpNoticeBean.on_sale)){
                isSale = true;
            }

            // 在特卖期，显示特卖期提示信息
            if(isSale){
                if(!StringUtil.isEmpty(tmpNoticeBean.content)) {
                    noticeView.setText(tmpNoticeBean.content);
                    noticeView.setVisibility(View.VISIBLE);
                } else {
                    noticeView.setText("");
                    noticeView.setVisibility(View.GONE);
                }

                // 来源类型不为1时请求企业列表
                if (!"1".equals(mSourceType)){
                    WelfareModuleMgr.getInstance().getWelfareCorporationList("1");
                } else {
                    UIUtil.dismissDlg();
                }
            }
            // 不在特卖期，显示距特卖期提示信息
            else{
                if(!StringUtil.isEmpty(tmpNoticeBean.pre_content)) {
                    noticeView.setText(tmpNoticeBean.pre_content);
                    noticeView.setVisibility(View.VISIBLE);
                } else {
                    noticeView.setText("");
                    noticeView.setVisibility(View.GONE);
                }

                UIUtil.dismissDlg();
            }
        } else {
            UIUtil.dismissDlg();
        }

        // tmpList may be null; setDatas then just clears the rows.
        myAdapter.setDatas(tmpList, isSale);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelfareGoodDetailResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }

        String errorMsg = "请求失败";
        if (response != null) {
            if ("1000".equals(response.code) && response.result != null) {
                // On success the detail result is passed to WelfareDetailActivity under the extra
                // key "good_detail_intent".
                Intent intent = new Intent(mActivity, WelfareDetailActivity.class);
                intent.putExtra("good_detail_intent", response.result);
                startActivity(intent);
            } else {
                if (!StringUtil.isEmpty(response.msg)) {
                    errorMsg = response.msg;
                }

                UIUtil.showToast(mActivity, errorMsg);
            }
        }
    }

    /**
     * Each row holds one or two goods, shown in a left slot and a right slot.
     */
    class MyAdapter extends BaseAdapter {

        private List<List<WelfareGoodListResponse.GoodBean>> datas = new ArrayList<List<WelfareGoodListResponse.GoodBean>>();

        /**
         * A copy of the sale flag made in setDatas; the click listeners read it at click time, not
         * when they were created.
         */
        private Boolean mIsSale = false;

        /**
         * Pairs the goods: an even index starts a new row, and an odd index i joins row i / 2. For
         * example, 5 goods give rows [0,1], [2,3], [4], so getCount returns 3. A null or empty
         * list leaves no rows.
         */
        public void setDatas(List<WelfareGoodListResponse.GoodBean> records, boolean isSale) {
            mIsSale = isSale;
            datas.clear();

            if (records != null && records.size() > 0) {
                // 两个Good合并
                for (int i = 0; i < records.size(); i++) {
                    if ((i % 2) == 0) {
                        List<WelfareGoodListResponse.GoodBean> aItem = new ArrayList<WelfareGoodListResponse.GoodBean>();
                        aItem.add(records.get(i));
                        datas.add(aItem);
                    } else {
                        int pos = (i / 2);
                        // Row i / 2 was created by the even index just before, so this check
                        // always passes for lists built here.
                        if (pos < datas.size()) {
                            datas.get(pos).add(records.get(i));
                        }
                    }
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's list of goods, not a single good.
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Views are inflated and looked up only for a new row; a recycled row reuses its
            // tagged ViewHolder. The strike-through on the marked price is set once, at inflation.
            if (convertView == null) {
                convertView =  View.inflate(mActivity, R.layout.item_welfare_good, null);
                mViewHolder = new ViewHolder();

                mViewHolder.frameLay01 = convertView.findViewById(R.id.itemwelfare_frame_lay_01);
                mViewHolder.isSaleViewLay01  = convertView.findViewById(R.id.itemwelfare_frame_lay_01_is_sale);
                mViewHolder.imgViewLay01     = (ImageView) convertView.findViewById(R.id.itemwelfare_frame_lay_01_img);
                mViewHolder.detailViewLay01  = (TextView)  convertView.findViewById(R.id.itemwelfare_frame_lay_01_detail);
                mViewHolder.dealPriceViewLay01   = (TextView)  convertView.findViewById(R.id.itemwelfare_frame_lay_01_deal_price);
                mViewHolder.markedPriceViewLay01 = (TextView)  convertView.findViewById(R.id.itemwelfare_frame_lay_01_marked_price);
                // 设置中划线
                mViewHolder.markedPriceViewLay01.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                mViewHolder.frameLay02 = (View) convertView.findViewById(R.id.itemwelfare_frame_lay_02);
                mViewHolder.isSaleViewLay02  = (View) convertView.findViewById(R.id.itemwelfare_frame_lay_02_is_sale);
                mViewHolder.imgViewLay02     = (ImageView) convertView.findViewById(R.id.itemwelfare_frame_lay_02_img);
                mViewHolder.detailViewLay02  = (TextView)  convertView.findViewById(R.id.itemwelfare_frame_lay_02_detail);
                mViewHolder.dealPriceViewLay02   = (TextView)  convertView.findViewById(R.id.itemwelfare_frame_lay_02_deal_price);
                mViewHolder.markedPriceViewLay02 = (TextView)  convertView.findViewById(R.id.itemwelfare_frame_lay_02_marked_price);
                // 设置中划线
                mViewHolder.markedPriceViewLay02.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final List<WelfareGoodListResponse.GoodBean> goods = datas.get(position);
            final WelfareGoodListResponse.GoodBean goodBean01;
            final WelfareGoodListResponse.GoodBean goodBean02;

            // setDatas makes rows of only one or two goods. A single good hides the right slot,
            // and any other size hides both slots.
            if(goods.size() == 1) {
                goodBean01 = goods.get(0);
                goodBean02 = null;
            } else if(goods.size() == 2) {
                goodBean01 = goods.get(0);
                goodBean02 = goods.get(1);
            } else {
                goodBean01 = null;
                goodBean02 = null;
            }

            if(goodBean01 != null) {
                // The id is copied into a final local so the click listener can use it.
                final String goodBean01Id = goodBean01.id;

                mViewHolder.frameLay01.setVisibility(View.VISIBLE);
                mViewHolder.frameLay01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // During the sale, a good with a non-empty id logs two analytics events
                        // and loads its detail. Outside the sale, only a good whose name contains
                        // "测试商品" and has an id still loads its detail; any other good shows the
                        // "本活动已过期" toast.
                        if (mIsSale) {
                            if (!StringUtil.isEmpty(goodBean01Id)) {

                                UmengManger.getInstance().onEvent("V3_V1_WELFARE_EVENT", goodBean01Id);
                                UmengManger.getInstance().onEvent("V3_WELFARE_EVENT", "v3_welfare_list_click");

                                loadGoodsDetail(goodBean01Id);
                            }
                        }
                        else {
                            if (goodBean01.name != null && goodBean01.name.contains("测试商品") && !StringUtil.isEmpty(goodBean01Id)) {
                                loadGoodsDetail(goodBean01Id);
                            }
                            else {
                                UIUtil.showToast(mActivity, "本活动已过期");
                            }
                        }
                    }
                });

                // 商品图片
                ImageLoaderProxy.getInstance().displayImage(mActivity, goodBean01.thumb_url, mViewHolder.imgViewLay01, R.drawable.img_loading2);
                // 商品说明
                if (StringUtil.isEmpty(goodBean01.name)) {
                    mViewHolder.detailViewLay01.setText("--");
                } else {
                    mViewHolder.detailViewLay01.setText(goodBean01.name);
                }
                // 特卖价格
                if (StringUtil.isEmpty(goodBean01.deal_price)) {
                    mViewHolder.dealPriceViewLay01.setText("--");
                } else {
                    mViewHolder.dealPriceViewLay01.setText(StringUtil.getString2IntOrDouble(goodBean01.deal_price));
                }
                // 市场价格
                if (StringUtil.isEmpty(goodBean01.marked_price)) {
                    mViewHolder.markedPriceViewLay01.setText("--");
                } else {
                    mViewHolder.markedPriceViewLay01.setText(StringUtil.getString2IntOrDouble(goodBean01.marked_price));
                }

                // The marker view shown when the sale is off is hidden during the sale.
                if (mIsSale) {
                    mViewHolder.isSaleViewLay01.setVisibility(View.GONE);
                }
                else {
                    mViewHolder.isSaleViewLay01.setVisibility(View.VISIBLE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space in the row layout.
                mViewHolder.frameLay01.setVisibility(View.INVISIBLE);
            }

            // The second slot is filled the same way as the first, from goodBean02.
            if(goodBean02 != null) {
                final String goodBean02Id = goodBean02.id;
                mViewHolder.frameLay02.setVisibility(View.VISIBLE);
                mViewHolder.frameLay02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsSale) {
                            if (!StringUtil.isEmpty(goodBean02Id)) {

                                UmengManger.getInstance().onEvent("V3_V1_WELFARE_EVENT", goodBean02Id);
                                UmengManger.getInstance().onEvent("V3_WELFARE_EVENT", "v3_welfare_list_click");

                                loadGoodsDetail(goodBean02Id);
                            }
                        }
                        else {
                            if (goodBean02.name != null && goodBean02.name.contains("测试商品") && !StringUtil.isEmpty(goodBean02Id)) {
                                loadGoodsDetail(goodBean02Id);
                            }
                            else {
                                UIUtil.showToast(mActivity, "本活动已过期");
                            }
                        }
                    }
                });

                // 商品图片
                ImageLoaderProxy.getInstance().displayImage(mActivity, goodBean02.thumb_url, mViewHolder.imgViewLay02, R.drawable.img_loading2);
                // 商品说明
                if (StringUtil.isEmpty(goodBean02.name)) {
                    mViewHolder.detailViewLay02.setText("--");
                } else {
                    mViewHolder.detailViewLay02.setText(goodBean02.name);
                }
                // 特卖价格
                if (StringUtil.isEmpty(goodBean02.deal_price)) {
                    mViewHolder.dealPriceViewLay02.setText("--");
                } else {
                    mViewHolder.dealPriceViewLay02.setText(StringUtil.getString2IntOrDouble(goodBean02.deal_price));
                }
                // 市场价格
                if (StringUtil.isEmpty(goodBean02.marked_price)) {
                    mViewHolder.markedPriceViewLay02.setText("--");
                } else {
                    mViewHolder.markedPriceViewLay02.setText(StringUtil.getString2IntOrDouble(goodBean02.marked_price));
                }

                if (mIsSale) {
                    mViewHolder.isSaleViewLay02.setVisibility(View.GONE);
                }
                else {
                    mViewHolder.isSaleViewLay02.setVisibility(View.VISIBLE);
                }
            } else {
                // For an odd count, the last row's right slot is hidden but keeps its space, so
                // the lone good still takes only the left slot.
                mViewHolder.frameLay02.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Holds the looked-up views of one row. Fields ending in 01 belong to the first slot, and
         * those ending in 02 belong to the second.
         */
        class ViewHolder {
            View frameLay01;
            View frameLay02;
            View isSaleViewLay01;
            View isSaleViewLay02;
            ImageView imgViewLay01;
            ImageView imgViewLay02;
            TextView  detailViewLay01;
            TextView  detailViewLay02;
            TextView  dealPriceViewLay01;
            TextView  markedPriceViewLay01;
            TextView  dealPriceViewLay02;
            TextView  markedPriceViewLay02;
        }
    }


}
