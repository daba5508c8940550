/*
 * Shows a chooser with a take-photo or record button, a pick-photo button, an optional preview
 * button and a cancel button, and forwards item taps to caller-supplied listeners. The views are
 * bound in onCreate through initView, so setShowPreView changes nothing until the dialog has been
 * created. Cancel and a tap above the content both set isTrashView to true and dismiss, while
 * preview and pick taps set it to false. The overridden dismiss then reports that flag to
 * DissMissInterface, unless isDismiss has been set above zero.
 */
package com.dorrofen.arya.widget.dlg;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseDialog;
import com.dorrofen.wallet.R;

/**                                                                
 * 选择图片                               
 */
public class SelectPhotoDialog extends BaseDialog{
	private TextView previewPhoto;
	private View lineView;
	private TextView takePhoto;
	private TextView pickPhoto;
	private TextView cancel;
	private View.OnClickListener mItemsOnClick;
	/**
	 * Only the constructor that takes isShowPreView changes this from false, and initView reads it
	 * to lay out the buttons on first creation.
	 */
	private Boolean isShowPreView = false;
	/**
	 * Gate for the dismiss callback: 0 or below lets dismiss notify dissMissInterface, and any
	 * positive value silences it.
	 */
	private int isDismiss = 0;
	/**
	 * Tells the dismiss callback how the dialog closed: true after cancel or an outside tap, false
	 * after a preview or pick tap.
	 */
	private boolean isTrashView = false;
	private DissMissInterface dissMissInterface;
	/**
	 * When true, takePhoto gets the recording label and its taps go to videoOnClickListener
	 * instead of mItemsOnClick.
	 */
	private boolean isVideo;
	private VideoOnClickListener videoOnClickListener;


	public SelectPhotoDialog(Context context,
			View.OnClickListener itemsOnClick) {
		super(context);
		this.mItemsOnClick = itemsOnClick;
	}

	/**
	 * Adds a dismiss callback, so closing the dialog reports isTrashView to the caller.
	 */
	public SelectPhotoDialog(Context context,
							 View.OnClickListener itemsOnClick,DissMissInterface dissMissInterface) {
		super(context);
		this.mItemsOnClick = itemsOnClick;
		this.dissMissInterface = dissMissInterface;
	}

	/**
	 * Video variant: takePhoto taps go to itemVideoOnClick, and other item taps still go to
	 * itemsOnClick.
	 */
	public SelectPhotoDialog(Context context,
							 View.OnClickListener itemsOnClick, VideoOnClickListener itemVideoOnClick,DissMissInterface dissMissInterface,boolean isVideo) {
		super(context);
		this.mItemsOnClick = itemsOnClick;
		this.videoOnClickListener =itemVideoOnClick;
		this.dissMissInterface = dissMissInterface;
		this.isVideo = isVideo;
	}

	
	
	/**
	 * Preview variant: with no DissMissInterface set, dismiss notifies nobody.
	 */
	public SelectPhotoDialog(Context context,
			boolean isShowPreView, View.OnClickListener itemsOnClick) {
		super(context);
		this.mItemsOnClick = itemsOnClick;
		this.isShowPreView = isShowPreView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_photo);
		initView();
	}


	@Override
	public void dismiss(){
		super.dismiss();
		// The callback runs after the window is dismissed and only when isDismiss is 0 or less;
		// with isDismiss = 1 the dialog closes silently.
		if((isDismiss<=0)  &&  (dissMissInterface !=null)){
			dissMissInterface.diss(isTrashView);
		}
	}
	
	private void initView() {
		previewPhoto = (TextView) findViewById(R.id.selectpop_preview_photo);
		previewPhoto.setOnClickListener(listener);
		lineView = (View) findViewById(R.id.selectpop_preview_line);
		takePhoto = (TextView) findViewById(R.id.selectpop_take_photo);
		pickPhoto = (TextView) findViewById(R.id.selectpop_pick_photo);
		cancel = (TextView) findViewById(R.id.selectpop_cancel);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set before dismiss so that the callback sees the close as a cancel.
				isTrashView = true;
				SelectPhotoDialog.this.dismiss();
			}
		});

		/**
		 * 如果是视频
		 */
		if(isVideo){
			takePhoto.setText("录像");
		}else
		{
			takePhoto.setText("拍照");
		}
		// Hands takePhoto itself to the listener, so a shared listener can tell buttons apart by
		// id; isTrashView is left unchanged here.
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			if(isVideo){
				if(videoOnClickListener !=null)
					videoOnClickListener.onClick(takePhoto);
			}else
			{
				if(mItemsOnClick !=null)
					mItemsOnClick.onClick(takePhoto);
			}


			}
		});
		// Pick and preview share one listener, so mItemsOnClick must branch on v.getId() to tell
		// them apart.
		pickPhoto.setOnClickListener(listener);
		
		// Applies the constructor flag: hiding the preview row also hides its divider, and
		// takePhoto gets a different background drawable.
		if(isShowPreView){
			previewPhoto.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			takePhoto.setBackgroundResource(R.drawable.common_rect_round_white_black);
		}else{
			previewPhoto.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			takePhoto.setBackgroundResource(R.drawable.common_rect_round_white_black_lt_rt);
		}
		
		//点击其余地方Dialog消失
		setDismissLoyoutOut(R.id.selectpop_root, R.id.selectpop_container);
		//是否显示预览按钮
		setShowPreView(isShowPreView);
	}

	public void setShowPreView(boolean isShowPreView){
		// Before onCreate the views are still null and the call does nothing; the argument is not
		// stored, so only the constructor value takes effect on creation.
		if(previewPhoto!=null && lineView!=null && takePhoto!=null){
			if(isShowPreView){
				previewPhoto.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
				takePhoto.setBackgroundResource(R.drawable.common_rect_round_white_black);
			}else{
				previewPhoto.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				takePhoto.setBackgroundResource(R.drawable.common_rect_round_white_black_lt_rt);
			}			
		}
	}
	
	/**
	 * 大于0时dismiss不再回调dissMissInterface
	 */
	public int getIsDismiss() {
		return isDismiss;
	}

	/**
	 * Set this above zero before a programmatic dismiss to skip the DissMissInterface callback.
	 */
	public void setIsDismiss(int isDismiss) {
		this.isDismiss = isDismiss;
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Marks the close as a selection rather than a cancel if the caller then dismisses.
			isTrashView = false;
			if (mItemsOnClick != null) {
				mItemsOnClick.onClick(v);
			}
		}
	};
	
	@Override
	public void setDismissLoyoutOut(final int rootLayoutId,final int layoutChildView){
		// Returning true from onTouch keeps ACTION_DOWN consumed, so the root goes on receiving
		// the gesture up to ACTION_UP.
		findViewById(rootLayoutId).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int parentTop = findViewById(layoutChildView).getTop();
				int parentPadding = (int) event.getY();
				// A release above the container's top edge counts as outside. For example, with
				// the container top at 600, an ACTION_UP at y = 450 dismisses and one at y = 700
				// does nothing.
				if(event.getAction()==MotionEvent.ACTION_UP && parentPadding<parentTop){
					isTrashView = true;
					SelectPhotoDialog.this.dismiss();
				}
				return true;
			}
		});
		
	}

	/**
	 * Receives isTrash as true when the user closed the dialog by cancel or an outside tap.
	 */
	public  interface DissMissInterface{
		void diss(boolean isTrash);
	}


	public interface  VideoOnClickListener{
		void onClick(View v);
	}
	
	

}
