/*
 * Shows one message's text and time, taken from the MyMessageItem that invoke puts into the intent
 * under "detail"; no network request is made.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.MyMessageItem;

public class MyMessageDetailActivity extends ParentActivity{

	@Override
	protected int getLayoutId() {
		return R.layout.mymessagedetail_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The item is read back under the same "detail" key that invoke writes, as a Serializable
		// extra cast back to MyMessageItem.
		MyMessageItem item = (MyMessageItem) getIntent().getSerializableExtra("detail");
		mTitleView.setTitleName(R.string.myoffer_title_mymessage);
		TextView content = (TextView)findViewById(R.id.tv_messagedetail_content);
		TextView time =(TextView)findViewById(R.id.tv_messagedetail_time);
		content.setText(item.sysMessage);
		time.setText(item.messageTime);
	}

	@Override
	protected void initData() {
		
	}
	
	public static void invoke(Activity activity, MyMessageItem item) {
		Intent intent = new Intent(activity, MyMessageDetailActivity.class);
		intent.putExtra("detail", item);
		activity.startActivity(intent);
	}
}
