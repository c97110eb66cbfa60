/*
 * Registration screen that collects username, password, region, mobile number and SMS check code
 * and posts them to the server. The role radio group keeps registType current. The three spinners
 * cascade from province to city to county using the local table that StartupActivity.loadAreaData
 * fills. The check-code button locks itself in a countdown before posting a code request. Commit
 * runs isCompleteRegistInfo, copies the form into a UserRegistInfo and posts it. onSuccess then
 * tells the two replies apart by request id and finishes the screen after a successful
 * registration. onDestroy cancels the countdown so it does not outlive the screen.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.UserRegistInfo;
import com.priravio.transport.db.DBAdapter;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.ReqCheckCode;
import com.priravio.transport.net.request.UserRegistReq;
import com.priravio.transport.utils.CommonUtil;
import com.priravio.transport.utils.CommonValue;
import com.priravio.transport.utils.CountDownCheckCodeUtil;
import com.priravio.transport.utils.ToastUtil;
import com.priravio.transport.view.SpinnerView;

import java.util.List;

public class UserRegisterActivity extends ParentActivity implements View.OnClickListener {
    /**
     * Rebuilt on each valid commit and handed to UserRegistReq.
     */
    private UserRegistInfo userInfo;
    
    private EditText edUserName,edPassWord,edRePsWord;
    private EditText edPhone,edCheckCode;
    private TextView btnCheckCode;
    private Button btnRegistCommit;
    /**
     * Member type sent on registration; it starts as owner and then follows the radio group.
     */
    private int registType;
    private RadioGroup rgUserRole;
    private SpinnerView locationProvince,locationCity,locationCounty;
    private List<String> proviceData;
    /**
     * These lists back the spinners. cityData is indexed by position in the city click handler, so
     * it must be the same list the city spinner shows.
     */
    private List<String> cityData;
    private List<String> countData;
    
    @Override
    protected int getLayoutId() {
        return R.layout.user_register_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName(R.string.login_regist);
        
        registType=CommonValue.MemberType_Owner;
        rgUserRole=(RadioGroup) findViewById(R.id.rg_regist_role);
        rgUserRole.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two named buttons maps to the company type.
                if(checkedId==R.id.rb_regist_chezhu){
                    registType=CommonValue.MemberType_Owner;
                }else if(checkedId==R.id.rb_regist_huozhu){
                    registType=CommonValue.MemberType_Shipper;
                }else{
                    registType=CommonValue.MemberType_Company;
                }
            }
        });
        
        edUserName=(EditText)findViewById(R.id.et_regist_user);
        edPassWord=(EditText)findViewById(R.id.et_regist_pwd);
        edRePsWord=(EditText)findViewById(R.id.et_regist_repeat);
        
        locationProvince=(SpinnerView) findViewById(R.id.tv_regist_province);
        locationCity=(SpinnerView) findViewById(R.id.tv_regist_city);
        locationCounty=(SpinnerView) findViewById(R.id.tv_regist_county);
        
        edPhone=(EditText) findViewById(R.id.et_regist_phone);
        edCheckCode=(EditText) findViewById(R.id.et_regist_checkcode);
        
        btnCheckCode=(TextView)findViewById(R.id.tv_regist_checkcode_btn);
        btnCheckCode.setOnClickListener(this);
        btnRegistCommit=(Button) findViewById(R.id.bt_regist_commit);
        btnRegistCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initProviceCityData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_regist_checkcode_btn:{
                // Only a trimmed, well-formed mobile number starts the countdown and the request;
                // anything else only shows a toast.
                if(CommonUtil.isMobileNum(edPhone.getText().toString().trim())){
                    // Locks the tapped button through CountDownCheckCodeUtil before the request
                    // goes out. onDestroy cancels the countdown.
                    CountDownCheckCodeUtil.lock((TextView) v, this);
                    ReqCheckCode checkCodeReq=new ReqCheckCode(mContext, edPhone.getText().toString().trim());
                    // CHECK_CODE_REQUEST and USER_REGIST_REQUEST are the request ids that onSuccess switches on, so they must
                    // stay in step with it.
                    checkCodeReq.setRequestId(IRequest.CHECK_CODE_REQUEST);
                    mHttp.post(checkCodeReq, this);
                }else {
                    ToastUtil.show(this, "请输入正确的手机号码");
                }
                break;
            }
            case R.id.bt_regist_commit:{
                // Nothing is sent unless every field passes; isCompleteRegistInfo has already
                // shown a toast for the first problem.
                if(isCompleteRegistInfo()){
                    userInfo = new UserRegistInfo();
                    userInfo.memberType=registType;
                    userInfo.userName=edUserName.getText().toString().trim();
                    userInfo.password=edPassWord.getText().toString().trim();
                    // Region values come from each spinner's selected item, while validation
                    // checked their edit-text contents.
                    userInfo.province=locationProvince.getItemStr();
                    userInfo.city=locationCity.getItemStr();
                    userInfo.county=locationCounty.getItemStr();
                    userInfo.mobile=edPhone.getText().toString().trim();
                    userInfo.regCode=edCheckCode.getText().toString().trim();
                    
                    UserRegistReq registRequest = new UserRegistReq(mContext, userInfo);
                    registRequest.setRequestId(IRequest.USER_REGIST_REQUEST);
                    mHttp.postEntity(registRequest, this);
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * Checks the fields top to bottom and shows a toast only for the first failure, returning true
     * only when all checks pass. Limits after trimming: username 6–20 characters, password 6–15,
     * the repeat field equal to the password, province, city and county text non-empty, phone
     * non-empty and a mobile number, and a check code of 1–6 characters. Example: username "abc"
     * fails the length check, and no later field is examined.
     */
    private boolean isCompleteRegistInfo(){
        boolean isRight=false;
        if(TextUtils.isEmpty(edUserName.getText().toString().trim())){
            ToastUtil.show(mContext, R.string.input_no_username);
        }else if(edUserName.getText().toString().trim().length()<6||edUserName.getText().toString().trim().length()>20){
            ToastUtil.show(mContext, R.string.input_no_usernamelength);
        }else if(TextUtils.isEmpty(edPassWord.getText().toString().trim())){
            ToastUtil.show(mContext, R.string.input_no_password);
        }else if(edPassWord.getText().toString().trim().length()<6||edPassWord.getText().toString().trim().length()>15){
            ToastUtil.show(mContext, R.string.input_no_passwordlength);
        }else if(TextUtils.isEmpty(edRePsWord.getText().toString().trim())){
            ToastUtil.show(mContext, R.string.input_no_repassword);
        }else if(!edRePsWord.getText().toString().trim().equals(edPassWord.getText().toString().trim())){
            ToastUtil.show(mContext, R.string.input_no_samepw);
        }else if(TextUtils.isEmpty(locationProvince.getEditText().getText().toString().trim())){
            ToastUtil.show(mContext, R.string.input_no_province);
        }else if(TextUtils.isEmpty(locationCity.getEditText().getText().toString().trim())){
            ToastUtil.show(mContext, R.string.input_no_city);
        }else if(TextUtils.isEmpty(locationCounty.getEditText().getText().toString().trim())){
            ToastUtil.show(mContext, R.string.input_no_count);
        }else if(TextUtils.isEmpty(edPhone.getText().toString().trim())){
            ToastUtil.show(mContext, R.string.input_no_phone);
        }else if(!CommonUtil.isMobileNum(edPhone.getText().toString().trim())){
            ToastUtil.show(mContext, R.string.input_no_rightphone);
        }else if(TextUtils.isEmpty(edCheckCode.getText().toString().trim())){
            ToastUtil.show(mContext, R.string.input_no_checkcode);
        }else if(edCheckCode.getText().toString().trim().length()>6){
            ToastUtil.show(mContext, R.string.input_no_checkcodelenght);
        }
        else{
            isRight=true;
        }
        
        return isRight;
    }
    /**
     * Starts this screen with the given type stored in the "userFlag" extra.
     */
    public static void invoke(Activity act,int type) {
        Intent intent = new Intent(act, UserRegisterActivity.class);
        intent.putExtra("userFlag", type);
        act.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the check-code countdown started in onClick once the screen is destroyed.
        CountDownCheckCodeUtil.cancel();
    }

    @Override
    public void onSuccess(int requestCode, Response response) {
        super.onSuccess(requestCode, response);
        // For a null response, nothing is shown beyond whatever the parent's onSuccess does.
        if (response != null) {
            switch (requestCode) {
            // Shows the server's info text whether or not the code request succeeded.
            case IRequest.CHECK_CODE_REQUEST:
                boolean success=response.success; 
                if (success) {
                    ToastUtil.show(mContext, response.info);
                }else{
                    ToastUtil.show(mContext, response.info);
                }
                break;
            case IRequest.USER_REGIST_REQUEST:
                // Only a successful registration closes the screen; after a rejection the form
                // stays filled in so the user can correct it.
                if (response.success) {
                    ToastUtil.show(mContext, "返回的信息"+response.info);
                    finish();
                } else {
                    ToastUtil.show(mContext, "返回的信息"+response.info);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Throwable e) {
        super.onFailure(requestCode, e);
        ToastUtil.show(mContext, R.string.net_fail);
    }

    /**
     * Enables the three spinners, fills the province list from DBAdapter and wires the cascade.
     * Choosing a province resets city and county to the first entries for that province, and
     * choosing a city resets the county.
     */
    private void initProviceCityData(){
        locationProvince.setClickEnale(true);
        locationCity.setClickEnale(true);
        locationCounty.setClickEnale(true);
        locationProvince.getImgeView().setVisibility(View.VISIBLE);
        locationCity.getImgeView().setVisibility(View.VISIBLE);
        locationCounty.getImgeView().setVisibility(View.VISIBLE);
        
        proviceData = DBAdapter.instance(mContext).queryProviceStr();
        locationProvince.addList(proviceData);
        
        locationProvince.setOnItemOnclick(new SpinnerView.onItemClick() {

            @Override
            public void onSpinnerItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Queries by the selected province text and presets the city box to the first
                // result. cityData.get(0) needs at least one stored city for that province.
                cityData=DBAdapter.instance(mContext).queryCityStr(locationProvince.getItemStr());
                locationCity.getEditText().setText(cityData.get(0));
                locationCity.refresh(cityData);
                
                // Counties follow the first city, matching the city text just set, so the three
                // boxes stay consistent without a separate city click.
                countData=DBAdapter.instance(mContext).queryCountyStr(cityData.get(0));
                locationCounty.getEditText().setText(countData.get(0));
                locationCounty.refresh(countData);
            }
        });
        
        locationCity.setOnItemOnclick(new SpinnerView.onItemClick() {
            @Override
            public void onSpinnerItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position indexes cityData, because the province handler refreshed the city
                // spinner with exactly that list.
                countData=DBAdapter.instance(mContext).queryCountyStr(cityData.get(position));
                locationCounty.getEditText().setText(countData.get(0));
                locationCounty.refresh(countData);
            }
        });
    }
}
