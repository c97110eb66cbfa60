/*
 * Collects one installation record from the user and posts it to the server together with any
 * images attached earlier. Images are added through a dialog that opens the camera or the gallery.
 * onActivityResult compresses the chosen file and uploadImage sends it, and each successful
 * upload's Response2 row is appended to the images list that also backs the grid adapter.
 * Submitting validates the three text fields, joins the uploaded image ids with "|", adds the
 * stored longitude and latitude, and posts the record, whose reply arrives in onSuccess(int,
 * Response). An image is therefore included only if its upload finished before submit.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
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
import com.priravio.transport.net.request.EquipmentInstallInfoAddRequest;
import com.priravio.transport.net.request.UploadInstallImageRequest;
import com.priravio.transport.utils.DialogUtil;
import com.priravio.transport.utils.Gps;
import com.priravio.transport.utils.GraphUtils;
import com.priravio.transport.utils.PreManager;
import com.priravio.transport.utils.SysUtils;
import com.priravio.transport.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @fileName: InstallAddActivity.java
 * @describe: 安装添加界面
 */
public class InstallAddActivity extends ParentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 监控设备编号
     */
    private EditText etEquipmentID;
    /**
     * 车牌
     */
    private EditText etCarPlate;
    /**
     * 安装人
     */
    private EditText etInstallPerson;
    /**
     * 安装时间
     */
    private TextView tvInstallTime;

    /**
     * 提交
     */
    private Button btSubmitButton;

    /**
     * 图片
     */
    private GridView gvInstallImages;
    /**
     * Holds the server-side image records returned by uploads, not local files. The same list
     * instance is given to the grid adapter, so adding to it and then calling notifyDataSetChanged
     * is how the grid shows a new image.
     */
    private ArrayList<InstallImageInfo> images;
    private InstallGridEditAdapter imagesGridAdapter;
    /**
     * 安装列表
     */
    private List<InstallInfoItem> installInfoList;
    /**
     * 添加按钮
     */
    private TextView tvAddButton;

    /**
     * Built once in initView and reused for every tap on the add button; each option button
     * dismisses it before launching its picker.
     */
    private AlertDialog selectFileDialog;
    //拍摄照片启动Camera时所发送的请求码
    private final int PHOTO_REQUEST_CODE = 9;
    //选择相册中照片启动Gallery时所发送的请求码
    private final int GALLERY_REQUEST_CODE = 25;
    //向服务器上传图片时发送的请求码
    private final int IMAGE_UPLOAD_CODE = 41;
    /**
     * Points to the photo directory first and is then replaced by the timestamped target file, so
     * onActivityResult reads the same file the camera was told to write.
     */
    private File imageFile;
    /**
     * The compressed copy produced in onActivityResult and passed to uploadImage.
     */
    private File imageUpload;

    //拍摄照片时文件的名称的样式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Obtained and asked for one location request in initView; the coordinates put into the
     * submitted record are read from PreManager, not from this field.
     */
    private Gps gps;

    @Override
    protected int getLayoutId() {
        return R.layout.install_add_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName("添加记录");
        findViewById(R.id.tv_add_btn).setOnClickListener(this);
        etEquipmentID = (EditText) findViewById(R.id.et_equipment_id);
        etCarPlate = (EditText) findViewById(R.id.et_car_plate);
        etInstallPerson = (EditText) findViewById(R.id.et_install_person);
        tvInstallTime = (TextView) findViewById(R.id.tv_install_time);
        tvAddButton = (TextView) findViewById(R.id.tv_add_btn);
        btSubmitButton = (Button) findViewById(R.id.bt_install_submit);
        btSubmitButton.setOnClickListener(this);

        // 定义GridView布局参数
        int margin = SysUtils.Dp2Px(mContext, 8);
        int screenWidth = SysUtils.getScreenWidth(this);
        // The width is the screen width minus an 8 dp margin on each side. For example, a 1080 px
        // screen at 3x density gives 1080 - 24 * 2 = 1032 px, which is split across the two
        // columns set below.
        int gridWidth = screenWidth - SysUtils.Dp2Px(mContext, 8) * 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, margin);
        gvInstallImages = (GridView) findViewById(R.id.gv_install_images);
        gvInstallImages.setOnItemClickListener(this);
        gvInstallImages.setNumColumns(2);
        gvInstallImages.setLayoutParams(layoutParams);

        // Must exist before the adapter is created, because the adapter keeps this exact list and
        // later uploads add to it.
        images = new ArrayList<InstallImageInfo>();
        imagesGridAdapter = new InstallGridEditAdapter(this, images);
        gvInstallImages.setAdapter(imagesGridAdapter);

        tvAddButton.setOnClickListener(this);

        // Built here so the dialog already exists before the add button can be tapped.
        initImageSelectionDialog();
        gps = Gps.instance(mContext);
        gps.requestOnce();
    }

    @Override
    protected void initData() {
    }

    /**
     * Starts this screen from another activity; no extras are passed.
     */
    public static void invoke(Activity activity) {
        Intent intent = new Intent(activity, InstallAddActivity.class);
        activity.startActivity(intent);
    }

    public void onClick(View vIew, int pos) {
        switch (vIew.getId()) {
            case R.id.iv_location_icon:
                DeviceLocationActivity.invoke(this, installInfoList.get(pos).eqvNo);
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
                // Each field is trimmed, so input made only of spaces fails the emptiness checks
                // below. The first empty field stops the submit with a toast and nothing is sent.
                String eqvNo = etEquipmentID.getText().toString().trim();
                String carPlate = etCarPlate.getText().toString().trim();
                String installUser = etInstallPerson.getText().toString().trim();
                String imgIds = "";

                if (TextUtils.isEmpty(eqvNo)) {
                    ToastUtil.show(this, "请输入设备编号");
                    return;
                }
                if (TextUtils.isEmpty(carPlate)) {
                    ToastUtil.show(this, "请输入车牌");
                    return;
                }
                if (TextUtils.isEmpty(installUser)) {
                    ToastUtil.show(this, "请输入安装人");
                    return;
                }

                // Joins the ids in upload order with "|" only between neighbours. Ids 5, 8 and 13
                // give "5|8|13", a single image gives "5", and no images leave the empty string.
                if (images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        imgIds += images.get(i).imgId;
                        if (images.size() > 1 && i < images.size() - 1) {
                            imgIds += "|";
                        }
                    }
                }

                InstallAddInfo installInfo = new InstallAddInfo();
                installInfo.eqvNo = eqvNo;
                installInfo.carPlate = carPlate;
                installInfo.installUser = installUser;

                // Coordinates come from stored preferences. If either one is null, both are sent
                // as "0", so a record never carries only one real coordinate.
                String longitude = PreManager.instance(mContext).getLongitude();
                String latitude = PreManager.instance(mContext).getLatitude();
                if (longitude != null && latitude != null) {
                    installInfo.x = String.valueOf(longitude);
                    installInfo.y = String.valueOf(latitude);
                } else {
                    installInfo.x = String.valueOf(0);
                    installInfo.y = String.valueOf(0);
                }
                installInfo.imgIds = imgIds;

                EquipmentInstallInfoAddRequest addEquipmentRequest = new EquipmentInstallInfoAddRequest(mContext, installInfo);
                // SUBMIT_INSTALL_CODE must match the requestId check in onSuccess(int, Response); it
                // is the only request that callback reports as a success.
                addEquipmentRequest.setRequestId(IRequest.SUBMIT_INSTALL_CODE);
                // Sent with the session; the outcome arrives in onSuccess(int, Response) or
                // onFailure.
                mHttp.postEntityWithSeesion(addEquipmentRequest, this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the drawable already shown in the tapped cell and hands it over through the shared
        // ImageHolder, so the detail screen shows that image without loading it again.
        ImageView imageView = (ImageView) view.findViewById(R.id.install_image);
        Drawable drawable = imageView.getDrawable();
        ImageHolder.getInstance().setImage(drawable);
        ImageDetailActivity.invoke(this);
    }

    /**
     * Handles the submit reply. A success toast appears only for SUBMIT_INSTALL_CODE; a failure
     * shows the server's info for any request, and a null response shows the network-failure
     * string. The form and image list are left as they are after a success.
     */
    @Override
    public void onSuccess(int requestId, Response response) {
        super.onSuccess(requestId, response);
        if (response != null) {
            if (response.success) {
                if (requestId == IRequest.SUBMIT_INSTALL_CODE) {
                    ToastUtil.show(mContext, response.info);;
                }
            } else {
                ToastUtil.show(mContext, response.info);
            }
        } else {
            ToastUtil.show(mContext, R.string.net_fail);
        }
    }

    /**
     * Handles upload replies. On success for IMAGE_UPLOAD_CODE, the row is cast to
     * InstallImageInfo, appended and the grid refreshed. A failure or a null response only shows a
     * toast, so no image is added and its id cannot reach a later submit.
     */
    @Override
    public void onSuccess(int requestId, Response2 response) {
        super.onSuccess(requestId, response);
        if (response != null) {
            if (response.success) {
                if (requestId == IMAGE_UPLOAD_CODE) {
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
     * 初始化选择图像菜单对话框
     */
    private void initImageSelectionDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        LayoutInflater li = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.file_menu, null);
        Button takeFile = (Button) view.findViewById(R.id.file);
        Button takePhoto = (Button) view.findViewById(R.id.photo);
        // Both option listeners dismiss the dialog first so it is not left showing behind the
        // picker they launch.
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
        // Cancelable, so back or a tap outside closes it without choosing a source.
        ab.setCancelable(true);
        ab.setView(view);
        selectFileDialog = ab.create();
    }

    /**
     * 用从相册中选择照片的方式上传图片。
     * 使用隐性Intent打开
     */
    private void pickImageFromGallery() {
        // Create an intent to "pick" an image from the phone's gallery
        try {
            // Opens a picker over external image media; the choice returns to onActivityResult
            // under GALLERY_REQUEST_CODE. The catch shows an alert when starting the activity
            // throws, for example when no app handles the intent.
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, GALLERY_REQUEST_CODE);
        } catch (Exception e) {
            DialogUtil.showAlertDialog(mContext, "提示", "为找到系统图库");
        }
    }

    /**
     * 用照相的方式获取要上传的图片
     * 使用隐性Intent打开
     */
    private void prepareCameraForImage() {
        // The directory is created on the first tap; a toast shows if mkdirs or canWrite fails,
        // and the camera opens only for a writable folder.
        imageFile = new File(this.getExternalFilesDir(null) + "/photo");
        // The directory checks run only when the folder is missing; an existing folder goes
        // straight to the writability test below.
        if (!imageFile.exists()) {
            if (!imageFile.mkdirs()) {
                Toast.makeText(this, "对不起，需要保存照片的文件夹路径错误，请检查", Toast.LENGTH_LONG).show();
            }
            if (!imageFile.canWrite()) {
                Toast.makeText(this, "没有找到SD卡或您的SD卡无法保存文件，请检查系统设置", Toast.LENGTH_SHORT).show();
            }
        }
        if (imageFile.canWrite()) {
            // The file name is the current time in yyyyMMddHHmmss form, fourteen digits, plus
            // ".jpg".
            imageFile = new File(imageFile, dateFormat.format(new Date()) + ".jpg");
            // The camera writes the full image to this file URI through EXTRA_OUTPUT, so the photo
            // is read from imageFile and not from the returned Intent.
            Uri photoUri = Uri.fromFile(imageFile);
            Intent start_camera = new Intent("android.media.action.IMAGE_CAPTURE");
            start_camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            try {
                startActivityForResult(start_camera, PHOTO_REQUEST_CODE);
            } catch (Exception e) {
                Toast.makeText(this, "对不起,未您当前的系统中找到没有合适拍照程序", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Receives the image from the Camera activity or the gallery, compresses it
     * and uploads it.
     *
     * @param requestCode request code determines from which source the image was
     *                    picked (camera or gallery)
     * @param resultCode  the result expected from the Camera/Gallery
     * @param data        the data of the intent, which can include a path to an image
     *                    file
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera branch: a capture that is not RESULT_OK is ignored without a message. Otherwise
        // the file the camera wrote must exist before it is compressed.
        if (requestCode == PHOTO_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (imageFile == null || !imageFile.exists()) {
                    DialogUtil.showAlertDialog(mContext, "提示", "尚未选择任何照片");
                } else {
                    String path = imageFile.getAbsolutePath();
                    // Compression with 75 returns a new file; a null result skips the upload
                    // without a message.
                    imageUpload = GraphUtils.compressImage(this, path, 75);
                    if (imageUpload != null) {
                        uploadImage(imageUpload);
                    }
                }
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            // Gallery branch: any result other than RESULT_OK, a null Intent or a failed
            // compression shows the same "no photo selected" alert.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String picturePath;
                    if (selectedImage.toString().startsWith("file://")) {
                        picturePath = selectedImage.toString().replace("file://", "");
                    } else {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            // A null query result or an empty cursor returns without any message
                            // or upload.
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                picturePath = cursor.getString(columnIndex);
                                cursor.close();
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                    imageUpload = GraphUtils
                            .compressImage(this, picturePath, 75);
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
     * Posts the file with mHttp.post, while submit uses postEntityWithSeesion. IMAGE_UPLOAD_CODE
     * routes the reply to the matching branch of onSuccess(int, Response2), which adds the image
     * to the list.
     */
    private void uploadImage( File image) {
        Log.e("InstallAddActivity", image.getAbsolutePath());
        UploadInstallImageRequest uploadRequest = new UploadInstallImageRequest(mContext, image);
        uploadRequest.setRequestId(IMAGE_UPLOAD_CODE);
        mHttp.post(uploadRequest, this);
    }
}
