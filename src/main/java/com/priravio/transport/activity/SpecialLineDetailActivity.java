/*
 * Displays, read-only, a special line record passed by invoke as the "lineDetail" extra. initView
 * builds three UnscrollableListView lists once: line facts, the origin branch's contacts and the
 * destination branch's contacts. Each list holds label/value InfoListItem rows shown through its
 * own InfoListAdapter, with this activity as the item click callback. The back key closes the
 * screen.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.priravio.transport.R;
import com.priravio.transport.adapter.InfoListAdapter;
import com.priravio.transport.data.MyOrderDetail;
import com.priravio.transport.data.SpecialLineListItem;
import com.priravio.transport.model.InfoListItem;
import com.priravio.transport.view.UnscrollableListView;

import java.util.ArrayList;

public class SpecialLineDetailActivity extends ParentActivity implements View.OnClickListener, InfoListAdapter.ListItemClick, AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener {

    private UnscrollableListView firstList;
    private UnscrollableListView secondList;
    private UnscrollableListView thirdList;
    /**
     * Each section is filled once in initView and handed to its adapter; this file never changes
     * them afterwards.
     */
    private ArrayList<InfoListItem> firstSection=new ArrayList<>();
    private ArrayList<InfoListItem> secondSection=new ArrayList<>();
    private ArrayList<InfoListItem> thirdSection=new ArrayList<>();

    private InfoListAdapter firstAdapter;
    private InfoListAdapter secondAdapter;
    private InfoListAdapter thirdAdapter;

    private SpecialLineListItem  lineItem;

    @Override
    protected int getLayoutId() {
        return R.layout.special_line_detail_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must be non-null: every field below is read from it without a check.
        lineItem = (SpecialLineListItem) getIntent().getSerializableExtra("lineDetail");
        mTitleView.setTitleName("专线详情");
        firstSection.add(new InfoListItem("公司名称:",lineItem.compName));
        // Province, city and county are joined with no separator; for example, "A" + "B" + "C"
        // displays as "ABC".
        firstSection.add(new InfoListItem("始发地:",lineItem.fProv+lineItem.fCity+lineItem.fCounty));
        firstSection.add(new InfoListItem("目的地:",lineItem.tProv+lineItem.tCity+lineItem.tCounty));
        // Prices are shown by prefixing "¥" through string concatenation; for example, 12.5
        // becomes "¥12.5".
        firstSection.add(new InfoListItem("重货价格:","¥"+lineItem.hcgPrice));
        firstSection.add(new InfoListItem("轻货价格:","¥"+lineItem.lcgPrice));
        firstSection.add(new InfoListItem("线路名称:",lineItem.spLineName));
        firstSection.add(new InfoListItem("发车频次:",lineItem.lineFreq));
        String  lineType;
        // slType 0 shows "不限" and 1 shows "零担"; any other value falls through to "整车".
        if (lineItem.slType==0){
            lineType="不限";
        }else if (lineItem.slType==1){
            lineType="零担";
        }else {
            lineType="整车";
        }
        firstSection.add(new InfoListItem("专线类型:",lineType));
        firstSection.add(new InfoListItem("线路时效:",lineItem.timeLine));


        firstList = (UnscrollableListView) findViewById(R.id.lv_line_info);
        // Passing this as the ListItemClick lets the activity receive the adapter's per-row click
        // callback.
        firstAdapter=new InfoListAdapter(mContext,firstSection,this);
        firstList.setAdapter(firstAdapter);

        // The second list uses the origin-side f* fields; the third list repeats the same four
        // labels with the destination-side t* fields.
        secondSection.add(new InfoListItem("地址:",lineItem.fAddr));
        secondSection.add(new InfoListItem("网名:",lineItem.fBranch));
        secondSection.add(new InfoListItem("联系人:",lineItem.fLinkMan));
        secondSection.add(new InfoListItem("联系电话:",lineItem.fLinkTel));
        secondList = (UnscrollableListView) findViewById(R.id.lv_from_info);
        secondAdapter=new InfoListAdapter(mContext,secondSection,this);
        secondList.setAdapter(secondAdapter);

        thirdSection.add(new InfoListItem("地址:",lineItem.tAddr));
        thirdSection.add(new InfoListItem("网名:",lineItem.tBranch));
        thirdSection.add(new InfoListItem("联系人:",lineItem.tLinkMan));
        thirdSection.add(new InfoListItem("联系电话:",lineItem.tLinkTel));
        thirdList = (UnscrollableListView) findViewById(R.id.lv_to_info);
        thirdAdapter=new InfoListAdapter(mContext,thirdSection,this);
        thirdList.setAdapter(thirdAdapter);

    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public static void invoke(Activity activity, SpecialLineListItem item) {
        Intent intent = new Intent(activity, SpecialLineDetailActivity.class);
        intent.putExtra("lineDetail",item);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void refreshBaseView(MyOrderDetail orderItem) {


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    @Override
    public void onClick(View view, int position) {

    }

    /**
     * A back press on ACTION_DOWN finishes the activity and returns true, so the key is reported
     * as consumed. All other keys and actions fall through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isConsume = true;
        } else {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }
}
