/*
 * Shows a list of cities read from a local database, grouped under initial-letter headers, and
 * returns the one the user taps to the caller as an activity result. initDatas loads the rows on a
 * worker thread into cityDatas and posts them back through mhandler into MyAdapter. Each change in
 * the search box calls filterData, which builds a filtered list from cityDatas and pushes it into
 * the same adapter. The side letter bar asks the adapter for the first row with a given initial,
 * using a letter-to-position cache that the adapter fills while binding rows and clears whenever
 * its data changes.
 */
package com.dorrofen.arya.ui.activity.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.utils.CharacterParser;
import com.dorrofen.arya.widget.MyLetterListView;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.CityDbManger;
import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市选择
 */
public class CitySelect2Activity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Assigned in getLayoutId; used as the Context for the title bar's finish action and for
     * inflating rows in MyAdapter.getView.
     */
    private Activity mActivity;

    private TitleBar titleBar;
    private EditText searchEditView;
    private ImageView imageView;
    private ListView cityList;
    private MyLetterListView letterView;

    /**
     * The full unfiltered list, written on the worker thread in initDatas and read on the main
     * thread by filterData; it stays null until the query returns, and the adapter copies rows out
     * of it rather than holding it.
     */
    private List<CityBean> cityDatas;

    //数据适配器
    private MyAdapter myAdapter;

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it
     * posts to the main thread's looper; initDatas uses it to get back onto the UI thread.
     */
    private Handler mhandler = new Handler();

    private CharacterParser characterParser;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        return R.layout.activity_city_select_2;
    }

    @Override
    protected void initView() {
        characterParser = CharacterParser.getInstance();
        titleBar = (TitleBar) findViewById(R.id.cityselect2_title);
        titleBar.setTitle("城市选择");
        titleBar.setLeftClickFinish(mActivity);

        searchEditView = (EditText) findViewById(R.id.cityselect2_search_edit);
        searchEditView.addTextChangedListener(new MyTextWatcher());
        //删除
        imageView = (ImageView) findViewById(R.id.cityselect2_search_delete);
        // The clear icon starts hidden; MyTextWatcher.afterTextChanged shows it once the box holds
        // any text.
        imageView.setVisibility(View.GONE);
        imageView.setOnClickListener(this);
        //数据
        myAdapter = new MyAdapter();
        cityList = (ListView) findViewById(R.id.cityselect2_citys);
        cityList.setAdapter(myAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //选择
                if (myAdapter.getCount() > 0) {
                    CityBean city = (CityBean) myAdapter.getItem(position);
                    backFun(city);
                }

            }
        });
        //字母索引选择
        letterView = (MyLetterListView) findViewById(R.id.cityselect2_letters);
        letterView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionByLetter throws when the letter is empty or no row has that initial;
                // the empty catch swallows it so the list simply stays where it is.
                try {
                    cityList.setSelection(myAdapter.getPositionByLetter(s));
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

        initDatas();

    }

    private void initDatas() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking database read kept off the main thread; the result is then posted
                // through mhandler so setDatas and notifyDataSetChanged run on the UI thread.
                cityDatas = CityDbManger.getInstance().retrieverBySpell("2");
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        myAdapter.setDatas(cityDatas);
                    }
                });
            }
        }).start();
    }

    /**
     * 添加一些点击事件的监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cityselect2_search_delete:
                deleteFun();
                break;
        }

    }

    /**
     * 返回value
     *
     * @param cityBean
     */
    private void backFun(CityBean cityBean) {
        //返回到前一页面
        Intent intent = new Intent();
        // The caller reads the chosen city from the result intent under this key; RESULT_OK is set
        // before finish so it is delivered with the result.
        intent.putExtra("city_select_intent", cityBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 删除事件
     */
    private void deleteFun() {
        // Setting empty text fires MyTextWatcher, which restores the full list through filterData
        // and hides this icon again.
        searchEditView.setText("");
    }

    /**
     * 数据过滤
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<CityBean> filterDateList = new ArrayList<>();
        if (StringUtil.isEmpty(filterStr)) {
            // An empty query shows the full list; before loading finishes cityDatas is null, and
            // setDatas ignores null, so the rows do not change.
            filterDateList = cityDatas;
        } else if (cityDatas != null) {
            filterDateList.clear();
            // cityDatas is filled on a background thread, so typing before it has loaded leaves
            // the filtered list empty and the current rows stay.
            for (CityBean cityBean : cityDatas) {
                String cityName = cityBean.getSname();
                // A city matches when the typed text occurs anywhere in its display name, or when
                // the string characterParser.getSelling builds from that name starts with it; both
                // checks are case-sensitive.
                if (cityName.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(cityName).startsWith(filterStr.toString())) {
                    filterDateList.add(cityBean);
                }
            }
        }

        myAdapter.setDatas(filterDateList);
    }

    /**
     * 适配器数据
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Rows owned by the adapter; setDatas replaces its contents instead of keeping the
         * caller's list, so filtering never alters cityDatas.
         */
        private List<CityBean> datas = new ArrayList<>();
        /**
         * Initial letter to the position of its header row, filled as getView binds header rows
         * and as getPositionByLetter scans.
         */
        private Map<String, Integer> mLetters;//首字母与位置的对应
        public MyAdapter(){
            mLetters = new HashMap<>();
        }

        public void setDatas(List<CityBean> list) {
            // Null or empty input is ignored, leaving the current rows and the letter cache
            // untouched.
            if (null == list || list.size() <= 0) {
                return;
            }
            datas.clear();
            datas.addAll(list);
            notifyDataSetChanged();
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

            if (null == convertView) {
                viewHolder = new ViewHolder();
                //创建View
                convertView = View.inflate(mActivity, R.layout.item_city_location, null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.itemcitylocation_city_title);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.itemcitylocation_city_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //赋值
            CityBean city = datas.get(position);
            // A header shows on the first row and wherever the initial differs from the previous
            // row's, so rows sorted by spelling get one header per letter. With spellings beijing,
            // baoding, changsha, headers appear at 0 (B) and 2 (C), and mLetters gets B→0 and C→2
            // as those rows are drawn.
            CityBean lastCity = position == 0 ? null : datas.get(position - 1);
            //标题
            if (position == 0) {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(getInitial(city));
                mLetters.put(getInitial(city),0);
            } else {
                if (getInitial(city).equals(getInitial(lastCity))) {
                    viewHolder.titleView.setVisibility(View.GONE);
                } else {
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setText(getInitial(city));
                    mLetters.put(getInitial(city), position);
                }
            }
            viewHolder.nameView.setText(city.getSname());
            return convertView;
        }

        class ViewHolder {
            public TextView titleView;
            public TextView nameView;
        }

        private String getInitial(CityBean cityBean){
            // Takes the first character of the spelling, uppercased, so shanghai gives S; a null
            // city or an empty spelling gives #.
            String initial= "#";
            if (cityBean!=null && !StringUtil.isEmpty(cityBean.getSpelling())) {
                initial = cityBean.getSpelling().substring(0,1).toUpperCase(); //获取
            }
            return initial;
        }
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Cached positions belong to the previous rows, so the cache is dropped on each data
            // change and refills lazily.
            mLetters.clear();
        }
        /**
         * 获取对应的首字母的对应的开始后最小的位置
         * @param letter
         * @return
         */
        public Integer getPositionByLetter(String letter){
            //规格化参数
            if(StringUtil.isEmpty(letter) || datas == null){
                throw new RuntimeException("cannot find corresponding Position" );
            }
            if(mLetters == null){
                mLetters = new HashMap<>();
            }
            //如果开始时候加载是另外一种排序没有建立首字母索引表，进行重复建立
            if(mLetters.containsKey(letter)){
                return mLetters.get(letter);
            }else{
                // On a cache miss, scans from the top for the first row whose initial equals
                // letter and caches that position. The comparison is exact, so a lowercase letter
                // never matches the uppercase initials getInitial returns.
                for(int i=0;i<datas.size();i++){
                    if(getInitial(datas.get(i)).equals(letter)){
                        mLetters.put(getInitial(datas.get(i)),i);
                        return i;
                    }
                }
                // No row has this initial; the touch listener in initView catches this.
                throw new RuntimeException("cannot find corresponding Position" );
            }
        }
    }

    /**
     * 文字改变监听
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke refilters, and the text is trimmed first, so spaces alone show the
            // full list.
            String charNum = s.toString().trim();
            filterData(charNum);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Visibility is decided on the untrimmed text, so spaces alone still show the clear
            // icon.
            if (!StringUtil.isEmpty(s.toString())) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

}
