/*
 * Offers a list of preset prices plus a text field for a typed value, and returns the choice
 * through SelectPriceDialogListener. A tap on a list row with a non-empty price dismisses the
 * dialog and calls onItemClickListener with that price. Confirm checks the typed value against an
 * inclusive range taken from the first and last list entries, then dismisses, clears row selection
 * and calls onConfirmListener. The list hides while the soft keyboard is visible, leaving room for
 * the input field.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseDialog;
import com.dorrofen.arya.utils.SoftKeyboardUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.popwin.bean.PopPriceBean;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SelectPriceDialog extends BaseDialog implements
		android.view.View.OnClickListener {

	private Activity mActivity;
	private List<PopPriceBean> datas;
	private ListView listview;
	private MyAdapter myAdapter;
	private EditText baseNumView;
	private TextView confirmViwe;
	private String hint;
	private SelectPriceDialogListener mlistener;
	/**
	 * The bounds stay 0 unless the constructor parses them from the list, and in that case only
	 * the value 0 passes confirmation.
	 */
	private BigDecimal minBase = new BigDecimal(0); // 最小
	private BigDecimal maxBase = new BigDecimal(0); // 最大

	private String mMsgError;

	public SelectPriceDialog(Activity activity, List<PopPriceBean> datas,
			String hint, String msgError,SelectPriceDialogListener listener) {
		super(activity);
		this.datas = datas;
		this.hint = hint;
		this.mActivity = activity;
		this.mlistener = listener;
		this.mMsgError = msgError;

		// Only the first and last entries set the range, so the list must be ordered. For example,
		// prices "100", "200", "500" give a minimum of 100 and a maximum of 500, and the middle
		// entries are never checked.
		if (datas != null && datas.size() >= 2) {
			try {
				minBase = new BigDecimal(datas.get(0).price);
				maxBase = new BigDecimal(datas.get(datas.size() - 1).price);
			} catch (Exception e) {
				minBase = new BigDecimal(0);
				maxBase = new BigDecimal(0);
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_price);
		initView();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.popwinselectprice_listview);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		// The adapter copies the list's references into its own list, so the isSelect flags it
		// sets change the caller's PopPriceBean objects.
		myAdapter.setDatas(datas);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				PopPriceBean bean = (PopPriceBean) myAdapter.getItem(position);
				// The check mark moves even when the row's price is empty; in that case the dialog
				// stays open.
				myAdapter.setSelectData(position);
				if (bean != null && !StringUtil.isEmpty(bean.price)) {
					// Dismisses before the callback runs; mlistener must not be null.
					dismiss();
					mlistener.onItemClickListener(bean.price);
				}

			}
		});

		baseNumView = (EditText) findViewById(R.id.popwinselectprice_base_num);
		baseNumView.setHint(StringUtil.isEmpty(hint) ? "" : hint);
		confirmViwe = (TextView) findViewById(R.id.popwinselectprice_confirm);
		confirmViwe.setOnClickListener(this);

		setDismissLoyoutOut(R.id.dialogselectprice_root,
				R.id.popwinselectprice_container);

		// Hides the list while the keyboard is up and shows it again when the keyboard closes,
		// keeping the input field visible.
		SoftKeyboardUtil.observeSoftKeyboard(mActivity,
				new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {
					@Override
					public void onSoftKeyBoardChange(int softKeybardHeight,
							boolean visible) {
						if (visible) {
							listview.setVisibility(View.GONE);
						} else {
							listview.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if (resId == R.id.popwinselectprice_confirm) {
			try {
				String money = baseNumView.getText().toString();
				if (StringUtil.isEmpty(money)) {
					UIUtil.showToast(mActivity, "请输入基数");
					return;
				}
				// Text that is not a number makes this constructor throw; the catch below swallows
				// the exception and no toast appears.
				BigDecimal moneybig = new BigDecimal(money);
				// Both bounds are inclusive. With a range of 100..500, "50" and "600" are rejected
				// while "100", "500" and "100.00" pass, because compareTo ignores scale.
				if (minBase.compareTo(moneybig) > 0
						|| maxBase.compareTo(moneybig) < 0) {
					// Falls back to the built-in message when the caller passed no msgError.
					if (StringUtil.isEmpty(mMsgError)) {
						UIUtil.showToast(mActivity, "基数不在范围内");
					} else {
						UIUtil.showToast(mActivity, mMsgError);
					}
					return;
				}
				dismiss();
				// Clears every check mark so that a later showing starts with no row selected; the
				// raw input string is passed on unnormalized.
				myAdapter.removeSelectData();
				mlistener.onConfirmListener(money);

			} catch (Exception e) {
			}
		}

	}

	class MyAdapter extends BaseAdapter {
		private List<PopPriceBean> datas = new ArrayList<PopPriceBean>();

		public void setDatas(List<PopPriceBean> datas) {
			this.datas.clear();
			if (datas != null) {
				this.datas.addAll(datas);
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Single selection: exactly the row at position is marked and all the others are cleared.
		 */
		public void setSelectData(int position) {
			for (int i = 0; i < datas.size(); i++) {
				if (i == position) {
					datas.get(i).isSelect = true;
				} else {
					datas.get(i).isSelect = false;
				}
			}

			this.notifyDataSetChanged();
		}

		public void removeSelectData() {
			for (int i = 0; i < datas.size(); i++) {
				datas.get(i).isSelect = false;
			}
			this.notifyDataSetChanged();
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles row views by keeping the ViewHolder in the view's tag, so findViewById runs
			// only when a row is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.items_popwin_select_price, null);
				holder = new ViewHolder();
				holder.priceView = (TextView) convertView
						.findViewById(R.id.popwinselectprice_item_price);
				holder.typeView = (TextView) convertView
						.findViewById(R.id.popwinselectprice_item_type);
				holder.focusImgView = (ImageView) convertView
						.findViewById(R.id.popwinselectprice_item_focus_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PopPriceBean bean = datas.get(position);

			if (!StringUtil.isEmpty(bean.price)) {
				holder.priceView.setText(bean.price);
			} else {
				// Placeholder shown for a row without a price; such rows cannot be chosen.
				holder.priceView.setText("--");
			}

			if (!StringUtil.isEmpty(bean.typePrice)) {
				holder.typeView.setText(bean.typePrice);
				holder.typeView.setVisibility(View.VISIBLE);
			} else {
				holder.typeView.setText("");
				// INVISIBLE keeps the type label's space so prices stay aligned, while the check
				// image uses GONE.
				holder.typeView.setVisibility(View.INVISIBLE);
			}

			if (bean.isSelect) {
				holder.focusImgView.setVisibility(View.VISIBLE);
			} else {
				holder.focusImgView.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView priceView;
			TextView typeView;
			ImageView focusImgView;
		}

	}

	public interface SelectPriceDialogListener {
		void onItemClickListener(String string);

		void onConfirmListener(String string);
	}
}
