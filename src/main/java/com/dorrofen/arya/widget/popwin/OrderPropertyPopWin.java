/*
 * Shows a full-screen popup that lists order status messages, one row per OrderStatusMsg with its
 * text and formatted creation time. The constructor inflates the layout, attaches the inner
 * adapter to the list, loads the given data into it and then applies the window settings in
 * setProperty. A tap on the root view or on the close image dismisses the popup. On every
 * dismissal the activity window's alpha is reset to 1.0. The last row of the list is drawn in a
 * different colour pair from the others.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.OrderStatusMsg;

import java.util.ArrayList;
import java.util.List;

public class OrderPropertyPopWin extends PopupWindow implements View.OnClickListener{
    private Activity mActivity;
    private View mView;
    private ListView listView;
    private ImageView closeImgView;
    private MyAdapter myAdapter;

    @SuppressWarnings("deprecation")
    public OrderPropertyPopWin(Activity activity, List<OrderStatusMsg> datas){
        super(activity);
        mActivity = activity;
        // 初始化视图
        mView = ((LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwin_order_property, null);
        // Any tap on the root that no child view consumes closes the popup. Rows and the close
        // image handle their own clicks, so those taps do not reach this listener.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeImgView = (ImageView)mView.findViewById(R.id.popwinorderproperty_close_img);
        closeImgView.setOnClickListener(this);

        myAdapter = new MyAdapter();
        listView = (ListView) mView.findViewById(R.id.popwinorderproperty_listview);
        listView.setAdapter(myAdapter);
        // The adapter is set on the list before data is loaded, so the notifyDataSetChanged call
        // inside setDatas refreshes the attached list directly.
        myAdapter.setDatas(datas);

        // 设置属性
        setProperty();
        
    }
    
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.popwinorderproperty_close_img){
        	dismiss();
        }
    }
    
    /**
     * 设置属性
     * */
    @SuppressWarnings("deprecation")
    private void setProperty(){

  
        setContentView(mView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // This popup is the only one of these four that sets an enter and exit animation style.
        setAnimationStyle(R.style.popwin_anim_style);
        // A fully transparent, non-null background keeps outside-touch and back-key dismissal
        // working on older platform versions without covering the layout's own look.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // Runs on every dismissal, whether it comes from a root tap, the close image or the back
        // key.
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
        private List<OrderStatusMsg> datas = new ArrayList<>();

        /**
         * Copies the entries into the adapter's own list rather than keeping the caller's list. A
         * null or empty argument leaves the list empty, so getCount returns 0 and no rows are
         * shown.
         */
        public void setDatas(List<OrderStatusMsg> list){
            datas.clear();
            if(list != null && list.size() > 0){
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
            // Rows are reused: a new view and holder are made only when no recycled view is
            // supplied, and the holder is stored in the view's tag so later calls can skip the
            // findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_popwin_order_property, null);

                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.itempopwinorderproperty_text);
                holder.timeView = (TextView) convertView.findViewById(R.id.itempopwinorderproperty_time);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OrderStatusMsg msg = datas.get(position);
            // A null or empty message is shown as "--" so the row never appears blank.
            if(StringUtil.isEmpty(msg.msg)){
                holder.titleView.setText("--");
            }else{
                holder.titleView.setText(msg.msg);
            }
            holder.timeView.setText(TimeUtil.getYMD06(msg.create_time));

            // Both branches set the text colours explicitly because a recycled row keeps the
            // colours from its previous position. With three entries, only position 2 gets the
            // highlight pair, while positions 0 and 1 get the default grey pair.
            if(position == datas.size()-1){
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF6ABF40));
                holder.timeView.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF6ABF40));
            }else{
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF666666));
                holder.timeView.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF999999));
            }

            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView timeView;
        }
    }

}
