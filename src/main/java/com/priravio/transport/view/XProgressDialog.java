/*
 * A loading dialog with its own style and layout, created only through createDialog. setMessage
 * writes into the layout's message view, and setTitile just forwards to setTitle.
 */
package com.priravio.transport.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.priravio.transport.R;

/**
 * 加载中对话框
 */
public class XProgressDialog extends Dialog {

	private XProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.custom_progressdialog);
	}

	public static XProgressDialog createDialog(Context context) {
		return new XProgressDialog(context);
	}

	public void setTitile(String title) {
		setTitle(title);
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
	}
}
