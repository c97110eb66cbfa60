/*
 * Lets a user reset a forgotten password in two steps on one screen. The code button checks the
 * username and phone and posts a request for a check code; the commit button checks all five
 * fields and posts the username, phone, code and new password. Replies come back through
 * onSuccess, which shows the server text for both requests and closes the screen only after a
 * successful reset.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.ForgetPSWCheckCodeReq;
import com.priravio.transport.net.request.ForgetPSWReq;
import com.priravio.transport.utils.CommonUtil;
import com.priravio.transport.utils.ToastUtil;

public class ForgetActivity extends ParentActivity implements View.OnClickListener{
    /**
     * Inputs for username, phone, received code, new password and its repeat; every read trims
     * them.
     */
    private EditText edUserName,edPhone,edCheckCode,edNewPSW,edRePSW;
    private TextView tvCheckCodeBtn,tvCommitBtn;
    @Override
    protected int getLayoutId() {
        return R.layout.forget_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName("忘记密码");
        edUserName = (EditText) findViewById(R.id.et_forget_user);
        edPhone = (EditText) findViewById(R.id.et_forget_phone);
        edCheckCode = (EditText) findViewById(R.id.et_forget_checkcode);
        edNewPSW = (EditText) findViewById(R.id.et_forget_pwd);
        edRePSW = (EditText) findViewById(R.id.et_forget_repeat);
        tvCheckCodeBtn = (TextView) findViewById(R.id.tv_forget_checkcode_btn);
        tvCommitBtn = (TextView) findViewById(R.id.bt_forgetcommit);
        tvCheckCodeBtn.setOnClickListener(this);
        // Both buttons route to onClick, which tells them apart by view id.
        tvCommitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }
    public static void invoke(Activity activity) {
        Intent it = new Intent(activity, ForgetActivity.class);
        // Starts the screen with no extras, so every field begins empty.
        activity.startActivity(it);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The username and phone must both be present, and the phone must pass
            // CommonUtil.isMobileNum, before the code request (CHECK_CODE_REQUEST) is posted.
            case R.id.tv_forget_checkcode_btn:
                String reqPhone = edPhone.getText().toString().trim();
                String reqUser = edUserName.getText().toString().trim();
                if (TextUtils.isEmpty(reqUser)) {
                    ToastUtil.show(mContext, R.string.input_no_username);
                    return;
                }
                if (TextUtils.isEmpty(reqPhone)) {
                    ToastUtil.show(mContext, R.string.input_no_phone);
                    return;
                }
                // Reads the phone field again; it yields the same trimmed text as reqPhone.
                boolean flag = CommonUtil.isMobileNum(edPhone.getText().toString().trim());
                if(flag){
                    ForgetPSWCheckCodeReq req = new ForgetPSWCheckCodeReq(mContext,reqUser,reqPhone);
                    req.setRequestId(IRequest.CHECK_CODE_REQUEST);
                    mHttp.post(req,this);
                }else{
                    ToastUtil.show(this, "请输入正确的手机号码");
                }
                break;
            case R.id.bt_forgetcommit:
                // Fields are checked in this order, stopping at the first failure: username,
                // phone, code, new password, repeat, then that the two passwords match. An empty
                // code returns with no message.
                String phone = edPhone.getText().toString().trim();
                String userName = edUserName.getText().toString().trim();
                String checkCode = edCheckCode.getText().toString().trim();
                String newPSW = edNewPSW.getText().toString().trim();
                String reNewPSW = edRePSW.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.show(mContext, R.string.input_no_username);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(mContext, R.string.input_no_phone);
                    return;
                }
                if(TextUtils.isEmpty(checkCode)){
                    return;
                }
                if (TextUtils.isEmpty(newPSW)) {
                    ToastUtil.show(mContext, R.string.input_no_password);
                    return;
                }
                if(TextUtils.isEmpty(reNewPSW)){
                    ToastUtil.show(mContext, R.string.input_no_repassword);
                    return;
                }
                // Compared after trimming, so "abc1 " and "abc1" count as equal, and the trimmed
                // value is what gets sent.
                if(!newPSW.equals(reNewPSW)){
                    ToastUtil.show(mContext, R.string.input_no_samepw);
                    return;
                }
                // Only the new password is sent; the repeat serves just the check above.
                ForgetPSWReq req = new ForgetPSWReq(mContext,userName,phone,checkCode,newPSW);
                req.setRequestId(IRequest.FORGET_PSW_COMMIT);
                mHttp.post(req,this);
                break;
        }
    }
    @Override
    public void onSuccess(int requestId, Response response) {
        super.onSuccess(requestId, response);
        // Both outcomes show the server text.
        if (response != null){
            switch (requestId){
                case IRequest.FORGET_PSW_COMMIT:
                    ToastUtil.show(mContext, response.info);
                    if (response.success) {
                        // The screen closes only after a successful reset (FORGET_PSW_COMMIT). A
                        // successful code request (CHECK_CODE_REQUEST) keeps it open so the code can
                        // be entered.
                        finish();
                    }
                    break;
                case IRequest.CHECK_CODE_REQUEST:
                    if(response.success){
                        ToastUtil.show(mContext, response.info);
                    }else{
                        ToastUtil.show(mContext, response.info);
                    }
                    break;
            }
        }
    }
}
