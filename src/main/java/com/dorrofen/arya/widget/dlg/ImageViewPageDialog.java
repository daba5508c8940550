/*
 * Shows a full-screen dialog that pages through images given as strings, opening at a chosen index
 * and showing a position counter. The constructor builds one page view per string before onCreate
 * runs. An existing local file is decoded directly, any other non-empty string is handed to the
 * shared image loader, and an empty string gets a page with no image. onCreate then passes these
 * prebuilt views to the pager adapter, which attaches and detaches the same views rather than
 * creating new ones.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrofen.arya.utils.BitmapUtils;
import com.dorrofen.arya.widget.zoomimage.ZoomImageView;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageViewPageDialog extends Dialog {

	private TextView pageSizeView;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;

	private int selectIndex = 0;

	private List<View> viewPagerData = new ArrayList<View>();

	private List<String> imgDatas = new ArrayList<String>();

	private Context mContext;

	/**
	 * A null list leaves imgDatas empty, so the counter reads index+1 over 0 and the pager has no
	 * pages.
	 */
	public ImageViewPageDialog(Context context, List<String> datas, int index) {
		super(context, R.style.Dialog_Fullscreen);
		mContext = context;
		if (datas != null) {
			imgDatas = datas;
			getViewPagerData();
		}
		selectIndex = index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_image_viewpage);
		setCanceledOnTouchOutside(true);
		initView();
	}

	private void initView() {
		pageSizeView = (TextView) findViewById(R.id.dlgimageviewpage_pagersize);
		// The integer addition runs before the string concatenation, so index 2 with 5 images
		// shows "3/5".
		pageSizeView.setText(selectIndex + 1 + "/" + imgDatas.size());
		viewPager = (ViewPager) findViewById(R.id.dlgimageviewpage_pagerview);
		adapter = new ViewPagerAdapter();
		adapter.setDatas(viewPagerData);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(selectIndex);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pageSizeView.setText(position + 1 + "/" + imgDatas.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void getViewPagerData() {
		// The loader is initialised with this context before any remote display call in the loop.
		ImageLoaderProxy.getInstance().init(mContext);
		if (imgDatas != null) {
			for (String str : imgDatas) {
				View contentView = (View) View.inflate(mContext, R.layout.activity_picture_preview, null);
				ZoomImageView imageView = (ZoomImageView) contentView.findViewById(R.id.zoom_view);
				imageView.setObject(this);

				// local files are decoded directly, anything else is loaded remotely
				if (!StringUtil.isEmpty(str)) {
					File file = new File(str);
					if (file.exists()) {
						imageView.setImageBitmap(BitmapUtils.decodeBitmap(str, 150));
					} else {
						ImageLoaderProxy.getInstance().displayImage(mContext, str, imageView);
					}
				}
				// Every string adds a page, even an empty one, so page positions stay aligned with
				// the imgDatas indexes the counter uses.
				viewPagerData.add(contentView);
			}
		}
	}

	class ViewPagerAdapter extends PagerAdapter {
		private List<View> datas = new ArrayList<View>();

		/**
		 * Copies the views into its own list, so later changes to the passed list reach the pager
		 * only through another setDatas call.
		 */
		public void setDatas(List<View> datas) {
			this.datas.clear();
			if (datas != null && datas.size() > 0)
				this.datas.addAll(datas);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the prebuilt view, so instantiateItem can attach the same view again
			// when the page comes back.
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = datas.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// An identity check is enough because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}
	}

}
