/*
 * Shows one car's owner, driver, vehicle and region details in read-only fields, loaded once from
 * a car-details request. onCreateView reads the car id from the fragment arguments, initData posts
 * the request with it, and onSuccess hands the first returned row to refreshView, which fills
 * every bound view. A reply with no rows leaves the views as inflated.
 */
package com.priravio.transport.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.MyCarItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.priravio.transport.net.request.MyCarDetailnfoRequest;
import com.priravio.transport.utils.ToastUtil;

public class MyCarBaseInfoFragment extends BaseFragment {
    private TextView ownerName;//车主名称
    private TextView ownerTel;//车主电话
    private TextView ownerIdcard;//联系人身份证
    private TextView driverName;//驾驶员名称
    private TextView driverTel;//驾驶员电话
    private TextView carinfoIc;//车辆识别码（IC）
    private TextView carType;//车辆类型
    private TextView carLwh;//车辆长宽高
    private TextView carWeight;//车辆载重
    private TextView provinceBtn;
    private TextView cityBtn;
    private TextView countyBtn;
    private EditText affInput;
    private EditText companyInput;
    /**
     * Set from the "carId" entry of the fragment arguments, which whoever creates this fragment
     * has to supply.
     */
    private String carId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_car_base_info, container, false);
        carId = getArguments().getString("carId");
        ownerName = (TextView) view.findViewById(R.id.tv_base_ownername);
        ownerTel = (TextView) view.findViewById(R.id.tv_base_ownertel);
        ownerIdcard = (TextView) view.findViewById(R.id.tv_base_owneridcard);
        driverName = (TextView) view.findViewById(R.id.tv_base_drivername);
        driverTel = (TextView) view.findViewById(R.id.tv_base_drivertel);
        carinfoIc = (TextView) view.findViewById(R.id.tv_base_carinfoic);
        carType = (TextView) view.findViewById(R.id.tv_base_cartype);
        carLwh = (TextView) view.findViewById(R.id.tv_base_carlwh);
        carWeight = (TextView) view.findViewById(R.id.tv_base_carweight);
        provinceBtn = (TextView) view.findViewById(R.id.tv_mycar_province);
        cityBtn = (TextView) view.findViewById(R.id.tv_mycar_city);
        countyBtn = (TextView) view.findViewById(R.id.tv_mycar_county);
        affInput = (EditText) view.findViewById(R.id.et_mycar_affinput);
        companyInput = (EditText) view.findViewById(R.id.et_mycar_companyinput);
        return view;
    }

    @Override
    protected void initData() {
        // Posts the details request for carId. The reply comes back to onSuccess under
        // CAR_DETAILS_REQUEST.
        MyCarDetailnfoRequest mycarDetaiRequest = new MyCarDetailnfoRequest(getActivity(), carId);
        mycarDetaiRequest.setRequestId(IRequest.CAR_DETAILS_REQUEST);
        mHttp.post(mycarDetaiRequest, this);
    }

    @Override
    public void onSuccess(int requestId, Response2 response) {
        super.onSuccess(requestId, response);
        if (response != null) {
                if (response.success && requestId == IRequest.CAR_DETAILS_REQUEST) {
                    // Only the first row is used. A null or empty rows list is passed over without
                    // any message.
                    if (response.rows != null && response.rows.size() > 0) {
                        MyCarItem detailInfo = (MyCarItem) response.rows.get(0);
                        if (detailInfo != null) {
                            refreshView(detailInfo);
                        }
                    }
                } else {
                    // A reply that failed, or one for another request id, shows the server's
                    // message. A null response shows nothing here.
                    ToastUtil.show(getActivity(), response.info);
                }
        }
    }

    private void refreshView(MyCarItem detailInfo) {
        ownerName.setText(detailInfo.userRealName);//车主名称
        ownerTel.setText(detailInfo.userTel);//车主电话
        ownerIdcard.setText(detailInfo.userIdenti);//联系人身份证
        driverName.setText(detailInfo.carDriver);//驾驶员名称
        driverTel.setText(detailInfo.carPhone);//驾驶员电话
        carinfoIc.setText(detailInfo.carEngineNo);//车辆识别码（IC）
        carType.setText(detailInfo.carType);//车辆类型
        // Joins the three dimensions with the metre suffix and fixed spacing. For example, length
        // 9.6, width 2.3 and height 2.7 give "9.6米     2.3米   2.7米".
        carLwh.setText(detailInfo.carLength + "米     " + detailInfo.carWidth + "米   " + detailInfo.carHeight + "米");//车辆长宽高
        // Appends the ton suffix, so a load of 30 shows as "30吨".
        carWeight.setText(detailInfo.carTonCount + "吨");//车辆载重
        provinceBtn.setText(detailInfo.carProvince);
        cityBtn.setText(detailInfo.carCity);
        countyBtn.setText(detailInfo.carCountry);
        // An empty company or organization string is shown as the placeholder text instead of a
        // blank field.
        companyInput.setText(detailInfo.company.equals("")?"暂无信息":detailInfo.company);
        affInput.setText(detailInfo.organization.equals("")?"暂无信息":detailInfo.organization);
    }


}
