/*
 * Shows a goods detail screen built from a WelfareGoodDetailResult taken from the launching
 * Intent, and lets the user pick a quantity and one spec per category before opening
 * WelfarePersonActivity with a CreateOrderBean. onCreate runs initIntent, then initView, then
 * changeUi; changeUi needs the views that initView looks up, and it returns early when no result
 * arrived. Quantity changes from the minus and plus buttons and from typing all end in
 * changePayPrice, which multiplies dealPriceBig by payNum. The fields payNum, limit, dealPriceBig,
 * categorieMap and mIsHaveCategorie are shared by the click handlers, the text watcher and the
 * order builder.
 */
package com.dorrofen.arya.ui.activity.welfare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareGoodDetailResponse.CategorieBean;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareGoodDetailResponse.SpecsBean;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareGoodDetailResponse.WelfareGoodDetailResult;
import com.dorrofen.arya.ui.activity.welfare.bean.CreateOrderBean;
import com.dorrofen.arya.ui.activity.welfare.bean.CreateOrderBean.CateBean;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.CirclePageIndicator;
import com.dorrofen.arya.widget.autoscrollviewpager.AutoScrollViewPager;
import com.dorrofen.arya.widget.dlg.ImageViewPageDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WelfareDetailActivity extends BaseActivity implements OnClickListener {
	
	private Activity mActivity;
	private TitleBar mTitleBar;
	private View viewPagerLay;
	private AutoScrollViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	//商品名字
	private TextView nameView;
	//发售价
	private TextView dealPriceView;
	//市场价
	private TextView markedPriceView;
	//库存数量
	private TextView countView;
	// 限购
	private int limit = 0;
	//商品分类
	private LinearLayout categoriesLay;
	/**
	 * Minus button; together with addImgView and the numView text watcher it keeps payNum at 1 or
	 * more and, when limit is non-zero, at limit or less.
	 */
	private ImageView subImgView;
	private EditText numView;
	private ImageView addImgView;
	//商品品牌
	private TextView brandView;
	//商品描述
	private TextView descView;
	//配送时间
	private TextView deliveryTimeView;
	//配送时间layout
	private LinearLayout deliveryTimeLayout;
	//支付价格
	private TextView payPriceView;
	private TextView payButView;

	// 商品发售价
	private BigDecimal dealPriceBig = new BigDecimal("0");
	
	// 商品购买数量
	private int payNum = 1;
	/**
	 * Formatted total (deal price times payNum) shown in payPriceView and sent as the order
	 * payment; empty until changePayPrice first runs.
	 */
	private String payPrice = "";
	// 已选的商品分类
	private Map<String, CateBean> categorieMap = new HashMap<String, CreateOrderBean.CateBean>();
	// 是否有分类
	private boolean mIsHaveCategorie = false;
	
	/**
	 * Set only by initIntent; when it stays null the activity finishes and no view setup runs.
	 */
	private WelfareGoodDetailResult mResult;
	/**
	 * These four are filled by changeUi from mResult and copied into the CreateOrderBean when the
	 * pay button is pressed; dealPrice and markedPrice stay null when the matching response field
	 * is empty.
	 */
	public String dealPrice;
	public String markedPrice;
	public String goodName;
	public String goodImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare_detail);
		mActivity = this;
		UmengManger.getInstance().onEvent("V3_WELFARE_EVENT", "v3_welfare_detail_page");

		// initIntent calls finish() when no result is present, but finish() does not stop
		// onCreate, so the null check below is needed to skip the view setup.
		initIntent();
		if (mResult == null) {
			return;
		}
		initView();
		changeUi();
	}
	
	private void initIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("good_detail_intent")) {
				// Reads the serialized detail under "good_detail_intent"; a missing extra leaves
				// mResult null.
				mResult = (WelfareGoodDetailResult) intent.getSerializableExtra("good_detail_intent");
			}
		}
		
		if (mResult == null) {
			finish();
		}
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.welfaredetail_title);
		mTitleBar.setTitle("商品详情");
		mTitleBar.setLeftClickFinish(mActivity);
		payPriceView = (TextView) findViewById(R.id.welfaredetail_pay_price);
		payButView = (TextView) findViewById(R.id.welfaredetail_pay_but);
		payButView.setOnClickListener(this);
		
		mViewPager = (AutoScrollViewPager) findViewById(R.id.welfaredetailr_view_pager);
		// An empty adapter is set first so the indicator can attach to the pager; changeUi later
		// swaps in an adapter holding the real image URLs.
		mViewPager.startAutoScroll();
		mViewPager.setInterval(5000L);
		mViewPager.setCycle(true);
		mViewPager.setAdapter(new AutoViewPagerAdapter(new ArrayList<String>()));
		mIndicator = (CirclePageIndicator) findViewById(R.id.welfaredetail_indicator);
		mIndicator.setViewPager(mViewPager);
		nameView = (TextView) findViewById(R.id.welfaredetail_name);
		dealPriceView = (TextView) findViewById(R.id.welfaredetail_deal_price);
		markedPriceView = (TextView) findViewById(R.id.welfaredetail_marked_price);
		countView = (TextView) findViewById(R.id.welfaredetail_count);
		markedPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		categoriesLay = (LinearLayout) findViewById(R.id.welfaredetail_categories_lay);
		subImgView = (ImageView) findViewById(R.id.welfaredetail_sub_img);
		subImgView.setOnClickListener(this);
		numView = (EditText) findViewById(R.id.welfaredetail_num);
		numView.addTextChangedListener(new NumViewTeXtWatch());
		addImgView = (ImageView) findViewById(R.id.welfaredetail_add_img);
		addImgView.setOnClickListener(this);
		brandView = (TextView) findViewById(R.id.welfaredetail_brand);
		descView = (TextView) findViewById(R.id.welfaredetail_desc);
		deliveryTimeView = (TextView) findViewById(R.id.welfaredetail_delivery);
		deliveryTimeLayout = (LinearLayout) findViewById(R.id.welfaredetail_delivery_lay);
		if (StringUtil.isEmpty(mResult.delivery_time_desc)) {
			deliveryTimeLayout.setVisibility(View.GONE);
		} else {
			deliveryTimeLayout.setVisibility(View.VISIBLE);
			deliveryTimeView.setText(mResult.delivery_time_desc);
		}
		
		// Sets the image pager's container height to the screen width so the gallery area is
		// square, e.g. a 1080 px wide display gives a 1080 px tall area.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		viewPagerLay = findViewById(R.id.welfaredetail_autoScrollViewPager_lay);
		LayoutParams layoutParams = viewPagerLay.getLayoutParams();
		layoutParams.height = width;
		viewPagerLay.setLayoutParams(layoutParams);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.welfaredetail_pay_but) {
			// The order is built only for a logged-in user; the checks below stop on a missing
			// goods id, a zero count or an empty payPrice, each with its own toast.
			if (!UserManger.getInstance().isLogin()) {
				UIUtil.showNotLogin(mActivity);
			} else {
				if (StringUtil.isEmpty(mResult.id)) {
					UIUtil.showToast(mActivity, "缺少商品id");
					return ;
				}
				
				if (payNum == 0) {
					UIUtil.showToast(mActivity, "请选择购买数量");
					return ;
				}
				
				if (StringUtil.isEmpty(payPrice)) {
					UIUtil.showToast(mActivity, "商品价格不能为空");
					return ;
				}
				
				CreateOrderBean bean = new CreateOrderBean();
				bean.goods_id = mResult.id;
				bean.count = payNum;
				bean.payment = payPrice;
				bean.isHaveCategorie = mIsHaveCategorie;
				bean.goodImg = goodImg;
				bean.goodName = goodName;
				bean.dealPrice = dealPrice;
				bean.markedPrice = markedPrice;
				bean.limit = limit;
				List<CateBean> list = new ArrayList<CreateOrderBean.CateBean>();
				// Turns the chosen spec per category into a list; the bean's categories field is
				// set only when at least one spec was chosen, so goods without categories send no
				// list.
				Iterator<String> iter = categorieMap.keySet().iterator();
				while (iter.hasNext()) {
				    String key = iter.next();
					CateBean catebean = categorieMap.get(key);
					list.add(catebean);
				}
				if (list.size() > 0) {
					bean.categories = list;
				}
				
				UmengManger.getInstance().onEvent("V3_WELFARE_EVENT", "v3_welfare_detail_settle_click");
				Intent intent = new Intent(mActivity, WelfarePersonActivity.class);
				intent.putExtra("create_order_intent", bean);
				startActivity(intent);
			}
		} else if (viewId == R.id.welfaredetail_sub_img) {
			// The count never drops below 1: at 1 a toast is shown and payNum is left unchanged,
			// yet the price and text are still refreshed.
			if (payNum == 1) {
				UIUtil.showToast(mActivity, "商品数量需要大于 1 件");
			} else {
				payNum--;
			}
			changePayPrice();
			changeCommodityNum(payNum);
		} else if (viewId == R.id.welfaredetail_add_img) {
			// Increment first, then roll back if over the limit: with limit 3 and payNum 3, payNum
			// becomes 4, exceeds 3, and returns to 3 with a toast.
			payNum++;
			if (limit != 0) {
				if (payNum > limit) {
					payNum--;
					UIUtil.showToast(mActivity, "已超过最大购买数量");
				}
			}
			
			changePayPrice();
			// Setting the text also fires NumViewTeXtWatch, which parses the new value, applies
			// the same bounds and recalculates the price again.
			changeCommodityNum(payNum);
		}
	}
	
	private void changePayPrice() {
		// Example: deal price 19.9 and payNum 3 give 59.7 before StringUtil.getScaleFloatString
		// formats it with a scale of 2.
		BigDecimal numBig = new BigDecimal(payNum);
		payPrice = StringUtil.getScaleFloatString(2, dealPriceBig.multiply(numBig));
		payPriceView.setText(payPrice);
	}

	/**
	 * Android fires the EditText's TextWatcher on setText, so every call here re-runs
	 * NumViewTeXtWatch.onTextChanged.
	 */
	private void changeCommodityNum(int num) {
		numView.setText(num + "");
	}

	private void changeUi() {
		if (mResult != null) {
			// limit comes from the response string; 0 is treated as no purchase limit by the plus
			// button and the text watcher.
			limit = StringUtil.string2int(mResult.limit);
			String inventoryCount = mResult.inventory_count;
			// A missing stock count is read as 0, which leads to the sold-out branch below.
			if (StringUtil.isEmpty(inventoryCount)) {
				inventoryCount = "0";
			}
			int inventory = StringUtil.string2int(inventoryCount);
			countView.setText(inventory + "");
			// With no stock the pay button is disabled, relabelled as sold out and greyed, so
			// onClick never reaches the order path.
			if (inventory <= 0) {
				payButView.setEnabled(false);
				payButView.setText("已售罄");
				payButView.setTextColor(getResources().getColor(R.color.htjc_white));
				payButView.setBackgroundColor(getResources().getColor(R.color.text_color_FF999999));
			}
			changeCommodityNum(payNum);
			changePayPrice();
			// dealPriceBig is only set here, after the first changePayPrice call above, so that
			// earlier call still uses the initial zero; the calls at the end of this method show
			// the real total.
			dealPriceBig = StringUtil.string2BigDecimal(mResult.deal_price);
			goodImg = mResult.thumb_url;
			mViewPager.setAdapter(new AutoViewPagerAdapter(mResult.image_urls));
			if (!StringUtil.isEmpty(mResult.name)) {
				goodName = mResult.name;
				nameView.setText(mResult.name);
			} else {
				nameView.setText("");
			}
			
			if (!StringUtil.isEmpty(mResult.deal_price)) {
				dealPrice = StringUtil.getString2IntOrDouble(mResult.deal_price);
				dealPriceView.setText(dealPrice);
			} else {
				dealPriceView.setText("");
			}
			
			if (!StringUtil.isEmpty(mResult.marked_price)) {
				markedPrice = StringUtil.getString2IntOrDouble(mResult.marked_price);
				markedPriceView.setText("￥" + markedPrice);
			} else {
				markedPriceView.setText("");
			}
			
			// Clears earlier rows so the spec grid is rebuilt from scratch on each run of
			// changeUi.
			categoriesLay.removeAllViews();
			if (mResult.categories != null && mResult.categories.size() > 0) {
				// Marks the goods as having categories whenever the list is non-empty, even if
				// every category has no specs and adds no row.
				mIsHaveCategorie = true;
				for (final CategorieBean categorie : mResult.categories) {
					if (categorie.specs != null && categorie.specs.size() > 0) {
						// Shared by all rows of one category, so a pick clears the highlight only
						// from other cells of the same category and leaves other categories alone.
						final List<TextView> listTextView = new ArrayList<TextView>();
						// Number of three-cell rows, rounded up: 7 specs give 7 / 3 = 2 with
						// remainder 1, so 3 rows, the last showing only spec index 6.
						int length = categorie.specs.size() / 3;
						if ((categorie.specs.size() % 3 ) != 0) {
							length ++;
						}
						for (int i = 0; i < length; i++) {
							View itemView = View.inflate(mActivity, R.layout.item_good_categorie_layout, null);
							TextView typeView = (TextView) itemView.findViewById(R.id.itemcategoriegood_type);
							final TextView text01View = (TextView) itemView.findViewById(R.id.itemcategoriegood_text_01);
							text01View.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Highlights the tapped cell, stores its spec for this
									// category, then resets every other cell of the category to
									// the unselected style; the other two cell listeners repeat
									// this logic.
									text01View.setBackgroundResource(R.drawable.categorie_no_icon);
									text01View.setTextColor(getResources().getColor(R.color.text_color_FFFF6815));
									// The tag is set only on cells that show a named spec; without
									// a tag the style changes but categorieMap is left unchanged.
									SpecsBean speBean = (SpecsBean) text01View.getTag();
									if (speBean != null) {
										CreateOrderBean createOrderBean = new CreateOrderBean();
										CateBean cateBean = createOrderBean.new CateBean();
										cateBean.id = categorie.id;
										cateBean.spec_id = speBean.id;
										categorieMap.put(categorie.id, cateBean);
									}
									for (TextView text : listTextView) {
										if (text != text01View) {
											text.setBackgroundResource(R.drawable.categorie_off_icon);
											text.setTextColor(getResources().getColor(R.color.text_color_FF222222));
										}
									}
								}
							});
							final TextView text02View = (TextView) itemView.findViewById(R.id.itemcategoriegood_text_02);
							text02View.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									text02View.setBackgroundResource(R.drawable.categorie_no_icon);
									text02View.setTextColor(getResources().getColor(R.color.text_color_FFFF6815));
									SpecsBean speBean = (SpecsBean) text02View.getTag();
									if (speBean != null) {
										CreateOrderBean createOrderBean = new CreateOrderBean();
										CateBean cateBean = createOrderBean.new CateBean();
										cateBean.id = categorie.id;
										cateBean.spec_id = speBean.id;
										categorieMap.put(categorie.id, cateBean);
									}
									for (TextView text : listTextView) {
										if (text != text02View) {
											text.setBackgroundResource(R.drawable.categorie_off_icon);
											text.setTextColor(getResources().getColor(R.color.text_color_FF222222));
										}
									}
								}
							});
							final TextView text03View = (TextView) itemView.findViewById(R.id.itemcategoriegood_text_03);
							text03View.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									text03View.setBackgroundResource(R.drawable.categorie_no_icon);
									text03View.setTextColor(getResources().getColor(R.color.text_color_FFFF6815));
									SpecsBean speBean = (SpecsBean) text03View.getTag();
									if (speBean != null) {
										CreateOrderBean createOrderBean = new CreateOrderBean();
										CateBean cateBean = createOrderBean.new CateBean();
										cateBean.id = categorie.id;
										cateBean.spec_id = speBean.id;
										categorieMap.put(categorie.id, cateBean);
									}
									for (TextView text : listTextView) {
										if (text != text03View) {
											text.setBackgroundResource(R.drawable.categorie_off_icon);
											text.setTextColor(getResources().getColor(R.color.text_color_FF222222));
										}
									}
								}
							});
							
							// Row i covers spec indexes 3i, 3i+1 and 3i+2; a slot past the end of
							// the list, or one with a null spec or empty name, stays invisible and
							// keeps its place in the row.
							int altitudeIndex = 3 * i;
							int midIndex = altitudeIndex + 1;
							int lowIndex = midIndex + 1;
							if (altitudeIndex < categorie.specs.size()) {
								SpecsBean specs = categorie.specs.get(altitudeIndex);
								if (specs == null || StringUtil.isEmpty(specs.name)) {
									text01View.setText(" ");
									text01View.setVisibility(View.INVISIBLE);
								} else {
									text01View.setText(specs.name);
									text01View.setVisibility(View.VISIBLE);
									text01View.setTag(specs);
								}
							} else {
								text01View.setVisibility(View.INVISIBLE);
							}
							listTextView.add(text01View);
							if (midIndex < categorie.specs.size()) {
								SpecsBean specs = categorie.specs.get(midIndex);
								if (specs == null || StringUtil.isEmpty(specs.name)) {
									text02View.setText(" ");
									text02View.setVisibility(View.INVISIBLE);
								} else {
									text02View.setText(specs.name);
									text02View.setVisibility(View.VISIBLE);
									text02View.setTag(specs);
								}
							} else {
								text02View.setVisibility(View.INVISIBLE);
							}
							listTextView.add(text02View);
							if (lowIndex < categorie.specs.size()) {
								SpecsBean specs = categorie.specs.get(lowIndex);
								if (specs == null || StringUtil.isEmpty(specs.name)) {
									text03View.setText(" ");
									text03View.setVisibility(View.INVISIBLE);
								} else {
									text03View.setText(specs.name);
									text03View.setVisibility(View.VISIBLE);
									text03View.setTag(specs);
								}
							} else {
								text03View.setVisibility(View.INVISIBLE);
							}
							listTextView.add(text03View);
							if (!StringUtil.isEmpty(categorie.name)) {
								typeView.setText(categorie.name);
							} else {
								typeView.setText("");
							}
							
							// Only the first row shows the category name, and its first cell is
							// preselected so every category with specs starts with specs.get(0) in
							// categorieMap, even before the user taps.
							if (i == 0) {
								typeView.setVisibility(View.VISIBLE);
								text01View.setBackgroundResource(R.drawable.categorie_no_icon);
								text01View.setTextColor(getResources().getColor(R.color.text_color_FFFF6815));
								CreateOrderBean createOrderBean = new CreateOrderBean();
								CateBean cateBean = createOrderBean.new CateBean();
								cateBean.id = categorie.id;
								cateBean.spec_id = categorie.specs.get(0).id;
								categorieMap.put(categorie.id, cateBean);
							} else {
								typeView.setVisibility(View.GONE);
							}
							
							categoriesLay.addView(itemView);
						}
					}
				}
			}
			if (!StringUtil.isEmpty(mResult.brand)) {
				brandView.setText(mResult.brand);
			} else {
				brandView.setText("");
			}
			
			if (!StringUtil.isEmpty(mResult.desc)) {
				descView.setText(mResult.desc);
			} else {
				descView.setText("");
			}
			// Runs again after dealPriceBig has been set, so the shown and stored total match the
			// loaded price and the current payNum.
			changePayPrice();
			changeCommodityNum(payNum);
		}
	}
	
	/**
	 * Builds one ImageView per URL up front and hands these views to the pager by position;
	 * tapping an image opens ImageViewPageDialog on the full URL list at that image's index.
	 */
	class AutoViewPagerAdapter extends PagerAdapter {
		
		private List<String> datas;
		private List<View> views;
		
		public AutoViewPagerAdapter(List<String> items) {
			// Copies the items into its own list, so a null or empty input gives zero pages.
			datas = new ArrayList<String>();
			views = new ArrayList<View>();
			datas.clear();
			if (items != null && items.size() > 0) {
				datas.addAll(items);
			}
			initViews();
		}

		private void initViews() {
			views.clear();
			for (int i = 0; i < datas.size(); i++) {
				// Captured per image so the click listener opens the dialog at the index of the
				// tapped image.
				final int indexSelect = i;
				final String url = datas.get(i);
				ImageView imageView = new ImageView(mActivity);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				ImageLoaderProxy.getInstance().displayImage(mActivity, url, imageView);
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new ImageViewPageDialog(mActivity, datas, indexSelect).show();
					}
				});
				views.add(imageView);
			}
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object instanceof ViewPager) {
				((ViewPager)object).removeView(views.get(position));
			}
		}
		
		@Override
	    public Object instantiateItem(View view, int position) {
			if (view instanceof ViewPager) {
				ViewPager pViewpager = (ViewPager)view;
				// Removing the view before adding it keeps the same child from being added to the
				// pager a second time if it is still attached.
				pViewpager.removeView(views.get(position));
				pViewpager.addView(views.get(position));
			}
			return views.get(position);
	    }
		
		@Override
	    public boolean isViewFromObject(View view, Object obj) {
	        return view == obj;
	    }
		
		@Override
		public int getCount() {
			// Page count equals the number of prebuilt image views, which matches the number of
			// URLs passed in.
			return views == null ? 0 : views.size();
		}
	}

	private class NumViewTeXtWatch implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// An empty or non-numeric entry is assumed to parse to 0 or less and is reset to "1";
			// that setText fires this watcher again with "1", which then sets payNum to 1.
			int num = StringUtil.string2int(s.toString());
			if (num <= 0) {
				numView.setText("1");
				UIUtil.showToast(mActivity, "商品数量需要大于 1 件");
				numView.setSelection(numView.getText().length());
				payNum = 1;
			} else {
				// limit 为 0 时不限购
				if (limit != 0 && num > limit) {
					// Typed values over a non-zero limit are clamped: with limit 5, typing 8
					// rewrites the field to "5" and sets payNum to 5.
					numView.setText(limit + "");
					UIUtil.showToast(mActivity, "已超过最大购买数量");
					payNum = limit;
				} else {
					payNum = StringUtil.string2int(s.toString());
				}
			}
			// Moves the cursor to the end after any rewrite of the text, then recalculates the
			// total from the new payNum.
			numView.setSelection(numView.getText().toString().trim().length());
			changePayPrice();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
