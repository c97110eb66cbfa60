/*
 * Splash screen that waits for the update check and, once no update is needed, either seeds the
 * local city table from a bundled area JSON asset on a background thread (first launch) or
 * schedules a jump to HomeActivity two seconds later. initData starts AppUpdateManager.checkUpdate
 * with this activity as listener, and appDontRequireUpdate drives checkRunForFirstTime. On first
 * launch the start button stays visible, and its click opens HomeActivity. On later launches the
 * button is hidden and mHandler opens HomeActivity. hasFocus, cleared in onPause and finish, stops
 * a pending delayed message from opening HomeActivity after the screen has been left.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.priravio.transport.R;
import com.priravio.transport.data.CityGsonListBean;
import com.priravio.transport.data.CityInfo;
import com.priravio.transport.db.DBAdapter;
import com.priravio.transport.utils.AppUpdateManager;
import com.priravio.transport.utils.PreManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StartupActivity extends BaseActivity implements View.OnClickListener, AppUpdateManager.AppUpdateManagerListener {

    /**
     * Message code for the delayed jump; mHandler acts only on this value and ignores any other.
     */
    private static final int PASS_TO_NEST = 0;
    private AppUpdateManager updateManager;
    /**
     * True while resumed. mHandler reads it so the delayed launch is dropped once the activity is
     * paused or finishing.
     */
    private boolean hasFocus = true;

    @Override
    protected int getLayoutId() {
        return R.layout.startup_activity;
    }

    @Override
    protected void initViewView(Bundle savedInstanceState) {
        findViewById(R.id.loading_start_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        MobclickAgent.updateOnlineConfig(mContext);

        // The start button is only needed on first launch, where navigation waits for a click; on
        // other launches the timed message navigates instead.
        if (!PreManager.instance(mContext).getIsFristLoad())
            findViewById(R.id.loading_start_btn).setVisibility(View.GONE);

        // The rest of startup is deferred to appDontRequireUpdate, which the manager calls back
        // through this listener.
        updateManager = new AppUpdateManager(mContext);
        updateManager.checkUpdate(this);
    }

    /**
     * Flattens the province list from area.json into one CityInfo row per named city and stores
     * them all in a single insertCityInfo call; it is started on a worker thread by
     * checkRunForFirstTime. Example: a province P with city A (areas x, y) and a city with an
     * empty name yields one row {P, A, "x,y"}.
     */
    public void loadAreaData() {
        String area = getFromAssets("area.json");

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CityGsonListBean objects rather than maps.
        Type typeR = new TypeToken<LinkedList<CityGsonListBean>>() {
        }.getType();
        LinkedList<CityGsonListBean> listBean = gson.fromJson(area, typeR);
        CityGsonListBean provinceBean;
        // Gson yields null for empty input, such as the empty string getFromAssets returns after a
        // read error, and then nothing is inserted.
        if (listBean != null) {
            List<CityInfo> listinfo = new ArrayList<CityInfo>();
            CityInfo cityinfo;
            for (int i = 0; i < listBean.size(); i++) {
                provinceBean = listBean.get(i);
                if (provinceBean.getCityList() != null) {
                    for (int j = 0; j < provinceBean.getCityList().size(); j++) {
                        CityGsonListBean.InnerCityBean cityBean = provinceBean.getCityList().get(j);
                        // Cities with a null or empty name are skipped, so the row count can be
                        // lower than the number of city entries in the file.
                        if (cityBean.getName() != null && !cityBean.getName().equals("")) {
                            cityinfo = new CityInfo();
                            cityinfo.provice = provinceBean.getName();
                            cityinfo.city = cityBean.getName();
                            // comma-separated, as DBAdapter.queryCountyStr splits it
                            cityinfo.county = TextUtils.join(",", cityBean.getAreaList());
                            listinfo.add(cityinfo);
                        }
                    }
                }
            }
            DBAdapter.instance(mContext).insertCityInfo(listinfo);
        }
    }

    /**
     * Reads an asset as text by concatenating its lines with the line breaks dropped. An
     * IOException is logged and turned into an empty string instead of propagating to the caller.
     */
    public String getFromAssets(String fileName) {
        String jsonResult = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                jsonResult += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
            jsonResult = "";
        }
        return jsonResult;
    }

    @Override
    protected void onPause() {
        hasFocus = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        hasFocus = true;
        super.onResume();
    }

    @Override
    public void finish() {
        hasFocus = false;
        super.finish();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and can safely
     * start activities and read hasFocus.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PASS_TO_NEST:
                    // Skipped when the activity was paused or finished during the two-second
                    // delay, so HomeActivity is not opened from the background.
                    if (hasFocus) {
                        ArrayList<String> permissions = new ArrayList<String>();
                        String type = "\u6e38\u5ba2";
                        permissions.add("info_lobby");
                        permissions.add("dealinfo");
                        permissions.add("insure_product");
                        permissions.add("userinfo");
                        permissions.add("carinfo");
                        permissions.add("messages");
                        permissions.add("mycargos");
                        permissions.add("publishs");
                        permissions.add("orderinfo");
                        permissions.add("waybillquery");
                        permissions.add("aboutus");
                        // pad to a multiple of three for the home grid
                        while (permissions.size() % 3 != 0) {
                            // The eleven feature keys above leave a remainder of 2 when divided by
                            // 3, so this runs once and the list ends with 12 entries.
                            permissions.add("empty");
                        }

                        // Passes the guest feature keys, 0 and the type string to the home screen,
                        // then finish() takes the splash off the back stack.
                        HomeActivity.invoke(StartupActivity.this, permissions, 0, type);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static void invoke(Activity act) {
        Intent intent = new Intent(act, StartupActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_start_btn:
                // Builds the same guest key list and padding as the timed path in mHandler, so
                // both entry routes open an identical home screen and must change together.
                ArrayList<String> permissions = new ArrayList<String>();
                String type = "\u6e38\u5ba2";
                permissions.add("info_lobby");
                permissions.add("dealinfo");
                permissions.add("insure_product");
                permissions.add("userinfo");
                permissions.add("carinfo");
                permissions.add("messages");
                permissions.add("mycargos");
                permissions.add("publishs");
                permissions.add("orderinfo");
                permissions.add("waybillquery");
                permissions.add("aboutus");
                while (permissions.size() % 3 != 0) {
                    permissions.add("empty");
                }

                HomeActivity.invoke(StartupActivity.this, permissions, 0, type);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * On first launch it starts seeding the city table on a new thread and leaves navigation to
     * the start button. Otherwise it posts PASS_TO_NEST with a 2000 ms delay, unless the activity
     * is already finishing.
     */
    private void checkRunForFirstTime(){
        if (PreManager.instance(mContext).getIsFristLoad()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    loadAreaData();
                }
            }).start();
        } else {
            Message msg = Message.obtain();
            msg.what = PASS_TO_NEST;
            if (!isFinishing())
                mHandler.sendMessageDelayed(msg, 2000);
        }
    }

    /**
     * checkRunForFirstTime is private and is called only from here, so startup proceeds only after
     * the manager reports that no update is required.
     */
    @Override
    public void appDontRequireUpdate() {
        checkRunForFirstTime();
    }
}
