/*
 * Lets the user pick a city and returns it to the calling activity. Cities come from local
 * database tables, which are loaded on a background thread and handed to the UI thread through
 * mhandler. They fill a list grouped by pinyin initial, topped by a header with recent picks, hot
 * cities and the device's located city. Typing filters the list by short name or pinyin, and the
 * letter sidebar jumps to the first city of a letter. Picks from the list rows, header slots and
 * located city all go through backFun, which records the city in the recent-city cache, sets it as
 * the RESULT_OK extra and finishes.
 */
package com.dorrofen.arya.ui.activity.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.LocationMgr;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.CharacterParser;
import com.dorrofen.arya.widget.MyLetterListView;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.CityCacheDbManger;
import com.dorrofen.db.greendao.mgr.CityDbManger;
import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.db.moudle.CityCacheBean;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityLocationActivity extends NewBaseActivity implements View.OnClickListener
{
    private TitleBar titleBar;
    private EditText searchEditView;
    private ListView cityList;
    private TextView dialogView;
    private MyLetterListView letterView;

    private ImageView imageView;
    /**
     * Set in getLayoutId and read by initView, the header click handlers and the adapter, so those
     * rely on getLayoutId having run first.
     */
    private Activity mActivity;

    private MyAdapter myAdapter;

    // 字汉转拼音的类
    private CharacterParser characterParser;

    private MyLocationCityListener locationCityListener;
    private LocationMgr locationMgr;

    /**
     * The three lists below are assigned on the loading thread in initDatas and stay null until it
     * has run.
     */
    private List<CityBean> cityDatas;
    private List<CityBean> cityHotDatas;
    private List<CityCacheBean> cityCacheDatas;

    private View mHeadViewLocation;
    //历史记录
    private View historyLay;
    private TextView historyView01;
    private TextView historyView02;
    private TextView historyView03;
    //热门开通城市
    private View hotLay;
    private TextView hotView01;
    private TextView hotView02;
    private TextView hotView03;
    //定位城市
    private TextView locationCityView;
    /**
     * City reported by the last successful location. It is null until then, which makes the
     * header's location entry restart locating instead of returning a city.
     */
    private CityBean mCityBean;

    /**
     * Created with no looper argument, so it posts to the thread that builds the activity;
     * initDatas uses it to get back to the UI thread.
     */
    private Handler mhandler = new Handler();

    @Override
    protected int getLayoutId() {
        // Records an analytics event each time the screen's layout is requested.
        UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT",
                "v3_homepage_choose_city_page");
        mActivity = this;
        return R.layout.activity_city_location;
    }

    @Override
    protected void initView() {
        characterParser = CharacterParser.getInstance();

        titleBar = (TitleBar) findViewById(R.id.citylocation_title);
        titleBar.setTitle("城市选择");
        titleBar.setLeftClickFinish(mActivity);

        searchEditView = (EditText) findViewById(R.id.citylocation_search_edit);
        searchEditView.addTextChangedListener(new MyTextWatcher());
        imageView = (ImageView) findViewById(R.id.citylocation_search_delete);
        imageView.setVisibility(View.INVISIBLE);
        imageView.setOnClickListener(this);

        mHeadViewLocation = LayoutInflater.from(mActivity).inflate(R.layout.head_city_location_layout,null);
        initHeaderView();

        myAdapter = new MyAdapter();

        cityList = (ListView) findViewById(R.id.citylocation_citys);
        // The header takes list position 0, so each city row sits one position above its adapter
        // index; the click and letter handlers below subtract or add that one.
        cityList.addHeaderView(mHeadViewLocation);
        cityList.setAdapter(myAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the header. Tapping the first city gives position 1, which maps to
                // adapter item 0.
                if (myAdapter.getCount() > 0 && position > 0){
                    Object itemObj = myAdapter.getItem(position -1);
                    CityBean cityBean = (CityBean) itemObj;
                    backFun(cityBean);
                }
            }
        });


        dialogView = (TextView) findViewById(R.id.citylocation_dialog);

        letterView = (MyLetterListView) findViewById(R.id.citylocation_letters);
        letterView
                .setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // getPositionByLetter throws when no city starts with the letter, and the
                        // list then jumps to the top. For example, if the first B city is adapter
                        // item 5, the list selects row 6.
                        try {
                            int position = myAdapter.getPositionByLetter(s);
                            cityList.setSelection(position + 1);//加上头部index的count
                        } catch (Exception e) {
                            cityList.setSelection(0);
                        }
                    }
                });
        letterView.setTextView(dialogView);
    }

    @Override
    protected void initData() {
        // The database load runs on its own thread while location starts right away, so either may
        // finish first.
        initDatas();

        initLocation();
    }

    //region private void
    private void initHeaderView(){
        //最近城市
        historyLay = mHeadViewLocation.findViewById(R.id.citylocation_history_lay);
        // The history and hot views first get this activity as their click listener, and its
        // onClick handles only the delete icon. addHistoryHotView later gives each filled slot its
        // own listener.
        historyView01 = (TextView) mHeadViewLocation.findViewById(R.id.citylocation_history_city_01);
        historyView01.setOnClickListener(this);
        historyView02 = (TextView) mHeadViewLocation.findViewById(R.id.citylocation_history_city_02);
        historyView02.setOnClickListener(this);
        historyView03 = (TextView) mHeadViewLocation.findViewById(R.id.citylocation_history_city_03);
        historyView03.setOnClickListener(this);

        //热门城市
        hotLay = mHeadViewLocation.findViewById(R.id.citylocation_hot_lay);
        hotView01 = (TextView) mHeadViewLocation.findViewById(R.id.citylocation_hot_city_01);
        hotView01.setOnClickListener(this);
        hotView02 = (TextView) mHeadViewLocation.findViewById(R.id.citylocation_hot_city_02);
        hotView02.setOnClickListener(this);
        hotView03 = (TextView) mHeadViewLocation.findViewById(R.id.citylocation_hot_city_03);
        hotView03.setOnClickListener(this);

        //当前定位城市
        locationCityView = (TextView) mHeadViewLocation.findViewById(R.id.citylocation_location_city);
        locationCityView.setText("正在定位...");
        locationCityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no located city yet, a tap restarts locating and resets the label; once a
                // city is known, the tap returns it.
                if (mCityBean == null){
                    locationCityView.setText("正在定位...");
                    locationCityView.setTextColor(getResources().getColor(R.color.text_color_FF666666));
                    CityLocationActivity.this.locationMgr.startLocation();
                    return;
                }
                CityLocationActivity.this.backFun(mCityBean);
            }
        });
    }

    private void initDatas(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database reads stay off the UI thread. Their results are handed over through
                // the fields and used only inside the posted runnable.
                cityCacheDatas = CityCacheDbManger.getInstance().retrieverList();
                cityHotDatas = CityDbManger.getInstance().retrieverByHot();
                cityDatas = CityDbManger.getInstance().retrieverBySpell("2");

                // Views may only be changed on the UI thread, so the header and list are filled
                // from a runnable posted to mhandler.
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        addHistoryHotView(cityCacheDatas,cityHotDatas);

                        myAdapter.setDatas(cityDatas);
                    }
                });
            }
        }).start();
    }
    //endregion

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.citylocation_search_delete://删除、
                deleteFun();
                break;
        }
    }
    //region 点击事件
    private void deleteFun(){
        // Clearing the text fires MyTextWatcher, which filters with empty text and so restores the
        // full list.
        searchEditView.setText("");
    }
    //endregion
    /**
     * 初始化热门城市历史城市
     * @param cityCacheList
     * @param cityHotList
     */
    private void addHistoryHotView(List<CityCacheBean> cityCacheList,
                                   final List<CityBean> cityHotList){
        // A null or empty history hides the whole section. Only the first three entries fill the
        // three slots; later entries are skipped, and slots without an entry keep the visibility
        // they already had.
        if (cityCacheList == null || cityCacheList.size() == 0){
            historyLay.setVisibility(View.GONE);
        }else {
            historyLay.setVisibility(View.VISIBLE);
            for(int i = 0;i < cityCacheList.size();i++){
                final CityCacheBean bean = cityCacheList.get(i);
                if (i == 0){
                    historyView01.setText(bean.getSname());
                    historyView01.setVisibility(View.VISIBLE);
                    historyView01.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cityCacheClick(bean);
                        }
                    });
                }else if(i == 1){
                    historyView02.setText(bean.getSname());
                    historyView02.setVisibility(View.VISIBLE);
                    historyView02.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cityCacheClick(bean);
                        }
                    });
                }else if(i == 2){
                    historyView03.setText(bean.getSname());
                    historyView03.setVisibility(View.VISIBLE);
                    historyView03.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cityCacheClick(bean);
                        }
                    });
                }
            }
        }
        // Hot cities follow the same three-slot rule, but their clicks go straight to backFun
        // because they are already CityBean objects.
        if (cityHotList == null || cityHotList.size() == 0){
            hotLay.setVisibility(View.GONE);
        }else {
            hotLay.setVisibility(View.VISIBLE);
            for(int i = 0;i < cityHotList.size();i++){
                final CityBean bean = cityHotList.get(i);
                if (i == 0){
                    hotView01.setText(bean.getSname());
                    hotView01.setVisibility(View.VISIBLE);
                    hotView01.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            backFun(bean);
                        }
                    });
                }else if (i == 1){
                    hotView02.setText(bean.getSname());
                    hotView02.setVisibility(View.VISIBLE);
                    hotView02.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            backFun(bean);
                        }
                    });
                }else if (i == 2){
                    hotView03.setText(bean.getSname());
                    hotView03.setVisibility(View.VISIBLE);
                    hotView03.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            backFun(bean);
                        }
                    });
                }
            }
        }

    }
    private void initLocation(){
        // The listener stores the result in mCityBean and shows it in the header, and the header
        // click can start locating again through locationMgr.
        locationCityListener = new MyLocationCityListener();
        locationMgr = new LocationMgr(locationCityListener);
        locationMgr.startLocation();
    }
    //region 历史记录点击
    private void cityCacheClick(CityCacheBean bean){
        // Only id, name, short name and spelling are copied into the CityBean handed to backFun.
        if (bean != null){
            CityBean cityBean = new CityBean();
            cityBean.setId(bean.getId());
            cityBean.setName(bean.getName());
            cityBean.setSname(bean.getSname());
            cityBean.setSpelling(bean.getSpelling());

            backFun(cityBean);
        }
    }
    //endregion
    //region 选择完城市 存入DB 返回
    private void backFun(CityBean cityBean){
        // Each pick is written to the recent-city cache, which initDatas reads for the history row
        // next time. The chosen CityBean is then returned under the key city_location_intent. A
        // null bean leaves the screen open.
        if (cityBean != null){
            CityCacheBean bean = new CityCacheBean();
            bean.setId(cityBean.getId());
            bean.setName(cityBean.getName());
            bean.setSname(cityBean.getSname());
            bean.setSpelling(cityBean.getSpelling());
            //存入缓存中
            CityCacheDbManger.getInstance().insert(bean);

            Intent intent = new Intent();
            intent.putExtra("city_location_intent",cityBean);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
    //endregion
    private void filterData(String filterStr){
        List<CityBean> filterDateList = new ArrayList<CityBean>();
        // Empty text restores the full list. Otherwise a city matches when its short name contains
        // the text or its pinyin starts with it. Text typed while cityDatas is still loading (null)
        // matches nothing, and the current rows stay.
        if (StringUtil.isEmpty(filterStr)){
            // This may still be null while loading. setDatas ignores null and empty lists, so a
            // search with no matches also leaves the previous rows showing.
            filterDateList = cityDatas;
        }else if (cityDatas != null){
            filterDateList.clear();
            for(CityBean sortModel : cityDatas){
                String name = sortModel.getSname();
                // Both tests are plain, case-sensitive string checks against the trimmed text.
                if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
                    filterDateList.add(sortModel);
                }
            }
        }
        myAdapter.setDatas(filterDateList);
    }

    class MyLocationCityListener implements LocationMgr.LocationCityListener{
        @Override
        public void onGetLocationCity(final CityBean cityBean) {
            // A failed location leaves mCityBean null, so the next tap on the header entry starts
            // locating again. A success is applied on the UI thread and lets that entry return the
            // city.
            if (cityBean == null){
                locationCityView.setText("定位失败");
                locationCityView.setTextColor(getResources().getColor(R.color.text_color_FF666666));
            }else{
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        locationCityView.setText(cityBean.getSname());
                        locationCityView.setTextColor(getResources().getColor(R.color.common_color_theme));
                        mCityBean = cityBean;
                    }
                });
            }
        }
    }

    class MyAdapter extends BaseAdapter{
        /**
         * Holds its own copy of the rows, so later changes to the caller's list do not reach the
         * adapter.
         */
        private List<CityBean> datas = new ArrayList<>();
        /**
         * Cache from an initial letter to the adapter index of the first city with it. It is
         * filled while rows are drawn or looked up, and cleared whenever the data changes.
         */
        private Map<String, Integer> mLetters = new HashMap<String, Integer>();

        public void setDatas(List<CityBean> list){
            // Null or empty input is ignored, and the current rows stay.
            if (list != null && list.size() > 0){
                datas.clear();
                datas.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View contentView;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only once
            // per inflated row.
            if (convertView == null){
                viewHolder = new ViewHolder();
                contentView = View.inflate(mActivity, R.layout.item_city_location, null);
                viewHolder.titleView = (TextView) contentView.findViewById(R.id.itemcitylocation_city_title);
                viewHolder.nameView = (TextView) contentView.findViewById(R.id.itemcitylocation_city_name);
                contentView.setTag(viewHolder);
            }else {
                contentView = convertView;
                viewHolder = (ViewHolder) contentView.getTag();
            }
            CityBean bean = datas.get(position);
            CityBean bean2 = null;
            // A row shows a letter heading when it is the first row or its initial differs from
            // the row above. For example, rows with spellings aba, anqing and baoding get headings
            // A at 0 and B at 2.
            if(position != 0) {
                bean2 = datas.get(position-1);
            }
            if (position == 0) {// 头部添加字母
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(getInitial(bean));
                mLetters.put(getInitial(bean), 0);
            } else {
                if (getInitial(bean).equals(getInitial(bean2))) {
                    viewHolder.titleView.setVisibility(View.GONE);
                } else { // 头部显示字母
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setText(getInitial(bean));
                    mLetters.put(getInitial(bean), position);
                }
            }
            viewHolder.nameView.setText(bean.getSname());
            return contentView;
        }

        /**
         * Returns # for a null bean or an empty spelling, and otherwise the spelling's first
         * character in upper case; for example, beijing gives B.
         */
        private String getInitial(CityBean bean){
            if (bean == null){
                return "#";
            }
            String spell = bean.getSpelling();
            if (StringUtil.isEmpty(spell)){
                return "#";
            }
            return spell.substring(0, 1).toUpperCase();
        }
        @Override
        public void notifyDataSetChanged() {
            // The cache is cleared after the data change, since the stored positions belong to the
            // old rows.
            super.notifyDataSetChanged();
            mLetters.clear();
        }
        /**
         * Answers from the cache when it can. Otherwise it scans the rows for the first one with
         * that initial, caches it and returns it. An empty letter, or a letter no row starts with,
         * throws, and the sidebar listener catches that.
         */
        public Integer getPositionByLetter(String letter) {
            if (StringUtil.isEmpty(letter) == true || datas == null){
                throw new RuntimeException("cannot find corresponding Position");
            }

            if (mLetters == null){
                mLetters = new HashMap<String, Integer>();
            }
            if (mLetters.containsKey(letter)){
                return mLetters.get(letter);
            }

            for (int i = 0; i < datas.size(); i++) {
                if (getInitial(datas.get(i)).equals(letter)) {
                    mLetters.put(getInitial(datas.get(i)), i);
                    return i;
                }
            }
            throw new RuntimeException("cannot find corresponding Position");
        }

        class ViewHolder{
            TextView titleView;
            TextView nameView;
        }
    }

    /**
     * 为EditText组件提供一个实时监听的方法
     */
    class MyTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change filters with the trimmed text, so spaces typed around a name are
            // ignored.
            String str = s.toString().trim();
            filterData(str);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtil.isEmpty(s.toString())){
                imageView.setVisibility(View.INVISIBLE);
            }else {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
