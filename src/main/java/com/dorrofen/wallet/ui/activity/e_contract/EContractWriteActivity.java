/*
 * Builds a form of contract fields fetched from the server, then submits it for signing or asks
 * for a preview. onCreate registers with EventBus, reads contractId and requests the field data
 * through EContractModuleMgr. The WriteContractResult handler inflates one row per field and keeps
 * each edit box in mapVIew under its loops id. The sign button collects those values into a
 * SignContractCommand. The SignContractResult handler opens EContractWebActivity with the returned
 * entity and an actionType extra. Both results arrive as EventBus events on the main thread.
 */
package com.dorrofen.wallet.ui.activity.e_contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.utils.DensityUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.LineEditText;
import com.dorrofen.arya.widget.dlg.ConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.e_contract.api.EContractModuleMgr;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.EcontractLoopsResult;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.SignContractCommand;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.SignContractResult;
import com.dorrofen.wallet.ui.activity.e_contract.api.bean.WriteContractResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类简述：合同填写Activity
 */
public class EContractWriteActivity extends BaseActivity {

    /**
     * The same key EContractWebActivity reads to get its sign entity.
     */
    public static final String INTENT_CONTRACT_KEY = "intent_contract_key";
    private Activity mActivity;
    private TitleBar mTitler;
    private String contractId;
    private LinearLayout writeInfoLinear;
    /**
     * Maps each field's loops id to its edit box. setWriteInfo fills it and setCommand reads it.
     * Fields with the same id keep only the last row.
     */
    private Map<String, EditText> mapVIew = new HashMap<>();
    private LinearLayout previewContractLinear;
    private TextView sifnButTe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_contract_write);
        // The guard avoids a double registration, which EventBus rejects. onDestroy unregisters it
        // again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        mActivity = this;
        initIntent();
        initDate();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("contractId")) {
            contractId = intent.getStringExtra("contractId");
        }
        if (StringUtil.isEmpty(contractId)) {
            finish();
        }
    }

    public void initView() {
        mTitler = (TitleBar) findViewById(R.id.e_contract_title);
        mTitler.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mTitler.setTitle("填写个人信息");
        writeInfoLinear = (LinearLayout) findViewById(R.id.write_info_linear);
        previewContractLinear = (LinearLayout) findViewById(R.id.preview_contract_linear);
        sifnButTe = (TextView) findViewById(R.id.sign_te);
        sifnButTe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.showWaitDialog(mActivity);
                SignContractCommand command = new SignContractCommand();
                try {
                    command = setCommand(command);
                    // Passes action code "1" and the tag "writeActivity". The SignContractResult
                    // handler only acts on results whose getManagerOrWrite equals that tag.
                    EContractModuleMgr.getInstance().getSignEContract(command, "1", "writeActivity");
                } catch (Exception e) {
                    // The empty-field exception from setCommand is the one case handled: the wait
                    // dialog is closed and a toast reports incomplete input.
                    if ("valus is null".equals(e.getMessage())) {
                        UIUtil.dismissDlg();
                        UIUtil.showToast(mActivity, "内容填写不全");
                    }
                }
            }
        });
        previewContractLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.showWaitDialog(mActivity);
                // Preview uses action code "0" with the same tag, so its result opens the web
                // screen with actionType "0".
                EContractModuleMgr.getInstance().getPreviewEContract(contractId, "0", "writeActivity");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every field must be non-empty. The first empty one aborts with the message the sign button
     * checks, so nothing is sent. Iteration follows HashMap order, which does not matter because
     * values are keyed by loops id.
     */
    private SignContractCommand setCommand(SignContractCommand mCommand) throws Exception {
        String valus;
        Map<String, String> mapConmmand = new HashMap<>();
        for (String loopsKey : mapVIew.keySet()) {
            valus = mapVIew.get(loopsKey).getText().toString();
            if (StringUtil.isEmpty(valus)) {
                throw new Exception("valus is null");
            }
            mapConmmand.put(loopsKey, valus);
        }
        mCommand.setLoops_param(mapConmmand);
        mCommand.setContract_id(contractId);
        return mCommand;
    }

    /**
     * Shows a wait dialog that the WriteContractResult handler closes when the reply arrives.
     */
    public void initDate() {
        UIUtil.showWaitDialog(mActivity);
        EContractModuleMgr.getInstance().getWriteEContract(contractId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignContractResult result) {
        if (result != null) {
            UIUtil.dismissDlg();
            // "1000" is treated as success. The web screen opens only for results tagged by this
            // activity, and getPreview "0" or "1" is copied to actionType. Other values add no
            // actionType.
            if ("1000".equals(result.code) && result.getResult() != null) {
                String managerOrPrevew = result.getPreview();
                if ("writeActivity".equals(result.getManagerOrWrite())) {
                    Intent intent = new Intent(mActivity, EContractWebActivity.class);
                    if ("0".equals(managerOrPrevew)) {
                        intent.putExtra("actionType", "0");//预览合同
                    } else if ("1".equals(managerOrPrevew)) {
                        intent.putExtra("actionType", "1");//签署合同
                    }
                    intent.putExtra(INTENT_CONTRACT_KEY, result.getResult());
                    startActivity(intent);
                }

            } else {
                // Falls back to a fixed network-failure message when the server gives none.
                String msg = !StringUtil.isEmpty(result.msg) ? result.msg : "联网失败";
                UIUtil.showToast(mActivity, msg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WriteContractResult result) {
        if (result != null) {
            UIUtil.dismissDlg();
            // The wait dialog is closed before any branch, for success and failure alike.
            if ("1000".equals(result.code) && result.getResult() != null) {
                setWriteInfo(result.getResult());
            } else {
                String msg = !StringUtil.isEmpty(result.msg) ? result.msg : "联网失败";
                UIUtil.showToast(mActivity, msg);
            }
        }
    }

    /**
     * Appends to the layout and to mapVIew each time it is called, so a second reply would add
     * duplicate rows.
     */
    private void setWriteInfo(WriteContractResult.ResultEntity resultObject) {
        List<EcontractLoopsResult> resultList = resultObject.getResultList();
        writeInfoLinear.setGravity(Gravity.CENTER);

        TextView terCompantName = new TextView(mActivity);
        StringUtil.setTextView(terCompantName, resultObject.getCompanyName());
        terCompantName.setTextColor(getResources().getColor(R.color.text_color_FF333333));
        // 16 dp is converted to pixels so the company name scales with screen density.
        terCompantName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mActivity, 16f));
        terCompantName.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, not dp.
        layoutParams.setMargins(0, 20, 0, 20);
        writeInfoLinear.addView(terCompantName, layoutParams);

        for (EcontractLoopsResult ecr : resultList) {
            writeInfoLinear.setGravity(Gravity.CENTER);
            // Each field gets its own inflated row. Its edit box is pre-filled with the server
            // value, so setCommand sends that value unless the user changes it.
            View items = LayoutInflater.from(mActivity).inflate(R.layout.item_econtract_write_info, null, false);
            TextView itemName = (TextView) items.findViewById(R.id.item_write_name);
            LineEditText itemVale = (LineEditText) items.findViewById(R.id.item_write_value);
            String valueS = ecr.getLoopsValue();
            StringUtil.setTextView(itemVale, valueS);
            mapVIew.put(ecr.getLoopsId(), itemVale);
            StringUtil.setTextView(itemName, ecr.getLoopsName() + ":");
            writeInfoLinear.addView(items);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Asks before leaving. Confirming starts the manager screen with CLEAR_TOP, which closes this
     * activity only if the manager is below it in the task. Cancelling stays on the form.
     */
    private void back() {
        new ConfirmDialog(
                mActivity,
                "提示",
                "尚未保存，确定离开吗？",
                "点错了",
                "确定",
                R.color.text_color_FF222222,
                R.color.text_color_FF999999,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, EContractManagerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//这一句重要
                        startActivity(intent);
                    }
                }, true).show();
    }
}
