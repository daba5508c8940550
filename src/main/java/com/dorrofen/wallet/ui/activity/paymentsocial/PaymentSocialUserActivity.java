/*
 * Shows a paged list of insured persons, lets the user add or delete one, and, when opened with a
 * source type, lets them pick a person. List requests go through PaymentSocialModuleMgr tagged
 * "1", and replies come back as PersonListResponse events on the main thread. The shared pageIndex
 * ties requests to replies: 0 means the reply replaces the adapter contents, and any higher page
 * appends to them. Deleting from a row's confirm dialog, or returning RESULT_OK from the create
 * screen, reloads the list from page 0. A successful delete also posts an OperateSocialPerson
 * event for other subscribers.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.PullListView;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.PaymentSocialModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.HomePersonReponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.OperateSocialPerson;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonDeleteResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse.PersonListResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentSocialUserActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Context for intents, toasts, dialogs and row inflation, including inside the adapter and the
     * anonymous listeners.
     */
    private Activity mActivity;
    private TextView mAddSocial;
    private TitleBar titleBar;
    private MyAdapter adapter;
    private PullListView listView;
    /**
     * Zero-based page number shared by the refresh, load-more, reload and reply code; the reply
     * handler reads it to choose between replace and append.
     */
    private int pageIndex = 0;
    /**
     * A page shorter than this ends the list: a reply of 15 rows calls setHasMore, while a reply
     * of 9 calls setNoMore.
     */
    public static final int pageSize = 15;
    /**
     * Passed to startActivityForResult for the create screen and matched again in
     * onActivityResult.
     */
    private int requestCode = 100;
    /**
     * Never null after initIntentData, which falls back to an empty string; with an empty value,
     * item clicks do nothing.
     */
    private String sourceType;
    /**
     * noLay is the empty-state layout shown when the first page has no rows; haveLay holds the
     * list.
     */
    private View noLay,haveLay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_social_user);
        mActivity = this;
        // EventBus throws if the same subscriber registers twice, hence the check. Registration
        // comes before initData sends the first request, so its reply has a subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // sourceType must be read before the click listeners use it, and the views must exist
        // before a reply handler touches listView, adapter or the layouts.
        initIntentData();
        initView();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops replies from being delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    private void initIntentData(){
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("intent_data_source_type")) {
            sourceType = intent.getStringExtra("intent_data_source_type");
        }else {
            sourceType = "";
        }
        // The analytics event is only sent when a source type was supplied.
        if(!StringUtil.isEmpty(sourceType)){
            UmengManger.getInstance().onEvent("PAY_SOCIAL_EVENT", "pay_social_user");
        }
    }
    private void initView(){
        titleBar = (TitleBar)findViewById(R.id.paymentsocialuser_title);
        titleBar.setTitle("参保人管理");
        // The title bar's left button finishes this screen.
        titleBar.setLeftClickFinish(mActivity);
        noLay = findViewById(R.id.paymentsocialuser_no_lay);
        mAddSocial = (TextView) findViewById(R.id.add_social_tv);
        mAddSocial.setOnClickListener(this);
        haveLay = findViewById(R.id.paymentsocialuser_have_lay);
        adapter = new MyAdapter();
        listView = (PullListView) findViewById(R.id.paymentsocialuser_listview);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the reply replace the adapter contents instead of
                // appending.
                pageIndex = 0;
                // The "1" tag is what onEventMainThread(PersonListResponse) checks before it
                // handles a reply.
                PaymentSocialModuleMgr.getInstance().getPaymentSocialUserList(pageIndex, pageSize, "1");
            }
        });

        listView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // pageIndex is raised before the reply arrives and is rolled back on failure,
                // so the next load-more asks for the same page again.
                pageIndex++;
                PaymentSocialModuleMgr.getInstance().getPaymentSocialUserList(pageIndex, pageSize, "1");
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // the list has a pull-to-refresh header at position 0
                PersonListResponse.PersonListResult result = (PersonListResponse.PersonListResult)adapter.getItem(position-1);
                // Picking a person only acts when the screen was opened with a source type: from
                // the intro it goes on to the insurance type of that person; otherwise the choice
                // is posted as a HomePersonReponse with code "1000" and the screen closes.
                if(PaymentSocialIntroActivity.SOURCE_TYPE.equals(sourceType)){
                    Intent intent = new Intent(mActivity, PaymentSocialInfoActivity.class);
                    intent.putExtra("intent_data_soin_user", result);
                    startActivity(intent);
                }else if(!StringUtil.isEmpty(sourceType)){
                    HomePersonReponse personReponse = new HomePersonReponse();
                    // Uses the same "1000" value that the reply handlers here treat as success.
                    personReponse.code = "1000";
                    HomePersonReponse.ResultBean resultBean = personReponse.new ResultBean();
                    personReponse.result = resultBean;
                    resultBean.person_id = result.insured_person_id;
                    resultBean.person_name = result.name;
                    resultBean.person_idcard_no = result.idcard_no;
                    resultBean.person_phone_no = result.phone_no;
                    EventBus.getDefault().post(personReponse);
                    finish();
                }
            }
        });
    }


    private void initData(){
        // Without a network, only a toast is shown and no request is sent, so no wait dialog is
        // left open.
        if(!NetWorkUtil.isNetworkConnected(mActivity)){
            UIUtil.showToast(mActivity, "网络不可用，请检查网络");
            return;
        }
        // Both reply handlers call UIUtil.dismissDlg to close this dialog.
        UIUtil.showWaitDialog(mActivity);
        PaymentSocialModuleMgr.getInstance().getPaymentSocialUserList(pageIndex, pageSize, "1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled create screen, leaves the list
        // untouched.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        // Only the create screen's request code triggers a reload from the first page.
        if(this.requestCode == requestCode){
            pageIndex = 0;
            PaymentSocialModuleMgr.getInstance().getPaymentSocialUserList(pageIndex, pageSize, "1");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonListResponse personListResponse) {
        // Null replies, and replies whose sourceType is not "1", are ignored entirely.
        if(personListResponse != null && "1".equals(personListResponse.sourceType)){
            // The wait dialog and both pull indicators are ended for every accepted reply, whether
            // it succeeded or failed.
            UIUtil.dismissDlg();
            listView.refreshComplete();
            listView.getMoreComplete();
            // Default failure text, used when the server gives no message.
            String msg = "加载失败";
            if ("1000".equals(personListResponse.code)) {
                if(personListResponse.result != null && personListResponse.result.size() > 0){
                    // Example: after two load-mores pageIndex is 2, so the 15 rows are appended;
                    // after a refresh it is 0 and they replace the list.
                    adapter.setDatas(personListResponse.result, pageIndex == 0);
                    if(personListResponse.result.size() < pageSize){
                        listView.setNoMore();
                    }else{
                        listView.setHasMore();
                    }
                    noLay.setVisibility(View.GONE);
                    haveLay.setVisibility(View.VISIBLE);
                    return;
                }else {
                    // An empty first page shows the empty layout with no toast. An empty later
                    // page keeps the rows already shown, marks the end and falls through to a
                    // toast.
                    if(pageIndex == 0){
                        noLay.setVisibility(View.VISIBLE);
                        haveLay.setVisibility(View.GONE);
                        listView.setNoMore();
                        return;
                    }else{
                        msg = "没有更多数据";
                        listView.setNoMore();
                    }

                }
            }else{
                // At page 0 nothing is rolled back, so a failed refresh or initial load is simply
                // retried as page 0.
                if(pageIndex > 0){
                    pageIndex--;
                }
                // A non-empty server message replaces the default text.
                if(!StringUtil.isEmpty(personListResponse.msg)){
                    msg = personListResponse.msg;
                }
            }
            // Reached only for failures and for an empty later page; a success with rows and an
            // empty first page both return earlier.
            UIUtil.showToast(mActivity, msg);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonDeleteResponse personDelete) {
        if(personDelete == null ){
            return;
        }
        UIUtil.dismissDlg();
        String msg = "删除失败";
        // On success, other subscribers are told through an OperateSocialPerson with sourceType
        // "2", and the list is reloaded from page 0 so the removed row disappears.
        if ("1000".equals(personDelete.code)) {
            UIUtil.showToast(mActivity, "删除成功");
            OperateSocialPerson operateSocialPerson = new OperateSocialPerson();
            operateSocialPerson.sourceType ="2";
            EventBus.getDefault().post(operateSocialPerson);
            pageIndex = 0;
            PaymentSocialModuleMgr.getInstance().getPaymentSocialUserList(pageIndex, pageSize, "1");
            return;
        }else{
            if(!StringUtil.isEmpty(personDelete.msg)){
                msg = personDelete.msg;
            }
        }
        UIUtil.showToast(mActivity, msg);
    }
    @Override
    public void onClick(View v) {
        // Only add_social_tv is given this listener, and it opens the create screen for a result.
        if (R.id.add_social_tv == v.getId()) {
            Intent intent = new Intent(mActivity, PaymentSocialUserCreateActivity.class);
            startActivityForResult(intent,requestCode);
        }
    }

    /**
     * Keeps its own copy of the list rows; the only way to change them is setDatas, which triggers
     * a redraw.
     */
    class MyAdapter extends BaseAdapter{
        private List<PersonListResult> datas=new ArrayList<PersonListResult>();
        /**
         * With isRefresh the list is cleared first, so a refresh with null or empty data leaves it
         * empty. Without isRefresh, such data changes nothing, but the view is still notified.
         */
        public void setDatas(List<PersonListResult> data, boolean isRefresh){
            if(isRefresh){
                datas.clear();
            }

            if(data!=null && data.size()>0) {
                datas.addAll(data);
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
            // The row id is just the position, so it changes as rows are replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when none is recycled; its child views are cached in
            // a ViewHolder stored as the tag.
            if(convertView==null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.items_payment_social_user, null);
                holder.rightImgView = (ImageView) convertView.findViewById(R.id.paymentsocialuser_item_right_img);
                holder.nameView = (TextView) convertView.findViewById(R.id.paymentsocialuser_item_name);
                holder.stateView = (TextView) convertView.findViewById(R.id.paymentsocialuser_item_state);
                holder.idcardView = (TextView) convertView.findViewById(R.id.paymentsocialuser_item_idcard);
                holder.phoneView = (TextView) convertView.findViewById(R.id.paymentsocialuser_item_phone);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Declared final so the delete listener below captures this row's person. Rebinding a
            // recycled view sets a fresh listener for its new person.
            final PersonListResult acountUser = datas.get(position);
            holder.rightImgView.setVisibility(View.GONE);

            // Tapping the state view asks for confirmation. Only the confirm button sends
            // deleteAccountUser with the person's id, and the outcome comes back as a
            // PersonDeleteResponse.
            holder.stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewConfirmDialog newConfirmDialog = new NewConfirmDialog(mActivity, "提示", "亲，删除后将无法恢复", "取消", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PaymentSocialModuleMgr.getInstance().deleteAccountUser(acountUser.insured_person_id);
                        }
                    });
                    newConfirmDialog.show();
                }
            });
            holder.rightImgView.setVisibility(View.VISIBLE);
            // An empty name shows "--". The id card and phone fields below show the same
            // placeholder after their label prefix.
            if(StringUtil.isEmpty(acountUser.name)){
                holder.nameView.setText("--");
            }else{
                holder.nameView.setText(acountUser.name);
            }
            if(StringUtil.isEmpty(acountUser.idcard_no)){
                holder.idcardView.setText("身份证：--");
            }else{
                holder.idcardView.setText("身份证："+acountUser.idcard_no);
            }

            StringUtil.isEmpty(acountUser.hukou);
            if(StringUtil.isEmpty(acountUser.phone_no)){
                holder.phoneView.setText("手机号：--");
            }else{
                holder.phoneView.setText("手机号："+acountUser.phone_no);
            }

            StringUtil.isEmpty(acountUser.hukou_type_name);

            return convertView;
        }

        class ViewHolder{
            ImageView rightImgView;
            TextView nameView;
            TextView stateView;
            TextView idcardView;
            TextView phoneView;
        }

        /**
         * Maps a status to a color. "2" gives text_color_FF69BD41, "4" gives text_color_FFFF4443,
         * and any other value, including null, keeps common_bg_FFF18C00.
         */
        private int getTextColorByState(String status){
            int defaultColor = getResources().getColor(R.color.common_bg_FFF18C00);
            if ("2".equals(status)) {
                defaultColor = getResources().getColor(R.color.text_color_FF69BD41);
            }else  if ("4".equals(status)) {
                defaultColor = getResources().getColor(R.color.text_color_FFFF4443);
            }
            return defaultColor;
        }

    }
}
