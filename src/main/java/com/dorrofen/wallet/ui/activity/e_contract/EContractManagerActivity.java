package com.dorrofen.wallet.ui.activity.e_contract;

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
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.e_contract.api.EContractModuleMgr;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.EContractResponse;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.EcontractResultsEntity;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.ListContractResult;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.SignContractResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类简述：电子合同管理 — the user's contracts (push type 110). A contract not signed yet opens
 * EContractWriteActivity to fill in and sign it; a signed one is previewed in EContractWebActivity.
 * The write and web screens come back here with CLEAR_TOP, and EContractWebActivity posts
 * EContractResponse after signing, which reloads the list.
 */
public class EContractManagerActivity extends BaseActivity {

    /**
     * Tag given to the preview request, so that only this screen reacts to its SignContractResult
     * (EContractWriteActivity uses "writeActivity").
     */
    private static final String MANAGER_ACTIVITY = "managerActivity";

    private Activity mActivity;
    private TitleBar mTitle;
    private ListView mListView;
    private TextView mEmptyTv;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_contract_manager);
        // The guard matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        mActivity = this;
        initView();
        initDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate. Without it the bus keeps this destroyed screen and
        // keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("电子合同");
        mTitle.setLeftClickFinish(mActivity);
        mEmptyTv = (TextView) findViewById(R.id.e_contract_manager_empty_tv);
        mListView = (ListView) findViewById(R.id.e_contract_manager_list);
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has no header, so the position indexes the adapter's list directly.
                openContract((EcontractResultsEntity) adapter.getItem(position));
            }
        });
    }

    private void initDate() {
        // This wait dialog is dismissed only by the ListContractResult handler. If no such event
        // arrives, the dialog stays up.
        UIUtil.showWaitDialog(mActivity);
        EContractModuleMgr.getInstance().getAllEContract();
    }

    private void openContract(EcontractResultsEntity contract) {
        // Both branches need the contract id, so rows without one do nothing.
        if (contract == null || StringUtil.isEmpty(contract.getContractId())) {
            return;
        }
        if (isSigned(contract)) {
            UIUtil.showWaitDialog(mActivity);
            // Action "0" asks for a preview. The tag lets only this screen handle the
            // SignContractResult, which also dismisses the dialog.
            EContractModuleMgr.getInstance().getPreviewEContract(contract.getContractId(), "0", MANAGER_ACTIVITY);
        } else {
            Intent intent = new Intent(mActivity, EContractWriteActivity.class);
            intent.putExtra("contractId", contract.getContractId());
            startActivity(intent);
        }
    }

    /**
     * A contract counts as signed once it carries a sign time.
     */
    private boolean isSigned(EcontractResultsEntity contract) {
        // Either form of the sign time is enough, so a contract carrying only the string form
        // still counts as signed.
        return !StringUtil.isEmpty(contract.getSignContractTime())
                || !StringUtil.isEmpty(contract.getSignContractTimeStr());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListContractResult result) {
        // Returns before the dismiss, so a null event leaves the wait dialog showing.
        if (result == null) {
            return;
        }
        UIUtil.dismissDlg();
        // "1000" means success. On any other code the old list stays on screen and only a toast is
        // shown.
        if ("1000".equals(result.code)) {
            List<EcontractResultsEntity> list = result.getResult();
            // setDatas copies the list, and a null list clears the rows.
            adapter.setDatas(list);
            // An empty or missing list swaps the ListView for the placeholder text.
            boolean isEmpty = list == null || list.size() == 0;
            mEmptyTv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            mListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        } else {
            String msg = !StringUtil.isEmpty(result.msg) ? result.msg : "联网失败";
            UIUtil.showToast(mActivity, msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignContractResult result) {
        // EContractWriteActivity receives the same event type. Without the tag check, both screens
        // would open the preview.
        if (result == null || !MANAGER_ACTIVITY.equals(result.getManagerOrWrite())) {
            return;
        }
        UIUtil.dismissDlg();
        // A success code with no result is treated as a failure and shown as a toast.
        if ("1000".equals(result.code) && result.getResult() != null) {
            Intent intent = new Intent(mActivity, EContractWebActivity.class);
            intent.putExtra("actionType", "0");//预览合同
            intent.putExtra(EContractWriteActivity.INTENT_CONTRACT_KEY, result.getResult());
            startActivity(intent);
        } else {
            String msg = !StringUtil.isEmpty(result.msg) ? result.msg : "联网失败";
            UIUtil.showToast(mActivity, msg);
        }
    }

    /**
     * Posted by EContractWebActivity once a contract is signed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EContractResponse response) {
        // Reloads the whole list, which shows the wait dialog again.
        initDate();
    }

    class MyAdapter extends BaseAdapter {
        /**
         * The adapter keeps its own copy, so the caller's list can change without affecting the
         * rows until setDatas is called again.
         */
        private List<EcontractResultsEntity> datas = new ArrayList<>();

        public void setDatas(List<EcontractResultsEntity> list) {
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
            // The position serves as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated once and then reused, with their TextViews cached in the tag.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_e_contract_manager, null);
                holder = new ViewHolder();
                holder.nameTv = (TextView) convertView.findViewById(R.id.item_e_contract_name_tv);
                holder.companyTv = (TextView) convertView.findViewById(R.id.item_e_contract_company_tv);
                holder.statusTv = (TextView) convertView.findViewById(R.id.item_e_contract_status_tv);
                holder.timeTv = (TextView) convertView.findViewById(R.id.item_e_contract_time_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EcontractResultsEntity contract = datas.get(position);
            holder.nameTv.setText(StringUtil.isEmpty(contract.getContractName()) ? "--" : contract.getContractName());
            holder.companyTv.setText(String.format("公司: %s", StringUtil.isEmpty(contract.getCompanyName()) ? "--" : contract.getCompanyName()));
            if (isSigned(contract)) {
                holder.statusTv.setText("已签署");
                // isSigned guarantees that one of the two fields is non-empty. The string form is
                // preferred and the raw time is the fallback.
                String signTime = StringUtil.isEmpty(contract.getSignContractTimeStr())
                        ? contract.getSignContractTime() : contract.getSignContractTimeStr();
                holder.timeTv.setText(String.format("签署时间: %s", signTime));
            } else {
                holder.statusTv.setText("待签署");
                holder.timeTv.setText(String.format("发起时间: %s", StringUtil.isEmpty(contract.getCreateTime()) ? "--" : contract.getCreateTime()));
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameTv;
            TextView companyTv;
            TextView statusTv;
            TextView timeTv;
        }
    }
}
