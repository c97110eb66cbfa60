/*
 * Lets the user rate a finished order's carrier. The carrier summary comes from the userInfo extra
 * set by invoke; initData then asks the server for that carrier's details only to load the head
 * image. On commit, the overall choice, the four ratings and the trimmed text go into one evaluate
 * request keyed by the order id, and the page closes only when the server reports success.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.CommontUserInfo;
import com.priravio.transport.data.OrderEvaluate;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.request.AddOrderEvaluateRequset;
import com.priravio.transport.net.request.GetCommentUserInfoReq;
import com.priravio.transport.utils.CommonUtil;
import com.priravio.transport.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 评价：显示对方（承运人）信息，提交总体评价、四项评分和评语
 */
public class CommentActivity extends ParentActivity implements View.OnClickListener {

	/**
	 * Used only for the remaining-characters label; the text itself is not cut at this length
	 * here.
	 */
	private static final int MAX_INPUT = 100;
	private CommontUserInfo userInfo;
	private ImageView headIv;
	private TextView goodBtn, okBtn, noBtn, inputLimit;
	private RatingBar speedRb, lostRb, payRb, feedRb;
	private EditText input;
	/** 总体评价：好评 5，中评 3，差评 1，未选 0 */
	private int totality;

	@Override
	protected int getLayoutId() {
		return R.layout.comment_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName(R.string.comment_commit);
		// initData reads carUserid from this, so initView must run first; a missing extra leaves
		// it null and the next lines throw.
		userInfo = (CommontUserInfo) getIntent().getSerializableExtra("userInfo");
		headIv = (ImageView) findViewById(R.id.iv_comment_headiv);
		((TextView) findViewById(R.id.tv_comment_title)).setText(userInfo.cgName);
		((TextView) findViewById(R.id.tv_comment_carnum)).setText(userInfo.carPlate);
		((TextView) findViewById(R.id.tv_comment_from)).setText(userInfo.from);
		((TextView) findViewById(R.id.tv_comment_to)).setText(userInfo.to);
		((TextView) findViewById(R.id.tv_comment_time)).setText(CommonUtil.getDateByString(userInfo.timeDate));
		goodBtn = (TextView) findViewById(R.id.tv_comment_smill_good);
		okBtn = (TextView) findViewById(R.id.tv_comment_smill_ok);
		noBtn = (TextView) findViewById(R.id.tv_comment_smill_no);
		speedRb = (RatingBar) findViewById(R.id.rb_comment_speed);
		lostRb = (RatingBar) findViewById(R.id.rb_comment_lost);
		payRb = (RatingBar) findViewById(R.id.rb_comment_pay);
		feedRb = (RatingBar) findViewById(R.id.rb_comment_feed);
		input = (EditText) findViewById(R.id.et_comment_input);
		inputLimit = (TextView) findViewById(R.id.tv_comment_inputlimit);
		goodBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		noBtn.setOnClickListener(this);
		findViewById(R.id.tv_comment_commit).setOnClickListener(this);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows what is left: 30 typed characters show 70, and past 100 the count goes
				// negative.
				inputLimit.setText(getString(R.string.comment_inputlimit, MAX_INPUT - s.length()));
			}
		});
	}

	@Override
	protected void initData() {
		// The reply only supplies the head image; the other header fields were already filled from
		// the extra.
		GetCommentUserInfoReq req = new GetCommentUserInfoReq(mContext, userInfo.carUserid);
		req.setRequestId(IRequest.GET_COMMONT_USERINFO);
		mHttp.post(req, this);
	}

	public static void invoke(Activity activity, int memberType, CommontUserInfo userInfo) {
		Intent intent = new Intent(activity, CommentActivity.class);
		intent.putExtra("memberType", memberType);
		intent.putExtra("userInfo", userInfo);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_comment_smill_good:
			selectTotality(v, 5);
			break;
		case R.id.tv_comment_smill_ok:
			selectTotality(v, 3);
			break;
		case R.id.tv_comment_smill_no:
			selectTotality(v, 1);
			break;
		case R.id.tv_comment_commit:
			// Ratings are floats cast to int, so a half star is dropped: 3.5 sends 3. The
			// constructor takes them as speed, lost, order id, feed, pay, then totality, so keep
			// that order. With no face tapped, totality is sent as 0.
			OrderEvaluate evaluate = new OrderEvaluate(input.getText().toString().trim(), (int) speedRb.getRating(),
					(int) lostRb.getRating(), userInfo.orderId, (int) feedRb.getRating(), (int) payRb.getRating(), totality);
			AddOrderEvaluateRequset req = new AddOrderEvaluateRequset(mContext, evaluate);
			req.setRequestId(IRequest.COMMENT_COMMIT_REQUEST);
			mHttp.postEntityWithSeesion(req, this);
			break;
		}
	}

	private void selectTotality(View v, int value) {
		// All three faces are reset before the tapped one is highlighted, so exactly one shows as
		// chosen.
		totality = value;
		goodBtn.setBackgroundResource(R.color.light_bule);
		okBtn.setBackgroundResource(R.color.light_bule);
		noBtn.setBackgroundResource(R.color.light_bule);
		v.setBackgroundResource(R.color.bule_1565d4);
	}

	@Override
	public void onSuccess(int requestId, Response response) {
		super.onSuccess(requestId, response);
		// A null response is ignored after the parent handles it.
		if (response == null) {
			return;
		}
		if (requestId == IRequest.GET_COMMONT_USERINFO) {
			// Only the first row is used.
			if (response.success && response.rows != null && response.rows.size() > 0) {
				CommontUserInfo info = (CommontUserInfo) response.rows.get(0);
				ImageLoader.getInstance().displayImage(info.imgUrl, headIv);
			} else {
				ToastUtil.show(mContext, response.info);
			}
		} else if (requestId == IRequest.COMMENT_COMMIT_REQUEST) {
			// The server message is shown whether or not the commit succeeded.
			ToastUtil.show(mContext, response.info);
			if (response.success) {
				finish();
			}
		}
	}
}
