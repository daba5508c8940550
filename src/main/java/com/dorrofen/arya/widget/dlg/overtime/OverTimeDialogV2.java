/*
 * Dialog for adding, editing or deleting one day's overtime entry, held in an OvertimeCommand that
 * every choice writes into. onCreate copies the date, registers with EventBus and builds the view.
 * A grid of durations sets the minutes, and two popups set the class (1–5) and the day type (1–3),
 * all handled by the one onClick. Save and delete send requests through OverTimeModuleMgr; after
 * either, the dialog closes only when the matching response event reports code "1000". dismiss
 * unregisters from EventBus and notifies the BackCall.
 */
package com.dorrofen.arya.widget.dlg.overtime;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseDialog;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.overtime.api.OverTimeModuleMgr;
import com.dorrofen.arya.ui.activity.overtime.api.bean.CreateOverTimeResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OverTimeDeleteResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OverTimeFlag;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OvertimeCommand;
import com.dorrofen.arya.ui.activity.overtime.util.OverTimeUtil;
import com.dorrofen.arya.utils.DensityUtil;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.dlg.overtime.bean.OverTimeBeanV2;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Implements OnClickListener so one onClick serves the dialog's buttons and the items inside both
 * popups.
 */
public class OverTimeDialogV2 extends BaseDialog implements View.OnClickListener{
    /**
     * Date parts as decimal strings, copied from the command in onCreate; deleteOvertime parses
     * them back to compare with today's date.
     */
    private String mYear = "";
    private String mMonth = "";
    private String mDay = "";
    /**
     * Selected duration in whole minutes as a string, sent with the save request; set from the
     * first grid entry in initView and changed only by a grid click.
     */
    private String mTime = "";

    private BackCall call;

    private Activity mActivity;

    private TextView timeView;

    private TextView cancelView;
    private TextView saveView;

    private GridView timeGridView;
    private GridViewAdapter adapter;

    private TextView rbWork;//工作日加班
    private TextView rbRest;//休息日加班
    private TextView rbHoliday;//节假日加班

    private LinearLayout teDeteleIcon;
    private LinearLayout overtimeDlgClass;
    private LinearLayout overtimeDlgType;
    private TextView overtimeDlgClassTv;
    private TextView overtimeDlgShiftTv;
    private TextView timeCount;

    private PopupWindow classPopupWindow;
    private PopupWindow shiftPopupWindow;



    /**
     * Bound only when the class popup is shown, so changeClassUi must not run before
     * showClassPopupWindow.
     */
    private TextView class01View;
    private TextView class02View;
    private TextView class03View;
    private TextView class04View;
    private TextView class05View;

    private List<OverTimeBeanV2> mTimeData;
    /**
     * Class code, 1 to 5; code minus one indexes overtimeClassArray and picks which class popup
     * item is highlighted.
     */
    private int classCode = 1;
    /**
     * Day-type code, 1 to 3 (work, rest, holiday); code minus one indexes overtimeShiftArray.
     */
    private int shiftCode = 0;

    /**
     * Record being edited; each selection writes straight into it, and the same object is sent by
     * save and read by delete. A negative work time marks a new record.
     */
    private OvertimeCommand command = null;

    private String[] overtimeShiftArray = new String[]{"工作日加班", "休息日加班", "节假日加班"};
    private String[] overtimeClassArray = new String[]{"早班", "中班", "晚班", "白班", "夜班"};

    public OverTimeDialogV2(Activity activity, OvertimeCommand command, BackCall call) {
        super(activity);
        this.mActivity = activity;
        this.call = call;
        this.command = command;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_overtime_v2);
        // EventBus rejects a second registration of the same subscriber, hence the check;
        // registration lasts until dismiss, so the response subscribers below fire only while the
        // dialog is open.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);//注册eventbus
        }

        // Kept as strings so confirmFun can test them for emptiness and deleteOvertime can parse
        // them back.
        mYear = command.getYear() + "";
        mMonth = command.getMonth() + "";
        mDay = command.getDay() + "";

        initData();
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
        call.call();
    }

    private void initView(){
        timeView = (TextView) findViewById(R.id.overtimedlg_time);
        timeView.setText(mMonth + "月" + mDay + "日 ");

        overtimeDlgClass = (LinearLayout) this.findViewById(R.id.overtime_dlg_class_linear);
        overtimeDlgType = (LinearLayout) this.findViewById(R.id.overtime_dlg_type_linear);
        overtimeDlgClass.setOnClickListener(this);
        overtimeDlgType.setOnClickListener(this);
        overtimeDlgClassTv = (TextView) this.findViewById(R.id.overtime_dlg_class_tv);
        overtimeDlgShiftTv = (TextView) this.findViewById(R.id.overtime_dlg_type_tv);

        teDeteleIcon = (LinearLayout) findViewById(R.id.te_detele_icon);
        teDeteleIcon.setOnClickListener(this);
        timeCount = (TextView) this.findViewById(R.id.overtime_time_count);
        // These lookups are on the dialog layout; showShiftPopupWindow later rebinds the same
        // fields to the popup's views.
        rbWork = (RadioButton) this.findViewById(R.id.rb_work);
        rbRest = (RadioButton) this.findViewById(R.id.rb_rest);
        rbHoliday = (RadioButton) this.findViewById(R.id.rb_holiday);
        timeGridView = (GridView) findViewById(R.id.overtimedlg_time_grid);
        adapter = new GridViewAdapter();
        // Work time is stored in minutes and the helper takes hours, so 90 becomes 1.5F; for a new
        // record the raw negative value is passed, since the reset to 0 happens further down.
        mTimeData = OverTimeUtil.getOverTimeTime(command.getWorkTime() / 60F);
        // The default duration is the first grid entry, so the list must not be empty or get(0)
        // throws IndexOutOfBoundsException.
        mTime = getTimeTransform(mTimeData.get(0).time);
        // setData copies references, so the beans the click handler flags are the same objects the
        // adapter draws.
        adapter.setData(mTimeData);
        timeGridView.setAdapter(adapter);
        timeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mTimeData != null) {
                    // Single selection: the clicked bean is flagged and every other one cleared,
                    // then one notifyDataSetChanged redraws the grid.
                    for (int i = 0; i < mTimeData.size(); i++) {
                        OverTimeBeanV2 bean = mTimeData.get(i);
                        if (i == position) {
                            // Hours to minutes, truncated by the int cast: timeNum 1.5 stores 90.
                            // Command time, mTime and the count label are updated together only
                            // here.
                            command.setWorkTime(((int) (bean.getTimeNum()*60)));
                            bean.isSelect = true;
                            mTime = getTimeTransform(bean.time);
                            timeCount.setText(TimeUtil.minsToHourv3(bean.getTimeNum()*60));
                        }else {
                            bean.isSelect = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        cancelView = (TextView) this.findViewById(R.id.overtimedlg_cancel);
        cancelView.setOnClickListener(this);

        saveView = (TextView) this.findViewById(R.id.overtimedlg_save);
        saveView.setOnClickListener(this);



        // 新建加班
        if (command.getWorkTime() < 0) {
            // Reached when the work time is negative, i.e. no record exists yet: class becomes 1,
            // time becomes 0 and the delete icon is hidden, as there is nothing to delete.
            MyLog.e("没有加班记录");
            classCode = 1;
            command.setWorkClass(classCode);
            // Shift defaults to 1 (workday), as shown, until one is picked from the popup.
            shiftCode = 1;
            command.setWorkType(shiftCode);
            command.setWorkTime(0);
            // INVISIBLE rather than GONE keeps the icon's space, so surrounding views keep their
            // positions.
            teDeteleIcon.setVisibility(View.INVISIBLE);
            timeCount.setText(TimeUtil.minsToHourv3(0F));
        } else {
            // 修改
            MyLog.e("存在加班记录");
            // Editing takes class, type and minutes from the stored record; timeCount receives
            // minutes, the same unit the grid handler passes.
            classCode = command.getWorkClass();
            shiftCode = command.getWorkType();
            timeCount.setText(TimeUtil.minsToHourv3(command.getWorkTime()));
        }
        // Codes are 1-based and the arrays 0-based; a code of 0 or below falls back to the first
        // entry, e.g. class 3 shows index 2.
        int classPos = classCode - 1;
        if (classPos < 0) {
            classPos = 0;
        }
        setClassTextView(classPos);

        int shiftPos = shiftCode - 1;
        if (shiftPos < 0) {
            shiftPos = 0;
        }
        setShiftTextView(shiftPos);

        this.setDismissLoyoutOut(R.id.overtimedlg_parent, R.id.overtimedlg_contertn);
    }

    /**
     * Callers pass code minus one, already clamped at zero.
     */
    private void setClassTextView(int classPos) {
        String name = overtimeClassArray[classPos];
        overtimeDlgClassTv.setText(name);
    }

    private void setShiftTextView(int shiftPos) {
        String name = overtimeShiftArray[shiftPos];
        overtimeDlgShiftTv.setText(name);
    }

    @Override
    public void onClick(View v) {
        // Every click arrives here: the dialog's own buttons and the items of both popups, which
        // register this same listener.
        int vid = v.getId();
        if (R.id.te_detele_icon == vid) {

            MyLog.e(String.format("删除加班记录"));
            UmengManger.getInstance().onEvent("V3_OVERTIME_EVENT", "v3_overtime_dlg_delete");
            // Deletion goes ahead only from the confirm button; the cancel button just records an
            // analytics event.
            NewConfirmDialog newConfirmDialog = new NewConfirmDialog((Activity) mActivity, "确定要删除加班记录",
                    "取消", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengManger.getInstance().onEvent("V3_OVERTIME_EVENT", "v3_overtime_dlg_delete_no");
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengManger.getInstance().onEvent("V3_OVERTIME_EVENT", "v3_overtime_dlg_delete_ok");
                            deleteOvertime();

                        }
                    });
            newConfirmDialog.show();

        } else if (R.id.overtimedlg_cancel == vid) {
            dismiss();
        } else if (R.id.overtimedlg_save == vid) {
            confirmFun();
        } else if (R.id.overtime_dlg_class_linear == vid) {
            showClassPopupWindow(overtimeDlgClassTv);
        } else if (R.id.overtime_dlg_type_linear == vid) {
            showShiftPopupWindow(overtimeDlgShiftTv);
        }

        //第一层  班别
        if (classCode < 1) {
            classCode = 1;
        }
        // A class item sets the field and the command together, then closes its popup.
        if (R.id.overtimedlg_class_01 == vid) {
            classCode = 1;
            command.setWorkClass(classCode);
            classPopDiss();
        } else if (R.id.overtimedlg_class_02 == vid) {
            classCode = 2;
            command.setWorkClass(classCode);
            classPopDiss();
        } else if (R.id.overtimedlg_class_03 == vid) {
            classCode = 3;
            command.setWorkClass(classCode);
            classPopDiss();
        } else if (R.id.overtimedlg_class_04 == vid) {
            classCode = 4;
            command.setWorkClass(classCode);
            classPopDiss();
        } else if (R.id.overtimedlg_class_05 == vid) {
            classCode = 5;
            command.setWorkClass(classCode);
            classPopDiss();
        }
        setClassTextView(classCode - 1);

        //第二层  日期
        if (R.id.rb_work == vid) {
            MyLog.e("选中工作日加班");
            command.setWorkType(1);
            shiftCode = 1;
            shiftPopDiss();
        } else if (R.id.rb_rest == vid) {
            MyLog.e("选中休息日加班");
            shiftCode = 2;
            command.setWorkType(2);
            shiftPopDiss();
        } else if (R.id.rb_holiday == vid) {
            MyLog.e("选中节假日加班");
            shiftCode = 3;
            command.setWorkType(3);
            shiftPopDiss();
        }
        // The clamp comes after the branch, so a stored day type of 0 is shown as the first type
        // without being written to the command.
        if (shiftCode < 1) {
            shiftCode = 1;
        }
        setShiftTextView(shiftCode - 1);
    }


    /**
     * Null until the day-type popup has been shown; each showing replaces the field, so only the
     * latest popup is closed.
     */
    private void shiftPopDiss() {
        if (shiftPopupWindow != null) {
            shiftPopupWindow.dismiss();
        }
    }

    /**
     * Same rule as shiftPopDiss, for the class popup.
     */
    private void classPopDiss() {
        if (classPopupWindow != null) {
            classPopupWindow.dismiss();
        }
    }

    /**
     * 删除加班
     */
    private void deleteOvertime() {

        // Current date from Joda-Time in the default time zone, compared with the dialog's date to
        // decide whether delToday fires.
        DateTime dateTime = new DateTime();
        int day = dateTime.getDayOfMonth();
        int year = dateTime.getYear();
        int month = dateTime.getMonthOfYear();
        if (day == Integer.parseInt(mDay) && month == Integer.parseInt(mMonth) && year == Integer.parseInt(mYear)) {
            // delToday fires before the request is sent and regardless of its result.
            if (null != call) {
                call.delToday();
            }
        }

        MyLog.e(String.format("删除加班的id<%s>  版本<%s>", command.getId(), command.getTxVersion()));
        // A blank id means no request is made, so no delete response arrives to close the dialog.
        if(!StringUtil.isBlank(command.getId())) {
            // The outcome comes back as an OverTimeDeleteResponse event.
            OverTimeModuleMgr.getInstance().overtimeDeleteV3(mActivity, command.getId(), String.valueOf(command.getTxVersion()),command.isToday());
        }
    }

    private void confirmFun() {
        // Both checks stop the save with a toast before any request is sent.
        if (StringUtil.isEmpty(mTime)) {
            UIUtil.showToast(mActivity,"请选择加班时长");
            return;
        }

        if (StringUtil.isEmpty(mYear) || StringUtil.isEmpty(mMonth) || StringUtil.isEmpty(mDay)) {
            UIUtil.showToast(mActivity, "请选择加班日期");
            return;
        }

        // A zero duration needs an extra confirmation; a new record holds 0 until a grid entry is
        // picked. Either path shows the wait dialog, which the create response handler dismisses.
        if (command.getWorkTime() == 0) {
            NewConfirmDialog c = new NewConfirmDialog((Activity) mActivity, "确认加班时长为0吗？", "取消", "确定", R.color.text_color_FF999999,
                    R.color.text_color_FF0076FF, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtil.showWaitDialog(mActivity);
                    // The result comes back as a CreateOverTimeResponse event.
                    OverTimeModuleMgr.getInstance().createOvertimeV3(mActivity, command, mTime);
                }
            });
            c.show();
        } else {
            UIUtil.showWaitDialog(mActivity);
            OverTimeModuleMgr.getInstance().createOvertimeV3(mActivity, command, mTime);
        }
    }

    /**
     * Also writes the clamped class into the command, so opening the class popup stores the
     * current class even if no item is picked.
     */
    private void changeClassUi(int classType) {

        if (classType <= 0) {
            classType = 1;
        }

        command.setWorkClass(classType);
        MyLog.e(String.format("选中加班类型<%s>", classType));

        // All five are reset first, then one is highlighted, so exactly one item carries the theme
        // color for codes 1 to 5; a code above 5 leaves all grey.
        class01View.setTextColor(mActivity.getResources().getColor(R.color.text_color_FFA7A7A7));
        class02View.setTextColor(mActivity.getResources().getColor(R.color.text_color_FFA7A7A7));
        class03View.setTextColor(mActivity.getResources().getColor(R.color.text_color_FFA7A7A7));
        class04View.setTextColor(mActivity.getResources().getColor(R.color.text_color_FFA7A7A7));
        class05View.setTextColor(mActivity.getResources().getColor(R.color.text_color_FFA7A7A7));

        if (classType == 1) {
            class01View.setTextColor(mActivity.getResources().getColor(R.color.common_color_theme));
        } else if (classType == 2) {
            class02View.setTextColor(mActivity.getResources().getColor(R.color.common_color_theme));
        } else if (classType == 3) {
            class03View.setTextColor(mActivity.getResources().getColor(R.color.common_color_theme));
        } else if (classType == 4) {
            class04View.setTextColor(mActivity.getResources().getColor(R.color.common_color_theme));
        } else if (classType == 5) {
            class05View.setTextColor(mActivity.getResources().getColor(R.color.common_color_theme));
        }
    }

    /**
     * Unlike changeClassUi it neither clamps nor touches the command; a code outside 1 to 3 leaves
     * all three grey.
     */
    private void changeTypeUi(int workType) {
        rbWork.setTextColor(mActivity.getResources().getColor(R.color.text_color_FFA7A7A7));
        rbRest.setTextColor(mActivity.getResources().getColor(R.color.text_color_FFA7A7A7));
        rbHoliday.setTextColor(mActivity.getResources().getColor(R.color.text_color_FFA7A7A7));
        if (workType == 1) {
            rbWork.setTextColor(mActivity.getResources().getColor(R.color.common_color_theme));
        } else if (workType == 2) {
            rbRest.setTextColor(mActivity.getResources().getColor(R.color.common_color_theme));
        } else if (workType == 3) {
            rbHoliday.setTextColor(mActivity.getResources().getColor(R.color.common_color_theme));
        }
    }


    /**
     * Draws the duration grid; its list is its own, but the beans in it are shared with mTimeData.
     */
    class GridViewAdapter extends BaseAdapter {
        private List<OverTimeBeanV2> mData = new ArrayList<>();

        /**
         * A null or empty list just clears the grid.
         */
        private void setData(List<OverTimeBeanV2> list) {
            mData.clear();
            if (list != null && list.size() > 0) {
                mData.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GrideViewHolder holder = null;
            // Recycled cells reuse their holder; both branches below set color and background, so
            // a recycled cell never keeps an old selection style.
            if (convertView == null) {
                holder = new GrideViewHolder();
                convertView = View.inflate(mActivity, R.layout.item_overtime_time, null);
                holder.timeView = (TextView) convertView.findViewById(R.id.itemovertime_txt);
                convertView.setTag(holder);
            } else {
                holder = (GrideViewHolder) convertView.getTag();
            }
            OverTimeBeanV2 bean = mData.get(position);
            holder.timeView.setText(bean.time);
            if (bean.isSelect) {
                holder.timeView.setTextColor(mActivity.getResources().getColor(R.color.white));
                holder.timeView.setBackgroundResource(R.drawable.common_round_border_blue);
            }else {
                holder.timeView.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF8D8D8B));
                holder.timeView.setBackgroundResource(R.drawable.common_round_border_with);
            }

            return convertView;
        }

        class GrideViewHolder {
            TextView timeView;
        }
    }

    /**
     * Converts an hours string to whole minutes: "1.5" times 60 gives 90.0, formatted at scale 0.
     * A string BigDecimal cannot parse throws NumberFormatException.
     */
    private String getTimeTransform(String timeString){
        BigDecimal b1 = new BigDecimal(timeString);
        BigDecimal b2 = new BigDecimal("60");
        BigDecimal b3 = b1.multiply(b2);

        return   StringUtil.getScaleFloatStringByRoundHalfUp(0, b3);
    }

    private void initData(){

    }


    /**
     * call runs on every dismiss; delToday runs from deleteOvertime only when the dialog's date is
     * the current date.
     */
    public interface BackCall {
        void call();

        void delToday();
    }

    /**
     * Runs on the main thread so it can touch views; a true result from showHttpException ends
     * handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverTimeDeleteResponse response) {

        UIUtil.dismissDlg();
        MyLog.e("删除记加班   EventBus");
        if (UIUtil.showHttpException(mActivity,
                response)) return;

        // Only code "1000" counts as success; the posted flag carries type 1 when the deleted
        // record is today's, so subscribers can tell the cases apart.
        if (null != response && "1000".equals(response.code)) {

            UIUtil.showToast(mActivity,"删除成功");
            OverTimeFlag flag = new OverTimeFlag();
            if (command.isToday()) {
                flag.setType(1);// 删除的当天
            }
            EventBus.getDefault().post(flag);
            dismiss();
        } else {

            UIUtil.showToast(mActivity,"删除失败");
        }
    }

    /**
     * Same pattern as the delete handler: success posts a plain OverTimeFlag and closes, failure
     * keeps the dialog open for another try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreateOverTimeResponse response) {
        UIUtil.dismissDlg();

        if (UIUtil.showHttpException(mActivity,
                response)) return;

        if (null != response && "1000".equals(response.code)) {
            UIUtil.showToast(mActivity, "保存成功");
            EventBus.getDefault().post(new OverTimeFlag());
            dismiss();
        } else {

            UIUtil.showToast(mActivity, "保存失败");
        }
    }

    /**
     * Builds a new class popup on each call; its items use this dialog as listener, so picks are
     * handled in onClick.
     */
    public void showClassPopupWindow(View anchor) {
        // 加载popupWindow的布局文件
        LinearLayout content = (LinearLayout) LayoutInflater.from(mActivity).
                inflate(R.layout.popupwindow_overtime_shift, null);
        // Measured before showing so its size is known for positioning.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();

        class01View = (TextView) content.findViewById(R.id.overtimedlg_class_01);
        class02View = (TextView) content.findViewById(R.id.overtimedlg_class_02);
        class03View = (TextView) content.findViewById(R.id.overtimedlg_class_03);
        class04View = (TextView) content.findViewById(R.id.overtimedlg_class_04);
        class05View = (TextView) content.findViewById(R.id.overtimedlg_class_05);
        class01View.setOnClickListener(this);
        class02View.setOnClickListener(this);
        class03View.setOnClickListener(this);
        class04View.setOnClickListener(this);
        class05View.setOnClickListener(this);

        // Highlights the current class and, through changeClassUi, writes it into the command.
        changeClassUi(classCode);


        int locations[] = new int[2];
        // Centred on the anchor and placed above it: x is anchor left plus half the anchor width
        // minus half the popup width, y is anchor top minus popup height minus 70 pixels; anchor
        // at x 100, width 200 and popup width 120 give x 140.
        anchor.getLocationOnScreen(locations);
        // 创建PopupWindow实例
        classPopupWindow = new PopupWindow(mActivity);
        // 设置PopupWindow的背景
        classPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow的宽度和高度
        classPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        classPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的可触性
        classPopupWindow.setOutsideTouchable(true);
        // With a background set and outside touch enabled, a touch outside the popup closes it.
        classPopupWindow.setFocusable(true);
        // 设置PopupWindow加载的布局
        classPopupWindow.setContentView(content);

        // 显示PopupWindow，并设置它的位置
        classPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, locations[0]
                + anchor.getWidth() / 2 - width / 2, locations[1] - height - 70);

    }

    /**
     * Same steps as the class popup, but with the day-type layout and its three items.
     */
    public void showShiftPopupWindow(View anchor) {

        // 加载popupWindow的布局文件
        LinearLayout content = (LinearLayout) LayoutInflater.from(mActivity).
                inflate(R.layout.popupwindow_overtime_class, null);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // From here rbWork, rbRest and rbHoliday point at the popup's views, which are the ones
        // changeTypeUi colours.
        rbWork = (TextView) content.findViewById(R.id.rb_work);
        rbRest = (TextView) content.findViewById(R.id.rb_rest);
        rbHoliday = (TextView) content.findViewById(R.id.rb_holiday);

        rbWork.setOnClickListener(this);
        rbRest.setOnClickListener(this);
        rbHoliday.setOnClickListener(this);

        changeTypeUi(shiftCode);


        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        // Position uses the class popup's formula, with x moved a further 10 dp left, converted to
        // pixels.
        int locations[] = new int[2];
        anchor.getLocationOnScreen(locations);
        // 创建PopupWindow实例
        shiftPopupWindow = new PopupWindow(mActivity);
        // 设置PopupWindow的背景
        shiftPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow的宽度和高度
        shiftPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        shiftPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的可触性
        shiftPopupWindow.setOutsideTouchable(true);
        shiftPopupWindow.setFocusable(true);
        // 设置PopupWindow加载的布局
        shiftPopupWindow.setContentView(content);

        int popWindowWidth = shiftPopupWindow.getContentView().getMeasuredWidth();

        // 显示PopupWindow，并设置它的位置
        shiftPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, locations[0]
                + anchor.getWidth() / 2 - width / 2 - DensityUtil.dip2px(mActivity, 10), locations[1] - height - 70);

    }
}
