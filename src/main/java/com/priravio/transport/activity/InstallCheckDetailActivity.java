/*
 * Shows one installation record handed over by invoke and lets the user pass or reject it.
 * initView reads the record back from the Intent, fills the read-only fields and binds the
 * record's image list to a two-column grid whose adapter holds that same list. A radio group sets
 * checkStatus and shows the reason box only for a rejection. The submit button builds an
 * InstallCheckInfo from checkStatus and the reason box and posts it; the reply handlers route on
 * request id and toast the server's message. Tapping an image hands its drawable to ImageHolder
 * before opening the image viewer.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.adapter.InstallGridEditAdapter;
import com.priravio.transport.data.InstallCheckInfo;
import com.priravio.transport.data.InstallImageInfo;
import com.priravio.transport.data.InstallInfoItem;
import com.priravio.transport.model.ImageHolder;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.Response2;
import com.priravio.transport.net.request.EquipmentInstallInfoCheckRequest;
import com.priravio.transport.utils.PreManager;
import com.priravio.transport.utils.SysUtils;
import com.priravio.transport.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class InstallCheckDetailActivity extends ParentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final int PHOTO_REQUEST_CODE = 9;
    private final int GALLERY_REQUEST_CODE = 25;

    private TextView tvEquipmentID, tvCarPlate, tvInstallPerson, tvInstallTime;
    private GridView gvInstallImages;
    private Button btCheckSubmit;
    private List<InstallInfoItem> installInfoList;
    private AlertDialog selectFileDialog;
    private File imageFile;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private InstallInfoItem installInfo;
    private ArrayList<InstallImageInfo> images;
    private InstallGridEditAdapter imagesGridAdapter;
    private LinearLayout llBottomBar, llCheckResult;
    private EditText etCheckResult;
    private File imageUpload;
    private RadioGroup rgCheckStatus;
    /**
     * Starts at 1, the pass value, so a submit made before the radio group ever fires sends status
     * "1" with an empty result.
     */
    private int checkStatus = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.install_check_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName("审核记录");
        // The record must come from the "installInfo" extra that invoke writes; without it
        // installInfo is null and the setText calls below throw.
        installInfo = (InstallInfoItem) getIntent().getSerializableExtra("installInfo");
        tvEquipmentID = (TextView) findViewById(R.id.tv_equipment_id);
        tvCarPlate = (TextView) findViewById(R.id.tv_car_plate);
        tvInstallPerson = (TextView) findViewById(R.id.tv_install_person);
        tvInstallTime = (TextView) findViewById(R.id.tv_install_time);
        btCheckSubmit = (Button) findViewById(R.id.bt_check_submit);
        btCheckSubmit.setOnClickListener(this);
        tvEquipmentID.setText(installInfo.eqvNo);
        tvCarPlate.setText(installInfo.carPlate);
        tvInstallPerson.setText(installInfo.installUser);
        tvInstallTime.setText(installInfo.installTime);
        // The grid is the screen width less an 8 dp margin on each side; if Dp2Px turns 8 into 24,
        // a 1080-pixel screen gives a 1032-pixel grid with 24 pixels on every side.
        int margin = SysUtils.Dp2Px(mContext, 8);
        int screenWidth = SysUtils.getScreenWidth(this);
        int gridWidth = screenWidth - SysUtils.Dp2Px(mContext, 8) * 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, margin);
        gvInstallImages = (GridView) findViewById(R.id.gv_install_images);
        gvInstallImages.setOnItemClickListener(this);
        gvInstallImages.setNumColumns(2);
        gvInstallImages.setLayoutParams(layoutParams);
        // images, installInfo.images and the adapter's data are one list object, so an append
        // followed by notifyDataSetChanged shows up in the grid without rebinding.
        images = installInfo.images;
        imagesGridAdapter = new InstallGridEditAdapter(this, images);
        gvInstallImages.setAdapter(imagesGridAdapter);
        llBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        // Only an unreviewed record (checkStatus 0) gets the submit bar; any other value hides it,
        // so a reviewed record is read-only here.
        if (installInfo.checkStatus != 0) {
            llBottomBar.setVisibility(View.GONE);
        } else {
            llBottomBar.setVisibility(View.VISIBLE);
        }
        llCheckResult = (LinearLayout) findViewById(R.id.ll_check_result);
        etCheckResult = (EditText) findViewById(R.id.et_check_result);
        rgCheckStatus = (RadioGroup) findViewById(R.id.rg_install_check);
        // Any checked id other than the pass button sets 2, including the -1 RadioGroup reports
        // when cleared, so rejection is the fallback.
        rgCheckStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_install_pass) {
                    checkStatus = 1;
                    llCheckResult.setVisibility(View.GONE);

                } else {
                    checkStatus = 2;
                    llCheckResult.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * The extra key here must match the one initView reads, and InstallInfoItem must be
     * Serializable to travel in the Intent.
     */
    public static void invoke(Activity activity, InstallInfoItem installInfo) {
        Intent intent = new Intent(activity, InstallCheckDetailActivity.class);
        intent.putExtra("installInfo", installInfo);
        activity.startActivity(intent);
    }

    public void onClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_location_icon:
                DeviceLocationActivity.invoke(this, installInfoList.get(position).eqvNo);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_check_submit:
                InstallCheckInfo checkInfo = new InstallCheckInfo();
                // The reviewer name comes from the stored user name, not from anything on screen.
                checkInfo.checkUser = PreManager.instance(mContext).getUserName();
                checkInfo.checkStatus = String.valueOf(checkStatus);
                // The reason is trimmed and sent only for a rejection; an empty reason is still
                // posted, because nothing checks it. A pass always sends "".
                checkInfo.checkResult = checkStatus == 2 ? etCheckResult.getText().toString().trim() : "";
                checkInfo.installId = installInfo.installId;
                EquipmentInstallInfoCheckRequest checkEquipmentRequest = new EquipmentInstallInfoCheckRequest(mContext, checkInfo);
                // SUBMIT_INSTALL_CODE sends the reply to its branch of onSuccess, which shows a toast
                // and keeps the screen open.
                checkEquipmentRequest.setRequestId(IRequest.SUBMIT_INSTALL_CODE);
                mHttp.postEntityWithSeesion(checkEquipmentRequest, this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell's drawable travels through the shared ImageHolder rather than through
        // the Intent, so it is set before the viewer is started.
        ImageView imageView = (ImageView) view.findViewById(R.id.install_image);
        Drawable image = imageView.getDrawable();
        ImageHolder.getInstance().setImage(image);
        ImageDetailActivity.invoke(this);
    }

    @Override
    public void onSuccess(int requestId, Response response) {
        // The parent handler runs first. After it, a null response means no reply and shows
        // net_fail, and a reply with success false shows the server's info text.
        super.onSuccess(requestId, response);
        if (response != null) {
            if (response.success) {
                // DELETE_INSTALL_CODE is the delete request, which closes the screen; this class
                // never sends one.
                if (requestId == IRequest.SUBMIT_INSTALL_CODE) {
                    ToastUtil.show(mContext, response.info);
                    // The record is reviewed now, so the submit bar goes as for a reviewed record.
                    llBottomBar.setVisibility(View.GONE);
                } else if (requestId == IRequest.DELETE_INSTALL_CODE) {
                    ToastUtil.show(mContext, response.info);
                    finish();
                }
            } else {
                ToastUtil.show(mContext, response.info);
            }
        } else {
            ToastUtil.show(mContext, R.string.net_fail);
        }
    }

    @Override
    public void onSuccess(int requestId, Response2 response) {
        super.onSuccess(requestId, response);
        if (response != null) {
            if (response.success) {
                // UPLOAD_IMAGE_REQUEST is the upload request id; the returned row is appended to the
                // list the grid adapter shares.
                if (requestId == IRequest.UPLOAD_IMAGE_REQUEST) {
                    InstallImageInfo image = (InstallImageInfo) response.row;
                    images.add(image);
                    imagesGridAdapter.notifyDataSetChanged();
                    ToastUtil.show(mContext, response.info);
                }
            } else {
                ToastUtil.show(mContext, response.info);
            }
        } else {
            ToastUtil.show(mContext, R.string.net_fail);
        }

    }

    /**
     * Failures get no handling of their own here; the parent's onFailure does all of it.
     */
    @Override
    public void onFailure(int requestId, Throwable error) {
        super.onFailure(requestId, error);
    }


}
