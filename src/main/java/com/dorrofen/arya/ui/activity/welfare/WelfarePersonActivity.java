/*
 * Collects the company, department, receiver name and phone for a welfare order, then passes the
 * order on to WelfarePayActivity together with the balance. onCreate reads the CreateOrderBean
 * from the intent. initData then shows a wait dialog and sends two requests, whose answers come
 * back as EventBus events on the main thread. The personal-info answer fills in the fields and
 * stores their original values, which backClick later compares with the current text. The
 * corporation answer fills the list behind the company picker. confirmFun checks the input and
 * copies it into the bean before starting the pay screen.
 */
package com.dorrofen.arya.ui.activity.welfare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.welfare.api.WelfareModuleMgr;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareCorporationResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfarePersonalInfoResponse;
import com.dorrofen.arya.ui.activity.welfare.bean.CreateOrderBean;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.dlg.ConfirmDialog;
import com.dorrofen.arya.widget.dlg.WelfareComDialog;
import com.dorrofen.arya.widget.dlg.bean.WelfareComDialogBean;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelfarePersonActivity extends BaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private TitleBar mTitleBar;

    /**
     * Order bean taken from the intent. confirmFun writes the chosen values into it, and the same
     * object is passed to the pay screen.
     */
    private CreateOrderBean createOrderIntent;
    /**
     * Id of the selected company. It is set either from the server prefill or from the picker.
     * confirmFun checks this value, not the shown text, to decide whether a company was chosen.
     */
    private String comCode;
    /**
     * Set only in changeUi, and "0.00" when the server sends an empty balance. It stays null until
     * the personal-info answer succeeds, and it is forwarded as is.
     */
    private String balance;

    private View allView;

    //公司
    private WelfareComDialog welfareComDialog;
    /**
     * changePopData clears and refills this same list rather than replacing it. The reference
     * handed to WelfareComDialog on first open therefore stays the list that gets updated.
     */
    private List<WelfareComDialogBean> comPopData = new ArrayList<>();

    private View comLay;
    private TextView comTxtView;
    private EditText depEditView;
    private EditText nameTxtView;
    private EditText phoneTxtView;
    private TextView confirmView;

    //服务器返回的原始值，用于判断是否修改过
    private String mDepartment;
    private String mUserName;
    private String mPhone;

    /**
     * Company name as the server returned it. Like the three fields above, it stays null when the
     * server sends nothing for it.
     */
    private String mComName;

    //请求计数
    private int requestCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_person);
        mActivity=WelfarePersonActivity.this;

        // EventBus throws if the same subscriber registers twice, so registration is guarded. It
        // is undone in onDestroy.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        UmengManger.getInstance().onEvent("V3_WELFARE_EVENT","v3_welfare_person_page");

        initIntent();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same unsaved-changes check as the title bar arrow.
        backClick();
    }

    private void initIntent(){
        Intent intent = getIntent();
        if (intent != null){
            if (intent.hasExtra("create_order_intent")){
                createOrderIntent = (CreateOrderBean) intent.getSerializableExtra("create_order_intent");
            }
        }

        // finish() only schedules the close. onCreate still goes on to run initView and initData
        // after this.
        if (createOrderIntent == null){
            finish();
        }
    }

    private void initView(){
        allView=findViewById(R.id.ewelfareperson_all_lay);

        mTitleBar=(TitleBar)findViewById(R.id.welfareperson_title);
        mTitleBar.setTitle("填写个人信息");
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });

        //公司
        comLay=findViewById(R.id.welfareperson_com_lay);
        comLay.setOnClickListener(this);
        comTxtView=(TextView)findViewById(R.id.welfareperson_com_txt);

        depEditView=(EditText)findViewById(R.id.welfareperson_dep_edit);
        nameTxtView=(EditText)findViewById(R.id.welfareperson_name_edit);
        phoneTxtView=(EditText)findViewById(R.id.welfareperson_phone_edit);
        confirmView=(TextView)findViewById(R.id.welfareperson_confirm);
        confirmView.setOnClickListener(this);
    }
    private void initData(){
        // The dialog is closed by the response handlers, either after both answers are counted or
        // on an HTTP exception.
        UIUtil.showWaitDialog(mActivity);
        WelfareModuleMgr.getInstance().getWelfarePersonalInfo();
        // The corporation handler only accepts responses whose sourceType is "2". This filters out
        // any other WelfareCorporationResponse events posted on the bus.
        WelfareModuleMgr.getInstance().getWelfareCorporationList("2");
    }
    private void backClick(){
        // Each current value is compared with the server's original. An original left null never
        // equals anything, so that field always counts as changed. For example, with mPhone null,
        // even an empty phone box brings up the dialog.
        boolean change=false;
        String com=comTxtView.getText().toString();
        String dep = depEditView.getText().toString();
        String name = nameTxtView.getText().toString();
        String phone = phoneTxtView.getText().toString();

        if(!com.equals(mComName)){
            change=true;
        }

        if(!dep.equals(mDepartment)){
            change=true;
        }

        if(!name.equals(mUserName)){
            change=true;
        }

        if(!phone.equals(mPhone)){
            change=true;
        }

        if(change){
            // The passed listener finishes the screen, so the user leaves only after confirming.
            new ConfirmDialog(mActivity, "提示", "尚未保存，确定离开吗？", "点错了", "确定", R.color.text_color_FF222222, R.color.text_color_FF999999, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
        }else{
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.welfareperson_com_lay) {
            // The picker is built once, on the first tap, and reused after that.
            if(welfareComDialog==null){
                welfareComDialog=new WelfareComDialog(mActivity, comPopData, new WelfareComDialog.SelectWelfareComListener() {
                    @Override
                    public void onConfirmListener(String comName, String code) {
                        // A selection with an empty name or code is ignored, and the previous
                        // company stays chosen.
                        if (!StringUtil.isEmpty(comName) && !StringUtil.isEmpty(code)) {
                            comCode=code;
                            comTxtView.setText(comName);
                            comTxtView.setTextColor(getResources().getColor(R.color.text_color_FF222222));
                        }
                    }
                });
            }

            welfareComDialog.show();
        } else if (id == R.id.welfareperson_confirm) {
            confirmFun();
        }
    }
    /**
     * Checks run in order: company, department, name, phone present, then phone format. The first
     * failure shows a toast and returns, so only one message appears per tap.
     */
    private void confirmFun(){
        UmengManger.getInstance().onEvent("V3_WELFARE_EVENT","v3_welfare_person_next_click");

        String com=comTxtView.getText().toString();
        String dep = depEditView.getText().toString();
        String name = nameTxtView.getText().toString();
        String phone = phoneTxtView.getText().toString();

        //校验公司、部门、姓名、手机号
        if(StringUtil.isEmpty(comCode)){
            UIUtil.showToast(mActivity, "请选择公司");
            return;
        }

        if(StringUtil.isEmpty(dep)){
            UIUtil.showToast(mActivity, "请填写部门");
            return;
        }

        if(StringUtil.isEmpty(name)){
            UIUtil.showToast(mActivity, "请填写姓名");
            return;
        }

        if(StringUtil.isEmpty(phone)){
            UIUtil.showToast(mActivity, "请填写手机号");
            return;
        }

        if(!StringUtil.isMobileNumber(phone)){
            UIUtil.showToast(mActivity, "手机号格式不正确");
            return;
        }

        // The bean is changed in place, so each new tap overwrites the values sent by earlier
        // taps.
        if (createOrderIntent != null){
            createOrderIntent.corp_id = comCode;
            createOrderIntent.corpName = com;
            createOrderIntent.department_name = dep;
            createOrderIntent.receiver_name = name;
            createOrderIntent.receiver_phone = phone;

            Intent intent = new Intent(mActivity,WelfarePayActivity.class);
            intent.putExtra("create_order_intent",createOrderIntent);
            // This is null if the personal-info answer has not arrived or has failed.
            intent.putExtra("create_order_intent_balance",balance);
            startActivity(intent);
        }
    }


    /**
     * Each field is filled, and its original recorded, only when the server value is not empty.
     * The company needs both an id and a name, or neither comCode nor mComName is set.
     */
    private void changeUi(WelfarePersonalInfoResponse.WelfarePersonalInfoResult result){

        if(result==null){
            return;
        }
        //余额
        if (StringUtil.isEmpty(result.balance)){
            // For example, a null or empty balance becomes "0.00", while "12.50" is kept as is.
            balance = "0.00";
        } else {
            balance = result.balance;
        }
        if(!StringUtil.isEmpty(result.corp_id) && !StringUtil.isEmpty(result.corp_name)){
            comCode=result.corp_id;
            mComName=result.corp_name;
            comTxtView.setText(result.corp_name);
            comTxtView.setTextColor(getResources().getColor(R.color.text_color_FF222222));
        }

        if(!StringUtil.isEmpty(result.department_name)){
            mDepartment=result.department_name;
            depEditView.setText(result.department_name);
        }

        if(!StringUtil.isEmpty(result.receiver_name)){
            mUserName=result.receiver_name;
            nameTxtView.setText(result.receiver_name);
        }


        if(!StringUtil.isEmpty(result.receiver_phone)){
            mPhone=result.receiver_phone;
            phoneTxtView.setText(result.receiver_phone);
        }

    }
    /**
     * A null list leaves the previous picker data untouched. Each company id becomes the bean's
     * key and each name its needName.
     */
    private void changePopData(List<WelfareCorporationResponse.WelfareCorporation> myData){

        if(myData==null){
            return;
        }
        comPopData.clear();
        WelfareComDialogBean welfareComDialogBean;
        for(WelfareCorporationResponse.WelfareCorporation comPart:myData){
            welfareComDialogBean=new WelfareComDialogBean();
            welfareComDialogBean.key=comPart.id;
            welfareComDialogBean.needName=comPart.name;
            comPopData.add(welfareComDialogBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelfarePersonalInfoResponse response){
        // On an HTTP exception the dialog is dismissed at once and the answer is not counted.
        if (UIUtil.showHttpException(mActivity, response)){
            UIUtil.dismissDlg();
            return;
        }
        if (response == null) return;
        requestCount++;
        if(requestCount==2){
            UIUtil.dismissDlg();
        }
        // Only code "1000" with a non-null result takes the success branch. Anything else shows
        // the server message, or a generic failure text.
        if ("1000".equals(response.code) && response.result != null) {
            changeUi(response.result);

            //更新余额
            String result = StringUtil.isEmpty(response.result.balance) ? "0.00" : response.result.balance;

            //更新用户信息，余额
            UserBean userBean = UserManger.getInstance().getCurrentUser();
            // The fresh balance is written to the current user, then saved to the database and the
            // user cache, so other readers of either see it.
            userBean.setBalance(result);
            UserDbManger.getInstance().update(userBean);
            UserCacheUtils.set("user_bean_key", userBean);

        } else {
            String msg=!StringUtil.isEmpty(response.msg)?response.msg:"请求失败";
            UIUtil.showToast(mActivity, msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelfareCorporationResponse response){
        if (UIUtil.showHttpException(mActivity, response)){
            UIUtil.dismissDlg();
            return;
        }
        // Events not for this screen's request return before the counter is incremented, so they
        // cannot close the wait dialog early.
        if(response==null|| !"2".equals(response.sourceType)){
            return;
        }
        requestCount++;
        if(requestCount==2){
            UIUtil.dismissDlg();
        }
        if ("1000".equals(response.code) && response.result != null) {
            changePopData(response.result);

        } else {
            String msg=!StringUtil.isEmpty(response.msg)?response.msg:"请求失败";
            UIUtil.showToast(mActivity, msg);
        }
    }
}
