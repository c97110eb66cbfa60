/*
 * Lists the user's qualification images and lets each row be viewed full size, deleted or
 * replaced. initData loads the list, and the adapter reports taps through onClickCallBack with the
 * tapped view's id and the row position. Delete and replace finish asynchronously, so the tapped
 * position is kept in lastDeltePostion or lastAddPostion and read back when the server reply or
 * the picked image arrives. A picked or captured image is compressed into a new file and uploaded
 * through ImageUtils with a type derived from the row. A successful upload reloads the whole list,
 * while a successful delete just blanks the row locally.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priravio.transport.R;
import com.priravio.transport.adapter.MyAptitudeAdapter;
import com.priravio.transport.data.MyAptitudeItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.UserAptitudeInfoReq;
import com.priravio.transport.utils.CommonUtil;
import com.priravio.transport.utils.DialogUtil;
import com.priravio.transport.utils.ImageUtils;
import com.priravio.transport.utils.PickImage;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AptitudeActivity extends ParentActivity implements MyAptitudeAdapter.onClickCallBack {
    /**
     * Backs the adapter; onSuccess refills this same object in place instead of replacing it.
     */
    private List<MyAptitudeItem> aptitudeList;
    private PullToRefreshListView  mAptitudeListView;
    private MyAptitudeAdapter myAptitudeAdapter;


    /**
     * File the camera is told to write to, set when the replace dialog opens and read in
     * onActivityResult.
     */
    private String mImagePath;

    /**
     * 点击删除的Item
     */
    private int lastDeltePostion = 0;

    /**
     * 点击替换的Item
     */
    private int lastAddPostion = 0;


    /**
     * 拍照的请求码
     */
    protected static final int REQ_CODE_CAMERA = 1001;
    /**
     * 本地相片的请求码
     */
    private static final int REQ_CODE_FILE = 1000;
    /**
     * 切图的请求码
     */
    private static final int REQ_CODE_PHOTO_CROP = 1002;


    @Override
    protected int getLayoutId() {
        return R.layout.aptitude_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName(R.string.personal_zizhi);
        mAptitudeListView = (PullToRefreshListView) findViewById(R.id.lv_common_listview);

        aptitudeList = new ArrayList<>();
        myAptitudeAdapter = new MyAptitudeAdapter(mContext, aptitudeList,  AptitudeActivity.this);
        mAptitudeListView.setAdapter(myAptitudeAdapter);

    }

    @Override
    protected void initData() {
        UserAptitudeInfoReq aptitudeInfoReq = new UserAptitudeInfoReq(mContext);
        aptitudeInfoReq.setRequestId(IRequest.GET_APTITIDE_REQUEST);
        mHttp.post(aptitudeInfoReq, AptitudeActivity.this);
    }


    public static void invoke(Activity activity){
	    Intent intent = new Intent(activity,AptitudeActivity.class);
		 activity.startActivity(intent);
	}

    @Override
    public void onClickCallBack(View view, int position) {
        switch (view.getId()){
            // An empty imgUrl, as left behind by a delete, means there is nothing to show.
            case R.id.aptitude_showbigimage: {
                //查看大图
                if(aptitudeList.get(position).imgUrl.equals("")){
                    //没有路径
                    ToastUtil.show(mContext, R.string.bigimage_nourl);
                }else{
                    //有路径,进入查看大图
                    ShowBigImageActivity.invoke(AptitudeActivity.this,aptitudeList.get(position).imgUrl );
                }

            }
                break;
            case R.id.aptitude_deletebigimage: {
                // Kept so the success handler can blank this row once the dialog's request
                // completes.
                lastDeltePostion = position;
                //删除大图
                if("".equals(aptitudeList.get(position).imgId)){
                    //没有ID
                    ToastUtil.show(mContext, R.string.image_idwrong);
                }else{
                    //有ID,删除
                    DialogUtil.showDeleteImageDialog(AptitudeActivity.this, aptitudeList.get(position).imgId, mHttp, AptitudeActivity.this, IRequest.DELETE_IAMGE_REQUEST);
                }
            }
                break;
            case R.id.iv_aptitude_add: {
                // 替换图片，上传图片
                lastAddPostion = position;
                // A fresh path is made for each replace tap; the camera option writes there and
                // the camera result reads it back.
                mImagePath = ImageUtils.getImagePath(mContext);
                // The dialog starts the camera or the gallery with these request codes, which
                // onActivityResult switches on.
                DialogUtil.pickImageDialog(mContext, mImagePath, REQ_CODE_CAMERA, REQ_CODE_FILE);
            }
                break;
            default:
                break;
        }

    }

    @Override public void onSuccess(int requestId, Response response) {
        super.onSuccess(requestId, response);
        if (response != null) {
            if (response.success) {
                switch (requestId) {
                    case IRequest.GET_APTITIDE_REQUEST:
                        //请求所有资质图片
                    	if(response.rows != null) {
                            // A null rows leaves the current list shown.
                            aptitudeList.clear();
                    		aptitudeList.addAll(response.rows);
                            myAptitudeAdapter.notifyDataSetChanged();
                        }
                        break;
                    case IRequest.DELETE_IAMGE_REQUEST:
                        //删除大图
                        ToastUtil.show(mContext, response.info);
                        // Blanks the row instead of reloading; the empty imgId and imgUrl then
                        // lead to the toasts in onClickCallBack on later taps.
                        MyAptitudeItem itemDeltet =   myAptitudeAdapter.getItem(lastDeltePostion);
                        itemDeltet.imgId =  "";
                        itemDeltet.imgIncUrl = "";
                        itemDeltet.imgUrl = "";
                        myAptitudeAdapter.notifyDataSetChanged();

                        break;
                    case IRequest.UPLOAD_IMAGE_REQUEST:
                        //替换图片，刷新页面
                        ToastUtil.show(mContext, response.info);
                        // Reloads the whole list so the replaced row shows the server's new image
                        // data.
                        initData();
                        break;
                    default:
                        break;
                }
            }
        }
    }

        @Override
        protected void onActivityResult( int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled picker returns another result code and is ignored.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    // 本地相册
                    case REQ_CODE_FILE: {
                        // 从Uri获取文件路径
                        String imagePath = PickImage.getPathFromUri(mContext, data.getData());
                        // The compressed output goes to a new path, and that file is the one
                        // uploaded.
                        String savePath = ImageUtils.getImagePath(mContext);
                        PickImage.compressImage(AptitudeActivity.this, imagePath, savePath, 1024, 80);
                        // A screen recreated while the picker was open has no list yet, so the
                        // picked slot is gone and the image is dropped.
                        if (aptitudeList.isEmpty()) {
                            break;
                        }
                        MyAptitudeItem item = aptitudeList.get(lastAddPostion);
                        // A type of -1 from getImageType skips the upload, so nothing is sent for
                        // that row.
                        int type = CommonUtil.getImageType(item.imgTypeName);
                        if(type!=-1) {
                            ImageUtils.showUpLoadDialog(mContext, type, savePath, mHttp, AptitudeActivity.this, IRequest.UPLOAD_IMAGE_REQUEST);
                        }
                    }
                    break;
                    // 相机拍照
                    case REQ_CODE_CAMERA: {
                        // 不从intent中获取结果，而是读取拍照时指定保存的文件
                        // A screen recreated while the camera was open has lost the path (and the
                        // slot), so the photo is dropped as when the camera wrote no file.
                        if (mImagePath == null || !(new File(mImagePath)).exists()) {
                            break;
                        }
                        // Compressed into a separate file; the uploaded file is that copy, not
                        // mImagePath itself.
                        String savePath = ImageUtils.getImagePath(mContext);
                        PickImage.compressImage(AptitudeActivity.this, mImagePath, savePath, 1024, 80);
                        MyAptitudeItem item = aptitudeList.get(lastAddPostion);
                        int type = CommonUtil.getImageType(item.imgTypeName);
                        if(type!=-1) {
                            ImageUtils.showUpLoadDialog(mContext, type, savePath, mHttp, AptitudeActivity.this, IRequest.UPLOAD_IMAGE_REQUEST);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
	
}
