/*
 * Shows a confirmation dialog with an optional icon, title and message, and up to two text
 * buttons, left and right. Constructors only store settings. onCreate inflates the layout, and
 * initView turns those fields into visibility, text, gravity and size, so once the dialog is built
 * only dissmissCannal changes its layout. A click on either button goes through onClick, which
 * runs that side's listener, records the side in leftOrRight and closes the dialog when
 * isAutoDissmiss is set. dismiss reads leftOrRight to decide whether backCall runs, and cusDismiss
 * closes the dialog even with auto-dismiss off.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.utils.UnitConversionUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

/**
 * 通用确认弹框
 */
public class NewConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Passed to setCanceledOnTouchOutside in onCreate. It is true by default, so a tap outside the
     * dialog closes it unless a constructor passes false.
     */
    private boolean mIsCanceledOnTouchOutside = true;
    private boolean mIsShowTitle = true;
    /**
     * Optional heading. initView shows the title view only when this is neither null nor empty, so
     * constructors that never set it leave the title hidden.
     */
    private String title;
    /**
     * Message text size handed to UnitConversionUtil.pxToSp in initView; the default 0 keeps the
     * size defined in the layout.
     */
    private int mTextSize;
    private Context mContext;
    private ImageView dialogIconIma;
    private TextView dialogTitle;
    private TextView contentView;
    private TextView cancelBut;
    private TextView confirmBut;
    /**
     * Message and button texts start as empty strings rather than null. initView hides each
     * matching view when StringUtil reports its text empty.
     */
    private String mContent = "";
    private String mLeftButText = "";
    private String mRightButText = "";
    /**
     * Listener for the right button; mLeftlistener serves the left one. Either may be null, in
     * which case a click skips the listener but still closes the dialog when auto-dismiss is on.
     */
    private View.OnClickListener mlistener;
    private View.OnClickListener mLeftlistener;
    /**
     * Drawable resource set as the icon view's background; 0 hides the icon view.
     */
    private int iconId = 0;
    /**
     * When true, the message is centred whatever its length, on top of the short-message rule in
     * initView.
     */
    private boolean mIsCenter;
    private boolean isShowCancal = true;
    /**
     * Gates both the close after a button click and the real close inside dismiss(). When false,
     * dismiss() leaves the dialog open and cusDismiss is what closes it.
     */
    private boolean isAutoDissmiss = true;
    /**
     * Optional callback that dismiss() runs while no button listener has handled a click.
     */
    private BackCall backCall;
    /**
     * Holds -1 until a button that has a listener is clicked, then 1 for left or 2 for right. It
     * is never reset, so once a handled click happens backCall no longer runs for this instance.
     */
    private int leftOrRight = -1;

    /**
     * @param listener     右侧按钮的点击事件
     */
    public NewConfirmDialog(Context context, String content, String leftButText,String rightButText, View.OnClickListener listener){
        // Each constructor uses the same commonConfirmDialog style and only stores its arguments;
        // no view exists until onCreate.
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        mContent = content;
        mlistener = listener;
        mLeftButText = leftButText;
        mRightButText = rightButText;
    }

    /**
     * @param listener     右侧按钮的点击事件
     */
    public NewConfirmDialog(Context context, String content, String leftButText,String rightButText, boolean isShowCancal,View.OnClickListener listener){
        super(context, R.style.commonConfirmDialog);
        this.isShowCancal = isShowCancal;
        mContext = context;
        mContent = content;
        mlistener = listener;
        mLeftButText = leftButText;
        mRightButText = rightButText;
    }
    /**
     * 设置左右点击事件
     */
    public NewConfirmDialog(Context context, String content, String leftButText,String rightButText, View.OnClickListener lefListener, View.OnClickListener listener){
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        mContent = content;
        mLeftlistener = lefListener;
        mlistener = listener;
        mLeftButText = leftButText;
        mRightButText = rightButText;
    }

    /**
     * 设置左右点击事件
     */
    public NewConfirmDialog(Context context, String content, String leftButText,String rightButText, View.OnClickListener lefListener, View.OnClickListener listener, BackCall backCall){
        super(context, R.style.commonConfirmDialog);
        this.backCall = backCall;
        mContext = context;
        mContent = content;
        mLeftlistener = lefListener;
        mlistener = listener;
        mLeftButText = leftButText;
        mRightButText = rightButText;
    }

    /**
     * 设置左右点击事件
     */
    public NewConfirmDialog(Context context, String content, String leftButText,String rightButText, View.OnClickListener lefListener, View.OnClickListener listener,boolean isAutoDissmiss){
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        mContent = content;
        mLeftlistener = lefListener;
        mlistener = listener;
        mLeftButText = leftButText;
        mRightButText = rightButText;
        // With isAutoDissmiss false, button clicks run their listeners but the dialog stays open;
        // call cusDismiss to close it.
        this.isAutoDissmiss = isAutoDissmiss;
    }

    /**
     * @param listener     右侧按钮的点击事件
     */
    public NewConfirmDialog(Context context, String content, View.OnClickListener listener){
        // Only the message and right listener are stored here; both button texts keep their
        // empty-string defaults.
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        mContent = content;
        mlistener = listener;
    }

    @Deprecated
    public NewConfirmDialog(Context context, String mContent, String mLeftButText, String mRightButText,
                            int resId1, int resId2, View.OnClickListener mlistener) {
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        this.mContent = mContent;
        this.mlistener = mlistener;
        this.mLeftButText = mLeftButText;
        this.mRightButText = mRightButText;
    }

    @Deprecated
    public NewConfirmDialog(Context context, String mContent, String mLeftButText, String mRightButText,
                            int resId1, int resId2, View.OnClickListener mLeftlistener, View.OnClickListener mlistener) {
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        this.mContent = mContent;
        this.mLeftlistener = mLeftlistener;
        this.mlistener = mlistener;
        this.mLeftButText = mLeftButText;
        this.mRightButText = mRightButText;
    }

    @Deprecated
    public NewConfirmDialog(Context context, String mContent, String mLeftButText, String mRightButText,
                            int resId1, int resId2, View.OnClickListener mLeftlistener, View.OnClickListener mlistener,
                            BackCall backCall) {
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        this.mContent = mContent;
        this.mLeftlistener = mLeftlistener;
        this.mlistener = mlistener;
        this.mLeftButText = mLeftButText;
        this.mRightButText = mRightButText;
        this.backCall = backCall;
    }

    @Deprecated
    public NewConfirmDialog(Context context, String mContent, String mLeftButText, String mRightButText,
                            int resId1, int resId2, View.OnClickListener mLeftlistener, View.OnClickListener mlistener,
                            boolean isAutoDissmiss) {
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        this.mContent = mContent;
        this.mLeftlistener = mLeftlistener;
        this.mlistener = mlistener;
        this.mLeftButText = mLeftButText;
        this.mRightButText = mRightButText;
        this.isAutoDissmiss = isAutoDissmiss;
    }

    @Deprecated
    public NewConfirmDialog(Context context, String mContent,
                            String mLeftButText, String mRightButText, int resId1,
                            int resId2, boolean isShowCancal, View.OnClickListener listener) {
        super(context, R.style.commonConfirmDialog);
        this.isShowCancal = isShowCancal;
        mContext = context;
        this.mContent = mContent;
        this.mlistener = listener;
        this.mLeftButText = mLeftButText;
        this.mRightButText = mRightButText;
    }

    @Deprecated
    public NewConfirmDialog(Context context, boolean isCenter, String mContent, String mLeftButText,
                            String mRightButText, int resId1, int resId2, View.OnClickListener mlistener) {
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        this.mIsCenter = isCenter;
        this.mContent = mContent;
        this.mlistener = mlistener;
        this.mLeftButText = mLeftButText;
        this.mRightButText = mRightButText;
    }

    public NewConfirmDialog(Context context, boolean isCenter, String mContent, String mLeftButText,
                            String mRightButText, View.OnClickListener mlistener) {
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        // isCenter centres the message even when it is longer than the short-message limit in
        // initView.
        this.mIsCenter = isCenter;
        this.mContent = mContent;
        this.mlistener = mlistener;
        this.mLeftButText = mLeftButText;
        this.mRightButText = mRightButText;
    }

    @Deprecated
    public NewConfirmDialog(Context context, boolean mIsCanceledOnTouchOutside,boolean mIsShowTitle,String mContent, String mLeftButText,String mRightButText,
                            int resId, int resId2,
                            View.OnClickListener mLeftlistener,View.OnClickListener mlistener) {
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        this.mIsCanceledOnTouchOutside = mIsCanceledOnTouchOutside;
        this.mIsShowTitle = mIsShowTitle;
        this.mContent = mContent;
        this.mLeftlistener = mLeftlistener;
        this.mlistener = mlistener;
        this.mLeftButText = mLeftButText;
        this.mRightButText = mRightButText;
    }

    public NewConfirmDialog(Context context, boolean mIsCanceledOnTouchOutside,boolean mIsShowTitle,String mContent, String mLeftButText,String mRightButText,
                            View.OnClickListener mLeftlistener,View.OnClickListener mlistener) {
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        this.mIsCanceledOnTouchOutside = mIsCanceledOnTouchOutside;
        this.mIsShowTitle = mIsShowTitle;
        this.mContent = mContent;
        this.mLeftlistener = mLeftlistener;
        this.mlistener = mlistener;
        this.mLeftButText = mLeftButText;
        this.mRightButText = mRightButText;
    }

    @Deprecated
    public NewConfirmDialog(Context context,int size,boolean isCenter,boolean mIsCanceledOnTouchOutside, boolean mIsShowTitle,String mContent, String mLeftButText,String mRightButText,
                            int resId, int resId2,
                            View.OnClickListener mLeftlistener,View.OnClickListener mlistener) {
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        this.mTextSize=size;
        this.mIsCenter=isCenter;
        this.mIsCanceledOnTouchOutside = mIsCanceledOnTouchOutside;
        this.mIsShowTitle = mIsShowTitle;
        this.mContent = mContent;
        this.mLeftlistener = mLeftlistener;
        this.mlistener = mlistener;
        this.mLeftButText = mLeftButText;
        this.mRightButText = mRightButText;
        isShowCancal = true;
    }

    public NewConfirmDialog(Context context,int size,boolean isCenter,boolean mIsCanceledOnTouchOutside,
                            boolean mIsShowTitle,String mContent, String mLeftButText,String mRightButText,
                            View.OnClickListener mLeftlistener,View.OnClickListener mlistener) {
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        // size becomes mTextSize, which initView converts with pxToSp; passing 0 keeps the
        // layout's text size.
        this.mTextSize=size;
        this.mIsCenter=isCenter;
        this.mIsCanceledOnTouchOutside = mIsCanceledOnTouchOutside;
        this.mIsShowTitle = mIsShowTitle;
        this.mContent = mContent;
        this.mLeftlistener = mLeftlistener;
        this.mlistener = mlistener;
        this.mLeftButText = mLeftButText;
        this.mRightButText = mRightButText;
        isShowCancal = true;
    }

    public NewConfirmDialog(Context context, @DrawableRes int iconId, String content, String leftButText,String rightButText, View.OnClickListener lefListener, View.OnClickListener listener){
        super(context, R.style.commonConfirmDialog);
        // A non-zero iconId shows the icon view with that drawable. The title stays null here, so
        // the title view is hidden.
        this.iconId = iconId;
        mContext = context;
        mContent = content;
        mLeftlistener = lefListener;
        mlistener = listener;
        mLeftButText = leftButText;
        mRightButText = rightButText;
    }

    public NewConfirmDialog(Context context, @DrawableRes int iconId, String title, String content, String leftButText,String rightButText, View.OnClickListener lefListener, View.OnClickListener listener){
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        this.iconId = iconId;
        this.title = title;
        mContent = content;
        mLeftlistener = lefListener;
        mlistener = listener;
        mLeftButText = leftButText;
        mRightButText = rightButText;
    }

    public NewConfirmDialog(Context context, String title, String content, String leftButText,String rightButText, View.OnClickListener lefListener, View.OnClickListener listener){
        super(context, R.style.commonConfirmDialog);
        mContext = context;
        // A non-empty title makes initView show the title view; iconId stays 0, so the icon view
        // is hidden.
        this.title = title;
        mContent = content;
        mLeftlistener = lefListener;
        mlistener = listener;
        mLeftButText = leftButText;
        mRightButText = rightButText;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView, because its findViewById lookups return
        // null without it.
        setContentView(R.layout.dialog_new_confirm);
        setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        initView();
    }

    private void initView() {
        dialogIconIma = (ImageView) findViewById(R.id.dialog_icon_ima);
        // iconId 0 means no icon. The view is set GONE so it takes no space in the layout.
        if (iconId!=0){
            dialogIconIma.setBackgroundResource(iconId);
        }else {
            dialogIconIma.setVisibility(View.GONE);
        }

        dialogTitle = (TextView) findViewById(R.id.dialog_title_tv);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
        if (!TextUtils.isEmpty(title)){
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        }else {
            dialogTitle.setVisibility(View.GONE);
        }

        contentView = (TextView) findViewById(R.id.dialog_confirm_content);
        if (StringUtil.isEmpty(mContent)){
            contentView.setVisibility(View.GONE);
        }else {
            // Messages of at most 19 characters are centred. For example, a 12-character message
            // is centred, while a 40-character one keeps the layout's own gravity unless mIsCenter
            // is set below.
            if(mContent.length()<=19){
                contentView.setGravity(Gravity.CENTER);
            }
            contentView.setText(mContent);
            contentView.setVisibility(View.VISIBLE);
        }
        // 0 means no override. Any other value is converted by pxToSp and passed to setTextSize,
        // which takes scaled pixels by default.
        if (mTextSize!=0){
            contentView.setTextSize(UnitConversionUtil.pxToSp(mContext,mTextSize));
        }
        // Runs after the length rule, so it can only add centring, never undo the short-message
        // case.
        if (mIsCenter){
            contentView.setGravity(Gravity.CENTER);
        }
        cancelBut = (TextView) findViewById(R.id.dialog_confirm_cancel);
        // Both buttons get this dialog as their click listener even when hidden; onClick tells
        // them apart by view id.
        cancelBut.setOnClickListener(this);
        if (!StringUtil.isEmpty(mLeftButText)){
            cancelBut.setText(mLeftButText);
            cancelBut.setVisibility(View.VISIBLE);
        }else {
            cancelBut.setVisibility(View.GONE);
        }
        confirmBut = (TextView) findViewById(R.id.dialog_confirm_confirm);
        confirmBut.setOnClickListener(this);
        if (!StringUtil.isEmpty(mRightButText)){
            confirmBut.setText(mRightButText);
            confirmBut.setVisibility(View.VISIBLE);
        }else {
            confirmBut.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so only the two button ids do anything; any other view falls to
        // default.
        switch (v.getId()){
            case R.id.dialog_confirm_cancel://左
                // leftOrRight is recorded only when a listener exists, and only after it returns.
                // A null left listener leaves it at -1, and so does a listener that calls
                // dismiss() itself, so backCall still runs in those cases.
                if (mLeftlistener != null) {
                    mLeftlistener.onClick(v);
                    leftOrRight = 1;
                }
                // With auto-dismiss off, the click leaves the dialog showing and the listener
                // decides what follows.
                if (isAutoDissmiss) {
                    dismiss();
                }
                break;
            case R.id.dialog_confirm_confirm://右
                if (mlistener != null) {
                    mlistener.onClick(v);
                    // Setting 2 marks the click as handled, so the dismiss() just below skips
                    // backCall.
                    leftOrRight = 2;
                }
                if (isAutoDissmiss) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void dissmissCannal(){
        // Before onCreate has run, cancelBut is still null and this call does nothing; afterwards
        // it hides the left button regardless of its text.
        if (cancelBut != null)
            cancelBut.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        // backCall runs only while leftOrRight is still -1, meaning no button listener has handled
        // a click. For example, tapping outside before any click runs backCall. Pressing the right
        // button with a listener sets 2 first, so 1 > 2 fails and backCall is skipped.
        if(null != backCall && 1 > leftOrRight){
            backCall.call();
        }
        // Every call to dismiss() passes here. With auto-dismiss off the dialog stays open, even
        // though backCall may already have run above.
        if (isAutoDissmiss){
            super.dismiss();
        }
    }

    public void cusDismiss() {
        // Saves the flag and forces it on so dismiss() really closes the dialog, then restores it
        // so later clicks on a reshown dialog keep the old behaviour. backCall still follows the
        // leftOrRight rule.
        boolean tempAutoDissmiss = isAutoDissmiss;
        isAutoDissmiss = true;
        dismiss();
        isAutoDissmiss = tempAutoDissmiss;
    }

    /**
     * Callback run by dismiss() when the dialog closes before any button listener has handled a
     * click.
     */
    public interface BackCall{
        void call();
    }
}
