package com.dorrofen.arya.widget.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.utils.UnitConversionUtil;
import com.dorrofen.wallet.R;

/**
 * 带标题的确认弹框: a title, a message and two buttons whose text colours are colour resources.
 * It uses the dialog_new_confirm layout of NewConfirmDialog. A button with empty text is hidden.
 * Clicking a button runs its listener (if any) and then closes the dialog, unless the dialog
 * was created with isAutoDismiss false.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final Activity mActivity;
    private String mTitle;
    private String mContent;
    private String mLeftButText;
    private String mRightButText;
    private int mLeftColorRes;
    private int mRightColorRes;
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;
    private boolean mIsAutoDismiss = true;
    private boolean mIsShowTitle = true;
    private boolean mIsCanceledOnTouchOutside = true;
    private boolean mIsCenter;
    /** message text size in px, converted to sp when shown; 0 keeps the layout's size */
    private int mTextSize;

    /**
     * @param rightListener listener of the right button
     */
    public ConfirmDialog(Activity activity, String title, String content, String leftButText, String rightButText,
                         int leftColorRes, int rightColorRes, View.OnClickListener rightListener) {
        // With no left listener, the left button only closes the dialog.
        this(activity, title, content, leftButText, rightButText, leftColorRes, rightColorRes, null, rightListener);
    }

    /**
     * @param rightListener listener of the right button
     * @param isAutoDismiss false keeps the dialog open after a button click
     */
    public ConfirmDialog(Activity activity, String title, String content, String leftButText, String rightButText,
                         int leftColorRes, int rightColorRes, View.OnClickListener rightListener, boolean isAutoDismiss) {
        // Set after delegating, since that constructor has no isAutoDismiss argument.
        this(activity, title, content, leftButText, rightButText, leftColorRes, rightColorRes, null, rightListener);
        mIsAutoDismiss = isAutoDismiss;
    }

    public ConfirmDialog(Activity activity, String title, String content, String leftButText, String rightButText,
                         int leftColorRes, int rightColorRes, View.OnClickListener leftListener,
                         View.OnClickListener rightListener) {
        // Every constructor ends here, so the commonConfirmDialog style always applies.
        super(activity, R.style.commonConfirmDialog);
        mActivity = activity;
        mTitle = title;
        mContent = content;
        mLeftButText = leftButText;
        mRightButText = rightButText;
        mLeftColorRes = leftColorRes;
        mRightColorRes = rightColorRes;
        mLeftListener = leftListener;
        mRightListener = rightListener;
    }

    /**
     * @param textSize                 message text size in px (0 keeps the layout's)
     * @param isCenter                 centre the message
     * @param isCanceledOnTouchOutside close on a touch outside the dialog
     * @param isShowTitle              show the title row
     */
    public ConfirmDialog(Activity activity, int textSize, boolean isCenter, boolean isCanceledOnTouchOutside,
                         boolean isShowTitle, String title, String content, String leftButText, String rightButText,
                         int leftColorRes, int rightColorRes, View.OnClickListener leftListener,
                         View.OnClickListener rightListener) {
        this(activity, title, content, leftButText, rightButText, leftColorRes, rightColorRes, leftListener, rightListener);
        // Set after delegating; the other constructors leave 0, false, true and true.
        mTextSize = textSize;
        mIsCenter = isCenter;
        mIsCanceledOnTouchOutside = isCanceledOnTouchOutside;
        mIsShowTitle = isShowTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_confirm);
        // Applied from the field, so the constructor argument decides it.
        setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        initView();
    }

    private void initView() {
        ImageView iconView = (ImageView) findViewById(R.id.dialog_icon_ima);
        // The shared layout has an icon this dialog never shows.
        iconView.setVisibility(View.GONE);

        TextView titleView = (TextView) findViewById(R.id.dialog_title_tv);
        // The title is hidden when turned off or when null or empty.
        if (mIsShowTitle && !TextUtils.isEmpty(mTitle)) {
            titleView.setText(mTitle);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        TextView contentView = (TextView) findViewById(R.id.dialog_confirm_content);
        if (TextUtils.isEmpty(mContent)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(mContent);
            contentView.setVisibility(View.VISIBLE);
        }
        if (mTextSize != 0) {
            // TextView.setTextSize(float) takes sp, hence the conversion from px.
            contentView.setTextSize(UnitConversionUtil.pxToSp(mActivity, mTextSize));
        }
        if (mIsCenter) {
            contentView.setGravity(Gravity.CENTER);
        }

        // Left is the cancel view, right the confirm view; onClick tells them apart by these ids.
        initButton((TextView) findViewById(R.id.dialog_confirm_cancel), mLeftButText, mLeftColorRes);
        initButton((TextView) findViewById(R.id.dialog_confirm_confirm), mRightButText, mRightColorRes);
    }

    private void initButton(TextView button, String text, int colorRes) {
        // The listener is set even on a button that is then hidden.
        button.setOnClickListener(this);
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        // colorRes is resolved only for a shown button, so a button with empty text may pass 0.
        button.setTextColor(mActivity.getResources().getColor(colorRes));
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_confirm_cancel) {
            if (mLeftListener != null) {
                mLeftListener.onClick(v);
            }
        } else if (id == R.id.dialog_confirm_confirm) {
            if (mRightListener != null) {
                mRightListener.onClick(v);
            }
        } else {
            // Clicks from any other view neither run a listener nor close the dialog.
            return;
        }
        // Dismissed after the listener, so the listener runs while the dialog is still showing.
        if (mIsAutoDismiss) {
            dismiss();
        }
    }
}
