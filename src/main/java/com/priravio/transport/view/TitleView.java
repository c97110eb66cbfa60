/*
 * A title bar that inflates common_title into itself and keeps its back, title and option text
 * views. Callers set the title, the back text, icon and visibility, and the click listeners.
 * setTitleOptionName also makes the option view visible, which nothing else here does.
 */
package com.priravio.transport.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priravio.transport.R;

/**
 * 公共标题栏：左侧返回按钮、中间标题、右侧操作按钮
 */
public class TitleView extends FrameLayout {

	public interface OnTitleBackBtnClickListener {
		void onClick(View view);
	}

	public interface OnTitleOptionBtnClickListener {
		void onOptionClick(View view);
	}

	private TextView backView;
	private TextView titleView;
	private TextView optionView;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this view as root attaches the layout's children to the frame, so the
		// lookups below find them.
		LayoutInflater.from(context).inflate(R.layout.common_title, this);
		backView = (TextView) findViewById(R.id.header_back_tv);
		titleView = (TextView) findViewById(R.id.header_title_tv);
		optionView = (TextView) findViewById(R.id.header_option_tv);
	}

	public void setTitleName(int resId) {
		titleView.setText(resId);
	}

	public void setTitleName(String name) {
		titleView.setText(name);
	}

	public void setTitleBackBtnVisibility(int visibility) {
		backView.setVisibility(visibility);
	}

	public void setTitleBackBtnListener(final OnTitleBackBtnClickListener listener) {
		// Each call replaces the previous listener. The listener passed in must be non-null by the
		// time the view is tapped.
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}

	public void removeTitleBackBtnListener() {
		// Removes the listener, but the view stays clickable.
		backView.setOnClickListener(null);
	}

	public void setTitleBackDrawbale(Drawable drawable) {
		// Puts the drawable to the left of the back text at its intrinsic size; null removes it.
		backView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public void setTitleBackName(String name) {
		backView.setText(name);
	}

	public void setTitleOptionName(String name) {
		optionView.setText(name);
		optionView.setVisibility(View.VISIBLE);
	}

	public void setTitleOptionBtnListener(final OnTitleOptionBtnClickListener listener) {
		optionView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOptionClick(v);
			}
		});
	}
}
