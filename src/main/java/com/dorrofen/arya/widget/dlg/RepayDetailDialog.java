/*
 * Shows a list of repayment records in a dialog: the constructors take a title and a list of
 * RepayDetailBean, and onCreate tints the status bar, inflates the layout and builds a
 * RecyclerView whose rows each show four text fields of one bean. An optional description line,
 * when given, opens a help page in WebSiteActivity; when it is empty, its whole row is hidden. The
 * close button only dismisses.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.utils.StatusBarUtil;
import com.dorrofen.arya.widget.dlg.bean.RepayDetailBean;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

public class RepayDetailDialog extends Dialog implements View.OnClickListener {

    private boolean mIsCanceledOnTouchOutside = true;
    private TextView mTitleName;
    private TextView mCloseBut;
    private RecyclerView mListRecycler;
    private String title = "还款记录";
    private Context mContext;
    private TextView mDescTv;
    private RecyclerViewNotHeadFootAdapter adapter;
    private LinearLayout descLinear;

    /**
     * Stored by the first constructor only; the second constructor leaves it null.
     */
    View.OnClickListener clickListener;

    private String desc;

    /**
     * Replaced by the list passed to either constructor; the adapter reads its rows from this
     * field at bind time.
     */
    private List<RepayDetailBean> list = new ArrayList<RepayDetailBean>();

    /**
     * Leaves desc null, so the description row is hidden in initView.
     */
    public RepayDetailDialog(Context context, String str, View.OnClickListener clickListener, List<RepayDetailBean> list) {
        super(context, R.style.commonConfirmDialog);
        title = str;
        mContext = context;
        this.clickListener = clickListener;
        this.list = list;
    }

    public RepayDetailDialog(Context context, String str, String desc, List<RepayDetailBean> list) {
        super(context, R.style.commonConfirmDialog);
        this.desc = desc;
        title = str;
        mContext = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is cast to Activity, so either constructor needs an Activity context, or
        // onCreate throws ClassCastException.
        StatusBarUtil.setColor((Activity) mContext, mContext.getResources().getColor(R.color.common_page_bg), 80);
        setContentView(R.layout.dialog_repay_detail);
        setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        initView();
    }

    private void initView() {

        mTitleName = (TextView) findViewById(R.id.title_name);
        mListRecycler = (RecyclerView) findViewById(R.id.list_recycler);
        mCloseBut = (TextView) findViewById(R.id.close_but);
        mDescTv = (TextView) findViewById(R.id.desc_tv);

        mCloseBut.setOnClickListener(this);
        mTitleName.setText(title);
        mDescTv.setOnClickListener(this);

        descLinear = (LinearLayout) findViewById(R.id.desc_linear);
        // TextUtils.isEmpty treats null and empty alike, so a dialog made with the first
        // constructor always hides the row.
        if (!TextUtils.isEmpty(desc)) {
            mDescTv.setText(desc);
        } else {
            descLinear.setVisibility(View.GONE);
        }


        adapter = new RecyclerViewNotHeadFootAdapter<RepayDetailBean>(list, mContext) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(RepayDetailDialog.this.mContext, View.inflate(RepayDetailDialog.this.mContext, R.layout.item_repay_detail, null));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // Reads the row from the dialog's own list field, the same list that was passed to
                // the adapter constructor; the bean's four getters fill the four text views named
                // by their ids.
                RepayDetailBean bean = RepayDetailDialog.this.list.get(position);
                holder.setText(R.id.time_name_tv, bean.getPosition00());
                holder.setText(R.id.money_tv, bean.getPosition01());
                holder.setText(R.id.server_time_tv, bean.getPosition10());
                holder.setText(R.id.server_name_tv, bean.getPosition11());
            }
        };

        // Dividers between rows plus a vertical LinearLayoutManager give a plain top-to-bottom
        // list.
        mListRecycler.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mListRecycler.setLayoutManager(new LinearLayoutManager(mContext));

        mListRecycler.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_but:
                dismiss();
                break;
            case R.id.desc_tv:
                // The help page URL is the shared help base URL with a fixed type query appended;
                // any tap on the description text opens it.
                jumpWeb(BaseApi.SERVER_RES_HELPINSTRUCTION_URL + "?type=anticipate_wages");
                break;
        }
    }


    /**
     * for 跳转web页
     */
    private void jumpWeb(String urlStr) {
        // Passes the URL in the param_wap_url extra that WebSiteActivity is started with; the
        // dialog is not dismissed and stays open behind it.
        Intent intent = new Intent(mContext, WebSiteActivity.class);
        intent.putExtra("param_wap_url", urlStr);
        mContext.startActivity(intent);
    }
}
