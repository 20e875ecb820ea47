/*
 * Draws a dated line chart for up to seven glucose series and one weight series on a custom view.
 * setData stores rows of string maps and padded value ranges, setLine chooses which of the eight
 * series to draw, and onDraw paints guide lines, points with connecting lines, the bottom axis and
 * an optional marker for a touched day. Each row holds a "date" in yyyyMMdd form and values under
 * "g1" to "g7" and "w1". A point's x is KANKAKU plus KANKAKU per day since the first row's date,
 * and its y is the value scaled into the height above the bottom margin.
 */
package jp.cyladex.diabeteslite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class MyGlucoseGraph extends View {

	/**
	 * Used both as pixels per day on the x axis and as the bottom margin kept free for date
	 * labels.
	 */
	private static final int KANKAKU = 20;

	private ArrayList<HashMap<String, String>> data;
	private HashMap<String, String> hm;
	/**
	 * Static, so every instance shares one scale; the last setData call on any graph sets what the
	 * static getters return.
	 */
	private static float minGlucose, maxGlucose, diffGlucose, minWeight,
			maxWeight, diffWeight;

	// グラフ出力参加者の項目（1、2、3・・・・）ごとの、ONOFFデータ
	private boolean[] writeLine = new boolean[8];

	/**
	 * Set from the first row each time data is drawn; PaintClickDay measures from it, so the
	 * marker position depends on the most recent draw.
	 */
	private static String firstDay = "";

	private static final int[] dayCount = { 31, 29, 31, 30, 31, 30, 31, 31, 30,
			31, 30, 31 };

	private static boolean ClickDay = false;
	private float clickX = 0.0F;

	public MyGlucoseGraph(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The order sets the layering: guide lines go underneath, the axis is drawn over the data,
		// and the click marker goes on top of everything.
		printYline(canvas);
		printData(canvas);
		printFrame(canvas);

		if (ClickDay) {
			printClickDay(canvas);
		}
	}

	// 枠の描画
	private void printFrame(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setColor(Color.MAGENTA);

		canvas.drawLine(0, getHeight() - KANKAKU, getWidth(), getHeight()
				- KANKAKU, paint);
	}

	// 血糖値の描画
	private void printData(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		float x, y;
		float y0 = (float) getHeight() - KANKAKU;
		float beforeGlucoseX = 0, beforeGlucoseY = 0;
		float beforeWeightX = 0, beforeWeightY = 0;

		if (data == null) {
			return;
		}

		// The first and last rows are treated as the earliest and latest dates, so rows are
		// expected in date order.
		if (data.size() > 0) {
			hm = data.get(0);
			firstDay = hm.get("date");
			hm = data.get(data.size() - 1);
			String lastDay = hm.get("date");
			paintDate(canvas, firstDay, lastDay);
		}

		// Indexes 0 to 6 are the glucose series "g1" to "g7"; index 7 is weight, drawn below with
		// its own scale, so writeLine needs at least eight entries.
		for (int j = 0; j < 7; j++) {

			if (writeLine[j]) {
				int lineColor = getResources().getColor(getColor(j));

				// Clears the previous point so the first point of a series is not joined to the
				// last point of the series before it.
				beforeGlucoseX = beforeGlucoseY = 0;

				for (int i = 0; i < data.size(); i++) {
					hm = data.get(i);

					paint.reset();
					paint.setAntiAlias(true);

					x = KANKAKU
							+ (calcDay(firstDay, hm.get("date")) * KANKAKU);
					String key = "g" + String.valueOf(j + 1);
					float glucose = Float.parseFloat(hm.get(key));
					// Example: y0 = 380, min = 90, diff = 200 and glucose 190 give y = 380 - 100 *
					// 1.9 = 190, halfway up the plot.
					y = y0
							- ((glucose - MyGlucoseGraph.getMin()) * (y0 / MyGlucoseGraph
									.getDiff()));

					// A value of zero or less counts as no reading: no point is drawn and the
					// previous point is kept, so the line bridges the gap.
					if (glucose <= 0.0F) {
						;// 何もしない
					} else {
						paint.setColor(lineColor);

						// The previous coordinates are zero before the first drawn point, so only
						// later points get a line to their predecessor.
						if (beforeGlucoseY > 0.0F && beforeGlucoseX > 0.0F) {
							paint.setStrokeWidth(1);
							canvas.drawLine(beforeGlucoseX, beforeGlucoseY, x,
									y, paint);
						}

						paint.setStrokeWidth(15);
						canvas.drawPoint(x, y, paint);

						beforeGlucoseX = x;
						beforeGlucoseY = y;

					}
				}
			}
		}

		if (writeLine[7]) {
			for (int i = 0; i < data.size(); i++) {
				hm = data.get(i);
				paint.reset();
				paint.setAntiAlias(true);

				x = KANKAKU
						+ (calcDay(firstDay, hm.get("date")) * KANKAKU);
				float weight = Float.parseFloat(hm.get("w1"));
				// Same scaling as glucose but with the weight range, so weight and glucose share
				// the vertical space without sharing units.
				y = y0
						- ((weight - MyGlucoseGraph.getMinW()) * (y0 / MyGlucoseGraph
								.getDiffW()));

				if (weight <= 0.0F) {
					;// 何もしない
				} else {
					paint.setColor(getResources().getColor(getColor(7)));
					if (beforeWeightY > 0.0F && beforeWeightX > 0.0F) {
						paint.setStrokeWidth(1);
						canvas.drawLine(beforeWeightX, beforeWeightY, x, y,
								paint);
					}

					paint.setStrokeWidth(15);
					canvas.drawPoint(x, y, paint);

					beforeWeightX = x;
					beforeWeightY = y;
				}
			}
		}
	}

	/**
	 * Maps a series index to a color resource; any index outside 0 to 7 gets black.
	 */
	private int getColor(int rowNum) {
		int color = R.color.black;

		switch (rowNum) {
		case 0:
			color = R.color.row1;
			break;
		case 1:
			color = R.color.row2;
			break;
		case 2:
			color = R.color.row3;
			break;
		case 3:
			color = R.color.row4;
			break;
		case 4:
			color = R.color.row5;
			break;
		case 5:
			color = R.color.row6;
			break;
		case 6:
			color = R.color.row7;
			break;
		case 7:
			color = R.color.row_weight;
			break;

		}

		return color;
	}

	// X軸の日付を表示する
	private void paintDate(Canvas canvas, String f, String l) {
		// Draws the first date at the left edge, then walks month by month, drawing a label and a
		// vertical grid line on the 1st, 10th and 20th. Example: 20240115 to 20240305 gives 1/20,
		// then 2/1, 2/10, 2/20, then 3/1, 3/10, 3/20. The stop test runs once per month, so every
		// mark in the final month is drawn, even past the last date.
		int curY, curM, cDay, lDay, fDay, workDay;
		// 縦軸の間をあける日付
		int[] printDay = { 1, 10, 20 };

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		lDay = Integer.parseInt(l);
		fDay = Integer.parseInt(f);
		cDay = fDay;
		curY = Integer.parseInt(f.substring(0, 4));
		curM = Integer.parseInt(f.substring(4, 6));
		workDay = Integer.parseInt(f.substring(6, 8));

		String d = stripDate(f.substring(4, 6)) + "/"
				+ stripDate(f.substring(6, 8));
		paint.setTextSize(23);
		paint.setColor(Color.MAGENTA);
		canvas.drawText(d, KANKAKU, getHeight(), paint);

		Resources res = getResources();

		while (lDay > cDay) {
			// Rolls over to January of the next year once the month counter passes December.
			if (curM > 12) {
				curM = 1;
				curY++;
			}

			for (int i = 0; i < printDay.length; i++) {
				String cDaytmp = String.format("%4d%02d%02d", curY, curM,
						printDay[i]);
				cDay = Integer.parseInt(cDaytmp);
				// In the first month this skips marks on or before the start day; workDay is
				// cleared after that month, so later months draw all three marks.
				if (workDay >= printDay[i]) {
					continue;
				}

				String md = curM + "/" + printDay[i];
				float xx = KANKAKU
						+ (calcDay(f, String.valueOf(cDay)) * KANKAKU);

				// 日付の印字
				if (xx - KANKAKU > 30) {
					paint.reset();
					paint.setAntiAlias(true);
					paint.setTextSize(23);
					paint.setColor(Color.MAGENTA);
					canvas.drawText(md, xx, getHeight(), paint);
				}

				// 縦線
				paint.reset();
				paint.setAntiAlias(true);
				paint.setStrokeWidth(1);
				paint.setColor(res.getColor(R.color.bgcolor));
				canvas.drawLine(xx, 10, xx, getHeight() - KANKAKU, paint);

			}
			workDay = 0;
			curM++;
		}
	}

	// Y軸を表示する
	private void printYline(Canvas canvas) {
		float y;
		ArrayList<Float> al = null;

		al = GraphLeft.getYzahyo();
		if (al.size() > 0) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Resources res = getResources();

			// Draws one full-width line at each y position that GraphLeft.getYzahyo returns; an
			// empty list draws nothing.
			for (int i = 0; i < al.size(); i++) {
				y = al.get(i).floatValue();
				paint.setStrokeWidth(1);
				paint.setColor(res.getColor(R.color.bgcolor));
				canvas.drawLine(0, y, getWidth(), y, paint);
			}
		}
	}

	// 血糖値の最大、最小、全データをセットする
	public void setData(ArrayList<HashMap<String, String>> d, float mag,
			float mig, float maw, float miw) {

		// Pads each range: the max is raised by 10% and the min lowered by 4%. Example: glucose
		// 100 to 200 becomes 96 to 220, a diff of 124.
		final float G1_Bairitu = 0.10F;
		final float G2_Bairitu = 0.04F;
		final float W1_Bairitu = 0.10F;
		final float W2_Bairitu = 0.04F;

		this.data = d;
		maxGlucose = mag + (mag * G1_Bairitu);
		minGlucose = mig - (mig * G2_Bairitu);
		diffGlucose = maxGlucose - minGlucose;

		maxWeight = maw + (maw * W1_Bairitu);
		minWeight = miw - (miw * W2_Bairitu);
		diffWeight = maxWeight - minWeight;
		// Only the weight span has a floor. Example: maw = miw = 20 gives 19.2 to 22, a diff of
		// 2.8, which is raised to 5; maxWeight itself is not changed.
		if (diffWeight < 5)
			diffWeight = 5;
	}

	// グラフ出力の血糖値#ごとのON、OFFをセットする
	public void setLine(boolean[] l) {
		// Keeps the caller's array itself, so later changes to it affect the next draw.
		writeLine = l;
	}

	// グラフの描画間隔を返す
	public int getKankaku() {
		return KANKAKU;
	}

	// 最小値を返す
	public static float getMin() {
		return minGlucose;
	}

	// 最大値を返す
	public static float getMax() {
		return maxGlucose;
	}

	// 最大値と最小値の差を返す
	public static float getDiff() {
		return diffGlucose;
	}

	// 最小値を返す
	public static float getMinW() {
		return minWeight;
	}

	// 最大値を返す
	public static float getMaxW() {
		return maxWeight;
	}

	// 最大値と最小値の差を返す
	public static float getDiffW() {
		return diffWeight;
	}

	// 日付の差分を返す
	private float calcDay(String startDay, String nowDay) {
		int count = 0;
		int syear, smonth, sday, nyear, nmonth, nday;

		// The strings have fixed-width digits, so string order matches date order; an earlier
		// nowDay returns -1.
		if (startDay.compareTo(nowDay) > 0) {
			return -1;
		}

		syear = Integer.parseInt(startDay.substring(0, 4));
		smonth = Integer.parseInt(startDay.substring(4, 6)) - 1;
		sday = Integer.parseInt(startDay.substring(6, 8));

		nyear = Integer.parseInt(nowDay.substring(0, 4));
		nmonth = Integer.parseInt(nowDay.substring(4, 6)) - 1;
		nday = Integer.parseInt(nowDay.substring(6, 8));

		int[] sdayCount = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int[] ndayCount = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

		// 起点の月のカウント
		if ((syear % 4) == 0 && (syear % 100) != 0 || (syear % 400) == 0) {
			sdayCount[1] = 29;
		}
		// 現在月のカウント
		if ((nyear % 4) == 0 && (nyear % 100) != 0 || (nyear % 400) == 0) {
			ndayCount[1] = 29;
		}

		// Across years, counts the rest of the start year, every whole year in between, and the
		// full months of nowDay's year.
		if (nyear != syear) {
			count += sdayCount[smonth] - sday;
			for (int i = smonth + 1; i < 12; i++) {
				count += sdayCount[i];
			}
			for (int y = syear + 1; y < nyear; y++) {
				count += ((y % 4) == 0 && (y % 100) != 0 || (y % 400) == 0) ? 366 : 365;
			}
			for (int i = 0; i < nmonth; i++) {
				count += ndayCount[i];
			}
			count += nday;
		} else if (nmonth != smonth) {
			// Example within one year: 20240215 to 20240303 is 29 - 15 = 14 days left in February,
			// plus 3, which gives 17.
			count += sdayCount[smonth] - sday;
			for (int i = smonth + 1; i < nmonth; i++) {
				count += sdayCount[i];
			}
			count += nday;
		} else {
			count += nday - sday;
		}

		return count;
	}

	// 数字の文字列から先頭のゼロを取り除いた文字列を返す
	private String stripDate(String d) {
		// Parsing and re-printing drops leading zeros, for example "03" becomes "3".
		int work = Integer.parseInt(d);
		String resultStr = String.valueOf(work);

		return resultStr;
	}

	// グラフのタッチされた時の日付を設定する
	public void PaintClickDay(String date) {
		if (date != null) {
			// A date before firstDay gives calcDay -1, so clickX = 20 - 20 = 0 and the marker is
			// turned off. The view is not redrawn here.
			clickX = KANKAKU
					+ (calcDay(firstDay, date) * KANKAKU);
			if (clickX > 0) {
				ClickDay = true;
			} else {
				ClickDay = false;
			}
		} else {
			ClickDay = false;
		}
	}

	// タッチされた時のX軸線を引く
	public void printClickDay(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setColor(Color.WHITE);

		canvas.drawLine(clickX, 10, clickX, getHeight() - KANKAKU, paint);
	}
}
