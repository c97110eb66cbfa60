/*
 * Shows the signed-in home screen as a grid of entries taken from the launching intent, and routes
 * each tap to a feature screen by matching keywords in the entry text. Guests, meaning member type
 * 0 or an empty stored user id, can open only the info lobby; other entries show a notice or a
 * login prompt. Setup registers a receiver for logout and heartbeat broadcasts, and onDestroy
 * unregisters it. Each resume requests a GPS fix and posts the stored coordinates, and network
 * replies come back through onSuccess and onFailure by request id. Back must be pressed twice
 * within two seconds to leave.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.priravio.transport.R;
import com.priravio.transport.adapter.HomeGVAdapter;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.UpDeviceRequest;
import com.priravio.transport.net.request.UploadUserLocationRequest;
import com.priravio.transport.utils.CommonValue;
import com.priravio.transport.utils.Gps;
import com.priravio.transport.utils.PreManager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends ParentActivity implements AdapterView.OnItemClickListener {

    private HomeGVAdapter indexAdapter;


    private GridView gvIndex;

    /**
     * Zero means guest; it gates both the device upload in initData and the restricted branch of
     * onItemClick.
     */
    private int memberType;
    private String memberRole;

    /**
     * The same list feeds the adapter and onItemClick, so a grid position indexes straight into
     * it.
     */
    private List<String> rows;
    /**
     * Kept as a field so onDestroy can stop the instance that onResume started.
     */
    private Gps gps;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName(R.string.app_name);
        mTitleView.setTitleBackBtnVisibility(View.GONE);
        gvIndex = (GridView) findViewById(R.id.gv_index);

        mTitleView.setTitleBackBtnVisibility(View.VISIBLE);
        mTitleView.removeTitleBackBtnListener();
        // The back slot is reused as a location badge, with a location icon and the stored city
        // name, and its listener is removed.
        mTitleView.setTitleBackDrawbale(getResources().getDrawable(R.drawable.nav_icon_dingwei_n));
        //这是当前定位到的城市
        mTitleView.setTitleBackName(PreManager.instance(mContext).getCity());
        // Both session actions share one receiver, which onDestroy must unregister to match this
        // registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.usersession.userlogout");
        filter.addAction("action.usersession.heartbeat");
        registerReceiver(userSessionBroadcastReceiver, filter);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, so a launch without a member type is treated as a guest.
        memberType = getIntent().getIntExtra("memberType", 0);

        PreManager.instance(mContext).getUserID();
        memberRole = getIntent().getStringExtra("memberRole");
        mTitleView.setTitleOptionName(memberRole);

        rows = getIntent().getStringArrayListExtra("rows");

        // gvIndex is found in initView, so this must run after it.
        indexAdapter = new HomeGVAdapter(mContext, rows);
        gvIndex.setAdapter(indexAdapter);
        gvIndex.setOnItemClickListener(this);

        // The device upload is sent only when a token exists and the user is not a guest. Request
        // id UPLOAD_TOKEN_CODE ties the reply to the case in onSuccess.
        if (!CommonValue.Api_Token.equals("") && memberType != 0) {
            UpDeviceRequest updeviceReq = new UpDeviceRequest(mContext, CommonValue.Api_Token);
            updeviceReq.setRequestId(IRequest.UPLOAD_TOKEN_CODE);
            mHttp.post(updeviceReq, this);
        }

    }

    @Override
    public void onSuccess(int requestId, Response response) {
        // The parent handles the reply first; a null or unsuccessful response then stops here.
        super.onSuccess(requestId, response);

        if (response == null || response.success == false) {
            return;
        }

        switch (requestId) {
            case IRequest.UPLOAD_TOKEN_CODE:
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestId, Throwable error) {
        super.onFailure(requestId, error);
        // Failures get only a log line after the parent's handling.
        Log.e("HomeActivity", "HomeActivity Error");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取位置
        gps = Gps.instance(mContext);
        // The coordinates below are read from PreManager, not from what this call returns.
        gps.requestOnce();

        //上传当前位置
        String longitude = PreManager.instance(mContext).getLongitude();

        String latitude = PreManager.instance(mContext).getLatitude();

        // The location is uploaded only when both coordinates are stored and a user is logged in,
        // under request id UPLOAD_POSITION_CODE.
        if (longitude != null && latitude != null && userSessionManager.isLogin()) {
            UploadUserLocationRequest userlocationReq = new UploadUserLocationRequest(mContext, longitude, latitude);
            userlocationReq.setRequestId(IRequest.UPLOAD_POSITION_CODE);
            mHttp.post(userlocationReq, this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // gps is assigned in onResume, which runs before the activity can be destroyed.
        gps.stopGps();
        unregisterReceiver(userSessionBroadcastReceiver);
    }

    /**
     * 点击子条目
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries are plain strings; routing below works by substring tests on this value.
        String itemValue = rows.get(position);

        // Guest branch: either no member type or no stored user id; every path in it returns
        // before the logged-in chain.
        if (memberType == 0 || PreManager.instance(mContext).getUserID().isEmpty()) { //访客

            // The info lobby is the only feature a guest may open.
            if (itemValue.contains("info_lobby")) {//信息大厅
                InfoLobbyActivity.invoke(this, memberType);
            } else if (itemValue.contains("empty")) {
                //用于占位置// do nothing
            } else {
                // The insurance entry shows a coming-soon notice for guests too, instead of the
                // login prompt.
                if (itemValue.contains("insure_product")) {//保险频道
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            this);
                    alertDialog.setMessage("该功能即将上线，敬请关注！");
                    alertDialog.setTitle("提示");
                    alertDialog.setPositiveButton("确认",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.create().show();
                    return;
                }
                // Any other guest entry asks for login; confirming opens LoginActivity and
                // finishes this screen, and cancelling only closes the dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        this);
                alertDialog.setMessage("登录后才可以访问，确认登录吗？");
                alertDialog.setTitle("提示");
                alertDialog.setPositiveButton("确认",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                HomeActivity.this.startActivity(new Intent(HomeActivity.this,LoginActivity.class));
                                HomeActivity.this.finish();
                            }
                        });
                alertDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.create().show();
            }
            return;
        } else if (itemValue.contains("waybillquery")) {
            WayBillSearchActivity.invoke(this);
        } else if (itemValue.contains("mycargos")) {//我的货源
            MyCargosActivity.invoke(this);
        } else if (itemValue.contains("carinfo")) {//我的车辆
            MyCarActivity.invoke(this);
        } else if (itemValue.contains("dealinfo")) {//我的成交

            MyTradeActivity.invoke(this, memberType);
        } else if (itemValue.contains("publishs")) {//我的发布
            MyPublishActivity.invoke(this);
        } else if (itemValue.contains("userinfo")) {//我的信息
            MyInfomationActivity.invoke(this);
        } else if (itemValue.contains("messages")) {//消息中心
            MyMessageActivity.invoke(this);
        } else if (itemValue.contains("orderinfo")) {//我的订单
            MyOrderActivity.invoke(this, memberType);
        } else if (itemValue.contains("info_lobby")) {//信息大厅
            InfoLobbyActivity.invoke(this, memberType);
        } else if (itemValue.contains("aboutus")) {//关于我们
            AboutActivity.invoke(this);
        } else if (itemValue.contains("installrec")) {
            InstallListActivity.invoke(this);
        } else if (itemValue.contains("deviceinfo")) {//我的设备
            DeviceListActivity.invoke(this);
        } else if (itemValue.contains("checkInstall")) {
            InstallCheckActivity.invoke(this);
        } else if (itemValue.contains("insure_product")) {//保险频道
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage("该功能即将上线，敬请关注！");
            alertDialog.setTitle("提示");
            alertDialog.setPositiveButton("确认",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.create().show();
        }
    }

    /**
     * Writes the three extras that initData reads back under the same keys.
     */
    public static void invoke(Activity activity, ArrayList<String> rows, int memberType, String memberRole) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putStringArrayListExtra("rows", rows);
        intent.putExtra("memberType", memberType);
        intent.putExtra("memberRole", memberRole);
        activity.startActivity(intent);
    }


    /**
     * Window in milliseconds for the second back press; touchTime holds the time of the last press
     * that showed the toast.
     */
    long waitTime = 2000;
    long touchTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (KeyEvent.KEYCODE_BACK == keyCode)) {
            long currentTime = System.currentTimeMillis();
            // Example: a first press at 10000 ms with touchTime 0 gives 10000, which is at least
            // 2000, so it shows the toast and stores 10000. A press at 11500 ms gives 1500 and
            // finishes; at 12500 ms it would give 2500 and just toast again.
            if ((currentTime - touchTime) >= waitTime) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

}
