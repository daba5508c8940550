/*
 * Lists SoinBaseInfoBean entries by type_name and, when a row is tapped, hands that entry to a
 * SocialOnItemClickListener and closes. The list given to the constructor is loaded into the
 * adapter only when onCreate builds the views, and setData replaces the adapter contents after
 * that. The dialog keeps the tapped row index, and the adapter reads it so the focus image shows
 * on that row alone.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseDialog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.SoinBaseInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SocialinfoDialog extends BaseDialog {

	private ListView listview;
	private Activity mActivity;
	private MyAdapter myAdapter;
	/**
	 * Position of the last tapped row. It starts at -1 so no row shows the focus image before a
	 * tap. Because it is a position and not an item, it keeps its value when setData swaps the
	 * list.
	 */
	private int mSelectIndex = -1;
	private SocialOnItemClickListener mlistener;

	private List<SoinBaseInfoBean> datas;

	public SocialinfoDialog(Activity context, List<SoinBaseInfoBean> mNeeds,
			SocialOnItemClickListener listener) {
		super(context);
		mActivity = context;
		mlistener = listener;

		datas = mNeeds;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_socialinfo_type);

		initView();
	}

	private void initView() {

		listview = (ListView) this.findViewById(R.id.popwinsocialinfotype_listview);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		// setDatas copies the elements into the adapter's own list, so later changes to the
		// caller's list are not seen until setData is called.
		myAdapter.setDatas(datas);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectIndex = position;
				SoinBaseInfoBean m = (SoinBaseInfoBean) myAdapter.getItem(position);
				// getItem gives null here only for a null element in the list; such a tap is
				// ignored and the dialog stays open.
				if(m != null){
					mlistener.onItemClick(m);
					dismiss();
					// The refresh after dismiss updates the focus image, so the right row is
					// marked if the same dialog is shown again.
					myAdapter.notifyDataSetChanged();
				}
			}
		});
		
		setDismissLoyoutOut(R.id.dialogsocialinfotype_root, R.id.popwinsocialinfotype_container);

	}
	
	public void setData(List<SoinBaseInfoBean> socialInfoBeans){
		// Before onCreate the adapter does not exist yet, so this call has no effect and the
		// constructor's list is what gets shown.
		if(myAdapter != null){
			myAdapter.setDatas(socialInfoBeans);
		}
	}

	class MyAdapter extends BaseAdapter {

		private List<SoinBaseInfoBean> datas = new ArrayList<SoinBaseInfoBean>();

		public void setDatas(List<SoinBaseInfoBean> _datas) {
			this.datas.clear();
			if (_datas != null) {
				this.datas.addAll(_datas);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.items_payment_social_info, null);
				holder = new ViewHolder();

				holder.nameView = (TextView) convertView.findViewById(R.id.paymentsocialinfo_item_name);
				
				holder.focusImgView = (ImageView) convertView.findViewById(R.id.paymentsocialinfo_item_focus_img);
				holder.lineView = convertView.findViewById(R.id.paymentsocialinfo_item_line);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SoinBaseInfoBean temp = datas.get(position);
			// An empty type_name is shown as "--".
			if (StringUtil.isEmpty(temp.type_name)) {
				holder.nameView.setText("--");
			} else {
				holder.nameView.setText(temp.type_name);
			}
			
			if (mSelectIndex == position) {
				holder.focusImgView.setVisibility(View.VISIBLE);
			} else {
				holder.focusImgView.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			ImageView focusImgView;
			View lineView;
		}

	}

	public interface SocialOnItemClickListener {

		public void onItemClick(SoinBaseInfoBean temp);
	}

}
