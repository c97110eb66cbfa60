/*
 * Builds a dropdown picker from an inflated layout: a text field showing the chosen item and a
 * clickable row that opens a popup list beneath it. The items live in one list shared by the view
 * and its adapter. So refresh, add and addList change both what the popup shows and what a tap
 * copies into the text. Each open inflates a new popup; picking an item sets the text, passes the
 * tap to the optional listener, then closes the popup.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priravio.transport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义spinner
 *
 */
public class SpinnerView extends LinearLayout implements View.OnClickListener {
	
	private LinearLayout layout;
	private TextView textView;
	private View imgView;
	/**
	 * This is the adapter's backing list. The popup's item handler indexes it by the tapped
	 * position, so it must hold exactly the items shown.
	 */
	private ArrayList<String> list;
	private MyspinnerAdapter adapter;
	private LinearLayout spinnerlayout;
	private onItemClick onitemClick;
	public void setOnItemOnclick(onItemClick onitem){
		onitemClick = onitem;
	}
	/**
	 * Disabling also removes the row's click listener, so the popup cannot open. Enabling attaches
	 * this view as the listener again.
	 */
	public void setClickEnale(boolean flag){
		textView.setFocusable(flag);
		textView.setEnabled(flag);
		if(!flag){
			spinnerlayout.setOnClickListener(null);
		}else{
			spinnerlayout.setOnClickListener(this);
		}
	}
	public void setEditHintText(String str){
		textView.setHint(str);
	}
	public TextView getEditText(){
		return textView;
	}
	public View getImgeView(){
		return imgView;
	}
	public interface onItemClick{
		public abstract void onSpinnerItemClick(AdapterView<?> parent, View view,int position, long id);
	}
	public SpinnerView(Context context, AttributeSet attr) {
		super(context, attr);
		LayoutInflater iflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the layout's children its own, so initView's findViewById
		// lookups succeed.
		iflater.inflate(R.layout.spinners_view, this, true);
		initView(); 
	}
	private void initView() {
		textView = (TextView) findViewById(R.id.text);
		imgView = findViewById(R.id.arrowbut);
		list=new ArrayList<String>();
		adapter=new MyspinnerAdapter(getContext(),list);
		spinnerlayout = (LinearLayout)findViewById(R.id.spinnerid);
		spinnerlayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the spinnerid row is handled; any other id does nothing.
		switch (id) {
		case R.id.spinnerid: 
			showWindow(v);
			break;
		}
	}
	public void refresh(List<String> l) {
		adapter.refresh(l);
	}
	public void add(String str) {
		adapter.add(str);
	}
	public void addList(List<String> str) {
		adapter.add(str);
	}
	public String getItemStr(){
		return textView.getText().toString();
	}
	/**
	 * 下拉框
	 */
	//PopupWindow
	private PopupWindow popupWindow;
	private ListView listView;
	//宽度
	int width;
	/**
	 * Nothing is reused: each call inflates a fresh layout and popup, and the popup's width
	 * matches the row's width at the moment of the call.
	 */
	public void showWindow(View parent) {
		layout =(LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.mypinner_dropdown, null);
		
		listView = (ListView) layout.findViewById(R.id.listView);
		//设Spinner项
		listView.setAdapter(adapter);
		
        // 创建一个PopupWindow
		popupWindow = new PopupWindow(parent);
		popupWindow.setWidth(spinnerlayout.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Together with setOutsideTouchable, a background lets touches outside the popup dismiss
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
        // 显示PopupWindow
		popupWindow.showAsDropDown(parent, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The tapped position indexes list directly, which works because list is the
				// adapter's own backing collection.
				textView.setText(list.get(arg2));
				if(onitemClick!=null) onitemClick.onSpinnerItemClick(arg0, arg1, arg2, arg3);
				//隐藏PopupWindow
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
					// The field is cleared after closing; the next open creates a new popup.
					popupWindow = null;
				}
			}
			
		});
	}
	
    public class MyspinnerAdapter extends ArrayAdapter<String>{
		LayoutInflater inflater;
		Context context;
		List<String> adapterlist;
		public MyspinnerAdapter(Context context, List<String> objects) {
			super(context, 0,objects);
			this.context=context;
			// Stores the outer list rather than objects. initView passes that same list, so all
			// three references share one collection.
			adapterlist=list;
			inflater=LayoutInflater.from(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// Rows are recycled: a row is inflated only when convertView is null, and its TextView
			// is cached in a ViewHolder tag.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.myspinner_dropdown_items, null);
				viewHolder=new ViewHolder();
				viewHolder.textView=(TextView) convertView.findViewById(R.id.text1);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			viewHolder.textView.setText(list.get(position));
			return convertView;
		}
		
		public void refresh(List<String> l){
			// Clears and refills the shared list in place rather than replacing it, so the outer
			// list stays in step. notifyDataSetChanged then redraws an open popup.
			if(adapterlist!=null){
				adapterlist.clear();
			}
			adapterlist.addAll(l);
			notifyDataSetChanged();
		}
		
		@Override
		public void add(String str){
			// Overrides ArrayAdapter.add to append straight to the shared list, then notifies the
			// list to redraw.
			adapterlist.add(str);
			notifyDataSetChanged();
		}
		public void add(List<String> str){
			adapterlist.addAll(str);
			notifyDataSetChanged();
		}
		 public class ViewHolder{
	         TextView textView;
	     }
	}	 
}
