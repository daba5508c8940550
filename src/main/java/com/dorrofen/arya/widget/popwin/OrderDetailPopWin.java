/*
 * Shows a full-screen, focusable popup built from the order-detail layout over the given activity,
 * and closes it when the layout's top area is tapped. The constructor inflates the layout, looks
 * up the container and top views, registers itself as the top view's click handler, and then
 * applies the window settings in setProperty. The dismiss listener set there puts the activity
 * window's alpha back to 1.0. Callers can read the inner container's measured size, which is zero
 * until that view has been measured.
 */
package com.dorrofen.arya.widget.popwin;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dorrofen.wallet.R;

public class OrderDetailPopWin extends PopupWindow implements View.OnClickListener{
    private Activity mActivity;
    private View mView;
    private View containerView;	// 弹窗体区域
    private View topView;

    @SuppressWarnings("deprecation")
    public OrderDetailPopWin(Activity activity){
        super(activity);
        mActivity = activity;
        // 初始化视图
        mView = LayoutInflater.from(mActivity).inflate(R.layout.popwin_order_detail, null);
        containerView = mView.findViewById(R.id.popwinorderdetail_container);
        topView = mView.findViewById(R.id.popwinorderdetail_top_lay);
        topView.setOnClickListener(this);
        // 设置属性
        setProperty();
    }

    /**
     * Returns the inner container's size, not the popup's, because the popup window itself is
     * MATCH_PARENT in both directions.
     */
    public int getMeasuredWidth(){
        return containerView.getMeasuredWidth();
    }

    public int getMeasuredHeight(){
        return containerView.getMeasuredHeight();
    }

    @Override
    public void onClick(View view) {
        // Only the top area is wired to this handler, so the id check is the one path that
        // dismisses from a click here.
        if(view.getId() == R.id.popwinorderdetail_top_lay){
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
        // A non-null background lets the popup react to outside touches and the back key on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.transparent)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wlp = mActivity.getWindow().getAttributes();
                wlp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(wlp);
            }
        });
    }

}
