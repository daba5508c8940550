/*
 * Lets the user pick one WelfareComDialogBean from a list and reports its needName and key on
 * confirm. Tapping a row only sets that bean's isSelect flag through the adapter. The confirm
 * button then scans the adapter's list for the first selected bean, calls the listener with it and
 * closes the dialog. The selection lives on the bean objects, which the adapter shares with the
 * caller's list.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseDialog;
import com.dorrofen.arya.widget.dlg.bean.WelfareComDialogBean;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

public class WelfareComDialog extends BaseDialog implements View.OnClickListener {

	private TextView confirmView;
	private Activity mActivity;
	private ListView listview;
	private MyAdapter myAdapter;
	private SelectWelfareComListener mlistener;
	
	private List<String> nameList = new ArrayList<String>();
	private List<String> keyList = new ArrayList<String>();

	List<WelfareComDialogBean> datas;

	/**
	 * context must be an Activity, because it is cast to one for inflating rows; any other Context
	 * throws ClassCastException.
	 */
	public WelfareComDialog(Context context,List<WelfareComDialogBean> input, SelectWelfareComListener listener) {
		super(context);
		mActivity = (Activity) context;
		mlistener = listener;

		datas = input;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_welfare_com);

		initView();
	}

	private void initView() {
		setDismissLoyoutOut(R.id.dialogwelfarecom_root,
				R.id.popwinwelfarecom_container);

		listview = (ListView) this.findViewById(R.id.popwinwelfarecom_listview);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		myAdapter.setDatas(datas);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection is applied on tap but reported only when confirm is pressed.
				myAdapter.setSelectItem(position);
			}
		});

		confirmView = (TextView) findViewById(R.id.popwinwelfarecom_confirm);
		confirmView.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {

		if (arg0.getId() == R.id.popwinwelfarecom_confirm) {
			// 获取已经选中的值
			List<WelfareComDialogBean> mDatas = myAdapter.getDatas();
			// If no bean is selected the listener is not called, but the dialog still closes.
			if (mDatas != null && mDatas.size() > 0) {
				for (WelfareComDialogBean temp : mDatas) {
					if (temp.isSelect) {
						if (mlistener != null) {
							mlistener.onConfirmListener(temp.needName, temp.key);
						}
						// Only the first selected bean is reported. Beans passed in with isSelect
						// already true can leave more than one flag set until a row is tapped.
						break;
					}
				}
			}
			dismiss();
		}
	}

	public interface SelectWelfareComListener {

		public void onConfirmListener(String mNeedName, String key);
	}

	class MyAdapter extends BaseAdapter {
		private List<WelfareComDialogBean> datas = new ArrayList<WelfareComDialogBean>();

		/**
		 * Copies the references into this list, so the beans are still the caller's objects and
		 * their isSelect changes stay visible to the caller.
		 */
		public void setDatas(List<WelfareComDialogBean> _datas) {
			this.datas.clear();
			if (_datas != null) {
				this.datas.addAll(_datas);
			}
			notifyDataSetChanged();
		}

		private List<WelfareComDialogBean> getDatas() {
			return datas;
		}

		/**
		 * Sets isSelect on the chosen position and clears it on every other one. For example, with
		 * three beans and selectItem 1 the flags become false, true, false, and an out-of-range
		 * index clears them all.
		 */
		private void setSelectItem(int selectItem) {
			// 设置选中状态
			for (int i = 0; i < datas.size(); i++){
				if(i == selectItem){
					datas.get(i).isSelect = true;
				}else{
					datas.get(i).isSelect = false;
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
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.items_popwin_enterprice_need, null);
				holder = new ViewHolder();

				holder.needView = (TextView) convertView.findViewById(R.id.popwinenterpriceneed_item_need);
				holder.focusImgView = (ImageView) convertView.findViewById(R.id.popwinenterpriceneed_item_focus_img);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			WelfareComDialogBean temp = datas.get(position);
			// An empty needName is shown as "--". The icon is set from isSelect on every bind, so
			// a recycled row never keeps an old state.
			if (!StringUtil.isEmpty(temp.needName)) {
				holder.needView.setText(temp.needName);
			} else {
				holder.needView.setText("--");
			}
			if (temp.isSelect) {
				holder.focusImgView.setImageResource(R.drawable.common_btn_selected);
			} else {
				holder.focusImgView.setImageResource(R.drawable.common_btn_unselected);
			}

			return convertView;
		}

		class ViewHolder {
			TextView needView;
			ImageView focusImgView;
		}

	}
}
