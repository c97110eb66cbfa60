/*
 * Shows a static help screen: the layout supplies the content, initView only sets the title from a
 * string resource, and invoke starts it from another activity.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priravio.transport.R;

public class HelpActivity extends ParentActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.help_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName(R.string.help_title);
    }

    @Override
    protected void initData() {

    }
    public static void invoke(Activity activity) {
        Intent it = new Intent(activity, HelpActivity.class);
        activity.startActivity(it);
    }
}
