/*
 * Combines an EditText and an arrow view into a drop-down picker. Tapping the arrow opens a
 * PopupWindow listing the strings in list. Picking one writes it into the text field, calls the
 * optional onItemClick listener and closes the popup. The adapter, its ArrayAdapter base and the
 * click handler all use that same ArrayList, so refresh, add and addList change what the drop-down
 * shows.
 */
package com.priravio.transport.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priravio.transport.R;

import java.util.ArrayList;
import java.util.List;

public class XSpinnerView extends LinearLayout {
	private LinearLayout spinnerlayout;
	private EditText textView;
	private PopupWindow popupWindow;
	private LinearLayout layout;
	private ListView listView;
	private View imgView;
	private MyspinnerAdapter adapter;
	private ArrayList<String> list;
	private onItemClick onitemClick;
	int width;

	/**
	 * xspinners_view is inflated into this layout before initView runs, so the child lookups there
	 * find their views.
	 */
	public XSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		flater.inflate(R.layout.xspinners_view, this, true);
		initView();
	}

	public void setOnItemOnclick(onItemClick onitemClick) {
		this.onitemClick = onitemClick;
	}
	
	/**
	 * Clearing both focusable and enabled stops typing, so the drop-down becomes the only way to
	 * set the text.
	 */
	public void setEditEnale(boolean enable){
		textView.setFocusable(enable);
		textView.setEnabled(enable);
	}
	
	public void setEditHintText(String hintText){
		textView.setHint(hintText);
	}
	 
	public EditText getEditText(){
		return textView;
	}
	
	public View getImgeView(){
		return imgView;
	}

	/**
	 * list must be created before the adapter, because MyspinnerAdapter keeps a reference to the
	 * outer list in its constructor.
	 */
	private void initView() {
		textView = (EditText) findViewById(R.id.text);
		imgView = findViewById(R.id.arrowbut);
		list = new ArrayList<String>();
		adapter = new MyspinnerAdapter(getContext(), list);
		spinnerlayout = (LinearLayout) findViewById(R.id.spinnerid);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
	}
	
	public void refresh(List<String> list){
		adapter.refresh(list);
	}
	
	public void add(String str){
		adapter.add(str);
	}
	
	public void addList(List<String> list){
		adapter.add(list);
	}
	
	public String getItemStr(){
		return textView.getText().toString();
	}

	@SuppressWarnings("deprecation")
	public void showWindow(View v) {
		layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(spinnerlayout.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is what lets outside touches close the popup on older Android
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		// 设置对话框位置对齐edittext
		popupWindow.showAsDropDown(v, -textView.getWidth(), 0);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The text is taken from the shared list by position, so the list must not shrink
				// while the popup is open.
				textView.setText(list.get(position));
				if(onitemClick != null)
					onitemClick.onSpinnerItemClick(parent, view, position, id);
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
	}

	/**
	 * Wraps the outer list without copying it. adapterlist and the ArrayAdapter base hold that
	 * same object, so the item count follows every change.
	 */
	public class MyspinnerAdapter extends ArrayAdapter<String> {
		List<String> adapterlist;
		Context context;
		LayoutInflater inflater;

		public MyspinnerAdapter(Context context, List<String> list) {
			super(context, 0, list);
			this.context = context;
			adapterlist = XSpinnerView.this.list;
			inflater = LayoutInflater.from(context);
		}

		public class ViewHolder {
			TextView textView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myspinner_dropdown_items, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(list.get(position));
			return convertView;
		}
		
		/**
		 * Replaces all items and redraws. Passing in the shared list itself clears it before the
		 * copy, which leaves it empty.
		 */
		public void refresh(List<String> list){
			if(adapterlist != null){
				adapterlist.clear();
			}
			adapterlist.addAll(list);
			this.notifyDataSetChanged();
		}
		
		@Override
		public void add(String str){
			adapterlist.add(str);
			this.notifyDataSetChanged();
		} 
		
		public void add(List<String> list){
			adapterlist.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	public interface onItemClick {
		void onSpinnerItemClick(AdapterView<?> parent, View view, int position, long id);
	}
}
