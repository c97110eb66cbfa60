/*
 * Draws one bar per day, sized by the sum of that day's segment distances relative to the largest
 * day. setData replaces the sums without redrawing, so they appear on the next draw. onDraw draws
 * the base line and stops there when there are no days or every sum is zero or less.
 */
package com.priravio.transport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.priravio.transport.data.CarSpeedInfo;
import com.priravio.transport.data.MyCarStatisticsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆统计图：每天一根柱，高度为当天各行驶段里程之和
 */
public class StatisticsChart extends View {

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<Double> dailyDistances = new ArrayList<Double>();

	public StatisticsChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		axisPaint.setColor(Color.DKGRAY);
	}

	public void setData(MyCarStatisticsInfo info) {
		dailyDistances = new ArrayList<Double>();
		// A null speedList leaves the chart with no days.
		if (info.speedList != null) {
			for (ArrayList<CarSpeedInfo> day : info.speedList) {
				double sum = 0;
				for (CarSpeedInfo speed : day) {
					sum += speed.distance;
				}
				dailyDistances.add(sum);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		canvas.drawLine(0, height - 1, width, height - 1, axisPaint);
		double max = 0;
		for (double d : dailyDistances) {
			max = Math.max(max, d);
		}
		if (dailyDistances.isEmpty() || max <= 0) {
			return;
		}
		// Each day gets an equal slot, and its bar fills the middle half. For example, width 400
		// with 4 days gives slot 100, so the first bar spans 25 to 75.
		float slot = (float) width / dailyDistances.size();
		for (int i = 0; i < dailyDistances.size(); i++) {
			// The largest day reaches y = 1. In a view of height 201, a day at half the maximum
			// has its top at 201 - 0.5 * 200 = 101.
			float top = (float) (height - dailyDistances.get(i) / max * (height - 1));
			canvas.drawRect(i * slot + slot / 4, top, (i + 1) * slot - slot / 4, height - 1, barPaint);
		}
	}
}
