/*
 * Dialog for picking one of the caller's bank cards. The list passed to the constructor feeds a
 * RecyclerView whose rows show the bank name, its logo and a tick for entries flagged as selected.
 * Tapping a row moves the flag to that row and records its index, and Confirm passes the card at
 * that index to the BackCall before closing. Cancel closes without a callback. The selection flags
 * are written directly onto the caller's result beans, so the caller sees them afterwards.
 */
package com.dorrofen.arya.widget.dlg;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.BaseDialog;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.ListWalletBankInfoResponse;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.wallet.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseCradDialog extends BaseDialog implements View.OnClickListener {
    private RecyclerView list;

    private TextView datewheelcancel;
    private TextView datewheelconfirm;

    List<ListWalletBankInfoResponse.ResultBean> results = new ArrayList<>();

    private CommonAdapter commonAdapter;
    private Context context;
    private BackCall call;
    /**
     * Starts at 0, so confirming without a tap returns the first card, and confirming an empty list
     * calls nothing back.
     */
    private int selectPos;

    public ChooseCradDialog(Context context, List<ListWalletBankInfoResponse.ResultBean> results, BackCall call) {
        super(context);
        this.context = context;
        // The caller's list replaces the initial empty one, so its own select flags decide which
        // row shows a tick at first, separately from selectPos.
        this.results = results;
        this.call = call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_card);
        list = (RecyclerView) findViewById(R.id.list);

        datewheelconfirm = (TextView) findViewById(R.id.datewheel_confirm);
        datewheelconfirm.setOnClickListener(this);
        datewheelcancel = (TextView) findViewById(R.id.datewheel_cancel);
        datewheelcancel.setOnClickListener(this);

        list.setLayoutManager(new LinearLayoutManager(context));

        commonAdapter = new CommonAdapter<ListWalletBankInfoResponse.ResultBean>(context, R.layout.item_dialog_choose_card, results) {
            @Override
            protected void convert(ViewHolder holder, ListWalletBankInfoResponse.ResultBean entity, int position) {
                // Name and logo are read from results by position, while the tick comes from the
                // bound entity; both refer to the same bean in the same list.
                ListWalletBankInfoResponse.ResultBean mbankBean = results.get(position);
                holder.setText(R.id.bank_name, mbankBean.getBankName());
                if (entity.isSelect()) {
                    holder.getView(R.id.bank_select).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.bank_select).setVisibility(View.GONE);
                }
                ImageView imageView = (ImageView) holder.getView(R.id.bank_icon);
                // The logo URL is the payment image base path followed by the bank number.
                ImageLoaderProxy.getInstance().displayImage(context, BaseApi.URL_PAY_IMG + mbankBean.getBankNo(), imageView);
            }
        };
        list.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                selectPos = position;
                // Clears every other flag so at most one row carries the tick; for example,
                // tapping row 2 of 4 leaves only index 2 selected.
                for (int i = 0; i < results.size(); i++) {
                    if (position == i) {
                        results.get(i).setSelect(true);
                    } else {
                        results.get(i).setSelect(false);
                    }
                }
                // Rebinds all rows so the old tick disappears and the new one shows.
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        setDismissLoyoutOut(R.id.root, R.id.child);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.datewheel_confirm == id) {
            if (!results.isEmpty()) {
                // Uses selectPos, the last tapped row, not the select flags the caller may have
                // set beforehand.
                call.call(results.get(selectPos));
            }
            dismiss();
        } else if (R.id.datewheel_cancel == id) {
            dismiss();
        }
    }

    /**
     * Receives the chosen card; it is called at most once per Confirm tap and never on Cancel.
     */
    public interface BackCall {
        public void call(ListWalletBankInfoResponse.ResultBean bankCard);
    }
}
