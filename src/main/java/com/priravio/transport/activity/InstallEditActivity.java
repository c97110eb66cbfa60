/*
 * Edits an existing installation record: invoke passes the record in the Intent, initView fills
 * three editable boxes from it, and the record's image list is shared with the two-column grid
 * adapter. The add button opens a dialog offering gallery or camera. The chosen picture comes back
 * through onActivityResult, is compressed to a file and uploaded, and the Response2 handler
 * appends the returned image row to the shared list. Submit checks the three fields, joins the
 * image ids with "|" and posts the edit; the title option posts a delete, whose success closes the
 * screen. Both response types are routed by request id.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priravio.transport.R;
import com.priravio.transport.adapter.InstallGridEditAdapter;
import com.priravio.transport.data.InstallAddInfo;
import com.priravio.transport.data.InstallImageInfo;
import com.priravio.transport.data.InstallInfoItem;
import com.priravio.transport.model.ImageHolder;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.Response2;
import com.priravio.transport.net.request.EquipmentInstallInfoDeleteRequest;
import com.priravio.transport.net.request.EquipmentInstallInfoEditRequest;
import com.priravio.transport.net.request.UploadInstallImageRequest;
import com.priravio.transport.utils.DialogUtil;
import com.priravio.transport.utils.GraphUtils;
import com.priravio.transport.utils.SysUtils;
import com.priravio.transport.utils.ToastUtil;
import com.priravio.transport.view.TitleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InstallEditActivity extends ParentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final int PHOTO_REQUEST_CODE = 9;
    private final int GALLERY_REQUEST_CODE = 25;

    private EditText etEquipmentID, etCarPlate, etInstallPerson;
    private TextView tvInstallTime, tvAddButton;
    private GridView gvInstallImages;
    private Button btSubmitButton;
    private List<InstallInfoItem> installInfoList;
    private AlertDialog selectFileDialog;
    private File imageFile;
    /**
     * Camera files are named from this pattern to the second, so two shots taken in the same
     * second get the same file name.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private InstallInfoItem installInfo;
    private ArrayList<InstallImageInfo> images;
    private InstallGridEditAdapter imagesGridAdapter;
    /**
     * Holds the most recent compressed file produced by onActivityResult, the file passed to
     * uploadImage.
     */
    private File imageUpload;

    @Override
    protected int getLayoutId() {
        return R.layout.install_add_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName("编辑记录");
        mTitleView.setTitleOptionName("删除");
        // The record must arrive under the "installInfo" extra written by invoke; the delete
        // listener and the field setup below both read it.
        installInfo = (InstallInfoItem) getIntent().getSerializableExtra("installInfo");
        // The title option deletes at once, with no confirmation; a successful DELETE_INSTALL_CODE
        // reply closes the screen.
        mTitleView.setTitleOptionBtnListener(new TitleView.OnTitleOptionBtnClickListener() {
            @Override
            public void onOptionClick(View view) {
                String installId = installInfo.installId;
                EquipmentInstallInfoDeleteRequest deleteEquipmentRequest = new EquipmentInstallInfoDeleteRequest(mContext, installId);
                deleteEquipmentRequest.setRequestId(IRequest.DELETE_INSTALL_CODE);
                mHttp.post(deleteEquipmentRequest, InstallEditActivity.this);
            }
        });
        findViewById(R.id.tv_add_btn).setOnClickListener(this);
        etEquipmentID = (EditText) findViewById(R.id.et_equipment_id);
        etCarPlate = (EditText) findViewById(R.id.et_car_plate);
        etInstallPerson = (EditText) findViewById(R.id.et_install_person);
        tvInstallTime = (TextView) findViewById(R.id.tv_install_time);
        tvAddButton = (TextView) findViewById(R.id.tv_add_btn);
        btSubmitButton = (Button) findViewById(R.id.bt_install_submit);
        btSubmitButton.setOnClickListener(this);
        etEquipmentID.setText(installInfo.eqvNo);
        etCarPlate.setText(installInfo.carPlate);
        etInstallPerson.setText(installInfo.installUser);
        // The same sizing as the check screen: screen width less an 8 dp margin on each side, with
        // that margin applied all round.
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
        // The adapter keeps this same list object, so uploads appended in onSuccess and the ids
        // joined on submit both see the grid's current images.
        images = installInfo.images;
        imagesGridAdapter = new InstallGridEditAdapter(this, images);
        gvInstallImages.setAdapter(imagesGridAdapter);
        tvAddButton.setOnClickListener(this);
        // The dialog has to exist before the add button's first click, since onClick calls show on
        // selectFileDialog with no null check.
        initImageSelectionDialog();
    }

    @Override
    protected void initData() {
    }

    public static void invoke(Activity activity, InstallInfoItem installInfo) {
        Intent intent = new Intent(activity, InstallEditActivity.class);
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
            case R.id.tv_add_btn:
                selectFileDialog.show();
                break;
            case R.id.bt_install_submit:
                String eqvNo = etEquipmentID.getText().toString().trim();
                String carPlate = etCarPlate.getText().toString().trim();
                String installUser = etInstallPerson.getText().toString().trim();
                String imgIds = "";
                // Each empty field shows its own toast and breaks out, so nothing is posted. The
                // values are trimmed first, so a box holding only spaces counts as empty.
                if (TextUtils.isEmpty(eqvNo)) {
                    ToastUtil.show(this, "请输入设备编号");
                    break;
                }
                if (TextUtils.isEmpty(carPlate)) {
                    ToastUtil.show(this, "请输入车牌");
                    break;
                }
                if (TextUtils.isEmpty(installUser)) {
                    ToastUtil.show(this, "请输入安装人");
                    break;
                }
                // Ids are joined with "|" between them and none at the end: ids 11, 12 and 13 give
                // "11|12|13", one image gives "11", and no images give "".
                if (images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        imgIds += images.get(i).imgId;
                        if (images.size() > 1 && i < (images.size() - 1)) {
                            imgIds += "|";
                        }
                    }
                }
                InstallAddInfo editInfo = new InstallAddInfo();
                editInfo.eqvNo = eqvNo;
                editInfo.carPlate = carPlate;
                editInfo.installUser = installUser;
                // The original record's installId tells the server which record to update; every
                // other field is taken from what was entered.
                editInfo.installId = installInfo.installId;
                editInfo.imgIds = imgIds;
                EquipmentInstallInfoEditRequest editEquipmentRequest = new EquipmentInstallInfoEditRequest(mContext, editInfo);
                // Shares id SUBMIT_INSTALL_CODE with the check screen's handling, so a successful edit
                // only shows a toast and stays open.
                editEquipmentRequest.setRequestId(IRequest.SUBMIT_INSTALL_CODE);
                mHttp.postEntityWithSeesion(editEquipmentRequest, this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView imageView = (ImageView) view.findViewById(R.id.install_image);
        Drawable image = imageView.getDrawable();
        ImageHolder.getInstance().setImage(image);
        ImageDetailActivity.invoke(this);
    }

    @Override
    public void onSuccess(int requestId, Response response) {
        super.onSuccess(requestId, response);
        if (response != null) {
            if (response.success) {
                if (requestId == IRequest.SUBMIT_INSTALL_CODE) {
                    ToastUtil.show(mContext, response.info);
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

    @Override
    public void onFailure(int requestId, Throwable error) {
        super.onFailure(requestId, error);
    }

    /**
     * Built once and reused for every add. Each button dismisses the dialog before it launches the
     * picker or the camera.
     */
    private void initImageSelectionDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.file_menu, null);

        Button takeFile = (Button) view.findViewById(R.id.file);
        Button takePhoto = (Button) view.findViewById(R.id.photo);

        takeFile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectFileDialog.dismiss();
                pickImageFromGallery();
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectFileDialog.dismiss();
                prepareCameraForImage();
            }
        });
        // Cancelable, so back or an outside tap closes it without starting either source.
        ab.setCancelable(true).setView(view);
        selectFileDialog = ab.create();
    }

    private void pickImageFromGallery() {
        try {
            // Asks any app that can pick from external images; if none is present the start
            // throws, and the catch shows an alert instead of crashing.
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, GALLERY_REQUEST_CODE);
        } catch (Exception e) {
            DialogUtil.showAlertDialog(mContext, "提示", "为找到系统图库");
        }
    }

    private void prepareCameraForImage() {
        // Photos go to a "photo" folder under the app's external files directory. The folder is
        // created when missing, with a toast if creation fails or the folder is not writable.
        imageFile = new File(getExternalFilesDir(null) + "/photo");
        if (!imageFile.exists()) {
            if (!imageFile.mkdirs()) {
                Toast.makeText(this, "对不起，需要保存照片的文件夹路径错误，请检查", Toast.LENGTH_LONG).show();
            }
            if (!imageFile.canWrite()) {
                Toast.makeText(this, "没有找到SD卡或您的SD卡无法保存文件，请检查系统设置", Toast.LENGTH_SHORT).show();
            }
        }
        // Only a writable folder leads on; imageFile is then replaced by the target file (fourteen
        // digits from dateFormat plus ".jpg") and kept in the field so onActivityResult can find
        // it.
        if (imageFile.canWrite()) {
            imageFile = new File(imageFile, dateFormat.format(new Date()) + ".jpg");
            Uri photoUri = Uri.fromFile(imageFile);
            Intent start_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT tells the camera app to write the full picture to this file URI instead
            // of returning it in the result Intent.
            start_camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            try {
                startActivityForResult(start_camera, PHOTO_REQUEST_CODE);
            } catch (Exception e) {
                Toast.makeText(this, "对不起,未您当前的系统中找到没有合适拍照程序",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each source ends the same way: its path is compressed by GraphUtils with 75, and the
        // resulting file, if any, is uploaded.
        String path;
        if (requestCode == PHOTO_REQUEST_CODE) {
            // A cancelled camera shot does nothing. A reported success with no file at imageFile
            // shows an alert.
            if (resultCode == Activity.RESULT_OK) {
                if (imageFile != null && imageFile.exists()) {
                    path = imageFile.getAbsolutePath();
                    imageUpload = GraphUtils.compressImage(this, path, 75);
                    // A null from compression is dropped silently on the camera path, while the
                    // gallery path below shows an alert for it.
                    if (imageUpload != null) {
                        uploadImage(imageUpload);
                    }
                } else {
                    DialogUtil.showAlertDialog(mContext, "提示", "尚未选择任何照片");
                }
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    Uri selectedImage = intent.getData();
                    String picturePath;
                    if (selectedImage.toString().startsWith("file://")) {
                        picturePath = selectedImage.toString().replace("file://", "");
                    } else {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        // A null or empty cursor ends here silently, with no alert and no upload.
                        if (cursor == null || !cursor.moveToFirst()) {
                            return;
                        }

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();
                    }
                    path = picturePath;
                    imageUpload = GraphUtils.compressImage(this, path, 75);
                    if (imageUpload != null) {
                        uploadImage(imageUpload);
                    } else {
                        DialogUtil.showAlertDialog(mContext, "提示", "尚未选择任何照片");
                    }
                } else {
                    DialogUtil.showAlertDialog(mContext, "提示", "尚未选择任何照片");
                }
            } else {
                DialogUtil.showAlertDialog(mContext, "提示", "尚未选择任何照片");
            }
        }
    }

    /**
     * Id UPLOAD_IMAGE_REQUEST makes the reply arrive at the Response2 onSuccess, which appends the
     * uploaded image to the grid.
     */
    private void uploadImage(File image) {
        // The compressed file is what gets sent; the reply comes back to this activity as
        // listener.
        UploadInstallImageRequest uploadRequest = new UploadInstallImageRequest(mContext,
                image);
        uploadRequest.setRequestId(IRequest.UPLOAD_IMAGE_REQUEST);
        mHttp.post(uploadRequest, this);
    }
}
