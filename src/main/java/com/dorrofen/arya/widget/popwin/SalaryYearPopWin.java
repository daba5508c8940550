/*
 * Shows a fixed-width dropdown that lists strings as selectable years and reports the tapped entry
 * to a listener passed to the constructor. The constructor stores the listener, fills the inner
 * adapter, wires item clicks and then applies the window settings. A tap passes the adapter's
 * string at that position to onSelectSalaryYear. The popup does not close itself on selection.
 * Dismissal, for example by an outside touch, resets the activity window's alpha to 1.0.
 */
package com.dorrofen.arya.widget.popwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

public class SalaryYearPopWin extends PopupWindow{
    private Activity mActivity;
    private View mView;
    private ListView listview;
    /**
     * Callback for the caller to receive the raw string of the tapped row, without the suffix that
     * is added for display.
     */
    public interface SelectSalaryYearListener{
    	public void onSelectSalaryYear(String year);
    }
    private SelectSalaryYearListener mlistener;
    private MyAdapter myAdapter;

    public SalaryYearPopWin(Activity activity, List<String> datas, SelectSalaryYearListener listener){
        super(activity);
        mActivity = activity;
        mlistener = listener;
        // 初始化视图
        mView = ((LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwin_salary_year, null);
        listview = (ListView) mView.findViewById(R.id.popwinsalaryyear_listview);
        myAdapter = new MyAdapter();
        listview.setAdapter(myAdapter);
        myAdapter.setDatas(datas);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception thrown while reading the item or running the callback is caught
				// and dropped, so a click never propagates an error to the list.
				try {
					String value = (String) myAdapter.getItem(position);
					mlistener.onSelectSalaryYear(value);
				}catch (Exception e){}
			}
		});
        // 设置属性
        setProperty();
        
    }
    
    /**
     * 设置属性
     * */
    @SuppressWarnings("deprecation")
    private void setProperty(){

        setContentView(mView);
        // Unlike the other popups, this one has a width taken from a dimension resource and a
        // height that wraps the list, so it can be anchored as a dropdown.
        setWidth(mActivity.getResources().getDimensionPixelSize(R.dimen.title_salary_popwin_width));
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // This background is a translucent colour rather than a fully transparent one. Being
        // non-null, it also lets outside touches and the back key dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // Resets the host window's alpha to 1.0 whenever the dropdown closes.
        setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams wlp = mActivity.getWindow().getAttributes();
				wlp.alpha = 1.0f;
				mActivity.getWindow().setAttributes(wlp);
			} 
		});
    }
    
    class MyAdapter extends BaseAdapter{
        private List<String> datas = new ArrayList<>();

        /**
         * Replaces the current entries with a copy of the list and refreshes the view. A null
         * argument leaves the list empty, but an empty list is also accepted and simply shows no
         * rows.
         */
        public void setDatas(List<String> list){
            datas.clear();
            if(list != null){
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view and holder are created only when nothing is recycled. The holder is
            // stored in the view's tag so a reused row skips the findViewById lookup.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_popwin_salary_year, null);

                holder = new ViewHolder();
                holder.yearView = (TextView) convertView.findViewById(R.id.itempopwinsalaryyear_text);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String year = datas.get(position);
            // The stored string is shown with the 年 suffix appended, so an entry "A" appears as
            // "A年", while the listener still receives "A".
            holder.yearView.setText(year+"年");

            return convertView;
        }

        class ViewHolder {
            TextView yearView;
        }
    }
}
