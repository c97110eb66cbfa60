/*
 * Shows one order's details and lets the car user attach, view and delete receipt images. initView
 * reads the order from the intent and picks the visible panels by comparing the logged-in user ID
 * with the order's carUserId and orderStatus. initData uses that order to post the detail request
 * and, for the car user at status 2 or 3, the image-list request. Every reply arrives in onSuccess
 * and is routed by request id. The grid, the add dialog, onActivityResult and the upload and
 * delete replies all share imageList as the adapter's data.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.adapter.ImgsGridviewAdapter;
import com.priravio.transport.data.CommontUserInfo;
import com.priravio.transport.data.ImageItem;
import com.priravio.transport.data.MyOrderDetail;
import com.priravio.transport.data.MyOrderListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.AptitudeImageRequest;
import com.priravio.transport.net.request.MyOrderDetailnfoRequest;
import com.priravio.transport.net.request.OwenerConfirmReq;
import com.priravio.transport.net.request.ShipperConfirmReq;
import com.priravio.transport.utils.CommonValue;
import com.priravio.transport.utils.DialogUtil;
import com.priravio.transport.utils.ImageUtils;
import com.priravio.transport.utils.PickImage;
import com.priravio.transport.utils.PreManager;
import com.priravio.transport.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the click listener for the commit and comment buttons, as the adapter's add-button
 * callback (onAddClick) and as the grid's tap and long-press listener.
 */
public class MyOrderDetailActivity extends ParentActivity implements View.OnClickListener, ImgsGridviewAdapter.onAddItemClick,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener {

    private TextView tvGoodsId;
    private TextView mGoodsName;
    private TextView goodsPrice;
    private TextView goodsFrom;
    private TextView goodsTo;
    private TextView goodsWeight;
    private TextView goodsRealWeight;
    private TextView salerName;
    private TextView carrierName;
    private TextView carrierTel;
    private TextView startTime;
    private TextView finishTime;

    private LinearLayout llOwnerContainer;
    private LinearLayout llShipperContainer;
    private LinearLayout mMaxLayout;
    private GridView gvShowImage;
    private ImgsGridviewAdapter adapter;
    /**
     * Backing list of the grid adapter. Grid positions index straight into it, and onSuccess
     * replaces, appends to or removes from it, then notifies the adapter.
     */
    private List<ImageItem> imageList;
    /**
     * Full order detail from the first row of the ORDER_INFO_REQUEST reply. It stays null until
     * such a reply arrives.
     */
    private MyOrderDetail orderInfo;
    /**
     * The list entry passed in through the intent. Its user IDs and status decide what this screen
     * shows and which requests are sent.
     */
    private MyOrderListItem orderItem;
    private TextView owenerCommitBtn;

    private LinearLayout orderCodeLayout;
    private EditText orderCode;

    private EditText receiverCode;
    private EditText actualDelivery;

    /**
     * File path handed to the camera. It is read back in onActivityResult and kept across
     * recreation through onSaveInstanceState.
     */
    private String mImagePath;
    private TextView shipperCommit;
    private TextView shipperComment;

    /**
     * Built on the first add tap and reused afterwards.
     */
    private AlertDialog selectDialog;
    /**
     * Index of the image last long-pressed. The DELETE_IAMGE_REQUEST branch of onSuccess removes
     * this index when the delete succeeds.
     */
    private int lastLongClickPosition;

    /**
     * Each start-for-result call uses its own code so onActivityResult can tell the camera and
     * gallery results apart.
     */
    protected static final int REQ_CODE_CAMERA = 1001;
    private static final int REQ_CODE_FILE = 1000;
    private static final int REQ_CODE_PHOTO_CROP = 1002;
    ArrayList<String> listfile = new ArrayList<String>();

    @Override
    protected void initData() {
        // Uses orderItem, which initView sets from the intent, so this method depends on initView
        // having run first.
        MyOrderDetailnfoRequest myOrderInfo = new MyOrderDetailnfoRequest(mContext,orderItem.orderId);
        // Request ids are matched in onSuccess: ORDER_INFO_REQUEST detail, OWNER_COMFIRM_REQUEST owner
        // confirm, SHIPPER_CONFIRM_REQUEST shipper confirm, APTITUDE_IMAGE_REQUEST image list,
        // UPLOAD_IMAGE_REQUEST upload, DELETE_IAMGE_REQUEST delete. Changing one means changing its
        // branch too.
        myOrderInfo.setRequestId(IRequest.ORDER_INFO_REQUEST);
        mHttp.post(myOrderInfo, this);

        //获取订单图片信息
        String userID = PreManager.instance(mContext).getUserID();
        // Only the car user fetches receipt images, and only at status 2 or 3. For other users and
        // statuses the grid stays empty.
        if (userID.equals(orderItem.carUserId)){
            if (orderItem.orderStatus == 2 || orderItem.orderStatus ==3){
                AptitudeImageRequest aptitudeImageRequest = new AptitudeImageRequest(mContext,PreManager.instance(mContext).getUserID(),
                        CommonValue.ImageType_GoodsReceipt,orderItem.carPlate,orderItem.orderId);
                aptitudeImageRequest.setRequestId(IRequest.APTITUDE_IMAGE_REQUEST);
                mHttp.post(aptitudeImageRequest,this);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.myorderdetail_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The key must match the one written in invoke, including its spelling.
        orderItem = (MyOrderListItem) getIntent().getSerializableExtra("orderDeatail");
        // The camera's file path survives the screen being recreated while the camera is open.
        if (savedInstanceState != null) mImagePath = savedInstanceState.getString("imagePath");
        mTitleView.setTitleName(R.string.order_details);
        llOwnerContainer = (LinearLayout) findViewById(R.id.ll_orderdetail_ownercontainer);
        llShipperContainer = (LinearLayout) findViewById(R.id.ll_orderdetail_shippercontainer);
        tvGoodsId = (TextView) findViewById(R.id.tv_order_goodsid);
        mGoodsName = (TextView) findViewById(R.id.tv_order_goodsname);
        goodsPrice = (TextView) findViewById(R.id.tv_order_price);
        goodsFrom = (TextView) findViewById(R.id.tv_order_from);
        goodsTo = (TextView) findViewById(R.id.tv_order_to);
        goodsWeight = (TextView) findViewById(R.id.tv_order_weight);
        goodsRealWeight = (TextView) findViewById(R.id.tv_order_realweight);
        salerName = (TextView) findViewById(R.id.tv_order_salername);
        carrierName = (TextView) findViewById(R.id.tv_order_carriername);
        carrierTel = (TextView) findViewById(R.id.tv_order_carriertel);
        startTime = (TextView) findViewById(R.id.tv_order_starttime);
        finishTime = (TextView) findViewById(R.id.tv_order_finishtime);

        gvShowImage = (GridView) findViewById(R.id.gv_myorder_showimage);
        owenerCommitBtn = (TextView) findViewById(R.id.tv_order_owenercommitbtn);;

        owenerCommitBtn.setOnClickListener(this);


        orderCodeLayout = (LinearLayout) findViewById(R.id.myorder_receivedcode);
        orderCode = (EditText) findViewById(R.id.order_receivercode);

        receiverCode = (EditText) findViewById(R.id.et_order_receivercode);
        actualDelivery = (EditText) findViewById(R.id.et_order_actual_delivery);
        shipperCommit = (TextView) findViewById(R.id.tv_order_shipper_commit);
        shipperComment = (TextView) findViewById(R.id.tv_order_shipper_comment);

        shipperCommit.setOnClickListener(this);
        shipperComment.setOnClickListener(this);

        imageList = new ArrayList<ImageItem>();
        // Passing this as the listener makes the adapter's add button call onAddClick.
        adapter = new ImgsGridviewAdapter(this.getApplicationContext(), imageList, this);
        gvShowImage.setAdapter(adapter);
        gvShowImage.setOnItemLongClickListener(this);
        gvShowImage.setOnItemClickListener(this);

        //获取用户
        String userID = PreManager.instance(mContext).getUserID();
        Log.v("********","current user: "+userID+" car user: "+orderItem.carUserId+" goods user: "+orderItem.cgUserId);
        // For the car user: status 1 or 8 hides the owner panel; status 2 shows it with code
        // entry, commit and image add/delete; any other status, e.g. 3, shows it read-only.
        if (userID.equals(orderItem.carUserId)) {
            if (orderItem.orderStatus == 1 || orderItem.orderStatus == 8) {
                llOwnerContainer.setVisibility(View.GONE);
            } else if (orderItem.orderStatus == 2) {
                llOwnerContainer.setVisibility(View.VISIBLE);
            }else {
                llOwnerContainer.setVisibility(View.VISIBLE);
                orderCodeLayout.setVisibility(View.GONE);
                owenerCommitBtn.setVisibility(View.GONE);
                //不让点击上传图片
                adapter.setAddBtnStates(false);
                // Removing the long-click listener is what stops deletion. Without it, a long
                // press would still send a delete request (DELETE_IAMGE_REQUEST) for an order that can no longer
                // change.
                gvShowImage.setOnItemLongClickListener(null);
            }
            llShipperContainer.setVisibility(View.GONE);
        } else {//收货人
            // Any user other than the car user sees the shipper panel only at status 2. The
            // comment button appears there only while evaStatus is 0.
            if (orderItem.orderStatus == 2) {
                llShipperContainer.setVisibility(View.VISIBLE);
                //如果 还没评论
                if( orderItem.evaStatus == 0){
                    shipperComment.setVisibility(View.VISIBLE);
                }else{//已经评论
                    shipperComment.setVisibility(View.GONE);
                }
            } else {
                llShipperContainer.setVisibility(View.GONE);
            }
            llOwnerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the camera path under the same key that initView restores.
        outState.putString("imagePath", mImagePath);
    }

    /**
     * Starts the screen with the list entry under the key that initView reads back.
     */
    public static void invoke(Activity activity,MyOrderListItem itemInfo){
        Intent intent = new Intent(activity,MyOrderDetailActivity.class);
        intent.putExtra("orderDeatail",itemInfo);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_order_owenercommitbtn:
                // The trimmed code is sent as typed, even when empty. Any check is left to the
                // server reply.
                String code = orderCode.getText().toString().trim();
                OwenerConfirmReq ownerComfirmReq = new OwenerConfirmReq(mContext,orderItem.orderId,code);
                ownerComfirmReq.setRequestId(IRequest.OWNER_COMFIRM_REQUEST);
                mHttp.post(ownerComfirmReq,this);
                break;
            case R.id.tv_order_shipper_commit:
                // The receiver code must be non-empty and at most 5 characters after trimming. For
                // example, "12345" passes and "123456" shows the length toast.
                if (!TextUtils.isEmpty(receiverCode.getText().toString().trim())){
                    if (receiverCode.getText().toString().trim().length() > 5){
                        ToastUtil.show(mContext,R.string.myorderlist_no_codelenght);
                        return;
                    }
                }else {
                    ToastUtil.show(mContext,R.string.myorderlist_no_code);
                    return;
                }
                // This only checks that the field is non-empty. The number itself is checked by
                // the parse below.
                if (!TextUtils.isEmpty(actualDelivery.getText().toString().trim())){

                }else {
                    ToastUtil.show(mContext,R.string.myorderlist_no_paynum);
                    return;
                }
                String orderCode = receiverCode.getText().toString().trim();
                // Double.valueOf parses the trimmed text; text that is not a number is refused
                // like an empty field.
                double payNum;
                try {
                    payNum = Double.valueOf(actualDelivery.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.show(mContext,R.string.myorderlist_no_paynum);
                    return;
                }
                // For example, an input of " 12.5 " is trimmed and sent as payNum 12.5 along with
                // the order ID and receiver code.
                ShipperConfirmReq shipperConfirmReq = new ShipperConfirmReq(mContext,orderItem.orderId,orderCode,payNum);
                shipperConfirmReq.setRequestId(IRequest.SHIPPER_CONFIRM_REQUEST);
                mHttp.post(shipperConfirmReq,this);
                break;
            case R.id.tv_order_shipper_comment:
                // orderInfo is set only after request ORDER_INFO_REQUEST succeeds with at least one row. Until
                // then, commenting shows the network-failure toast.
                if (orderInfo != null){
                    // The comment screen gets its fields from the fetched orderInfo, not from the
                    // list entry orderItem.
                    CommontUserInfo commentInfo = new CommontUserInfo(orderInfo.carUserId,orderInfo.fromAddress,orderInfo.toAddress
                            ,orderInfo.carStart,orderInfo.carPlate,orderInfo.orderId,orderInfo.cgName);
                    CommentActivity.invoke(this, 3,commentInfo);
                }else{
                    ToastUtil.show(mContext,R.string.net_fail);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_FILE:
                    // 从图库返回
                    String imagePath = PickImage.getPathFromUri(mContext, data.getData());
                    String savePath = ImageUtils.getImagePath(mContext);
                    String path = PickImage.compressImage(this,imagePath,savePath,800,100);
                    if (path != null && orderItem != null){
                        // The upload dialog is given mHttp and this activity, so its reply comes
                        // back to onSuccess, where uploaded items are appended to the grid.
                        ImageUtils.showUpLoadDialog(mContext,CommonValue.ImageType_GoodsReceipt,orderItem.carPlate,orderItem.orderId,path,mHttp,this);
                    }else{
                        ToastUtil.show(this,"图片路径错误");
                    }
                    break;
                case REQ_CODE_CAMERA:
                    // mImagePath was set when the camera was chosen in onAddClick (and kept in the
                    // saved state). If the camera wrote no file, the branch does nothing and shows
                    // no message.
                    File file = new File(mImagePath);
                    if (file.exists()) {
                        String savePath1 = ImageUtils.getImagePath(mContext);
                        String path1 = PickImage.compressImage(this,mImagePath, savePath1,800,80);
                        if (path1 != null && orderItem != null){
                            ImageUtils.showUpLoadDialog(mContext,CommonValue.ImageType_GoodsReceipt,orderItem.carPlate,orderItem.orderId,path1,mHttp,this);
                        }else{
                            ToastUtil.show(this,"图片路径错误");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onAddClick(View view) {
        // The dialog is built only once. The isShowing check below keeps repeated taps from
        // showing it twice.
        if (selectDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            selectDialog = builder.setItems(new String[]{"相机", "相册"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 is the camera. mImagePath is set before the camera starts so
                    // onActivityResult knows which file to read. Any other item opens the gallery.
                    if (which == 0) {
                        mImagePath = ImageUtils.getImagePath(mContext);
                        Log.v("log", "mImagePath:" + mImagePath);
                        PickImage.pickImageFromCamera(MyOrderDetailActivity.this, mImagePath, REQ_CODE_CAMERA);
                    } else {
                        PickImage.pickImageFromPhoto(MyOrderDetailActivity.this, REQ_CODE_FILE);
                    }
                }
            }).create();
        }
        if (!selectDialog.isShowing()) {
            selectDialog.show();
        }

    }

    @Override
    public void onSuccess(int requestId, Response response) {
        super.onSuccess(requestId, response);
        // A null response is ignored here without any message.
        if (response != null){
            if (requestId == IRequest.ORDER_INFO_REQUEST){
                if (response.success){
                    // A successful reply with no rows leaves the fields blank and orderInfo null.
                    if (response.rows != null && response.rows.size() >0){
                        orderInfo = (MyOrderDetail) response.rows.get(0);
                        refreshBaseView(orderInfo);
                    }
                }else{
                    ToastUtil.show(mContext,response.info);
                }

            }else if(requestId == IRequest.OWNER_COMFIRM_REQUEST){
                // The server's message is shown either way. The screen closes only on success, so
                // the list screen is not updated from here.
                ToastUtil.show(mContext,response.info);
                if (response.success){
                    finish();
                }
            }else if(requestId  == IRequest.SHIPPER_CONFIRM_REQUEST){
                ToastUtil.show(mContext,response.info);
                if (response.success){
                    finish();
                }
            }else if(requestId == IRequest.APTITUDE_IMAGE_REQUEST){
                if (response.success){
                    // Replaces the whole grid with the server's list, rather than appending to it.
                    imageList.clear();
                    imageList.addAll(response.rows);
                    adapter.notifyDataSetChanged();
                }else{
                    ToastUtil.show(mContext,response.info);
                }
            }else if (requestId == IRequest.UPLOAD_IMAGE_REQUEST){                //上传成功
                ToastUtil.show(mContext,response.info);
                if (response.success){
                    if (response.rows != null){
                        // Null items are dropped from the reply before appending, so the adapter
                        // gets only non-null images.
                        for (Iterator iterator = response.rows.iterator(); iterator.hasNext();){
                            ImageItem item = (ImageItem) iterator.next();
                            if (item == null){
                                iterator.remove();
                            }
                        }
                        imageList.addAll(response.rows);
                        adapter.notifyDataSetChanged();
                    }
                }
            }else if(requestId == IRequest.DELETE_IAMGE_REQUEST){         //删除图片成功
                ToastUtil.show(mContext,response.info);
                if (response.success){
                    // Removes the entry at the index saved by onItemLongClick.
                    imageList.remove(lastLongClickPosition);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The parameter is the fetched MyOrderDetail and hides the field of the same name. The car
     * user sees cgCost as the price, and everyone else sees carCost. Numeric fields are turned
     * into text by concatenating them with "".
     */
    private void refreshBaseView(MyOrderDetail orderItem) {
        tvGoodsId.setText(orderItem.orderId);
        mGoodsName.setText(orderItem.cgName);
        String userID = PreManager.instance(mContext).getUserID();
        if (userID.equals(orderItem.carUserId)){
            goodsPrice.setText(""+orderItem.cgCost);
        }else {
            goodsPrice.setText(""+orderItem.carCost);
        }
        goodsFrom.setText(orderItem.fromAddress);
        goodsTo.setText(orderItem.toAddress);
        goodsWeight.setText(""+orderItem.carDeliveNum);
        goodsRealWeight.setText(""+orderItem.carPayNum);
        salerName.setText(orderItem.carUserName);
        carrierName.setText(orderItem.driverName);
        carrierTel.setText(orderItem.carTel);
        startTime.setText(orderItem.carStart);
        finishTime.setText(orderItem.carEnd);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows imgUrl full size, or imgIncUrl when imgUrl is empty. For example, imgUrl "" with
        // imgIncUrl "a.jpg" opens "a.jpg".
        ImageItem item = imageList.get(position);
        //大图显示当前item
        ShowBigImageActivity.invoke(this,item.imgUrl.equals("")?item.imgIncUrl:item.imgUrl);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ImageItem item = imageList.get(position);
        // The position is remembered so the delete reply (DELETE_IAMGE_REQUEST) knows which entry to drop.
        lastLongClickPosition = position;
        //删除当前item
        DialogUtil.showDeleteImageDialog(mContext,item.imgId,mHttp,this,IRequest.DELETE_IAMGE_REQUEST);
        // Returning true consumes the long press, so onItemClick does not also open the image.
        return true;
    }
}
