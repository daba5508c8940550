/*
 * A white title bar with a left area (an image or a text), a center title, two right-side image
 * buttons and a right text button, all inflated from one layout resource. The constructor looks up
 * each child view once and keeps it in a field, so every setter only changes the visibility, text,
 * color, image or click listener of those stored views. Most setters return the bar itself so
 * calls can be chained. The left image's visibility, switched by the left-text methods, also
 * decides whether the finish-on-click listener ends the activity.
 */
package com.dorrofen.arya.widget.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrofen.arya.utils.UnitConversionUtil;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.wallet.R;

public class TitleWebWhiteBar extends RelativeLayout {

    private TextView leftText;
    private TextView mTvTitle;
    private ImageButton mRightButton00;
    private ImageButton mRightButton;
    private LinearLayout mLeftLayout;
    private RelativeLayout mRootLayout;
    private TextView mRightTv;
    private  Context context;
    private boolean isShowTitleText;
    private  LinearLayout leftImgView;

    public TitleWebWhiteBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        isShowTitleText = false;
        // The layout must be inflated into this view before the lookups below, since each
        // findViewById searches the inflated children.
        inflate(context, R.layout.layout_web_white_titlebar, this);
        leftImgView = (LinearLayout) findViewById(R.id.tv_fctitlebar_left_img);
        leftText = (TextView) findViewById(R.id.tv_fctitlebar_left);
        mTvTitle = (TextView) findViewById(R.id.tv_fctitlebar_title);
        mRightButton00 = (ImageButton) findViewById(R.id.ib_fctitlebar_right_00);
        mRightButton = (ImageButton) findViewById(R.id.ib_fctitlebar_right);
        mLeftLayout = (LinearLayout) findViewById(R.id.ll_fctitlebar_left);
        mRootLayout = (RelativeLayout) findViewById(R.id.rl_titlebar_root);
        mRightTv = (TextView) findViewById(R.id.tv_fctitlebar_right);
        // The root's background from the layout is kept in the background field before it is
        // replaced by a white fill.
        background = mRootLayout.getBackground();
        mRootLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setTextColor(@ColorInt int color){
        leftText.setTextColor(color);
        mTvTitle.setTextColor(color);
        mRightTv.setTextColor(color);
    }

    /**
     * The listener is set on the left text view itself, separate from any listener on the left
     * layout.
     */
    public void leftTextListener(String text, OnClickListener listener){
        leftText.setText(KtStringUtils.isBank(text));
        leftText.setVisibility(View.VISIBLE);
        leftText.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * whole left area.
     */
    public void setLeftSideVisible(int visibility){
        mLeftLayout.setVisibility(visibility);
    }

    public void hideLeftSide(){
        mLeftLayout.setVisibility(View.GONE);
    }
    /**
     * Holds the root's drawable as it was before the constructor painted the root white.
     */
    Drawable background;

    public TitleWebWhiteBar setTitle(String title){
        mTvTitle.setText(title);
        return this;
    }

    public TitleWebWhiteBar setTitleTextButton(String title,OnClickListener listener){
        mTvTitle.setText(title);
        mTvTitle.setOnClickListener(listener);
        return this;
    }

    /**
     * Puts the drawable to the right of the title with a 10dp gap converted to pixels.
     * setCompoundDrawables draws with the drawable's own bounds, so they are set first from its
     * minimum width and intrinsic height; a drawable with no bounds has zero size.
     */
    public void setCompoundDrawable(int imgRid) {
        Drawable drawable = getResources().getDrawable(imgRid);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        mTvTitle.setCompoundDrawables(null, null, drawable, null);
        mTvTitle.setCompoundDrawablePadding(UnitConversionUtil.dpToPx(getContext(),10f));
    }

    public void setTitleBarBgColor(@ColorInt int color) {
        mRootLayout.setBackgroundColor(color);
    }

    public void setTitleBarBgRes(int resId) {
        mRootLayout.setBackgroundResource(resId);
    }



    public TitleWebWhiteBar setRightButton00(int res,OnClickListener listener){
        mRightButton00.setImageResource(res);
        // A color of 0 is fully transparent, which clears the button's default background so only
        // the image shows.
        mRightButton00.setBackgroundColor(0);
        mRightButton00.setOnClickListener(listener);
        mRightButton00.setVisibility(View.VISIBLE);
        return this;
    }

    public View getRightButton00() {
        return mRightButton00;
    }

    public TitleWebWhiteBar isShowRightButton00(boolean isShow) {
        if (isShow)
            mRightButton00.setVisibility(View.VISIBLE);
        else
            mRightButton00.setVisibility(View.GONE);
        return this;
    }

    public TitleWebWhiteBar setRightButton(int res,OnClickListener listener){
        mRightButton.setImageResource(res);
        mRightButton.setBackgroundColor(0);
        mRightButton.setOnClickListener(listener);
        mRightButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Hides only this image button; the text button and the other image button keep their state.
     */
    public TitleWebWhiteBar rightButtonHide(){
        if (mRightButton != null) {
            mRightButton.setVisibility(View.GONE);
        }
        return this;
    }

    public TitleWebWhiteBar setRightButtonImg(int res){
        mRightButton.setImageResource(res);
        mRightButton.setBackgroundColor(0);
        mRightButton.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleWebWhiteBar setRightTextButton(String text,OnClickListener listener){
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(text);
        mRightTv.setOnClickListener(listener);
        return this;
    }

    /**
     * Applies the color first, then delegates to the two-argument overload, which sets the text,
     * listener and visibility.
     */
    public TitleWebWhiteBar setRightTextButton(String text,int color, OnClickListener listener){
        if (mRightTv != null) {
            mRightTv.setTextColor(color);
            setRightTextButton(text,listener);
        }
        return this;
    }

    /**
     * The background resource replaces the text view's background; the other right-text setters
     * leave the background as it was.
     */
    public TitleWebWhiteBar setRightTextAndBgButton(String text,int bgRes,OnClickListener listener){
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(text);
        mRightTv.setBackgroundResource(bgRes);
        mRightTv.setOnClickListener(listener);
        return this;
    }

    public TitleWebWhiteBar setRightTextAndBgButtonOfColor(String text,@ColorInt int color,OnClickListener listener){
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(text);
        mRightTv.setTextColor(color);
        mRightTv.setOnClickListener(listener);
        return this;
    }

    public TitleWebWhiteBar setRightTextAndBgButton(String text,OnClickListener listener){
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(text);
        mRightTv.setOnClickListener(listener);
        return this;
    }

    public void hideRightTextButton() {
        mRightTv.setVisibility(View.GONE);
    }

    public void showRightTextButton() {
        mRightTv.setVisibility(View.VISIBLE);
    }

    /**
     * This replaces any listener on the left layout, just as setLeftClickListener does on the same
     * view, so the later call wins. The activity is finished only while the left image is visible;
     * after setLeftText or setHideLeftText hide it, clicks do nothing.
     */
    public TitleWebWhiteBar setLeftClickFinish(final Activity activity){
        mLeftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftImgView.getVisibility() == View.VISIBLE) {
                    activity.finish();
                }
            }
        });
        return this;
    }

    public TitleWebWhiteBar setRightText(String rightText){
        mRightTv.setText(rightText);
        return this;
    }

    public TitleWebWhiteBar setLeftClickListener(OnClickListener listener){
        mLeftLayout.setOnClickListener(listener);
        return this;
    }

    /**
     * Here color is a color resource id resolved through the resources, unlike setTextColor, which
     * takes a packed color value.
     */
    public TitleWebWhiteBar setTitle(String text,int color){
        mTvTitle.setText(text);
        mTvTitle.setTextColor(getResources().getColor(color));
        return this;
    }


    /**
     * Switches the left area from image to text; setLeftImagNotText switches it back.
     */
    public TitleWebWhiteBar setLeftText(String leftText) {
        leftImgView.setVisibility(View.GONE);
        this.leftText.setVisibility(View.VISIBLE);
        this.leftText.setText(leftText);
        return this;
    }

    /**
     * Hides both the left image and the left text, while the left layout's own visibility stays
     * unchanged.
     */
    public TitleWebWhiteBar setHideLeftText() {
        leftImgView.setVisibility(View.GONE);
        this.leftText.setVisibility(View.GONE);
        return this;
    }

    public TitleWebWhiteBar setLeftImagNotText() {
        leftImgView.setVisibility(View.VISIBLE);
        this.leftText.setVisibility(View.GONE);
        return this;
    }

    public void setmRightTvSize(int size) {
    }
}
