/*
 * Message center screen that lists the current user's stored push messages. It reads them from the
 * local database, keeps only some display types, and shows them in a swipe list. A placeholder
 * view replaces the list when nothing is left after filtering. Tapping a row passes the message to
 * the push manager to decide where to go. Swiping a row opens its menu, and clicking the menu
 * deletes the message from the database and then from the adapter's own copy of the data.
 */
package com.dorrofen.arya.ui.activity.msg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.swipe.ListViewAdapter;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.PushMsgDbManger;
import com.dorrofen.db.moudle.PushMessageBean;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心界面
 *
 */
@Route(path = "/a/page/msg/center")
public class MsgCenterActivity extends BaseActivity {
    private View allView;
    private TitleBar titleBar;
    private ListView listView;
    private LinearLayout imaNoContentExpression;
    private Activity mActivity;
    private MySwipeAdapter adapter;
    /**
     * Created with the activity, before the adapter exists. It reads the adapter field only when a
     * menu is clicked.
     */
    private MyOnMenuClickListener listener = new MyOnMenuClickListener();
    private int pageIndex = 0;
    private int pageSize = 15;
    private Handler mHandler = new Handler();
    /**
     * Holds the filtered result of the last load. The adapter copies these items into its own
     * list, so removals in the adapter do not change this list.
     */
    private List<PushMessageBean> list = new ArrayList<PushMessageBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msg_center_layout);
        mActivity = this;
        UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "v3_homepage_msg_page");
        initView();
        initData();
    }

    private void initView() {
        allView = findViewById(R.id.msgcenter_all_lay);
        titleBar = (TitleBar) findViewById(R.id.msgcenter_title);
        titleBar.setTitle("消息中心");
        titleBar.setLeftClickFinish(mActivity);

        imaNoContentExpression = (LinearLayout) findViewById(R.id.ima_no_content_expression);
        adapter = new MySwipeAdapter(mActivity, listener);
        listView = (ListView) findViewById(R.id.msgcenter_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "v3_homepage_push_click");
                // getItem returns null for an out-of-range position instead of throwing, which is
                // why the null check below is needed.
                PushMessageBean bean = (PushMessageBean) adapter.getItem(pos);
                if (bean != null) {
                    adapter.notifyDataSetChanged();
                    //判断推送内容是否跳转
                    BumuPushManger.getInstance().doJumpByPushBean(mActivity, bean.getType(), bean.getUrl(), bean);
                }
            }
        });
    }

    private void initData() {
        // The load is posted to the main-thread Handler instead of run inline. That lets onCreate
        // return and the wait dialog appear before the database read. The dialog is dismissed at
        // the end of the posted task.
        UIUtil.showWaitDialog(mActivity);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                UserBean userBean = UserCacheUtils.getUser("user_bean_key");
                // Without a cached user, the retriever is called with a null user id.
                String userId = (userBean != null) ? userBean.getUserId() : null;
                List<PushMessageBean> pushMsgList = PushMsgDbManger.getInstance().retriever(userId);
                list.clear();
                // Keeps a message only if its display type is "1", "3" or null. For example,
                // loaded types "1", "2" and null leave two messages, and a list of only "2" leaves
                // none, so the placeholder is shown.
                if (pushMsgList != null && pushMsgList.size() > 0) {
                    for (int i = 0; i < pushMsgList.size(); i++) {
                        PushMessageBean pushBean = pushMsgList.get(i);
                        //只保留展示类型为1、3或未设置的消息
                        if ("1".equals(pushBean.getDisplayType()) || "3".equals(pushBean.getDisplayType())
                                || pushBean.getDisplayType() == null) {
                            list.add(pushBean);
                        }
                    }
                }

                // Passing true clears the adapter's previous data first, so running the load again
                // replaces the rows instead of appending to them.
                adapter.setDatas(list, true);
                if (list != null && list.size() > 0) {
                    changeList(true);
                } else {
                    changeList(false);
                }

                UIUtil.dismissDlg();
            }
        });
    }

    public View getAllView() {
        return allView;
    }

    /**
     * Exactly one of the list and the placeholder is visible at a time.
     */
    private void changeList(boolean isHasContent) {
        if (isHasContent) {
            listView.setVisibility(View.VISIBLE);
            imaNoContentExpression.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            imaNoContentExpression.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swipe-list adapter that owns its own copy of the messages. The item layout and the ids of
     * the menu and swipe views are passed to ListViewAdapter. Count, item lookup and row binding
     * all read from that private copy.
     */
    class MySwipeAdapter extends ListViewAdapter {
        private List<PushMessageBean> datas = new ArrayList<PushMessageBean>();

        public MySwipeAdapter(Context con, ListViewAdapter.OnMenuClickListener ls) {
            super(con, R.layout.items_msg_center_layout, R.id.itemmsgcenter_menu, R.id.itemmsgcenter_swipe, ls);
        }

        /**
         * When isRefresh is false, new items are appended to the existing ones. A null or empty
         * input still triggers a redraw, which shows an empty list after a refresh.
         */
        public void setDatas(List<PushMessageBean> pd, boolean isRefresh) {
            if (isRefresh) {
                datas.clear();
            }
            if (pd != null && pd.size() > 0) {
                datas.addAll(pd);
            }
            notifyDataSetChanged();
        }

        /**
         * Only removes when the position is below the current size. It redraws after the removal.
         */
        private void removeData(int pos) {
            if (datas != null && pos < datas.size()) {
                datas.remove(pos);
                notifyDataSetChanged();
            }
        }

        @Override
        public void fillValues(int position, View convertView) {
            ImageView typeIcon = (ImageView) convertView.findViewById(R.id.itemmsgcenter_type_icon);
            ImageView readIcon = (ImageView) convertView.findViewById(R.id.itemmsgcenter_read_icon);
            TextView title = (TextView) convertView.findViewById(R.id.itemmsgcenter_title);
            TextView time = (TextView) convertView.findViewById(R.id.itemmsgcenter_time);
            TextView content = (TextView) convertView.findViewById(R.id.itemmsgcenter_content);
            PushMessageBean bean = datas.get(position);
            // Message types "1" to "4" each select their own icon. Any other value, including
            // null, gets the default icon.
            if ("1".equals(bean.getMessageType())) {
                typeIcon.setImageResource(R.drawable.icon_msg_porint);
            } else if ("2".equals(bean.getMessageType())) {
                typeIcon.setImageResource(R.drawable.icon_msg_withdraw);
            } else if ("3".equals(bean.getMessageType())) {
                typeIcon.setImageResource(R.drawable.icon_msg_salary);
            } else if ("4".equals(bean.getMessageType())) {
                typeIcon.setImageResource(R.drawable.icon_msg_system);
            } else {
                typeIcon.setImageResource(R.drawable.icon_msg_default);
            }
            // The unread marker is hidden only when isRead is exactly "1". It is shown for null or
            // any other value.
            if ("1".equals(bean.getIsRead())) {
                readIcon.setVisibility(View.INVISIBLE);
            } else {
                readIcon.setVisibility(View.VISIBLE);
            }

            if (!StringUtil.isEmpty(bean.getTitle())) {
                title.setText(bean.getTitle());
            } else {
                title.setText("");
            }

            //这两类消息不显示时间
            if ("zhz_bumu".equals(bean.getMsgId()) || "zhz_entry_bumu".equals(bean.getMsgId())) {
                time.setText("");
                time.setVisibility(View.INVISIBLE);
            }else {
                time.setText(TimeUtil.getListDateFormat(bean.getTime()));
                time.setVisibility(View.VISIBLE);
            }

            if (!StringUtil.isEmpty(bean.getContent())) {
                content.setText(bean.getContent());
            }
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Any exception from the lookup, such as an index past the end, is turned into a null
            // result for callers.
            try {
                return datas.get(position);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across removals.
            return position;
        }
    }

    class MyOnMenuClickListener implements ListViewAdapter.OnMenuClickListener {
        @Override
        public void onMenuClickListener(int position, View view) {
            // The row is deleted from the database first and then from the adapter. A position
            // with no item does nothing.
            PushMessageBean bean = (PushMessageBean) adapter.getItem(position);
            if (bean != null) {
                PushMsgDbManger.getInstance().delete(bean);
                adapter.removeData(position);
            }
        }

    }
}
