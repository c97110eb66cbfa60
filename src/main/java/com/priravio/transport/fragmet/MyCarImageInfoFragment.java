/*
 * Shows one car's document images as a list and opens a full-size view of a tapped image. It sends
 * the same car-details request as the base info fragment, using the "carId" argument. It then
 * copies the first row's imgs into aptitudeList, which the adapter shares. The adapter calls
 * onClickCallBack with an index into that list.
 */
package com.priravio.transport.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priravio.transport.R;
import com.priravio.transport.activity.ShowBigImageActivity;
import com.priravio.transport.adapter.MyCarAptitudeAdapter;
import com.priravio.transport.data.MyAptitudeItem;
import com.priravio.transport.data.MyCarItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.priravio.transport.net.request.MyCarDetailnfoRequest;
import com.priravio.transport.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCarImageInfoFragment extends BaseFragment implements MyCarAptitudeAdapter.onClickCallBack {
    private PullToRefreshListView lvMyCarDetail;
    private List<MyAptitudeItem> aptitudeList;
    private String carId;
    private MyCarAptitudeAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mycardetail_imageinfo_activity, container, false);
        carId = getArguments().getString("carId");
        lvMyCarDetail = (PullToRefreshListView) view.findViewById(R.id.lv_mycardetail);
        aptitudeList = new ArrayList<>();
        mAdapter = new MyCarAptitudeAdapter(getActivity(), aptitudeList, this);
        // The adapter is set on the inner ListView and no refresh listener is attached, so only
        // initData's request fills the list.
        lvMyCarDetail.getRefreshableView().setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void initData() {
        MyCarDetailnfoRequest mycarDetaiRequest = new MyCarDetailnfoRequest(getActivity(), carId);
        mycarDetaiRequest.setRequestId(IRequest.CAR_DETAILS_REQUEST);
        mHttp.post(mycarDetaiRequest, this);
    }

    @Override
    public void onClickCallBack(View view, int position) {
        MyAptitudeItem item = aptitudeList.get(position);
        // A null or empty imgUrl shows a hint instead of opening the image screen.
        if (item.imgUrl != null && !item.imgUrl.equals("")) {
            ShowBigImageActivity.invoke(getActivity(), item.imgUrl);
        } else {
            ToastUtil.show(getActivity(), R.string.bigimage_nourl);
        }
    }
    @Override
    public void onSuccess(int requestId, Response2 response) {
        super.onSuccess(requestId, response);
        if (response != null) {
            if (response.success && requestId == IRequest.CAR_DETAILS_REQUEST) {
                if (response.rows != null && response.rows.size() > 0) {
                    MyCarItem detailInfo = (MyCarItem) response.rows.get(0);
                    if (detailInfo != null) {//车辆证件信息
                        // A null imgs keeps the current list. Otherwise the list is replaced by
                        // the new images.
                        if (detailInfo.imgs != null) {
                            aptitudeList.clear();
                            aptitudeList.addAll(detailInfo.imgs);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // A failed reply or another request id shows the server's message. A null response
                // shows nothing.
                ToastUtil.show(getActivity(), response.info);
            }
        }
    }
}
