/*
 * Renders a product's price history over roughly the last two months as a step-shaped curve inside
 * an inflated layout. The constructor parses a comma-separated list of date|price pairs into a
 * PriceHistory, then init binds the layout's labels and draws at once. The y-axis top is rounded
 * up from the highest price and split into fifths, and the x-axis is labelled with start, middle
 * and end dates. Each entry becomes one or two PriceImgDO points, which drawCircleAndLine strokes
 * onto an offscreen bitmap that becomes the draw area's background. PriceHistory is the only state
 * passed from parsing to drawing, and the drawing runs once, from the constructor.
 */
package com.taobao.etao.mainsub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PriceCurvesView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Width in dp that the final horizontal line reaches; it is wider than the 240 dp bitmap, so
	 * that line runs to the bitmap's right edge.
	 */
	private static final int DRAW_AREA_WIDTH = 260;
	
	/**
	 * Bitmap width in dp; x positions are scaled so the start date maps to 0 and the end date maps
	 * to this value.
	 */
	private static final int PRICE_CURVES_WIDTH = 240;
	
	/**
	 * Bitmap height in dp; a price equal to the rounded axis top maps to y = 0.
	 */
	private static final int PRICE_CURVES_HIGHT = 105;
	
	private View view;
	private RelativeLayout priceCarvusBottomLine;
	private RelativeLayout priceCarvusDrawArea;
	private TextView priceCurves2;
	private TextView priceCurves3;
	private TextView priceCurves4;
	private TextView priceCurves5;
	private TextView priceCurves6;
	private TextView timeLineTime1;
	private TextView timeLineTime2;
	private TextView timeLineTime3;
	private RelativeLayout price_carvus_split_line_middle;
	

	private final Paint paint;
	
	private Context context;
	
	/**
	 * Null when the history string is empty; drawPriceCurves then throws inside init's try block.
	 */
	private PriceHistory priceHistory;

	/**
	 * priceHistory must be built before init, because init draws from it straight away; a
	 * non-numeric price in the input throws NumberFormatException out of this constructor, since
	 * buildPriceHistory only catches ParseException.
	 */
	public PriceCurvesView(Context context, String priceHistory, String sinceMyPriceStr) {
		super(context);
		
		this.context = context;
		this.priceHistory = buildPriceHistory(priceHistory, sinceMyPriceStr);

		paint = new Paint();
		view = View.inflate(context, R.layout.price_carvus, null);	
		init();

		addView(view);
	}	
	
	/**
	 * 初始化
	 */
	private void init() {
		priceCurves2 = (TextView)view.findViewById(R.id.price_curves_2);
		priceCurves3 = (TextView)view.findViewById(R.id.price_curves_3);
		priceCurves4 = (TextView)view.findViewById(R.id.price_curves_4);
		priceCurves5 = (TextView)view.findViewById(R.id.price_curves_5);
		priceCurves6 = (TextView)view.findViewById(R.id.price_curves_6);
		timeLineTime1 = (TextView)view.findViewById(R.id.time_line_time_1);
		timeLineTime2 = (TextView)this.view.findViewById(R.id.time_line_time_2);
		timeLineTime3 = (TextView)view.findViewById(R.id.time_line_time_3);
		priceCarvusBottomLine = (RelativeLayout)view.findViewById(R.id.price_carvus_bottom_line);
		priceCarvusDrawArea = (RelativeLayout)view.findViewById(R.id.price_carvus_draw_area);
		price_carvus_split_line_middle = (RelativeLayout)view.findViewById(R.id.price_carvus_split_line_middle);
		try {
			drawPriceCurves();
		} catch (Exception e) {
			// Any exception while drawing, including a null priceHistory, is reported through TBS
			// as a string and swallowed, so the view still shows its labels but no curve.
			TBS.Page.buttonClicked(e.toString());
		}
	}
	
	/**
	 * 画出价格轴
	 */
	private void drawPriceCurves() {
		// 为了重绘，先移除背景图
		priceCarvusDrawArea.setBackgroundDrawable(null);
		
		priceHistory.getHistoryList().size();
		double priceRange = priceHistory.getHighestPrice() - priceHistory.getHighestPrice();
		priceHistory.getHighestPrice().doubleValue();
		int high = 0;
		// 纵坐标等分点的值
		
		int topPrice = getTopPrice(priceHistory.getHighestPrice());
		// Integer division truncates before multiplying: for a top of 60 the labels are 12, 24,
		// 36, 48 and 60; for 1334 they are 266, 532, 798 and 1064.
		int ordinateQuarter1Price = topPrice / 5;
		int ordinateQuarter2Price = topPrice / 5 * 2;
		int ordinateQuarter3Price = topPrice / 5 * 3;
		int ordinateQuarter4Price = topPrice / 5 * 4;
		
		priceCurves2.setText(ordinateQuarter1Price + "");
		priceCurves3.setText(ordinateQuarter2Price + "");
		priceCurves4.setText(ordinateQuarter3Price + "");
		priceCurves5.setText(ordinateQuarter4Price + "");
		priceCurves6.setText(topPrice + "");
		// 设置横坐标
		this.timeLineTime1.setText(priceHistory.getStartDate());
		// When the middle date matches the start date, the middle split line and its label are
		// hidden.
		if(priceHistory.getMiddleDate().equals(priceHistory.getStartDate())) {
			this.price_carvus_split_line_middle.setVisibility(View.GONE);
			this.timeLineTime2.setVisibility(View.GONE);
		} else {
			this.price_carvus_split_line_middle.setVisibility(View.VISIBLE);
			this.timeLineTime2.setText(priceHistory.getMiddleDate());
		}
		this.timeLineTime3.setText(priceHistory.getEndDate());
		
		Bitmap newb = null;
		try {
			// If the bitmap cannot be allocated, the method returns with the background already
			// cleared, so no curve is shown.
			newb = Bitmap.createBitmap(DensityUtil.dip2px(PRICE_CURVES_WIDTH), DensityUtil.dip2px(PRICE_CURVES_HIGHT), Bitmap.Config.ARGB_8888);
		} catch(OutOfMemoryError e) {
			TBS.Page.buttonClicked(e.toString());
			return;
		}
		Canvas canvasTemp = new Canvas(newb);
		// Fills with fully transparent colour so the layout behind shows through.
		canvasTemp.drawColor(0);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(0xff488fee);
		p.setTextSize(22);
		p.setStyle(Paint.Style.STROKE);
        // 日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        
		
		List<DatePriceDO> list = priceHistory.getHistoryList();
		long dayNum = 0;
		int daySize = 0;
		try {
			// Whole days between the start and end dates; with the usual two-month window this is
			// about 60.
			dayNum = (sdf.parse(priceHistory.getEndDate()).getTime() - sdf.parse(priceHistory.getStartDate()).getTime()) / (1000 * 60 * 60 * 24);
			if(dayNum != 0) {
				// daySize is one day's width in dp (for example 240 / 60 = 4); it places the extra
				// point one day before the next date.
				daySize = PRICE_CURVES_WIDTH / (int)dayNum;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		List<PriceImgDO> priceImgList = new ArrayList<PriceImgDO>();
		for(int i = 0; i < list.size(); i++) {
			DatePriceDO apple = list.get(i);
			double price = apple.getPrice();
			// 计算price在画布中的高度点
			high = (int)(PRICE_CURVES_HIGHT * price / topPrice);
			// 计算DatePriceDO 在画布中的横向位置
			Date date = apple.getDate();
			try {
				long days = (date.getTime() - sdf.parse(priceHistory.getStartDate()).getTime()) / (1000 * 60 * 60 * 24);
				
				// The cast applies to days before the multiplication, so the arithmetic is
				// integer: day 30 of 60 gives 30 * 240 / 60 = 120 dp.
				int lengthDP = (int) days * PRICE_CURVES_WIDTH / (int)dayNum;
				PriceImgDO priceImgDO = new PriceImgDO();
				priceImgDO.setLengthDP(DensityUtil.dip2px(lengthDP));
				// 由于画布的参考坐标是从左上开始的，需要倒过来
				priceImgDO.setHighDP(DensityUtil.dip2px(PRICE_CURVES_HIGHT - high));
				priceImgList.add(priceImgDO);
				
				// 下一个日期不同的时候，需要多画一个占位点，形成平行线
				if(i < list.size() - 1) {
					DatePriceDO apple2 = list.get(i + 1);
					if(apple2.getDate().compareTo(date) != 0) {
						long days2 = (apple2.getDate().getTime() - sdf.parse(priceHistory.getStartDate()).getTime()) / (1000 * 60 * 60 * 24);
						// The extra point sits one day before the next date at the current height,
						// so the joining line runs flat and then steps to the next price. With the
						// next date on day 30 of 60, x = 120 - 4 = 116 dp.
						int lengthDP2 = (int) days2 * PRICE_CURVES_WIDTH / (int)dayNum - daySize;
						PriceImgDO priceImgDO2 = new PriceImgDO();
						priceImgDO2.setLengthDP(DensityUtil.dip2px(lengthDP2));
						// 由于画布的参考坐标是从左上开始的，需要倒过来
						priceImgDO2.setHighDP(DensityUtil.dip2px(PRICE_CURVES_HIGHT - high));
						priceImgList.add(priceImgDO2);
					} 
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		drawCircleAndLine(canvasTemp, p, priceImgList);
		
		Drawable drawable = new BitmapDrawable(newb);
		priceCarvusDrawArea.setBackgroundDrawable(drawable);
	}
	
	/**
	 * 画出圆圈和连接线
	 * @param canvasTemp
	 * @param p
	 * @param list
	 */
	private void drawCircleAndLine(Canvas canvasTemp, Paint p, List<PriceImgDO> list) {
		// 如果时间内只有一个数据，需要画出一条平行线
		if(list.size() == 1) {
			PriceImgDO priceImgDO = list.get(0);
			p.setStrokeWidth(3);
			// With only one point, a flat line from the left edge to that point stands in for the
			// missing history.
			canvasTemp.drawLine(0, priceImgDO.getHighDP(), priceImgDO.getLengthDP(), priceImgDO.getHighDP(), p);
		}
		for(int i = 0; i < list.size(); i++) {
			PriceImgDO priceImgDO = list.get(i);
			if(i < list.size() - 1) {
				PriceImgDO priceImgDO2 = list.get(i + 1);
				// Connecting lines use a 1 dp stroke, while circles below use a 1 px stroke with a
				// 5 px radius.
				p.setStrokeWidth(DensityUtil.dip2px(1));
				// 画线
				canvasTemp.drawLine(priceImgDO.getLengthDP(), priceImgDO.getHighDP(), priceImgDO2.getLengthDP(), priceImgDO2.getHighDP(), p);
			}
			// 画圆点
			p.setStrokeWidth(1);
			canvasTemp.drawCircle(priceImgDO.getLengthDP(), priceImgDO.getHighDP(), 5, p);
		}
		PriceImgDO priceImgDO = list.get(list.size() - 1);
		// 画最后一天价格的平行线
		p.setStrokeWidth(3);
		// Extends the last price flat to the right edge, so the current price reads across the
		// rest of the chart.
		canvasTemp.drawLine(priceImgDO.getLengthDP(), priceImgDO.getHighDP(), DensityUtil.dip2px(DRAW_AREA_WIDTH), priceImgDO.getHighDP(), p);
	}
	
	/**
	 * 通过最高价格，确定纵坐标轴的最高值
	 * @param highPrice
	 * @return 返回纵坐标轴的最高值
	 */
	private int getTopPrice(double highPrice) {
		int topPriceTemp = 0;
		// Rounding depends on how many digits the integer part has. For example, 57.3 becomes 57,
		// which has two digits and is below 90, so the top is (5 + 1) * 10 = 60; 345 gives (34 +
		// 1) * 10 = 350.
		int price = (int)highPrice;
		int num = ("" + price).length();
		/**
		 * 九舍十入
		 */
		if(num == 1) {
			// Any single-digit price, including 0, uses 10 as the axis top.
			topPriceTemp = 10;
		} else if(num == 2) {
			if(price >= 90) {
				topPriceTemp = 100;
			} else {
				topPriceTemp = (price / 10 + 1) * 10;
			}
		} else if(num == 3) {
			if(price >= 900) {
				topPriceTemp = 1000;
			} else {
				topPriceTemp = (price / 10 + 1) * 10;
			}
		} else if(num >= 4) {
			if(("" + price).startsWith("9")) {
				topPriceTemp = (int)Math.pow(10, num + 1);
			}
			// The division is floating-point, so this equals price plus 10^(num-2): 1234 gives
			// 1234 + 100 = 1334.
			topPriceTemp = (int)((price / Math.pow(10, num - 2) + 1) * Math.pow(10, num - 2));
		}
		return topPriceTemp;
	}
	
	/**
	 * 根据历史价格列表和当前价格，构建该商品的历史价格数据
	 * @param historyPriceList 历史价格列表
	 * @param sinceMyPriceStr 现价
	 * @return 该商品的历史价格数据
	 */
	private PriceHistory buildPriceHistory(String historyPriceList, String sinceMyPriceStr) {
		// Empty or null input yields null rather than an empty history.
		if(TextUtils.isEmpty(historyPriceList)) {
			return null;
		}
		PriceHistory priceHistory = new PriceHistory();
        // 日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Each comma-separated entry is expected as yyyy-MM-dd|price; entries that do not split
		// into exactly two parts are skipped.
		String[] strArray1 = historyPriceList.split(",");
		String minDateStr = "";
		String maxDateStr = "";
		Double highestPrice = 0.0;
		Date maxDate = new Date();
		Double lowestPrice = Double.MAX_VALUE;
		List<DatePriceDO> historyList = new ArrayList<DatePriceDO>();
		try {
			// Round-tripping through the formatter strips the time, leaving today at midnight, so
			// entries dated today still pass the <= comparison.
			Date todayDate = sdf.parse(sdf.format(maxDate));
			maxDateStr = sdf.format(maxDate);
			
			boolean needMinDate = false;
			// strArray1里面为一个时间和价格对
			for(String entry : strArray1) {	
				String[] price = entry.split("\\|");
				if(price.length == 2) {
					try {
						Date date = sdf.parse(price[0]);
						Date monthBeginDate = new Date();
						monthBeginDate = sdf.parse(sdf.format(monthBeginDate));
						// Calendar rolls back the year, so in January this becomes November of
						// the previous year. The window runs from two months ago to today,
						// inclusive.
						Calendar monthBeginCal = Calendar.getInstance();
						monthBeginCal.setTime(monthBeginDate);
						monthBeginCal.add(Calendar.MONTH, -2);
						monthBeginDate = monthBeginCal.getTime();
						// 判断是否在两个月之内
						if(date.compareTo(todayDate) <= 0 && date.compareTo(monthBeginDate) >= 0) {
							if(!needMinDate) {
								// 第一个符合条件的日期作为最小日期
								minDateStr = price[0];
								needMinDate = true;
							}
							// 解析时间、价格对中的价格
							double historicalPrice = Double.parseDouble(price[1]);
							DatePriceDO datePrice = new DatePriceDO();
							datePrice.setDate(date);
							// 将该时间段内的历史价格存储起来
							datePrice.setPrice(Double.parseDouble(price[1]));
							historyList.add(datePrice);
							
							// 存取历史价格中的最高价格
							if(highestPrice < historicalPrice) {
								highestPrice = historicalPrice;
							}
							// 存取历史价格中的最低价格
							if(lowestPrice > historicalPrice) {
								lowestPrice = historicalPrice;
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// 最小日期为今天时，将最小日期改为两个月前
		Date todayDate = new Date();
		String todayStr = sdf.format(todayDate);
		// Moving the start back two months keeps the day span non-zero, so the x scaling in
		// drawPriceCurves has a range to divide by.
		if(minDateStr.equals(todayStr)) {
			Calendar todayCal = Calendar.getInstance();
			todayCal.add(Calendar.MONTH, -2);
			todayDate = todayCal.getTime();
			minDateStr = sdf.format(todayDate);
		}
		Date middleDate = null;
		try {
			// 如果minDateStr有值，则计算历史价格中中间时间
			if(!TextUtils.isEmpty(minDateStr)) {
				long num = (sdf.parse(maxDateStr).getTime() - sdf.parse(minDateStr).getTime()) / (1000 * 60 * 60 * 24);
				middleDate = sdf.parse(minDateStr);
				// Date normalises an overflowing day of month, so adding half the span moves into
				// the next month when needed. For example, a 61-day span adds 30 days to the
				// start.
				middleDate.setDate(middleDate.getDate() + (int)num / 2);
			} else {
				// 计算当前时间一个月之前的时间
				Calendar middleCal = Calendar.getInstance();
				middleCal.add(Calendar.MONTH, -1);
				middleDate = middleCal.getTime();
				// 计算当前时间两个月之前的时间
				Calendar twoMothsCal = Calendar.getInstance();
				twoMothsCal.add(Calendar.MONTH, -2);
				Date twoMothsDate = twoMothsCal.getTime();
				minDateStr = sdf.format(twoMothsDate);
				
				if(historyList.size() == 0) {
					// The current price becomes a single point on the start date, so the chart
					// shows a flat line at that price.
					Double pirce = Double.parseDouble(sinceMyPriceStr);
					DatePriceDO datePrice = new DatePriceDO();
					datePrice.setDate(twoMothsDate);
					datePrice.setPrice(pirce);
					historyList.add(datePrice);
					highestPrice = pirce;
					lowestPrice = pirce;
				}
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// All dates are stored as yyyy-MM-dd strings; drawPriceCurves parses start and end again
		// to compute positions.
		priceHistory.setMiddleDate(sdf.format(middleDate));
		priceHistory.setEndDate(maxDateStr);
		priceHistory.setStartDate(minDateStr);
		priceHistory.setHighestPrice(highestPrice);
		priceHistory.setLowestPrice(lowestPrice);
		priceHistory.setHistoryList(historyList);
		return priceHistory;
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * 历史价格中的时间记录和价格记录
	 */
	private  class DatePriceDO {
		/**
		 * 时间
		 */
		private Date date;
		/**
		 * 价格
		 */
		private Double price;
		public Date getDate() {
			return date;
		}
		public void setDate(Date date) {
			this.date = date;
		}
		public Double getPrice() {
			return price;
		}
		public void setPrice(Double price) {
			this.price = price;
		}
	}
	
	/**
	 * 历史价格数据
	 */
	private  class PriceHistory {
		/**
		 * 中间时间
		 */
		private String middleDate;
		/**
		 * 最大时间
		 */
		private String endDate;
		/**
		 * 最小日期
		 */
		private String startDate;
		/**
		 * 最高价格
		 */
		private Double highestPrice;
		/**
		 * 最低价格
		 */
		private Double lowestPrice;
		/**
		 * 历史价格列表
		 */
		private List<DatePriceDO> historyList;
		
		public String getMiddleDate() {
			return middleDate;
		}
		public void setMiddleDate(String middleDate) {
			this.middleDate = middleDate;
		}
		/**
		 * Entries keep input order; drawPriceCurves relies on neighbouring entries to decide where
		 * to add step points.
		 */
		public List<DatePriceDO> getHistoryList() {
			return historyList;
		}
		public void setHistoryList(List<DatePriceDO> historyList) {
			this.historyList = historyList;
		}
		public Double getHighestPrice() {
			return highestPrice;
		}
		public void setHighestPrice(Double highestPrice) {
			this.highestPrice = highestPrice;
		}
		public Double getLowestPrice() {
			return lowestPrice;
		}
		public void setLowestPrice(Double lowestPrice) {
			this.lowestPrice = lowestPrice;
		}
		public String getStartDate() {
			return startDate;
		}
		public void setStartDate(String minDate) {
			this.startDate = minDate;
		}
		public String getEndDate() {
			return endDate;
		}
		public void setEndDate(String maxDate) {
			this.endDate = maxDate;
		}
	}
	
	/**
	 * 保存每个绘图点在画布中的位置
	 *
	 */
	private class PriceImgDO {
		/**
		 * 点离左端的距离
		 */
		private int lengthDP;
		/**
		 * 点离顶端的高度
		 */
		private int highDP;
		
		/**
		 * Both coordinates hold values already passed through DensityUtil.dip2px, measured from
		 * the bitmap's top-left corner.
		 */
		public int getLengthDP() {
			return lengthDP;
		}
		public void setLengthDP(int lengthDP) {
			this.lengthDP = lengthDP;
		}
		public int getHighDP() {
			return highDP;
		}
		public void setHighDP(int highDP) {
			this.highDP = highDP;
		}
	}
}
