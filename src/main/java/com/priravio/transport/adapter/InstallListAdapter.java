/*
 * Binds one row per install record: time, device number, plate, installer, checker, a status label
 * from a numeric code, a location icon and an optional nested photo grid. When a record has
 * images, initInfoImages sizes the row's MyGridView and gives it a fresh InstallGridListAdapter. A
 * tap on the location icon goes to the ListItemClick callback with the row position, but only for
 * records whose coordinates are both nonzero.
 */
package com.priravio.transport.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.InstallImageInfo;
import com.priravio.transport.data.InstallInfoItem;
import com.priravio.transport.utils.SysUtils;
import com.priravio.transport.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class InstallListAdapter extends BaseAdapter {
	
	private Activity context;
	private List<InstallInfoItem> installList;
	/**
	 * Receives location-icon taps with the icon view and row position, so the caller looks up the
	 * record itself.
	 */
	private ListItemClick listItemClickCallBack;
	/**
	 * Overwritten on each initInfoImages call, so it refers only to the grid adapter of the most
	 * recently bound row.
	 */
	private InstallGridListAdapter imagesGridAdapter;

	public InstallListAdapter(Activity context, List<InstallInfoItem> objects, ListItemClick listItemClick) {
		this.context = context;
		this.installList = objects;
		this.listItemClickCallBack = listItemClick;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return (installList == null ? 0 : installList.size());
	}

	@Override
	public InstallInfoItem getItem(int position) {
		return installList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final InstallInfoItem item = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.install_list_item, null);
			holder.installTime = (TextView) convertView.findViewById(R.id.tv_install_time);
			holder.equipNumber = (TextView) convertView.findViewById(R.id.tv_equipment_id);
			holder.carPlate = (TextView) convertView.findViewById(R.id.tv_car_plate);
			holder.installPerson = (TextView) convertView.findViewById(R.id.tv_install_person);
			holder.installStatus = (TextView) convertView.findViewById(R.id.tv_install_status);
			holder.checkPerson = (TextView) convertView.findViewById(R.id.tv_check_person);
			holder.locationIcon = (ImageView) convertView.findViewById(R.id.iv_location_icon);
			holder.ll_install_images = (LinearLayout) convertView.findViewById(R.id.ll_install_images);
			holder.gv_install_images = (MyGridView) convertView.findViewById(R.id.gv_install_images);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.installTime.setText(item.installTime);
		holder.equipNumber.setText(item.eqvNo);
		holder.carPlate.setText(item.carPlate);
		holder.installPerson.setText(item.installUser);
		String installStatus = "";
		// Codes 0, 1 and 2 pick one of three labels. Any other code leaves the label empty, which
		// still clears text left over on a recycled row.
		switch (item.checkStatus) {
		case 0:
			installStatus = "未审核";
			break;
		case 1:
			installStatus = "审核通过";
			break;
		case 2:
			installStatus = "审核未过";
			break;
		default:
			break;
		}
		holder.installStatus.setText(installStatus);
		holder.checkPerson.setText(item.checkUser);
		
		//当安装的图片列表不为空的话显示图片列表
		ArrayList<InstallImageInfo> images = item.images;
		if(null == images || images.size() == 0){
			holder.ll_install_images.setVisibility(View.GONE);
		}else{
			holder.ll_install_images.setVisibility(View.VISIBLE);
			initInfoImages(holder.gv_install_images, images);
		}
		
		//当设备没有位置信息的话，不能使位置点击有效
		if(item.x.doubleValue() == 0 || item.y.doubleValue() == 0 ){
			holder.locationIcon.setImageResource(R.drawable.sblb_wlj_icon);
			// Clearing the listener matters because rows are recycled. Without it, a row that last
			// showed a located record would keep a live click handler.
			holder.locationIcon.setOnClickListener(null);
		}else{
			holder.locationIcon.setImageResource(R.drawable.sblb_icon);
			holder.locationIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured when the row is bound, so the callback gets the index
					// of the record this row currently shows.
					listItemClickCallBack.onClick(v, position);
				}
			});
		}
		return convertView;
	}
	
	

	class ViewHolder {
		private TextView installTime;
		private TextView equipNumber;
		private TextView carPlate;
		private TextView installPerson;
		private TextView installStatus;
		private TextView checkPerson;
		private ImageView locationIcon;
		private LinearLayout ll_install_images;
		private MyGridView gv_install_images;
	}
	
	public interface ListItemClick{
		void onClick(View view,int position);
	}
	
	/**
	 * Called on every bind of a row with images, so scrolling rebuilds the nested grid's adapter
	 * each time.
	 */
	public void initInfoImages(MyGridView gv_images,ArrayList<InstallImageInfo> images){
		gv_images.setNumColumns(2);
		gv_images.setFocusable(false);//使GirdView失去焦点，以获得ListView的点击事件。
		gv_images.setFocusableInTouchMode(false);
		
		int margin = SysUtils.Dp2Px(context, 8);
		int screenW = SysUtils.getScreenWidth(context);
		// The grid takes the screen width minus 8 dp on each side, matching the margins set below.
		// For example, 1080 px with 8 dp as 24 px gives 1032 px.
		int gridWidth = screenW - margin*2;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, margin, margin);
		gv_images.setLayoutParams(params);
		imagesGridAdapter = new InstallGridListAdapter(context,images);
		gv_images.setAdapter(imagesGridAdapter);
	}
}
