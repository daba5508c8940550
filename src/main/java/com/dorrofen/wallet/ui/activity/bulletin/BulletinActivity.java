/*
 * Shows the company announcement list with each entry's sign-off status, and routes taps either to
 * the detail screen or to a sign confirmation. The list is requested from the presenter in
 * initData and again on each swipe refresh, and it arrives in announcementList, which fills the
 * adapter or shows the empty-state text. A tap on a signed entry asks the presenter for its
 * detail, which comes back in announcementDetail and opens BulletinDetailActivity. An unsigned
 * entry first shows a confirm dialog and then calls signAction; signActionSuccess reopens that
 * entry's detail through the shared isSelect field and reloads the list.
 */
package com.dorrofen.wallet.ui.activity.bulletin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.bulletin.bean.BulletinBean;
import com.dorrofen.wallet.ui.activity.bulletin.mvp.BulletinPresenter;
import com.dorrofen.wallet.ui.activity.bulletin.mvp.BulletinView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BulletinActivity extends BaseMvpActivity<BulletinView, BulletinPresenter> implements BulletinView {

    /**
     * Set to this activity in getLayoutId and used as the context for the views, the adapter, the
     * dialog, the presenter and the detail Intent.
     */
    private Activity mActivity;

    private TitleBar mTitle;
    private RecyclerView mList;
    private TextView mNotHaveInfo;
    private SwipeRefreshLayout mRefresh;
    private RecyclerViewNotHeadFootAdapter adapter;
    private List<BulletinBean> items = new ArrayList<>();
    /**
     * Last tapped announcement; signActionSuccess reads its id, so the click handler must set it
     * before a sign request completes.
     */
    BulletinBean isSelect;

    @Override
    protected int getLayoutId() {
        // Logs a page-view analytics event each time the layout id is requested.
        UmengManger.getInstance().onEvent("V3_BULLETIN_EVENT","v3_bulletin_page");
        mActivity = this;
        return R.layout.activity_bulletin;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setLeftClickFinish(mActivity).setTitle("企业公告");
        mList = (RecyclerView) findViewById(R.id.list);
        mNotHaveInfo = (TextView) findViewById(R.id.not_have_info);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // Both the list and the empty-state text start hidden; announcementList reveals exactly
        // one of them once a result arrives.
        mList.setVisibility(View.GONE);
        mNotHaveInfo.setVisibility(View.GONE);

        mRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefresh.setRefreshing(true);
                // Each pull re-requests the full list; announcementList turns the spinner off when
                // the result comes back.
                getPresenter().announcementList();
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        adapter = new RecyclerViewNotHeadFootAdapter<BulletinBean>(items, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_bulletin, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // Binding reads from the activity's items field rather than from the adapter, so
                // that field must hold the list being displayed.
                BulletinBean item = items.get(position);
                if (item == null) {
                    return;
                } else {
                    TextView time = (TextView) holder.getView(R.id.time);
                    // getTime holds epoch milliseconds as a decimal string; an item from the
                    // current year is formatted with getYMD15, an item from any other year with
                    // getYMD06.
                    String t = item.getTime();
                    int year = TimeUtil.getYear(new Date(Long.parseLong(t)));
                    time.setText(TimeUtil.getYear() != year ? TimeUtil.getYMD06(t) : TimeUtil.getYMD15(t));

                    TextView salaryTitle = holder.getView(R.id.salary_name_tv);
                    TextView salaryCNameTv = holder.getView(R.id.salary_company_tv);
                    TextView salaryStatusTv = holder.getView(R.id.salary_status_tv);
                    TextView unSignSalaryBut = holder.getView(R.id.un_sign_salary_but);
                    ImageView signimg = holder.getView(R.id.sign_salary_but);

                    salaryTitle.setText(KtStringUtils.isBank(item.getTitle()));

                    salaryCNameTv.setText(String.format("公司: %s",KtStringUtils.isBank(item.getCompanyName())));
                    // Signed items show the sign image and hide the sign button, unsigned items do
                    // the reverse, and the status line changes to match; both branches set every
                    // view so a recycled holder never keeps the previous item's state.
                    if (item.isSign()) {
                        signimg.setVisibility(View.VISIBLE);
                        unSignSalaryBut.setVisibility(View.GONE);
                        salaryStatusTv.setText(String.format("签收状态: %s","已签收"));
                    } else {
                        signimg.setVisibility(View.GONE);
                        unSignSalaryBut.setVisibility(View.VISIBLE);
                        salaryStatusTv.setText(String.format("签收状态: %s","未签收"));
                    }
                }
            }
        };

        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        mList.setAdapter(adapter);
        // A tap stores the item in isSelect; a signed item fetches its detail directly, and an
        // unsigned one asks for confirmation first.
        adapter.setOnItemClickListener((v, position) -> {
            BulletinBean bulletinBean = items.get(position);
            isSelect = bulletinBean;
            if (bulletinBean.isSign()) {
                // 前往公告详情
                getPresenter().getAnnouncement(bulletinBean.getId());
            } else {
                // The cancel callback does nothing; only the confirm callback logs the analytics
                // event and sends the sign request.
                NewConfirmDialog dialog = new NewConfirmDialog(mActivity,
                        "确认签收", "取消", "确认",
                        v1 -> {
                        },
                        v2 -> {
                            UmengManger.getInstance().onEvent("V3_BULLETIN_EVENT","v3_bulletin_sign_but");
                            getPresenter().signAction(bulletinBean.getId());
                        });
                dialog.show();
            }
        });
    }

    @Override
    protected void initData() {
        // Initial load; the same request runs on every swipe refresh.
        getPresenter().announcementList();
    }

    @Override
    public void getError(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public BulletinPresenter createPresenter() {
        return new BulletinPresenter(mActivity);
    }

    /**
     * 签收成功
     */
    @Override
    public void signActionSuccess(boolean yes) {
        // Fetches the detail of the item just signed and reloads the list so that its status shows
        // as signed; the yes flag is not read.
        getPresenter().getAnnouncement(isSelect.getId());
        getPresenter().announcementList();
    }

    /**
     * 公告详情
     */
    @Override
    public void announcementDetail(BulletinBean message) {
        // Reached after getAnnouncement succeeds, both for a tap on a signed item and after a new
        // sign.
        jumpIntent(message);
    }

    /**
     * 公告列表
     */
    @Override
    public void announcementList(List<BulletinBean> list) {
        // Stops the spinner whether or not the result is empty.
        mRefresh.setRefreshing(false);
        if (list != null && list.size() > 0) {
            mList.setVisibility(View.VISIBLE);
            mNotHaveInfo.setVisibility(View.GONE);
            // A non-empty result replaces the items field and is handed to the adapter; a null or
            // empty result leaves items unchanged and only swaps the list for the empty-state
            // text.
            items = list;
            adapter.addList(items);
        } else {
            mList.setVisibility(View.GONE);
            mNotHaveInfo.setVisibility(View.VISIBLE);
        }
    }

    private void jumpIntent(BulletinBean item) {
        // The bean travels as a Parcelable extra under BULLETIN_DETAIL, the key
        // BulletinDetailActivity checks for.
        Intent intent = new Intent(mActivity, BulletinDetailActivity.class);
        intent.putExtra(BulletinDetailActivity.BULLETIN_DETAIL, item);
        startActivity(intent);
    }
}
