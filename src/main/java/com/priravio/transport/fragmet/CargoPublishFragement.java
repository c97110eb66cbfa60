/*
 * Builds the cargo publishing form, checks what the user entered and posts it to the server as one
 * publish request. onCreateView inflates the layout, binds each input, sets hints and default
 * choices, and at the same time posts a request for the car type list. initData then fills the
 * choice lists and the cascading origin and destination province, city and county pickers from
 * string resources and the local database. A tap on the save button reads the inputs, stops with a
 * toast at the first required one left empty, maps the chosen labels to numeric codes in a
 * CargoPublishInfo and posts it. Both server replies come back through onSuccess, told apart by
 * request id.
 */
package com.priravio.transport.fragmet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.CargoPublishInfo;
import com.priravio.transport.db.DBAdapter;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.CarTypeListReq;
import com.priravio.transport.net.request.CargoPublishReq;
import com.priravio.transport.utils.DateTimePickerDialogUtil;
import com.priravio.transport.utils.PreManager;
import com.priravio.transport.utils.ToastUtil;
import com.priravio.transport.view.SpinnerView;
import com.priravio.transport.view.TitleView;

import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click listener for the two date fields and the save button, and as the HTTP
 * callback through mHttp.post(..., this). The view fields are assigned in onCreateView and must be
 * set before initData or any click handler runs.
 */
public class CargoPublishFragement extends BaseFragment implements View.OnClickListener, TitleView.OnTitleOptionBtnClickListener {

    private TextView saveBtn;

    private EditText cgName;
    private SpinnerView cgType;
    private EditText cgWeight;
    private EditText cgVolume;
    private EditText cgLength;
    private EditText cgWidth;
    private EditText cgHeight;
    private SpinnerView cgTransMod;
    private SpinnerView cgCarType;
    private SpinnerView cgTransitTime;
    private EditText cgCarLength;
    private EditText cgTransCost;
    private SpinnerView cgPriceType;
    private EditText cgQuantity;
    private EditText cgDate;
    private EditText cgEndDate;
    private SpinnerView cgFprovince;
    private SpinnerView cgFcity;
    private SpinnerView cgFcounty;
    private SpinnerView cgTprovince;
    private SpinnerView cgTcity;
    private SpinnerView cgTcounty;
    private EditText cgCompany;
    private EditText contactPhone;
    private EditText contactName;
    private EditText receiverPhone;
    private EditText receiverName;
    private EditText receiveAddr;
    private SpinnerView tradeMode;
    private SpinnerView receiptFlag;
    /**
     * Holds the receipt choice last picked in the receiptFlag spinner. It starts at "否" and is
     * updated by that spinner's item listener. onClick reads it through this. to decide whether
     * the three receipt fields are required.
     */
    private String receiptFlagValue = "否";
    private EditText receiptTel;
    private EditText receiptReceiver;
    private EditText receiptAddress;
    private EditText cgMatters;
    private EditText cgComment;

    /**
     * Province names loaded from DBAdapter. Besides feeding both province spinners, a non-null
     * value tells initData that the lists were already filled.
     */
    private List<String> proviceData;
    /**
     * Shared by the origin and destination cascades. Each city or province pick overwrites these
     * with the latest query result, so they only reflect the last pick on either side.
     */
    private List<String> cityData;
    private List<String> countyData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Posted before the layout is inflated. The reply arrives later in onSuccess under the
        // same id 297, which refreshes cgCarType with the returned rows. Both ids must be changed
        // together.
        CarTypeListReq request = new CarTypeListReq(getActivity());
        request.setRequestId(297);
        mHttp.post(request, this);

        View view = inflater.inflate(R.layout.cargo_publish_activity, container, false);

        cgName = (EditText) view.findViewById(R.id.cargo_name);
        cgName.setHint("货物名称");

        cgType = (SpinnerView) view.findViewById(R.id.cargo_type);
        // Preselects a default that shows in the spinner's text box before any item is picked. The
        // transit time, price type, trade mode and receipt spinners below are given defaults the
        // same way.
        cgType.getEditText().setText("普货");

        cgWeight = (EditText) view.findViewById(R.id.cargo_weight);
        cgWeight.setHint("货物重量");

        cgVolume = (EditText) view.findViewById(R.id.cargo_volume);
        cgVolume.setHint("货物体积");

        cgLength = (EditText) view.findViewById(R.id.cargo_length);
        cgLength.setHint("长度");

        cgWidth = (EditText) view.findViewById(R.id.cargo_width);
        cgWidth.setHint("宽度");

        cgHeight = (EditText) view.findViewById(R.id.cargo_height);
        cgHeight.setHint("高度");

        cgTransMod = (SpinnerView) view.findViewById(R.id.cargo_expect_transfer_type);
        cgCarType = (SpinnerView) view.findViewById(R.id.cargo_expect_car_type);
        cgTransitTime = (SpinnerView) view.findViewById(R.id.cargo_on_the_way_time);
        cgTransitTime.getEditText().setText("12");

        cgCarLength = (EditText) view.findViewById(R.id.cargo_car_length);
        cgCarLength.setHint("车厢长度");

        cgTransCost = (EditText) view.findViewById(R.id.cargo_transfer_price);
        cgTransCost.setHint("运输价格");
        cgPriceType = (SpinnerView) view.findViewById(R.id.cargo_price_type);
        cgPriceType.getEditText().setText("按重量");
        cgQuantity = (EditText) view.findViewById(R.id.cargo_number_case);
        cgQuantity.setHint("件数");

        cgDate = (EditText) view.findViewById(R.id.cargo_date);
        // Both date fields route taps to onClick, which opens a date and time picker that writes
        // back into the tapped field.
        cgDate.setOnClickListener(this);
        cgEndDate = (EditText) view.findViewById(R.id.cargo_end_date);
        cgEndDate.setOnClickListener(this);

        cgFprovince = (SpinnerView) view.findViewById(R.id.cargo_from_province);
        cgFcity = (SpinnerView) view.findViewById(R.id.cargo_from_city);
        cgFcounty = (SpinnerView) view.findViewById(R.id.cargo_from_county);
        cgTprovince = (SpinnerView) view.findViewById(R.id.cargo_to_province);
        cgTcity = (SpinnerView) view.findViewById(R.id.cargo_to_city);
        cgTcounty = (SpinnerView) view.findViewById(R.id.cargo_to_county);
        cgCompany = (EditText) view.findViewById(R.id.cargo_company_name);
        cgCompany.setHint("公司名称(可选)");

        contactName = (EditText) view.findViewById(R.id.cargo_contactor);
        contactName.setHint("发货联系人");
        contactPhone = (EditText) view.findViewById(R.id.cargo_contact_phone);
        contactPhone.setHint("发货联系电话");
        receiverName = (EditText) view.findViewById(R.id.cargo_receiver);
        receiverName.setHint("收货人");
        receiverPhone = (EditText) view.findViewById(R.id.cargo_receive_phone);
        receiverPhone.setHint("收货电话");
        receiveAddr = (EditText) view.findViewById(R.id.cargo_receive_address);
        receiveAddr.setHint("收货地址");

        tradeMode = (SpinnerView) view.findViewById(R.id.cargo_trade_mode);
        tradeMode.getEditText().setText("预付费");
        receiptFlag = (SpinnerView) view.findViewById(R.id.cargo_express_receipt);
        receiptFlag.getEditText().setText(receiptFlagValue);
        // Receipt fields are only editable when a receipt is requested
        receiptFlag.setOnItemOnclick(new SpinnerView.onItemClick() {

            @Override
            public void onSpinnerItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Copies the pick into the field, so onClick's validation follows the latest pick.
                // For example, picking "是" turns on the three receipt checks there.
                String flag = receiptFlag.getItemStr();
                receiptFlagValue = flag;
                if ("是".equals(flag)) {
                    receiptTel.setEnabled(true);
                    receiptTel.setBackgroundResource(R.drawable.shape_rect_gray);
                    receiptReceiver.setEnabled(true);
                    receiptReceiver.setBackgroundResource(R.drawable.shape_rect_gray);
                    receiptAddress.setEnabled(true);
                    receiptAddress.setBackgroundResource(R.drawable.shape_rect_gray);
                } else {
                    receiptTel.setEnabled(false);
                    receiptTel.setBackgroundResource(R.drawable.shape_rect_disable);
                    receiptReceiver.setEnabled(false);
                    receiptReceiver.setBackgroundResource(R.drawable.shape_rect_disable);
                    receiptAddress.setEnabled(false);
                    receiptAddress.setBackgroundResource(R.drawable.shape_rect_disable);
                }
            }
        });

        receiptTel = (EditText) view.findViewById(R.id.cargo_receipt_phone);
        receiptTel.setHint("回单联系电话");

        receiptReceiver = (EditText) view.findViewById(R.id.cargo_receipt_person);
        receiptReceiver.setHint("回单接收人");


        receiptAddress = (EditText) view.findViewById( R.id.cargo_receipt_address);
        receiptAddress.setHint("回单邮寄地址");
        
        // On first creation the field still holds its initial "否", so the else branch runs and the
        // three receipt fields start disabled with the disabled background.
        if (receiptFlagValue == "是") {
            receiptTel.setEnabled(true);
            receiptTel.setBackgroundResource(R.drawable.shape_rect_gray);
            receiptReceiver.setEnabled(true);
            receiptReceiver.setBackgroundResource(R.drawable.shape_rect_gray);
            receiptAddress.setEnabled(true);
            receiptAddress.setBackgroundResource(R.drawable.shape_rect_gray);
        } else {
            receiptTel.setEnabled(false);
            receiptTel.setBackgroundResource(R.drawable.shape_rect_disable);
            receiptReceiver.setEnabled(false);
            receiptReceiver.setBackgroundResource(R.drawable.shape_rect_disable);
            receiptAddress.setEnabled(false);
            receiptAddress.setBackgroundResource(R.drawable.shape_rect_disable);
        }

        cgMatters = (EditText) view.findViewById(R.id.cargo_note);
        cgMatters.setHint("注意事项(可选)");

        cgComment = (EditText) view.findViewById(R.id.cargo_remarks);
        cgComment.setHint("备注信息(可选)");

        saveBtn = (TextView) view.findViewById(R.id.tv_cargo_savebtn);
        // The save button shares onClick with the date fields; its id selects the
        // validate-and-publish branch.
        saveBtn.setOnClickListener(this);

        return view;
    }

    /**
     * The choice lists are filled here rather than in onCreateView, so this relies on the base
     * class calling initData after the view fields are assigned. They are filled once, as the base
     * class calls initData on every resume.
     */
    @Override
    protected void initData() {
        // Both list fillers below append with addList, so running them again would add every entry
        // a second time.
        if (proviceData != null) return;
        // initSelects runs first, so the plain choice lists are in place before the address
        // cascade is wired.
        initSelects();
        initProviceCityData();
    }

    @Override
    public void onOptionClick(View view) {
    }

    @Override
    public void onClick(View view) {
        // Each tap is told apart by the view id, so the ids here must match those bound in
        // onCreateView.
        switch (view.getId()) {
            case R.id.cargo_date:
                // A new picker is built on each tap and is handed the tapped EditText as the
                // target for the chosen value.
                DateTimePickerDialogUtil dateTimePicKDialog = new DateTimePickerDialogUtil(getActivity());
                dateTimePicKDialog.dateTimePickerDialog((EditText) view);
                break;
            case R.id.cargo_end_date:
                DateTimePickerDialogUtil endTimePicKDialog = new DateTimePickerDialogUtil(getActivity());
                endTimePicKDialog.dateTimePickerDialog((EditText) view);
                break;
            case R.id.tv_cargo_savebtn:
                // All values are read up front, as plain text for typed fields and through
                // getItemStr for spinners, before any check runs.
                String cgNameValue = cgName.getText().toString();
                String cgTypeValue = cgType.getItemStr();
                String cgWeightValue = cgWeight.getText().toString();
                String cgVolumeValue = cgVolume.getText().toString();
                String cgLengthValue = cgLength.getText().toString();
                String cgWidthValue = cgWidth.getText().toString();
                String cgHeightValue = cgHeight.getText().toString();
                String cgTransModValue = cgTransMod.getItemStr();
                String cgCarTypeValue = cgCarType.getItemStr();
                String cgTransitTimeValue = cgTransitTime.getItemStr();
                String cgCarLengthValue = cgCarLength.getText().toString();
                String cgTransCostValue = cgTransCost.getText().toString();
                String cgUnitValue = cgPriceType.getItemStr();
                String numberCaseValue = cgQuantity.getText().toString();
                String cgDateValue = cgDate.getText().toString();
                String cgEndDateValue = cgEndDate.getText().toString();
                String fProvinceValue = cgFprovince.getItemStr();
                String fCityValue = cgFcity.getItemStr();
                String fCountyValue = cgFcounty.getItemStr();
                String tProvinceValue = cgTprovince.getItemStr();
                String tCityValue = cgTcity.getItemStr();
                String tCountyValue = cgTcounty.getItemStr();
                String cgCompanyValue = cgCompany.getText().toString();
                String cgPhoneValue = contactPhone.getText().toString();
                String cgLinkmanValue = contactName.getText().toString();
                String consiPhoneValue = receiverPhone.getText().toString();
                String consigneeValue = receiverName.getText().toString();
                String consiAddrValue = receiveAddr.getText().toString();
                String tradeModeValue = tradeMode.getItemStr();
                // This local has the same name as the field and hides it. Below, the plain name
                // means the spinner's current item, and this.receiptFlagValue means the value kept
                // by the item listener.
                String receiptFlagValue = receiptFlag.getItemStr();
                String receiptTelValue = receiptTel.getText().toString();
                String receiptManValue = receiptReceiver.getText().toString();
                String receiptAddrValue = receiptAddress.getText().toString();
                String cgMattersValue = cgMatters.getText().toString();
                String cgCommentValue = cgComment.getText().toString();

                // The checks run in form order and return at the first failure, so a single tap
                // shows at most one toast and nothing is sent. Length, width, height, quantity,
                // company, notes and remarks are never checked.
                if (TextUtils.isEmpty(cgNameValue)) {
                    ToastUtil.show(getActivity(), "请输入货物名称！");
                    return;
                }
                if (TextUtils.isEmpty(cgTypeValue)) {
                    ToastUtil.show(getActivity(), "请选择货源类型！");
                    return;
                }
                if (TextUtils.isEmpty(cgWeightValue)) {
                    ToastUtil.show(getActivity(), "请输入货物重量！");
                    return;
                }
                if (TextUtils.isEmpty(cgVolumeValue)) {
                    ToastUtil.show(getActivity(), "请输入货物体积！");
                    return;
                }
                if (TextUtils.isEmpty(cgTransModValue)) {
                    ToastUtil.show(getActivity(), "选择期望的运输方式！");
                    return;
                }
                if (TextUtils.isEmpty(cgCarTypeValue)) {
                    ToastUtil.show(getActivity(), "选择期望的车型！");
                    return;
                }
                if (TextUtils.isEmpty(cgTransitTimeValue)) {
                    ToastUtil.show(getActivity(), "选择在途时间！");
                    return;
                }
                if (TextUtils.isEmpty(cgTransitTimeValue)) {
                    ToastUtil.show(getActivity(), "选择在途时间！");
                    return;
                }
                if (TextUtils.isEmpty(cgCarLengthValue)) {
                    ToastUtil.show(getActivity(), "请输入期望的车长！");
                    return;
                }
                if (TextUtils.isEmpty(cgTransCostValue)) {
                    ToastUtil.show(getActivity(), "请输入运输费用！");
                    return;
                }
                if (TextUtils.isEmpty(cgUnitValue)) {
                    ToastUtil.show(getActivity(), "请选择计价方式！");
                    return;
                }
                if (TextUtils.isEmpty(cgDateValue)) {
                    ToastUtil.show(getActivity(), "请选择发货日期！");
                    return;
                }
                if (TextUtils.isEmpty(cgEndDateValue)) {
                    ToastUtil.show(getActivity(), "请选择发货截止日期！");
                    return;
                }
                // One message covers all three origin parts; any one empty part among province,
                // city or county blocks the submit.
                if (TextUtils.isEmpty(fProvinceValue) || TextUtils.isEmpty(fCityValue) || TextUtils.isEmpty(fCountyValue)) {
                    ToastUtil.show(getActivity(), "出发地省市区县信息不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(tProvinceValue) || TextUtils.isEmpty(tCityValue) || TextUtils.isEmpty(tCountyValue)) {
                    ToastUtil.show(getActivity(), "目的地省市区县信息不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(cgPhoneValue)) {
                    ToastUtil.show(getActivity(), "请输入发货人联系电话！");
                    return;
                }
                if (TextUtils.isEmpty(cgLinkmanValue)) {
                    ToastUtil.show(getActivity(), "请输入发货联系人！");
                    return;
                }
                if (TextUtils.isEmpty(consiPhoneValue)) {
                    ToastUtil.show(getActivity(), "请输入收货人联系电话！");
                    return;
                }
                if (TextUtils.isEmpty(consigneeValue)) {
                    ToastUtil.show(getActivity(), "请输入收货联系人！");
                    return;
                }
                if (TextUtils.isEmpty(consiAddrValue)) {
                    ToastUtil.show(getActivity(), "请输入收货地址！");
                    return;
                }
                if (TextUtils.isEmpty(tradeModeValue)) {
                    ToastUtil.show(getActivity(), "请选择交易模式！");
                    return;
                }
                if (TextUtils.isEmpty(receiptFlagValue)) {
                    ToastUtil.show(getActivity(), "请选择是否接收回单！");
                    return;
                }
                // The receipt contact, receiver and address are required only when the kept choice
                // is "是". With "否" they may be empty and are still copied into the request as they
                // are.
                if ("是".equals(this.receiptFlagValue)) {
                    if (TextUtils.isEmpty(receiptTelValue)) {
                        ToastUtil.show(getActivity(), "请输入回单接收人联系电话！");
                        return;
                    }
                    if (TextUtils.isEmpty(receiptManValue)) {
                        ToastUtil.show(getActivity(), "请输入回单接收人！");
                        return;
                    }
                    if (TextUtils.isEmpty(receiptAddrValue)) {
                        ToastUtil.show(getActivity(), "请输入回单邮寄地址！");
                        return;
                    }
                }

                CargoPublishInfo baseInfo = new CargoPublishInfo();
                baseInfo.cgName = cgNameValue;
                // Any label other than "危化品" becomes 1. For example, the default "普货" gives 1 and
                // "危化品" gives 2.
                baseInfo.cgType = "危化品".equals(cgTypeValue) ? 2 : 1;
                // Double.valueOf throws NumberFormatException on text that is not a number. Weight
                // and volume were checked for empty input above, but not for their format; the
                // unchecked length, width, height and number of cases are left out when empty.
                baseInfo.cgWeight = Double.valueOf(cgWeightValue);
                baseInfo.cgVolume = Double.valueOf(cgVolumeValue);
                baseInfo.cgLen = TextUtils.isEmpty(cgLengthValue) ? null : Double.valueOf(cgLengthValue);
                baseInfo.cgWidth = TextUtils.isEmpty(cgWidthValue) ? null : Double.valueOf(cgWidthValue);
                baseInfo.cgHeight = TextUtils.isEmpty(cgHeightValue) ? null : Double.valueOf(cgHeightValue);
                baseInfo.cgTransMod = cgTransModValue;
                baseInfo.cgCarType = cgCarTypeValue;
                baseInfo.transitTime = cgTransitTimeValue;
                // Car length and transport cost passed the empty checks, so they are always
                // parsed. Like weight and volume, a value such as "abc" would throw here.
                baseInfo.cgCarLength = Double.valueOf(cgCarLengthValue);
                baseInfo.cgTransCost = Double.valueOf(cgTransCostValue);
                // The default "按重量" and any label other than "按体积" give 1, and "按体积" gives 2.
                baseInfo.cgUnit = "按体积".equals(cgUnitValue) ? 2 : 1;
                // An empty count becomes 0 rather than null. Integer.valueOf accepts only whole
                // numbers, so "2.5" would throw NumberFormatException.
                baseInfo.numberCase = TextUtils.isEmpty(numberCaseValue) ? 0 : Integer.valueOf(numberCaseValue);
                baseInfo.cgDate = cgDateValue;
                baseInfo.cgEndDate = cgEndDateValue;
                baseInfo.cgFprovince = fProvinceValue;
                baseInfo.cgFcity = fCityValue;
                baseInfo.cgFcounty = fCountyValue;
                baseInfo.cgTprovince = tProvinceValue;
                baseInfo.cgTcity = tCityValue;
                baseInfo.cgTcounty = tCountyValue;
                baseInfo.cgCompany = cgCompanyValue;
                // The publishing user's id and name come from PreManager, not from the form.
                baseInfo.cgUserId = PreManager.instance(getActivity()).getUserID();
                baseInfo.cgUserName = PreManager.instance(getActivity()).getUserName();
                baseInfo.cgPhone = cgPhoneValue;
                baseInfo.cgLinkman = cgLinkmanValue;
                baseInfo.consiPhone = consiPhoneValue;
                baseInfo.consignee = consigneeValue;
                // Uses the local value, the spinner's current item string: "是" gives 1, and
                // anything else, including the default "否", gives 0.
                baseInfo.receiptFlag = "是".equals(receiptFlagValue) ? 1 : 0;
                baseInfo.receiptTel = receiptTelValue;
                // The default "预付费" and any label other than "中介模式" give 1, and "中介模式" gives 2.
                baseInfo.tradeMode = "中介模式".equals(tradeModeValue) ? 2 : 1;
                baseInfo.consiAddr = consiAddrValue;
                baseInfo.receiptMan = receiptManValue;
                baseInfo.receiptAddr = receiptAddrValue;
                baseInfo.cgMatters = cgMattersValue;
                baseInfo.cgComment = cgCommentValue;

                // The request id lets onSuccess tell the publish reply apart from the car type
                // list reply.
                CargoPublishReq baseInfoReq = new CargoPublishReq(getActivity(), baseInfo);
                baseInfoReq.setRequestId(IRequest.PUBLISH_CARGO_REQUEST);
                mHttp.post(baseInfoReq, this);

                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestId, Response response) {
        // The base class handles the reply first. A null response is then ignored without a
        // message.
        super.onSuccess(requestId, response);
        if (response != null) {
            // A reply flagged unsuccessful shows the server's info text for either request. Only
            // successful replies are sent on by id.
            if (response.success) {
                switch (requestId) {
                    case 297:
                        // Replaces the expected car type choices with the rows returned by the
                        // server for request 297.
                        cgCarType.refresh(response.rows);
                        break;
                    case IRequest.PUBLISH_CARGO_REQUEST:
                        // Only the server's message is shown after publishing. The form keeps its
                        // values and stays open.
                        ToastUtil.show(getActivity(), response.info);
                        break;
                    default:
                        break;
                }
            } else {
                ToastUtil.show(getActivity(), response.info);
            }
        }
    }

    private void initProviceCityData() {
        // Makes all three origin spinners clickable and shows each one's image view, so the user
        // can pick.
        cgFprovince.setClickEnale(true);
        cgFcity.setClickEnale(true);
        cgFcounty.setClickEnale(true);
        cgFprovince.getImgeView().setVisibility(View.VISIBLE);
        cgFcity.getImgeView().setVisibility(View.VISIBLE);
        cgFcounty.getImgeView().setVisibility(View.VISIBLE);
        proviceData = DBAdapter.instance(getActivity()).queryProviceStr();
        cgFprovince.addList(proviceData);
        // Picking a province reloads its cities, preselects the first city, then loads and
        // preselects that city's first county, so the three levels always agree. get(0) needs at
        // least one entry in each query result, and an empty list would throw
        // IndexOutOfBoundsException.
        cgFprovince.setOnItemOnclick(new SpinnerView.onItemClick() {

            @Override
            public void onSpinnerItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                cityData = DBAdapter.instance(getActivity()).queryCityStr(cgFprovince.getItemStr());
                cgFcity.getEditText().setText(cityData.get(0));
                cgFcity.refresh(cityData);
                countyData = DBAdapter.instance(getActivity()).queryCountyStr(cityData.get(0));
                cgFcounty.getEditText().setText(countyData.get(0));
                cgFcounty.refresh(countyData);
            }
        });
        // Picking a city only reloads its counties and preselects the first one. The province is
        // left as it is.
        cgFcity.setOnItemOnclick(new SpinnerView.onItemClick() {

            @Override
            public void onSpinnerItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                countyData = DBAdapter.instance(getActivity()).queryCountyStr(cgFcity.getItemStr());
                cgFcounty.getEditText().setText(countyData.get(0));
                cgFcounty.refresh(countyData);
            }
        });

        cgTprovince.setClickEnale(true);
        cgTcity.setClickEnale(true);
        cgTcounty.setClickEnale(true);
        cgTprovince.getImgeView().setVisibility(View.VISIBLE);
        cgTcity.getImgeView().setVisibility(View.VISIBLE);
        cgTcounty.getImgeView().setVisibility(View.VISIBLE);
        // Queries the province list a second time for the destination side. The field then holds
        // this second result, which is non-null either way for the guard in initData.
        proviceData = DBAdapter.instance(getActivity()).queryProviceStr();
        cgTprovince.addList(proviceData);
        // The destination cascade mirrors the origin one but reads from and writes to the cgT
        // spinners, while sharing the cityData and countyData fields.
        cgTprovince.setOnItemOnclick(new SpinnerView.onItemClick() {

            @Override
            public void onSpinnerItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                cityData = DBAdapter.instance(getActivity()).queryCityStr(cgTprovince.getItemStr());
                cgTcity.getEditText().setText(cityData.get(0));
                cgTcity.refresh(cityData);
                countyData = DBAdapter.instance(getActivity()).queryCountyStr(cityData.get(0));
                cgTcounty.getEditText().setText(countyData.get(0));
                cgTcounty.refresh(countyData);
            }
        });
        cgTcity.setOnItemOnclick(new SpinnerView.onItemClick() {

            @Override
            public void onSpinnerItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                countyData = DBAdapter.instance(getActivity()).queryCountyStr(cgTcity.getItemStr());
                cgTcounty.getEditText().setText(countyData.get(0));
                cgTcounty.refresh(countyData);
            }
        });

    }

    /**
     * Fills the fixed choice lists for cargo type, transport mode, transit time, pricing unit,
     * receipt and trade mode. Each addList call appends, which is why initData runs this only
     * once.
     */
    private void initSelects() {

        String[] cargoTypes = getResources().getStringArray(R.array.cargo_type);
        cgType.addList(Arrays.asList(cargoTypes));

        String[] transModes = getResources().getStringArray(R.array.cargo_trans_mode);
        cgTransMod.addList(Arrays.asList(transModes));

        String[] transitTimes = getResources().getStringArray(R.array.cargo_transit_time);

        cgTransitTime.addList(Arrays.asList(transitTimes));

        String[] units = getResources().getStringArray(R.array.cargo_unit);
        cgPriceType.addList(Arrays.asList(units));

        // These two labels are written in code rather than read from resources, and they must
        // match the "是" comparisons in the receipt listener and in onClick.
        String[] receiptFlags = {"否", "是"};
        receiptFlag.addList(Arrays.asList(receiptFlags));

        // The labels in this array must include "中介模式" exactly, or onClick will map every trade
        // mode to 1.
        String[] tradeModes = getResources().getStringArray(R.array.cargo_trade_mode);
        tradeMode.addList(Arrays.asList(tradeModes));

    }
}
