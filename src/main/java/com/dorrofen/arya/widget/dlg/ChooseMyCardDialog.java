/*
 * Dialog that lists the user's bank cards followed by an entry for binding a new card. The
 * constructor marks the card whose id equals the given id as selected and appends that footer
 * entry. onCreate shows the cards and the footer in a RecyclerView, each with its own layout.
 * Tapping a card moves the selection to it, while tapping the footer opens the card-binding screen
 * and closes the dialog. Confirm hands the card at the selected index to the CallBack. The
 * caller's list is used and changed in place.
 */
package com.dorrofen.arya.widget.dlg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.BaseDialog;
import com.dorrofen.arya.ui.activity.wage.NewChannelBindingCardInputActivity;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseMyCardDialog extends BaseDialog implements View.OnClickListener {
    private RecyclerView list;

    private TextView datewheelcancel;
    private TextView datewheelconfirm;

    private List<WalletBankCardBean> result = new ArrayList<>();

    private RecyclerViewNotHeadFootAdapter commonAdapter;
    private Context context;
    private CallBack call;
    private int selectPos = 0;

    /**
     * ids is compared with each card's id; if none match, selectPos stays 0 and the first entry is
     * what Confirm returns.
     */
    public ChooseMyCardDialog(Context context, String ids, List<WalletBankCardBean> mBankCardBeans, CallBack callback) {
        super(context);
        this.context = context;
        this.call = callback;
        result.clear();
        result = mBankCardBeans;

        // An exception while matching, such as from a card whose id is null, ends the loop early
        // and keeps the flags already set.
        try {
            for (WalletBankCardBean mIcBankBean : result) {
                mIcBankBean.setSelect(false);
                if (mIcBankBean.getId().equals(ids)) {
                    mIcBankBean.setSelect(true);
                    // For example, if ids matches the second of two cards, selectPos becomes 1.
                    selectPos = result.indexOf(mIcBankBean);
                }
            }
        } catch (Exception ex) {
        }
        // footer entry (flag 1) that opens the bind-card screen
        WalletBankCardBean cardBean = new WalletBankCardBean();
        cardBean.set_flag(1);
        // Adds the footer only when the list does not already end with one, so reopening with the
        // same list keeps a single footer; two cards become three entries.
        if (result.isEmpty() || result.get(result.size() - 1).get_flag() !=1) {
            result.add(cardBean);
        }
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
        initDate();
        list.setLayoutManager(new LinearLayoutManager(context));
        commonAdapter = new RecyclerViewNotHeadFootAdapter<WalletBankCardBean>(result, context) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int type) {
                // View type 1 uses the bind-card footer layout; every other type uses the card row
                // layout.
                if (type == 1) {
                    return new RecyclerViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_bind_foot, parent, false));
                }
                return new RecyclerViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_dialog_choose_card, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                WalletBankCardBean entity = result.get(position);
                // Only entries with flag -1 are filled in; rows with other flags keep the content
                // of their inflated layout.
                if (entity.get_flag() == -1) {
                    holder.setText(R.id.bank_name, entity.getBanKName());
                    holder.setText(R.id.bank_name_type, entity.getBankCardNo());
                    if (entity.isSelect()) {
                        holder.getView(R.id.bank_select).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.bank_select).setVisibility(View.GONE);
                    }
                    ImageView imageView = (ImageView) holder.getView(R.id.bank_icon);
                    String path = entity.getImgUrl();
                    ImageLoaderProxy.getInstance().displayImage(context, path, imageView);
                }
            }
        };
        list.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The footer starts the binding activity and closes the dialog without touching
                // selectPos or any select flag.
                if (result.get(position).get_flag() == 1) {
                    Intent intent=new Intent();
                    intent.setClass(context, NewChannelBindingCardInputActivity.class);
                    context.startActivity(intent);
                    dismiss();
                    return;
                }
                selectPos = position;
                // Leaves only the tapped entry flagged; for example, tapping index 1 clears the
                // flags on index 0 and on the footer.
                for (int i = 0; i < result.size(); i++) {
                    if (position == i) {
                        result.get(i).setSelect(true);
                    } else {
                        result.get(i).setSelect(false);
                    }
                }
                // Passes the updated list back to the adapter so the rows reflect the new flags.
                commonAdapter.addList(result);
            }
        });
        setDismissLoyoutOut(R.id.root, R.id.child);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, including those after Confirm, Cancel and the footer tap.
        EventBus.getDefault().unregister( this);
    }

    private void initDate() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.datewheel_confirm == id) {
            // When the list held no cards, index 0 is the footer entry itself, so that entry is
            // what the callback receives.
            call.getSelectCard(result.get(selectPos));
            dismiss();
        } else if (R.id.datewheel_cancel == id) {
            dismiss();
        }
    }

    public interface CallBack {
        public void getSelectCard(WalletBankCardBean cardBean);
    }
}
