/*
 * Builds home-page resource blocks in code from lists of ResourceBean. A caller passes either a
 * location string or a parent resource with its children, and inflate picks one builder: an
 * auto-scrolling carousel, a grid of one to six images, or a four-column RecyclerView grid.
 * inflate then wraps the result with an optional spacer strip, a title bar and a background. Each
 * carousel and grid image goes through createResourceImageView, which loads the bean's icon and
 * attaches a click listener that records an analytics event and then opens a web page or a
 * push-style jump. One shared instance holds the Context, screen width and inflater used by every
 * builder.
 */
package com.dorrofen.arya.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.resource.ResourceBean;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.widget.CirclePageIndicator;
import com.dorrofen.arya.widget.autoscrollviewpager.AutoScrollViewPager;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide helper reached through getInstance. Builders read the cached screen width and
 * Context, so all views it returns belong to the Context it was last built with.
 */
public class HpViewInflater {
    /**
     * Read once in the constructor. Every fixed-ratio block height below is derived from it as
     * width * N / 720.
     */
    private int mScreenWidth;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Height in pixels of the spacer strip added above a block when its dealFlag is not 1. It
     * holds 2dp converted for the current density.
     */
    private int space = 0;
    /**
     * Replaced by getInstance whenever a new Context is requested. Views built earlier keep the
     * Context they were built with.
     */
    private static HpViewInflater instance;

    private static String TAG="HpViewInflater";

    /**
     * Private so that instances come only from getInstance. It captures the screen width, the
     * inflater and the 2dp spacer height for the given Context.
     */
    private HpViewInflater(Context context) {
        mContext=context;
        mScreenWidth= UIUtil.getScreenWidth(mContext);
        mLayoutInflater=LayoutInflater.from(mContext);
        space = DensityUtil.dip2px(context,2);
    }

    /**
     * Lazily creates one shared instance. It is rebuilt when a different Context is passed,
     * and that Context is cast to Activity on click.
     */
    public static HpViewInflater getInstance(Context context) {
        if (instance == null || instance.mContext != context) {
            instance = new HpViewInflater(context);
        }
        return instance;
    }
    /**
     * With isNew true, this always builds a fresh instance. With isNew false, it reuses any
     * existing instance even when it was built for another Context, unlike the single-argument
     * overload.
     */
    public static HpViewInflater getInstance(Context context,boolean isNew) {
        if (isNew){
            instance = new HpViewInflater(context);
        }
        if (instance == null) {
            instance = new HpViewInflater(context);
        }
        return instance;
    }

    /**
     * Location-based entry point. The location is matched by substring, so "location10" also
     * matches the "location1" test, and the earlier test wins. Empty data, an empty location or an
     * unmatched location returns null.
     */
    public View inflate(String location, List<ResourceBean> resourceBeans) {
        // This guard already rejects an empty location, so the code below always sees a non-empty
        // string.
        if (resourceBeans == null || resourceBeans.isEmpty() || TextUtils.isEmpty(location))
            return null;

        if (TextUtils.isEmpty(location)) {
            location = "";
        }

        View view = null;
        // The carousel, two-image and three-image builders receive a null tree. None of them reads
        // it.
        if (location.contains("location1")) {
            view = createView_viewpager(null,resourceBeans);
        } else if (location.contains("location2")) {
            view = createView2(null,resourceBeans);
        } else if (location.contains("location3")) {
            view = createView3(null,resourceBeans);
        }

        if (view == null) {
            return null;
        }

        LinearLayout ll = new LinearLayout(mContext);//用与承载contentView的父容器
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Unlike the tree-based inflate, this wrapper gets the page background colour and no title
        // or spacer.
        ll.setBackgroundResource(R.color.common_page_bg);
        ll.addView(view);

        return ll;
    }

    /**
     * Tree-based entry point. resourceTree must be non-null because getDealParam is called on it.
     * Its dealParam picks the builder: "2000" gives the list grid, "3000" two images, "1000" the
     * carousel, "4000" three images, and "9000" chooses by child count. Any other value leaves
     * contentView null, so null is returned.
     */
    public View inflate(ResourceBean resourceTree, List<ResourceBean> resourceBeans) {
        View contentView = null;

        if (resourceBeans == null || resourceBeans.isEmpty())
            return null;

        if("2000".equals(resourceTree.getDealParam())){
            contentView=createViewMore(resourceTree,resourceBeans);
        }else if("3000".equals(resourceTree.getDealParam())){
            contentView = createView2(resourceTree,resourceBeans);
        }else if("1000".equals(resourceTree.getDealParam())) {
            contentView = createView_viewpager(resourceTree, resourceBeans);
        }
        else if ("4000".equals(resourceTree.getDealParam())) {
            contentView = createView3(resourceTree, resourceBeans);
        } else if ("9000".equals(resourceTree.getDealParam())) {
            // For "9000" the layout follows the number of children. For example, five beans use
            // createView5, while seven beans fall to the last branch, where createView6 uses only
            // the first six.
            if (1 == resourceBeans.size()) {
                contentView = createView1(resourceTree, resourceBeans);
            } else if (2 == resourceBeans.size()) {
                contentView = createView2(resourceTree, resourceBeans);
            } else if (3 == resourceBeans.size()) {
                contentView = createView3(resourceTree, resourceBeans);
            } else if (4 == resourceBeans.size()) {
                contentView = createView4(resourceTree, resourceBeans);
            } else if (5 == resourceBeans.size()) {
                contentView = createView5(resourceTree, resourceBeans);
            } else if (resourceBeans.size() >= 6) {
                contentView = createView6(resourceTree, resourceBeans);
            }
        }

        // Built before the null check, so a tree with a name still produces a title view even when
        // no content exists. That view is then dropped.
        View titleView = createTitileView(resourceTree);

        if (contentView == null) {
            return null;
        }
        View spaceView = null;
        // With dealFlag 1 no spacer is created. Any other value adds a full-width strip `space`
        // pixels tall above the block.
        if (resourceTree.getDealFlag() != 1) {//用于区分上下view
            spaceView = new View(mContext);
            spaceView.setBackgroundResource(R.drawable.zt_hp_view_space_bg);
            spaceView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, space));
        }
        // Without a title, the block is either returned bare with its own background, or wrapped
        // with the spacer on top.
        if (titleView == null) {
            if (spaceView == null) {
                if (needSplitLine(resourceTree)) {
                    contentView.setBackgroundResource(R.drawable.zt_common_bg_white_lines_b);
                } else {
                    contentView.setBackgroundColor(Color.WHITE);
                }
                return contentView;
            } else {
                LinearLayout ll = new LinearLayout(mContext);//用与承载contentView的父容器
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.addView(spaceView);
                ll.addView(contentView);
                // The background goes on the wrapper rather than on contentView, so the white or
                // line drawable also sits behind the spacer strip.
                if (needSplitLine(resourceTree)) {
                    ll.setBackgroundResource(R.drawable.zt_common_bg_white_lines_b);
                }else {
                    ll.setBackgroundColor(Color.WHITE);
                }
                return ll;
            }
        }

        // Title path: the spacer (if any), then the title, then the content, stacked vertically in
        // this order.
        LinearLayout ll = new LinearLayout(mContext);//用与承载contentView的父容器
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (spaceView == null) {
            if (needSplitLine(resourceTree)) {
                ll.setBackgroundResource(R.drawable.zt_common_bg_white_lines_b);
            } else {
                ll.setBackgroundColor(Color.WHITE);
            }
        } else {
            ll.addView(spaceView);
        }
        // The title view was inflated without a parent, so its size comes from here: full width
        // and 38dp tall.
        ll.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 38)));
        ll.addView(contentView);

        // This runs after the branch above and sets the final background for both cases, whether
        // or not a spacer was added.
        if (needSplitLine(resourceTree)) {
            ll.setBackgroundResource(R.drawable.zt_common_bg_white_lines_b);
        } else {
            ll.setBackgroundColor(Color.WHITE);
        }

        return ll;
    }

    /**
     * Builds one page per bean with no effectiveness filtering. Unlike the grid builders, beans
     * whose key and url fail isResourceEffective still get a page.
     */
    private View createView_viewpager(final ResourceBean resourceTree, final List<ResourceBean> resourceBeans) {
        if (resourceBeans == null || resourceBeans.isEmpty()) {
            return null;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final List<ImageView> imageViews = new ArrayList<>();

        // Each page is a distinct ImageView kept in imageViews. The adapter adds and removes these
        // same instances rather than creating new ones per position.
        for (ResourceBean bean : resourceBeans) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(lp);
            imageView.setBackgroundResource(R.drawable.bg_default_index1);
            // createResourceImageView returns the same view with its icon load and click listener
            // attached. The placeholder background set above shows until the image loads.
            imageViews.add(createResourceImageView(imageView, bean));
        }

        if (imageViews.isEmpty()) {
            return null;
        }

        AutoScrollViewPager autoScrollViewPager = new AutoScrollViewPager(mContext);

        autoScrollViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Equal to imageViews.size(), because the loop adds exactly one view per bean.
                return resourceBeans.size();
            }

            // Removes the cached view for the position. It is added back unchanged if that page is
            // instantiated again.
            @Override
            public void destroyItem(View view, int position, Object object) {
                ((ViewPager) view).removeView(imageViews.get(position));
            }

            @Override
            public Object instantiateItem(View view, int position) {
                ((ViewPager) view).addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        CirclePageIndicator circlePageIndicator = new CirclePageIndicator(mContext);
        // The indicator must be bound to the pager after the adapter is set, so it can read the
        // page count.
        circlePageIndicator.setViewPager(autoScrollViewPager);

        FrameLayout frameLayout = new FrameLayout(mContext);

        frameLayout.addView(autoScrollViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The indicator overlays the pager at bottom centre. The 18dp side and 6dp bottom padding
        // below keep the dots off the edges.
        frameLayout.addView(circlePageIndicator, layoutParams);
        circlePageIndicator.setPadding(DensityUtil.dip2px(mContext, 18), 0, DensityUtil.dip2px(mContext, 18), DensityUtil.dip2px(mContext, 6));

        // The height is a fixed ratio of screen width. For example, a 1080 px screen gives 1080 *
        // 150 / 720 = 225 px, with integer division truncating.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth * 150 / 720));
        // A single page needs no dots, so the indicator is hidden.
        if (resourceBeans.size() == 1){
            circlePageIndicator.setVisibility(View.GONE);
        }else{
            circlePageIndicator.setVisibility(View.VISIBLE);
        }
        // Auto-scrolling starts while the pager is being built, before it is attached to any
        // window.
        autoScrollViewPager.startAutoScroll();

        return frameLayout;
    }


    /**
     * Shows only the first bean, as a full-width image. Null is returned when that bean is not
     * effective.
     */
    private View createView1(final ResourceBean resourceTree, List<ResourceBean> resourceBeans) {
        if (resourceBeans == null || resourceBeans.size() < 1) {
            return null;
        }
        ResourceBean resourceBean = resourceBeans.get(0);
        if (!isResourceEffective(resourceBean)) {
            return null;
        }

        ImageView imageView = new ImageView(mContext);
        imageView = createResourceImageView(imageView, resourceBean);
        // This height ratio is taller than the carousel's. For example, a 1080 px width gives 1080
        // * 214 / 720 = 321 px.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth * 214 / 720));
        imageView.setBackgroundResource(R.color.transparent);

        return imageView;
    }

    /**
     * Layout from top to bottom: a bold heading, a 1dp divider inset 12dp on each side, then two
     * equal-width images split by a 1dp divider. Only the first two beans are used, and both must
     * be effective or null is returned.
     */
    private View createView2(final ResourceBean resourceTree, List<ResourceBean> resourceBeans) {

        if (resourceBeans == null || resourceBeans.size() < 2) {
            return null;
        }
        ResourceBean resourceBean1 = resourceBeans.get(0);
        ResourceBean resourceBean2 = resourceBeans.get(1);
        if (!isResourceEffective(resourceBean1) || !isResourceEffective(resourceBean2)) {
            return null;
        }

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);


        LinearLayout ll1 = new LinearLayout(mContext);
        ll1.setOrientation(LinearLayout.HORIZONTAL);

        ImageView imageView1 = new ImageView(mContext);
        imageView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView1.setBackgroundResource(R.drawable.bg_default_index3);
        imageView1 = createResourceImageView(imageView1, resourceBean1);

        View whiteView1 = new View(mContext);
        whiteView1.setBackgroundColor(mContext.getResources().getColor(R.color.common_page_bg));
        ImageView imageView2 = new ImageView(mContext);
        imageView2.setBackgroundResource(R.drawable.bg_default_index3);
        imageView2 = createResourceImageView(imageView2, resourceBean2);

        TextView textView = new TextView(mContext);
        // The heading comes from the first bean's name. A fixed default title is used when that
        // name is empty.
        String str = resourceBean1.getCname();
        if (TextUtils.isEmpty(str)) {
            str = "精彩活动";
        }
        textView.setText(str);
        textView.setTextColor(mContext.getResources().getColor(R.color.text_color_FF4A4A4A));
        textView.setTextSize(15);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setPadding(DensityUtil.dip2px(mContext, 12), DensityUtil.dip2px(mContext, 8), 0, DensityUtil.dip2px(mContext, 8));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The 9dp top margin shows the page background as a gap above the heading.
        lp.setMargins(0, DensityUtil.dip2px(mContext, 9), 0, 0);
        textView.setLayoutParams(lp);
        textView.setBackgroundResource(com.arya.base.R.color.common_color_white);

        View whiteView2 = new View(mContext);
        whiteView2.setBackgroundColor(mContext.getResources().getColor(R.color.common_page_bg));


        // Width 0 with weight 1 on both images makes them share the row equally after the 1dp
        // divider takes its width.
        ll1.addView(imageView1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        ll1.addView(whiteView1, new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 1), LinearLayout.LayoutParams.MATCH_PARENT, 0f));
        ll1.addView(imageView2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // Row height is screen width * 150 / 720, the same ratio as the carousel.
        ll1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth * 150 / 720));

        ll.addView(textView);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 1), 0f);
        lps.setMargins(DensityUtil.dip2px(mContext, 12), 0, DensityUtil.dip2px(mContext, 12), 0);
        ll.addView(whiteView2, lps);
        ll.addView(ll1);

        return ll;
    }

    /**
     * Uses the first three beans: a large image on the left, and two stacked images in a right
     * column. Returns null when any of the three is not effective.
     */
    private View createView3(final ResourceBean resourceTree, List<ResourceBean> resourceBeans) {
        if (resourceBeans == null || resourceBeans.size() < 3) {
            return null;
        }
        ResourceBean resourceBean1 = resourceBeans.get(0);
        ResourceBean resourceBean2 = resourceBeans.get(1);
        ResourceBean resourceBean3 = resourceBeans.get(2);
        if (!isResourceEffective(resourceBean1) || !isResourceEffective(resourceBean2) || !isResourceEffective(resourceBean3)) {
            return null;
        }

        ImageView imageView1 = new ImageView(mContext);
        imageView1.setBackgroundResource(R.drawable.bg_default_index2);
        imageView1 = createResourceImageView(imageView1, resourceBean1);

        View whiteView1 = new View(mContext);
        whiteView1.setBackgroundColor(mContext.getResources().getColor(R.color.common_page_bg));
        ImageView imageView2 = new ImageView(mContext);
        imageView2.setBackgroundResource(R.drawable.bg_default_index3);
        imageView2 = createResourceImageView(imageView2, resourceBean2);

        View whiteView2 = new View(mContext);
        whiteView2.setBackgroundColor(mContext.getResources().getColor(R.color.common_page_bg));

        ImageView imageView3 = new ImageView(mContext);
        imageView3.setBackgroundResource(R.drawable.bg_default_index3);
        imageView3 = createResourceImageView(imageView3, resourceBean3);

        LinearLayout vertical_rl = new LinearLayout(mContext);
        vertical_rl.setOrientation(LinearLayout.VERTICAL);
        // Inside the right column, the two images share height equally around a 2 px divider. The
        // 2 here is raw pixels, not dp.
        vertical_rl.addView(imageView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        vertical_rl.addView(whiteView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2, 0));
        vertical_rl.addView(imageView3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        // For example, a 1080 px width gives a 540 px tall block. The 1078 px left after the 2 px
        // divider splits into two 539 px halves.
        ll.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth * 360 / 720));
        ll.addView(imageView1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        ll.addView(whiteView1, new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        ll.addView(vertical_rl, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        return ll;
    }


    /**
     * Uses the first four beans. The first image fills the left side, and the right column holds
     * the second image above a row of the third and fourth. All four must be effective.
     */
    private View createView4(final ResourceBean resourceTree, List<ResourceBean> resourceBeans) {
        if (resourceBeans == null || resourceBeans.size() < 4) {
            return null;
        }
        ResourceBean resourceBean1 = resourceBeans.get(0);
        ResourceBean resourceBean2 = resourceBeans.get(1);
        ResourceBean resourceBean3 = resourceBeans.get(2);
        ResourceBean resourceBean4 = resourceBeans.get(3);
        if (!isResourceEffective(resourceBean1) || !isResourceEffective(resourceBean2) || !isResourceEffective(resourceBean3) || !isResourceEffective(resourceBean4)) {
            return null;
        }

        ImageView imageView1 = new ImageView(mContext);
        imageView1 = createResourceImageView(imageView1, resourceBean1);
        ImageView imageView2 = new ImageView(mContext);
        imageView2 = createResourceImageView(imageView2, resourceBean2);

        View whiteView1 = new View(mContext);
        whiteView1.setBackgroundColor(mContext.getResources().getColor(R.color.common_page_bg));


        ImageView imageView3 = new ImageView(mContext);
        imageView3 = createResourceImageView(imageView3, resourceBean3);

        View whiteView2 = new View(mContext);
        whiteView2.setBackgroundColor(mContext.getResources().getColor(R.color.common_page_bg));
        View whiteView3 = new View(mContext);
        whiteView3.setBackgroundColor(mContext.getResources().getColor(R.color.common_page_bg));


        ImageView imageView4 = new ImageView(mContext);
        imageView4 = createResourceImageView(imageView4, resourceBean4);

        //横向
        LinearLayout rv_4 = new LinearLayout(mContext);
        rv_4.setOrientation(LinearLayout.HORIZONTAL);

        rv_4.addView(imageView3, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        rv_4.addView(whiteView2, new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        rv_4.addView(imageView4, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        //竖向
        LinearLayout rv_2 = new LinearLayout(mContext);
        rv_2.setOrientation(LinearLayout.VERTICAL);
        // Column heights follow weights 172 and 188. On a 1080 px screen, the 540 px column minus
        // its dividers leaves about 536 px, split into roughly 256 px for image two and 280 px for
        // the bottom row.
        rv_2.addView(imageView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 172));

        // whiteView3 goes into the vertical rv_2 column with a height of 2 and weight 0,
        // between imageView2 and the rv_4 row.
        rv_2.addView(whiteView3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2, 0));

        rv_2.addView(rv_4, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 188));

        //横向
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth * 360 / 720));

        // Horizontal weights 292 and 428 add up to 720. On a 1080 px screen, the row gives the
        // left image about 437 px and the right column about 641 px.
        ll.addView(imageView1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 292));

        // Added after rv_4, so this divider sits at the very bottom of the right column, below the
        // third and fourth images.
        rv_2.addView(whiteView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2, 0));

        ll.addView(rv_2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 428));

        return ll;
    }

    /**
     * Uses the first five beans: one wide image on top and a row of four equal images below. All
     * five must be effective.
     */
    private View createView5(final ResourceBean resourceTree, List<ResourceBean> resourceBeans) {
        if (resourceBeans == null || resourceBeans.size() < 5) {
            return null;
        }
        ResourceBean resourceBean1 = resourceBeans.get(0);
        ResourceBean resourceBean2 = resourceBeans.get(1);
        ResourceBean resourceBean3 = resourceBeans.get(2);
        ResourceBean resourceBean4 = resourceBeans.get(3);
        ResourceBean resourceBean5 = resourceBeans.get(4);
        if (!isResourceEffective(resourceBean1) || !isResourceEffective(resourceBean2) || !isResourceEffective(resourceBean3) || !isResourceEffective(resourceBean4) || !isResourceEffective(resourceBean5)) {
            return null;
        }

        ImageView imageView1 = new ImageView(mContext);
        imageView1 = createResourceImageView(imageView1, resourceBean1);

        View whiteView1 = new View(mContext);
        whiteView1.setBackgroundColor(mContext.getResources().getColor(R.color.common_page_bg));

        ImageView imageView2 = new ImageView(mContext);
        imageView2 = createResourceImageView(imageView2, resourceBean2);
        ImageView imageView3 = new ImageView(mContext);
        imageView3 = createResourceImageView(imageView3, resourceBean3);
        ImageView imageView4 = new ImageView(mContext);
        imageView4 = createResourceImageView(imageView4, resourceBean4);
        ImageView imageView5 = new ImageView(mContext);
        imageView5 = createResourceImageView(imageView5, resourceBean5);
        View whiteView5_2_3 = new View(mContext);
        whiteView5_2_3.setBackgroundColor(mContext.getResources().getColor(R.color.common_page_bg));
        //横向
        LinearLayout rv_2_3_4_5 = new LinearLayout(mContext);

        rv_2_3_4_5.setOrientation(LinearLayout.HORIZONTAL);
        rv_2_3_4_5.addView(imageView2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        rv_2_3_4_5.addView(whiteView5_2_3, new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        rv_2_3_4_5.addView(imageView3, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // A fresh separator is created for each gap, because one View instance can have only one
        // parent.
        rv_2_3_4_5.addView(createSeparatorView(), new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        rv_2_3_4_5.addView(imageView4, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        rv_2_3_4_5.addView(createSeparatorView(), new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        rv_2_3_4_5.addView(imageView5, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        //竖向
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        // The height ratio 476/720 equals the sum of the row weights 262 and 214. On a 1080 px
        // screen the block is 714 px tall, split after the 2 px divider into about 392 px and 320
        // px.
        ll.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth * 476 / 720));
        ll.addView(imageView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 262));
        ll.addView(whiteView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2, 0));
        ll.addView(rv_2_3_4_5, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 214));

        return ll;
    }

    /**
     * Uses the first six beans: two images on top and four below. Any further beans are ignored,
     * and all six must be effective.
     */
    private View createView6(final ResourceBean resourceTree, List<ResourceBean> resourceBeans) {
        if (resourceBeans == null || resourceBeans.size() < 6) {
            return null;
        }
        ResourceBean resourceBean1 = resourceBeans.get(0);
        ResourceBean resourceBean2 = resourceBeans.get(1);
        ResourceBean resourceBean3 = resourceBeans.get(2);
        ResourceBean resourceBean4 = resourceBeans.get(3);
        ResourceBean resourceBean5 = resourceBeans.get(4);
        ResourceBean resourceBean6 = resourceBeans.get(5);
        if (!isResourceEffective(resourceBean1) || !isResourceEffective(resourceBean2) || !isResourceEffective(resourceBean3) || !isResourceEffective(resourceBean4) || !isResourceEffective(resourceBean5) || !isResourceEffective(resourceBean6)) {
            return null;
        }

        ImageView imageView1 = new ImageView(mContext);
        imageView1 = createResourceImageView(imageView1, resourceBean1);

        View whiteView1 = new View(mContext);
        whiteView1.setBackgroundColor(mContext.getResources().getColor(R.color.common_page_bg));

        ImageView imageView2 = new ImageView(mContext);
        imageView2 = createResourceImageView(imageView2, resourceBean2);
        ImageView imageView3 = new ImageView(mContext);
        imageView3 = createResourceImageView(imageView3, resourceBean3);
        ImageView imageView4 = new ImageView(mContext);
        imageView4 = createResourceImageView(imageView4, resourceBean4);
        ImageView imageView5 = new ImageView(mContext);
        imageView5 = createResourceImageView(imageView5, resourceBean5);
        ImageView imageView6 = new ImageView(mContext);
        imageView6 = createResourceImageView(imageView6, resourceBean6);
        View whiteView5_2_3 = new View(mContext);
        whiteView5_2_3.setBackgroundColor(mContext.getResources().getColor(R.color.common_page_bg));

        //横向
        LinearLayout rv_1_2 = new LinearLayout(mContext);
        rv_1_2.setOrientation(LinearLayout.HORIZONTAL);
        rv_1_2.addView(imageView1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        rv_1_2.addView(whiteView1, new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        rv_1_2.addView(imageView2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        //横向
        LinearLayout rv_3_4_5_6 = new LinearLayout(mContext);
        rv_3_4_5_6.setOrientation(LinearLayout.HORIZONTAL);

        rv_3_4_5_6.addView(imageView3, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        rv_3_4_5_6.addView(whiteView5_2_3, new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        rv_3_4_5_6.addView(imageView4, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        rv_3_4_5_6.addView(createSeparatorView(), new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        rv_3_4_5_6.addView(imageView5, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        rv_3_4_5_6.addView(createSeparatorView(), new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        rv_3_4_5_6.addView(imageView6, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        //竖向
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        // On a 1080 px screen the block is 675 px tall. After the 2 px divider, row weights 270
        // and 180 give about 404 px and 269 px.
        ll.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth * 450 / 720));
        ll.addView(rv_1_2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 270));
        ll.addView(createSeparatorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2, 0));
        ll.addView(rv_3_4_5_6, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 180));

        return ll;
    }

    // 一个view只能有一个父容器，每条分割线都需要单独创建
    private View createSeparatorView() {
        View separatorView = new View(mContext);
        separatorView.setBackgroundColor(mContext.getResources().getColor(R.color.common_page_bg));
        return separatorView;
    }


    /**
     * A four-column grid where each cell shows a bean's name and icon from the
     * zt_item_homepage_product_hlv layout. Unlike the image builders, it applies no effectiveness
     * check, and an empty list yields an empty grid.
     */
    private View createViewMore(final ResourceBean resourceTree, List<ResourceBean> resourceBeans) {

        if (resourceBeans == null){
            return null;
        }
        Log.e(TAG,"createViewMore: 定义一个列表  主要作用目前未知");
        RecyclerView resourceRecyclerView=new RecyclerView(mContext);
        resourceRecyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
        resourceRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CommonAdapter<ResourceBean> mResourceAdapter=new CommonAdapter<ResourceBean>(mContext,R.layout.zt_item_homepage_product_hlv,resourceBeans) {
            @Override
            protected void convert(ViewHolder holder, ResourceBean bean, int position) {
                // A white background is set on every bind, because holders are recycled between
                // positions.
                holder.getConvertView().setBackgroundResource(R.color.white);
                // Concatenating with an empty string turns the name into a String, so a null name
                // is shown as the text "null".
                holder.setText(R.id.tv_module_name, bean.getCname() + "");

                ImageView mIvModuleIcon = (ImageView) holder.getView(R.id.iv_module_icon);
                ImageLoaderProxy.getInstance().displayImage(mContext, bean.getIcon() + "", mIvModuleIcon);

            }
        };

        resourceRecyclerView.setAdapter(mResourceAdapter);
        mResourceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return resourceRecyclerView;
    }

    /**
     * Accepts null and creates a new view in that case. It returns the view it configured, which
     * is why callers assign the result back to their own variable.
     */
    private ImageView createResourceImageView(ImageView imageView, ResourceBean bean) {
        if (null == imageView) {
            imageView = new ImageView(mContext);
        }

        imageView.setOnClickListener(new resourceOnClickListener(bean));
        // The icon is also concatenated with an empty string, so a null icon reaches the loader as
        // the string "null".
        ImageLoaderProxy.getInstance().displayImage(mContext,bean.getIcon()+"", imageView);
        return imageView;
    }

    private boolean isResourceEffective(ResourceBean resourceBean) {
        if (resourceBean == null) {
            return false;
        } else {
            if (!TextUtils.isEmpty(resourceBean.getKey()) || (!TextUtils.isEmpty(resourceBean.getUrl()) && resourceBean.getUrl().startsWith("http"))) {
                return true;
            }
            return false;
        }
    }


    /**
     * Returns null for a null bean or an empty name, which sends inflate down its no-title branch.
     * Otherwise it returns the inflated title bar showing that name.
     */
    private View createTitileView(ResourceBean resourceBean) {
        if (resourceBean != null && !TextUtils.isEmpty(resourceBean.getCname())) {
            View titleView = mLayoutInflater.inflate(R.layout.zt_itme_hp_resource_title, null);
            titleView.setBackgroundResource(R.drawable.zt_common_bg_white_lines_b);
            TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_title_name);
            TextView tvTitleRight = (TextView) titleView.findViewById(R.id.tv_title_right);
            View iv_arrow = titleView.findViewById(R.id.iv_arrow);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(resourceBean.getCname());
            // The right-hand label and arrow appear only when the bean reports an event. Otherwise
            // both are GONE.
            if (resourceBean.hasEvent()) {
                tvTitleRight.setVisibility(View.VISIBLE);
                iv_arrow.setVisibility(View.VISIBLE);
            } else {
                tvTitleRight.setVisibility(View.GONE);
                iv_arrow.setVisibility(View.GONE);
            }
            // The listener is attached even when the label is GONE. A GONE view receives no taps,
            // so it fires only when hasEvent is true.
            tvTitleRight.setOnClickListener(new resourceOnClickListener(resourceBean));
            return titleView;
        } else {
            return null;
        }

    }


    //是否需要设置分割线
    private boolean needSplitLine(ResourceBean resourceTree) {
        // Returns false only when the remark equals "hideSplitLine" ignoring case, for example
        // "HIDESPLITLINE". A null tree, an empty remark or any other text keeps the line
        // background.
        if (resourceTree == null || TextUtils.isEmpty(resourceTree.getRemark()) || !"hideSplitLine".equalsIgnoreCase(resourceTree.getRemark())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each instance is bound to one bean and reads its meno and url only when tapped. The outer
     * mContext must be an Activity, because it is cast on every click.
     */
    private class resourceOnClickListener implements View.OnClickListener {
        private ResourceBean resourceBean;

        public resourceOnClickListener(ResourceBean resourceBean) {
            this.resourceBean = resourceBean;
        }

        @Override
        public void onClick(View view) {
            // The analytics event is recorded before navigation, for every tap whatever the
            // target.
            UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "v3_homepage_ads_click");
            String  meno  = resourceBean.getMeno();
            // A blank meno means plain web navigation. The bean's url is passed to the web
            // activity under the extra key "param_wap_url".
            if (StringUtil.isBlank(meno)){
                Intent intent  =  new Intent(mContext, JsWebSiteActivity.class);
                intent.putExtra("param_wap_url",resourceBean.getUrl());
                ((Activity) mContext).startActivity(intent);
            }else {
                // A non-blank meno is handed to the push manager, which decides the destination
                // from that string.
                BumuPushManger.getInstance().doJumpByPushBean((Activity) mContext,meno,null,null);
            }
        }
    }

    private class resourceOnItemClickListener implements AdapterView.OnItemClickListener {

        private List<ResourceBean> resourceBeans;

        public resourceOnItemClickListener(List<ResourceBean> resourceBeans) {
            this.resourceBeans = resourceBeans;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        }
    }
}
