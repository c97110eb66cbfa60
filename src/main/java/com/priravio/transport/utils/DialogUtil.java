/*
 * Shows three kinds of AlertDialog: a delete confirmation that posts an image-delete request, a
 * two-item chooser that starts camera or gallery picking, and a plain message box. Each method
 * builds and shows its own dialog and keeps no state, so callers handle the results in the
 * listener or activity they pass in.
 */
package com.priravio.transport.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.priravio.transport.R;
import com.priravio.transport.net.AsyncHttpUtil;
import com.priravio.transport.net.request.DeleteImageReq;

public class DialogUtil {

    /**
     * An empty or null image id only shows a toast and sends no request. requestId is set as the
     * request id so the listener can tell which response arrived.
     */
    public static void showDeleteImageDialog(final Context context, final String imgid, final AsyncHttpUtil mHttp, final AsyncHttpUtil.IHttpListener listener,final int requestId) {
        if (imgid == null || imgid.equals("")) {
            ToastUtil.show(context, R.string.image_idwrong);
        } else {
            // The request is built and posted only when the confirm button is clicked; cancelling
            // sends nothing.
            AlertDialog.Builder deleteDialog = new AlertDialog.Builder(context);
            deleteDialog.setTitle(R.string.dialog_isdelete);
            // The confirm action sits in the negative-button slot and cancel in the positive one,
            // so where they appear on screen follows the platform's order for those slots.
            deleteDialog.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeleteImageReq deleteReq = new DeleteImageReq(context, imgid);
                    deleteReq.setRequestId(requestId);
                    mHttp.post(deleteReq, listener);
                }
            });
            deleteDialog.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            deleteDialog.create().show();
        }
    }

    /**
     * context must be an Activity, because both branches cast it to one.
     */
    public static void pickImageDialog(final Context context,final String cameraPaht,final int REQ_CODE_CAMERA,final int REQ_CODE_FILE) {
        final AlertDialog selectDialog = new AlertDialog.Builder(context).setItems(new String[]{"相机", "相册"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the clicked item: 0 is the first label (camera), and any
                // other value is the second (gallery).
                if (which == 0) {
                    PickImage.pickImageFromCamera((Activity) context, cameraPaht, REQ_CODE_CAMERA);
                } else {
                    PickImage.pickImageFromPhoto((Activity) context, REQ_CODE_FILE);
                }
            }
        }).create();
        if (!selectDialog.isShowing()) {
            selectDialog.show();
        }
    }
    public static void showAlertDialog(Context context ,String title,String message){
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        // setCancelable(false) blocks dismissal by the back key or a touch outside, so only the
        // button closes the box.
        ab.setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // do nothing
                    }
                });
            ab.create().show();
    }
}
