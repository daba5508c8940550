/*
 * Lets the user pick a province, a city and a county on three linked wheels and hands the choice
 * back either as ids or as names. Codes given as strings are parsed to longs, initData loads the
 * three lists from CityDbManger and finds each starting index, and only then does initView build
 * adapters and wheels from them, so that order in onCreate must stay. Turning the first wheel
 * reloads the second and third, turning the second reloads the third, and confirm reads each
 * wheel's current item from the shared list fields. Each constructor sets just one of the two
 * callback listeners.
 */
package com.dorrofen.arya.widget.dlg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseDialog;
import com.dorrofen.arya.widget.wheel.OnWheelChangedListener;
import com.dorrofen.arya.widget.wheel.OnWheelScrollListener;
import com.dorrofen.arya.widget.wheel.WheelView;
import com.dorrofen.arya.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.CityDbManger;
import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCityWheelDialog extends BaseDialog implements View.OnClickListener {

    private WheelView firstProWheel;
    private WheelView secondCitywheel;
    private Context mContext;
    /**
     * Set only by the name-returning constructor; receives names on confirm.
     */
    private CityAdressClickListener cityAdressClickListener;
    /**
     * Set only by the id-returning constructor; receives the three ids on confirm.
     */
    private CityWheelClickListener mCityWheelClickListener;
    private WheelView thirdCountyWheel;

    private CalendarTextAdapter firstProWheelAdapter;
    private CalendarTextAdapter secondCityWheelAdapter;
    private CalendarTextAdapter thirdCountyWheelAdapter;

    /**
     * The three list fields are shared by the wheel listeners and onClick; each is reassigned
     * whenever a higher wheel changes, and the wheel positions index into whichever lists are
     * current.
     */
    private List<CityBean> proListDatas;
    private List<CityBean> cityListDatas;
    private List<CityBean> countyListDatas;

    /**
     * Starting positions found by initData; each falls back to 0 when the passed code is not in
     * its list.
     */
    private int proDefaultIndex = 0;
    private int cityDefaultIndex = 0;
    private int countyDefaultIndex = 0;

    /**
     * Parsed from the constructor strings by StringUtil.string2long and used only in initData to
     * look up the starting selection.
     */
    private long proCode;
    private long cityCode;
    private long countyCode;


    /**
     * 返回地址 三级联动
     *
     * @param context
     * @param proCodeText
     * @param cityCodeText
     * @param countyCodeText
     * @param mCityAdressClickListener
     */

    public SelectCityWheelDialog(Context context,
                                 String proCodeText,
                                 String cityCodeText,
                                 String countyCodeText,
                                 CityAdressClickListener mCityAdressClickListener) {
        super(context);
        mContext = context;
        cityAdressClickListener = mCityAdressClickListener;
        proCode = StringUtil.string2long(proCodeText);
        cityCode = StringUtil.string2long(cityCodeText);
        countyCode = StringUtil.string2long(countyCodeText);
    }


    /**
     * 返回ID 三级联动
     *
     * @param context
     * @param proCodeText
     * @param cityCodeText
     * @param countyCodeText
     * @param cityWheelClickListener
     */
    public SelectCityWheelDialog(Context context,
                                 String proCodeText,
                                 String cityCodeText,
                                 String countyCodeText,
                                 CityWheelClickListener cityWheelClickListener) {
        super(context);
        mContext = context;
        mCityWheelClickListener = cityWheelClickListener;
        proCode = StringUtil.string2long(proCodeText);
        cityCode = StringUtil.string2long(cityCodeText);
        countyCode = StringUtil.string2long(countyCodeText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city_wheel);
        // initData must run first: the adapters built in initView read the lists and default
        // indices that it fills.
        initData();
        initView();
    }

    private void initView() {
        findViewById(R.id.citywheel_cancel).setOnClickListener(this);
        findViewById(R.id.citywheel_confirm).setOnClickListener(this);
        thirdCountyWheel = (WheelView) findViewById(R.id.citywheel_third_wheel);
        secondCitywheel = (WheelView) findViewById(R.id.citywheel_second_wheel);
        firstProWheel = (WheelView) findViewById(R.id.citywheel_first_wheel);

        // Both item text size bounds are 14, and five rows show at a time on every wheel.
        firstProWheelAdapter = new CalendarTextAdapter(mContext, (ArrayList<CityBean>) proListDatas, proDefaultIndex, 14, 14);
        firstProWheel.setVisibleItems(5);
        firstProWheel.setViewAdapter(firstProWheelAdapter);
        firstProWheel.setCurrentItem(proDefaultIndex);

        firstProWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) firstProWheelAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, firstProWheelAdapter);
                // 联动
                CityBean city = proListDatas.get(wheel.getCurrentItem());
                // A province change fetches level "2" entries under the chosen province's id, puts
                // a fresh adapter on the city wheel and resets it to 0; the counties are then
                // reloaded here from that first city rather than being left to the city wheel's
                // listener.
                cityListDatas = CityDbManger.getInstance().retrieverCityByIDLevel(city.getId(), "2");
                secondCityWheelAdapter = new CalendarTextAdapter(mContext, (ArrayList<CityBean>) cityListDatas, 0, 14, 14);
                secondCitywheel.setVisibleItems(5);
                secondCitywheel.setViewAdapter(secondCityWheelAdapter);
                secondCitywheel.setCurrentItem(0);

                // 第三级联动
                if (cityListDatas.size() > 0) {
                    countyListDatas = CityDbManger.getInstance().retrieverCityByIDLevel(cityListDatas.get(0).getId(), "3");
                } else {
                    countyListDatas = new ArrayList<CityBean>();
                }
                thirdCountyWheelAdapter = new CalendarTextAdapter(mContext, (ArrayList<CityBean>) countyListDatas, 0, 14, 14);
                thirdCountyWheel.setVisibleItems(5);
                thirdCountyWheel.setViewAdapter(thirdCountyWheelAdapter);
                thirdCountyWheel.setCurrentItem(0);
            }
        });

        firstProWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) firstProWheelAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, firstProWheelAdapter);
            }
        });

        // cityListDatas here comes from initData, so the city wheel opens on the city found for
        // cityCode when it exists.
        secondCityWheelAdapter = new CalendarTextAdapter(mContext, (ArrayList<CityBean>) cityListDatas, cityDefaultIndex, 14, 14);
        secondCitywheel.setVisibleItems(5);
        secondCitywheel.setViewAdapter(secondCityWheelAdapter);
        secondCitywheel.setCurrentItem(cityDefaultIndex);

        secondCitywheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // secondCityWheelAdapter is read from the field when the event fires, so after the
                // first wheel swaps in a new adapter this listener uses the new one.
                String currentText = (String) secondCityWheelAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, secondCityWheelAdapter);
                // 第三级联动
                CityBean city = cityListDatas.get(wheel.getCurrentItem());
                countyListDatas = CityDbManger.getInstance().retrieverCityByIDLevel(city.getId(), "3");
                thirdCountyWheelAdapter = new CalendarTextAdapter(mContext, (ArrayList<CityBean>) countyListDatas, 0, 14, 14);
                thirdCountyWheel.setVisibleItems(5);
                thirdCountyWheel.setViewAdapter(thirdCountyWheelAdapter);
                thirdCountyWheel.setCurrentItem(0);
            }
        });

        secondCitywheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) secondCityWheelAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, secondCityWheelAdapter);
            }
        });

        // initData leaves the county list null when the fallback province has no cities; an empty
        // list lets getItemsCount return 0 instead of failing.
        if (countyListDatas == null) {
            countyListDatas = new ArrayList<CityBean>();
        }
        thirdCountyWheelAdapter = new CalendarTextAdapter(mContext, (ArrayList<CityBean>) countyListDatas, countyDefaultIndex, 14, 14);
        thirdCountyWheel.setVisibleItems(5);
        thirdCountyWheel.setViewAdapter(thirdCountyWheelAdapter);
        thirdCountyWheel.setCurrentItem(countyDefaultIndex);

        // Size is applied to the starting county once, and only when the list has rows, since
        // getItemText reads the list by index.
        if (countyListDatas.size() > 0) {
            String currentText = (String) thirdCountyWheelAdapter.getItemText(countyDefaultIndex);
            setTextviewSize(currentText, thirdCountyWheelAdapter);
        }

        thirdCountyWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) thirdCountyWheelAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, thirdCountyWheelAdapter);
            }
        });

        thirdCountyWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) thirdCountyWheelAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, thirdCountyWheelAdapter);
            }
        });
        // Hands BaseDialog the outer container and inner child view ids.
        setDismissLoyoutOut(R.id.citywheel_container, R.id.citywheel_childview);
    }

    private void initData() {
        // 初始化第一级
        CityBean pro = CityDbManger.getInstance().getCity(proCode);
        proListDatas = CityDbManger.getInstance().retriever("1");
        proDefaultIndex = proListDatas.indexOf(pro);
        // Unknown province code: start at the first province, its first city and that city's
        // counties, ignoring the passed city and county codes.
        if (proDefaultIndex < 0) {
            proDefaultIndex = 0;
            cityDefaultIndex = 0;
            countyDefaultIndex = 0;

            cityListDatas = CityDbManger.getInstance().retrieverCityByIDLevel(proListDatas.get(proDefaultIndex).getId(), "2");
            // With no cities the county list stays null here; initView replaces it with an empty
            // list.
            if (cityListDatas.size() >= 1) {
                countyListDatas = CityDbManger.getInstance().retrieverCityByIDLevel(cityListDatas.get(0).getId(), "3");
            }
        } else {
            // 初始化第二级
            CityBean city = CityDbManger.getInstance().getCity(cityCode);
            // Province found: its cities are loaded by proCode, and the passed city code is looked
            // up in that list the same way.
            cityListDatas = CityDbManger.getInstance().retrieverCityByIDLevel(proCode, "2");
            cityDefaultIndex = cityListDatas.indexOf(city);
            if (cityDefaultIndex < 0) {
                cityDefaultIndex = 0;
                countyDefaultIndex = 0;
                // The city code is not among this province's cities, so fall back to the first
                // city and its counties.
                countyListDatas = CityDbManger.getInstance().retrieverCityByIDLevel(cityListDatas.get(cityDefaultIndex).getId(), "3");
            } else {
                // 初始化第三级
                CityBean county = CityDbManger.getInstance().getCity(countyCode);
                // Both codes matched, so counties load under cityCode, and a county code missing
                // from them falls back to index 0.
                countyListDatas = CityDbManger.getInstance().retrieverCityByIDLevel(cityCode, "3");
                countyDefaultIndex = countyListDatas.indexOf(county);
                if (countyDefaultIndex < 0) {
                    countyDefaultIndex = 0;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        if (R.id.citywheel_cancel == index) {
            dismiss();

        } else if (R.id.citywheel_confirm == index) {
            // Each wheel's current position indexes its matching list field, which the change
            // listeners keep in step with that wheel's adapter.
            CityBean pro = proListDatas.get(firstProWheel.getCurrentItem());
            long proId = pro.getId();

            CityBean cityBean = cityListDatas.get(secondCitywheel.getCurrentItem());
            long cityId = cityBean.getId();

            CityBean countyBean = countyListDatas.get(thirdCountyWheel.getCurrentItem());
            long countyId = countyBean.getId();

            // Names are joined with single spaces; for example, province A, city B and county C
            // give "A B C".
            String fullName = pro.getName() + " " + cityBean.getName() + " " + countyBean.getName();
            if (null != mCityWheelClickListener) {
                mCityWheelClickListener.onClick(proId, cityId, countyId, fullName);
            }

            if (null != cityAdressClickListener) {
                String proName = pro.getName();
                String cityName = cityBean.getName();
                String countyName = countyBean.getName();
                cityAdressClickListener.onClick(proName, cityName, countyName, fullName);
            }

            // Dismiss comes after the callback, so the dialog closes once the chosen values have
            // been handed back.
            dismiss();
        }

    }

    /**
     * 设置文字大小
     *
     * @param curriteItemText
     * @param adapter
     */
    public void setTextviewSize(String curriteItemText, CalendarTextAdapter adapter) {
        // Walks the text views the adapter reports through getTestViews and sets each one to size
        // 14, comparing its text with the current item's text.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(14);
            } else {
                textvew.setTextSize(14);
            }
        }
    }

    /**
     * Wheel adapter over a CityBean list: the item count is the list size, and each item shows the
     * bean's name in itemwheel_txt of item_wheel_txt; currentItem and the two size bounds go to
     * AbstractWheelTextAdapter.
     */
    private class CalendarTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<CityBean> list;

        protected CalendarTextAdapter(Context context, ArrayList<CityBean> list, int currentItem,
                                      int maxsize, int minsize) {
            super(context, R.layout.item_wheel_txt, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.itemwheel_txt);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index).getName();
        }
    }

    /**
     * Called on confirm with the chosen province, city and county ids plus the space-joined full
     * name.
     */
    public interface CityWheelClickListener {
        void onClick(long proId, long cityId, long countyId, String fullName);
    }


    /**
     * Called on confirm with the three chosen names and the space-joined full name.
     */
    public interface CityAdressClickListener {
        void onClick(String proName, String cityName, String countyName, String fullName);
    }
}
