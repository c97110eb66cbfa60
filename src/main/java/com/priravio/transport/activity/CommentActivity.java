package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;

import com.priravio.transport.R;
import com.priravio.transport.data.CommontUserInfo;

public class CommentActivity extends ParentActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.comment_activity;
	}

	public static void invoke(Activity activity, int memberType, CommontUserInfo userInfo) {
		Intent intent = new Intent(activity, CommentActivity.class);
		intent.putExtra("memberType", memberType);
		intent.putExtra("userInfo", userInfo);
		activity.startActivity(intent);
	}
}
