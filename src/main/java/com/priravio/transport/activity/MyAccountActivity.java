/*
 * Shows the user's four account balances and links to the RechargeCashActivity and
 * CheckOutCashActivity screens. Each onResume posts a balance request, so the amounts are fetched
 * again whenever the screen comes back to the front, including after returning from either linked
 * screen. onSuccess writes them into the text views followed by the 元 unit. initData does nothing
 * because loading happens on resume.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.MyAccount;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.priravio.transport.net.request.MyInfoAccountBalanceReq;
import com.priravio.transport.utils.ToastUtil;

public class MyAccountActivity extends ParentActivity implements View.OnClickListener {
    
    private TextView accountBalance;
    private TextView availableBalance;
    private TextView freezingBalance;
    private TextView unreceivedBalance;
    private Button rechargeCashButton;
    private Button applyCashButton;
    
    @Override
    protected int getLayoutId() {
        return R.layout.my_account_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName("我的账户");
        
        accountBalance = (TextView) findViewById(R.id.account_balance);
        availableBalance = (TextView) findViewById(R.id.available_balance);
        freezingBalance = (TextView) findViewById(R.id.freezing_balance);
        unreceivedBalance = (TextView) findViewById(R.id.unreceived_balance);
        rechargeCashButton = (Button) findViewById(R.id.bt_recharge_cash);
        rechargeCashButton.setOnClickListener(this);
        applyCashButton = (Button) findViewById(R.id.bt_apply_cash);
        applyCashButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent on every resume rather than once in initData, so values changed on
        // another screen show up on return.
        MyInfoAccountBalanceReq myAccountBalanceRequest = new MyInfoAccountBalanceReq(mContext);
        myAccountBalanceRequest.setRequestId(IRequest.ACCOUNT_BALANCE_REQUEST);
        mHttp.post(myAccountBalanceRequest, this);
    }
    
    /**
     * This callback takes Response2; its row holds the account object.
     */
    @Override
    public void onSuccess(int requestId, Response2 response) {
        super.onSuccess(requestId, response);
        // A null response shows no message here, unlike onFailure, which always shows the network
        // error.
        if (response != null) {
            if (response.success && requestId == IRequest.ACCOUNT_BALANCE_REQUEST) {
                // A successful reply with no row leaves the previous text in place.
                if (response.row != null) {
                    MyAccount myAccount = (MyAccount) response.row;
                    accountBalance.setText(myAccount.banlance + " 元");
                    availableBalance.setText(myAccount.avaBanlance + " 元");
                    freezingBalance.setText(myAccount.lockBanlance + " 元");
                    unreceivedBalance.setText(myAccount.futureBanlance + " 元");
                }
            } else {
                // A reply that is not successful, or that has another request id, shows the
                // server's info text.
                ToastUtil.show(mContext, response.info);
            }
        }
    }
    
    @Override
    public void onFailure(int requestId, Throwable error) {
        super.onFailure(requestId, error);
        ToastUtil.show(mContext, R.string.net_fail);
    }

    public static void invoke(Activity activity) {
        Intent i = new Intent(activity, MyAccountActivity.class);
        activity.startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons have this listener; any other id is ignored.
        if (v.getId() == R.id.bt_apply_cash) {
            CheckOutCashActivity.invoke(this);
        } else if (v.getId() == R.id.bt_recharge_cash) {
            RechargeCashActivity.invoke(this);
        }
    }
}
