/*
 * Draws a column chart of byte counts on a custom View, either one series (Data) shown as bars, a
 * polyline or plain labels, or two values per column (DoubleData) shown as paired bars, with
 * formatted values, X labels and one highlighted column. Callers set mode and type, then call one
 * SetInfo overload, which scales layout sizes from the DisplayMetrics against a 480x854 baseline
 * and derives the Y step from the data maximum; onMeasure and onDraw read those fields. Each
 * onDraw rebuilds allpoint, one tap rectangle per drawn column, and onTouchEvent matches taps
 * against it, stores the hit column as the selection, redraws and reports the column index to the
 * listener.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.PointBean;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.LogUtils;

public class ChartView extends View {
	
	/**
	 * onDraw compares mode with the literals 1, 2 and 3, which match these values: 1 draws a
	 * polyline, 2 one bar per column, 3 two bars per column from DoubleData with no selection
	 * overlay.
	 */
	public static final int CHARTLINE = 1;
	public static final int CHARTNOTE = 2;
	public static final int DOUBLECHARTNOTE = 3;
	
	public static int DAY = 0;
	public static int MONTH = 1;
	
	private Context context;
	
	public float xPoint = 30;                  // y轴实线距离X轴的距离
	public float YPoint = 220;                 // X轴实线距离Y轴的距离 , X轴距离View顶部的距离
	public float YLength = 250;                // Y轴虚线的长度
	/**
	 * Width of one column; every column centre lies at xPoint + i * xScale because halfXLabel
	 * equals xScale.
	 */
	public float xScale;                  // 横坐标刻度间的大小
	public float YScale;                  // 纵坐标刻度间的大小
	public float xLength;
	public String[] XLabel;
	public String[] Data;
	public String[][] DoubleData;
	/**
	 * YCoord divides by this, so four steps up, the top of the scaled Y length, stands for the
	 * maximum that max or maxd2 returns.
	 */
	public float eachYLabel;  // Y轴每一等份表示的数据的大小
	public float halfXLabel;  // 选中位置时标识所占空间
	
	/**
	 * Filled by maxd from column 0 of DoubleData and read only by YCoord1.
	 */
	public float eachYLabel1;  // Y轴每一等份表示的数据的大小
	
	private float xyExtra = 20;          //X轴和Y轴超出固定长度
	private float displacement = 5;      //X轴下方标签2离X轴位移
	private float textSizeFlow = 14;    //流量选中状态字体大小
	private float textSize = 18;         //字体大小
	private float textSize1 = 18;         //字体大小
	private float circleSize = 7;        //圈圈半径
	private float radio;						//按照480*854作为基准，其他的屏幕进行等比例缩放
	
	private float yradio;//按照480*854作为基准，其他的屏幕进行等比例缩放
	
	/**
	 * The empty string means no column has been tapped, and onDraw then skips the selection
	 * overlay.
	 */
	public String selectData = "";
	/**
	 * Compared with each X label in onDraw to highlight a column before any tap; onTouchEvent
	 * overwrites it with "-100" on every ACTION_UP.
	 */
	private String firstX;//第一次选择的Data
	
	/**
	 * Centre x of the tapped column, copied from its PointBean.
	 */
	private float selectX;
	private String selectPosition;//选中位置的标签
	
	private int mode;                                 //0为显示图表 1为显示图表加线 2为显示图表加注释块  3为显示两行注释块
	private int screenWidth;									//设备宽
	private int screenHeight;									//设备高
	private int xSize;									  //点选的点在sil中的链表中的编号
	
	private int mType = MONTH;								//统计类型  0 为日流量  1为月流量
	
	private Paint orangePaint;// 橘色字体画笔
	private Paint orangePaintFlow;// 橙黄色流量字体画笔
	private Paint textPaint;  // 日期标签画笔

	private Paint textPaint1;  // 时间标签画笔

	private Paint textPaintWlan;// wlan流量字体画笔
	
	private Paint flowPaint;// 正常的流量画笔
	
	private Paint hintPaint; //白色的画笔
	private Paint linePaint;// 线
	private Paint dataPaint;// 线
	private Paint notePaint;// 选中的柱
	private Paint pointPaint;//圈圈画笔
	
	private Paint selectTextPaint;// 选中数据文字画笔
	private Paint selectBkgPaint;// 选中数据背景画笔
	private Paint selectCirclePaint;// 选中数据圆圈画笔
	private Paint xSelectCirclePaint;// 选中数据圆圈画笔
	
	private Bitmap mBitmap;
	private Bitmap sBitmap;
	
	private RectF rectF;
	/**
	 * Tap targets for the columns drawn in the last onDraw, in column order; taps before the first
	 * draw find nothing.
	 */
	private List<PointBean> allpoint = new ArrayList<PointBean>();
	
	private int i = 0;
	
	/**
	 * Every constructor loads mBitmap and sBitmap, which onDraw draws for the selected column.
	 */
	public ChartView(Context context) {
		super(context);
		this.context=context;
		mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pop_bak_orange);
		sBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.day_bac);
	}
	
	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pop_bak_orange);
		sBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.day_bac);
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pop_bak_orange);
		sBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.day_bac);
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setType(int type){
		this.mType = type;
	}
	
	
	/**
	 * Compared with the single-series overload, the left margin gets 20 extra base pixels and the
	 * free width is split into 5 columns instead of 6: at 1080 px wide radio is 2.25, xPoint = (30
	 * + 20) * 2.25 = 112.5, xyExtra = 45 and xScale = (1080 - 225 - 45) / 5 = 162. Fields are
	 * multiplied in place, so a second call scales already scaled values again.
	 */
	public void SetInfo(String[][] AllData, String[] XLabel, DisplayMetrics dm){
		this.XLabel = XLabel;
		this.DoubleData = AllData;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		LogUtils.d("ChartInfo", "screenWidth = "+screenWidth);
		
		radio = Float.valueOf(screenWidth)/Float.valueOf(480);
		yradio = Float.valueOf(screenHeight)/Float.valueOf(854);
		LogUtils.d("ChartInfo", "radio = " + radio);
		xPoint = (xPoint+20) * radio;
		xyExtra = xyExtra * radio;
		
		//横坐标刻度间的大小
		xScale = (screenWidth - xPoint*2 - xyExtra) / 5;   //计算x轴缩放大小
		// The axis covers at least six columns, so 4 labels at xScale 162 still give 972;
		// onMeasure widens the view when this exceeds the screen width.
		xLength = xScale * (XLabel.length > 6 ? XLabel.length : 6);                 //X轴的宽
		halfXLabel = xScale;
		
		YPoint = YPoint * yradio;
		LogUtils.d("ChartInfo", "YPoint = " + YPoint);
		YLength = YLength * yradio;
		LogUtils.d("ChartInfo", "YLength = " + YLength);
		// Four steps fit in the scaled Y length less the overshoot; at 1920 px high yradio is
		// about 2.248, YLength about 562 and, with xyExtra 45, YScale about 129.
		YScale = (YLength - xyExtra) / 4;
		
		// Column 1 of each row sets the scale used by YCoord and column 0 the one used by YCoord1,
		// so the two bars of a column have separate vertical scales.
		eachYLabel = maxd2(DoubleData) / 4;
		eachYLabel1 = maxd(DoubleData) / 4;
		
		textSizeFlow = textSizeFlow * radio;
		textSize = textSize * radio;
		textSize1 = textSize1 * radio;
		circleSize = circleSize * radio;

	}
	
	/**
	 * Same derivation without the extra margin and with six columns in the free width, e.g. at
	 * 1080 px xPoint = 67.5 and xScale = (1080 - 135 - 45) / 6 = 150. Every entry of AllData must
	 * parse as a float, or max throws.
	 */
	public void SetInfo(String[] AllData, String[] XLabel, DisplayMetrics dm){
		this.XLabel = XLabel;
		this.Data = AllData;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		LogUtils.d("ChartInfo", "screenWidth = "+screenWidth);
		
		radio = Float.valueOf(screenWidth)/Float.valueOf(480);
		yradio = Float.valueOf(screenHeight)/Float.valueOf(854);
		LogUtils.d("ChartInfo", "radio = " + radio);
		xPoint = xPoint * radio;
		xyExtra = xyExtra * radio;
		
		//横坐标刻度间的大小
		xScale = (screenWidth - xPoint*2 - xyExtra) / 6;   //计算x轴缩放大小
		xLength = xScale * (XLabel.length > 6 ? XLabel.length : 6);                 //X轴的宽
		halfXLabel = xScale;
		
		YPoint = YPoint * yradio;
		LogUtils.d("ChartInfo", "YPoint = " + YPoint);
		YLength = YLength * yradio;
		LogUtils.d("ChartInfo", "YLength = " + YLength);
		YScale = (YLength - xyExtra) / 4;
		
		// With data {50, 90, 30} max returns 140, so each of the four steps stands for 35.
		eachYLabel = max(Data) / 4;  
		
		textSizeFlow = textSizeFlow * radio;
		textSize = textSize * radio;
		textSize1 = textSize1 * radio;
		circleSize = circleSize * radio;
	}
	
	/**
	 * 供点选操作使用，保存默认选中的标签
	 * @param firstX
	 */
	public void setXPosition(String firstX) {
		this.firstX = firstX;
	}
	
	
	/**
	 * 插入最新数据
	 * @param data
	 */
	public void setNewData(String data) {
		// Overwrites the last entry in place without redrawing or recomputing the Y scale, so a
		// value above the current scale maximum is drawn above the top step.
		Data[Data.length - 1] = data;
	}
	
	/**
	 * 画布
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// 画笔
		orangePaint = new Paint();// 画橘色字体
		orangePaint.setStyle(Style.STROKE);
		orangePaint.setAntiAlias(true);
		orangePaint.setColor(Color.parseColor("#ff9000"));
		orangePaint.setTextSize(textSize);
		
		orangePaintFlow = new Paint(); // 橙色流量
		orangePaintFlow.setStyle(Style.STROKE);
		orangePaintFlow.setAntiAlias(true);
		orangePaintFlow.setColor(Color.parseColor("#ff9000"));
		orangePaintFlow.setTextSize(textSizeFlow);
		
		textPaint1 = new Paint(); // 正常的蜂窝图例
		textPaint1.setStyle(Style.STROKE);
		textPaint1.setAntiAlias(true);
		textPaint1.setColor(Color.parseColor("#222426"));
		textPaint1.setTextSize(textSize1);
		
		textPaintWlan = new Paint(); // 正常的wlan图例
		textPaintWlan.setStyle(Style.STROKE);
		textPaintWlan.setAntiAlias(true);
		textPaintWlan.setColor(Color.parseColor("#222426"));
		textPaintWlan.setTextSize(textSizeFlow);
		
		textPaint = new Paint();
		textPaint.setStyle(Style.STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.parseColor("#82888e"));
		textPaint.setTextSize(textSize);
		
		flowPaint = new Paint(); // 正常流量
		flowPaint.setStyle(Style.STROKE);
		flowPaint.setAntiAlias(true);
		flowPaint.setColor(Color.parseColor("#222426"));
		flowPaint.setTextSize(textSizeFlow);
		
		hintPaint = new Paint(); // 白色提示性字体
		hintPaint.setStyle(Style.STROKE);
		hintPaint.setAntiAlias(true);
		hintPaint.setColor(Color.WHITE);
		hintPaint.setTextSize(textSize);

		linePaint = new Paint();
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(1);
		linePaint.setAntiAlias(true);
		// Fully transparent colour: axis and gridlines are drawn but cannot be seen.
		linePaint.setColor(Color.parseColor("#00000000"));

		dataPaint = new Paint();
		dataPaint.setStyle(Style.FILL);
		dataPaint.setAntiAlias(true);
		dataPaint.setColor(Color.parseColor("#d1edd6"));
		dataPaint.setTextSize(textSize);
		dataPaint.setStrokeWidth(4);
		
		notePaint = new Paint();
		notePaint.setStyle(Style.FILL);
		notePaint.setAntiAlias(true);
		notePaint.setColor(Color.parseColor("#ff9000"));
		notePaint.setTextSize(textSize);
		notePaint.setStrokeWidth(4);
		
		pointPaint = new Paint();
		pointPaint.setStyle(Style.FILL);
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(Color.parseColor("#5dc2fc"));
		pointPaint.setTextSize(textSize);
		pointPaint.setStrokeWidth(120);
		
		selectTextPaint = new Paint();
		selectTextPaint.setStyle(Style.FILL_AND_STROKE);
		selectTextPaint.setAntiAlias(true);
		selectTextPaint.setColor(Color.WHITE);
		selectTextPaint.setTextSize(textSize);

		selectBkgPaint = new Paint();
		selectBkgPaint.setStyle(Style.FILL_AND_STROKE);
		selectBkgPaint.setAntiAlias(true);
		selectBkgPaint.setColor(Color.parseColor("#9ACD32"));
		selectBkgPaint.setTextSize(textSize);

		selectCirclePaint = new Paint();
		selectCirclePaint.setStyle(Style.FILL_AND_STROKE);
		selectCirclePaint.setAntiAlias(true);
		selectCirclePaint.setColor(Color.parseColor("#4cdd74"));
		selectCirclePaint.setTextSize(textSize);
		
		xSelectCirclePaint = new Paint();
		xSelectCirclePaint.setStyle(Style.FILL_AND_STROKE);
		xSelectCirclePaint.setAntiAlias(true);
		xSelectCirclePaint.setColor(Color.WHITE);
		xSelectCirclePaint.setTextSize(textSize);
		
		// X轴
		canvas.drawLine(xPoint, YPoint, xPoint + xLength, YPoint, linePaint);

		// Y轴虚线
		int i;
		for (i = 0; i < 5; i++) {
			canvas.drawLine(xPoint, YPoint - (i + 1) * YScale, xPoint + xLength, YPoint - (i + 1) * YScale, linePaint); // 虚线
		}
		canvas.drawText("", 10,YPoint + displacement * 3, textPaint);
		allpoint.clear();

		// X轴刻度
		for (i = 0; i < (XLabel.length < 6 ? 6 : XLabel.length); i++) {
			
			// The loop runs at least six columns; when there are fewer labels or values, reading
			// XLabel[i] or Data[i] throws and the catch ends that column after its gridline. Any
			// other exception likewise skips that column's labels, tap area and mode drawing.
			try {
				int Lenth = (XLabel.length < 6 ? 6 : XLabel.length);//用户显示
				// No vertical line follows the last column.
				if (i < Lenth-1){
					canvas.drawLine(xPoint +  (i + 1) * xScale , YPoint, xPoint + (i + 1)* xScale, YPoint - YLength, linePaint); // 虚线
				}
				if (mode != 3){
				long dataByte = (long) Double.parseDouble(Data[i]);
				
				//流量内容
				String pointG = "";
				// pointG keeps the part that is a whole multiple of 1048576 and pointY the
				// remainder; for DAY the value is first divided by 1024. E.g. 3,500,000 as MONTH
				// splits into 3,145,728 and 354,272 before FlowUtils.getFormatFlow formats each.
				if (mType==MONTH) {
					//月流量内容
					pointG = FlowUtils.getFormatFlow(dataByte/1048576L*1048576L);
				}else{
					//日流量内容
					pointG = FlowUtils.getFormatFlow(dataByte/1024/1048576L*1048576L);
				}
				
				String pointY = "";
				if (mType==MONTH) {
					//月流量内容
					pointY = FlowUtils.getFormatFlow(dataByte%1048576L);
				}else{
					//日流量内容
					pointY = FlowUtils.getFormatFlow(dataByte/1024%1048576L);
				}
				
				// The column whose label equals firstX is highlighted here inside the loop, with
				// bitmaps and orange text, rather than by the overlay after it.
				if (firstX.equals(XLabel[i])){
					//选中效果中
					//流量上下标签
					canvas.drawBitmap(mBitmap, xPoint + (i + 1) * xScale - halfXLabel - mBitmap.getWidth()/2, YCoord(Data[i])-50*yradio, selectCirclePaint);
					canvas.drawBitmap(sBitmap, xPoint + (i + 1) * xScale - halfXLabel - sBitmap.getWidth()/2, YPoint+displacement*3, selectCirclePaint);
					// The upper row is left out when it formats as zero, so a value below one
					// multiple shows only the remainder row.
					if (!pointG.equals("0B") && !pointG.equals("0KB") && !pointG.equals("0MB") && !pointG.equals("0GB")) {
						canvas.drawText(pointG, xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(pointG, textSizeFlow)/2, YPoint + displacement * 3 + 8*yradio, orangePaintFlow);
					}
					canvas.drawText(pointY, xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(pointY, textSizeFlow)/2, YPoint + displacement * 3 + 23*yradio, orangePaintFlow);
					//日期标签
					canvas.drawText(XLabel[i], xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(XLabel[i], textSize)/2, YPoint + displacement * 3 + 43*yradio, orangePaint);
					String text_str ;
					if(mType == DAY){
						text_str = "今日";
					}else{
						text_str = "本月";
					}
					canvas.drawText(text_str, xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(text_str, textSize)/2 - 0*radio, YCoord(Data[i])-27*yradio, hintPaint);
				} else {
					//流量上下标签
					if (!pointG.equals("0B") && !pointG.equals("0KB") && !pointG.equals("0MB") && !pointG.equals("0GB")){
						canvas.drawText(pointG, xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(pointG, textSizeFlow)/2, YPoint + displacement * 3 + 8*yradio, flowPaint);
					}
					
					canvas.drawText(pointY, xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(pointY, textSizeFlow)/2, YPoint + displacement * 3 + 23*yradio, flowPaint);
					//日期标签
					canvas.drawText(XLabel[i], xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(XLabel[i], textSize)/2, YPoint + displacement * 3 + 43*yradio, textPaint);
				}
				
					//点选区域
					
					PointBean point = new PointBean();

					// The tap area is one column wide, centred on the column, from the top of the
					// view to just below the date rows; with xPoint 67.5 and xScale 150, column 2
					// covers x 292.5 to 442.5.
					point.rectF = new RectF(xPoint + i * xScale - xScale / 2, 0, xPoint
							+ (i + 1) * xScale - xScale / 2, YPoint+ displacement * 3
							+ 20);
					point.dushu = Data[i];
					point.x = xPoint + (i + 1) * xScale- halfXLabel;
					point.selection = XLabel[i];
					point.xSize = i;
					// The list is cleared at the start of each draw, so each column appears once
					// in allpoint.
					allpoint.add(point);
				}else {
					//图表下方时间显示
					canvas.drawText(XLabel[i], xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(XLabel[i], textSize)/2, YPoint + displacement * 3 + 59*yradio, textPaint);
					}
				// Mode drawing follows that column's text; in mode 3 only the X label is written,
				// 59 * yradio below the axis, and drawDoubleNote adds the rest.
				if(mode == 1){
					drawLines(i, XLabel.length, canvas);
				}
				if (mode == 2) {
					drawNote(i, XLabel.length, canvas);
				}
				if (mode == 3){
					drawDoubleNote(i, XLabel.length, canvas);
				}
			} catch (Exception e) {

			}

		}
		
		// Mode 3 has no single-value overlay, so drawing stops after the loop.
		if(mode == 3){
			return;
		}
		
		// Drawn after the loop so it lies on top of the tapped column's normal labels and bar.
		if (!selectData.equals("")) {
			if(mode == 1){
			}
			
			// 柱状图
			if (mode == 2) {
				// Repaints the tapped bar orange over the blue one, 10 * radio either side of its
				// centre, the same footprint drawNote uses.
				canvas.drawRect(selectX-10*radio, YCoord(selectData)-5 , selectX + xScale - (xScale-10*radio), YPoint, notePaint);
			}

			
			long dataByteSelect = (long) Double.parseDouble(selectData);
			//流量内容
			String pointG = "";
			if (mType==MONTH) {
				//月流量内容
				pointG = FlowUtils.getFormatFlow(dataByteSelect/1048576L*1048576L);
			}else{
				//日流量内容
				pointG = FlowUtils.getFormatFlow(dataByteSelect/1024/1048576L*1048576L);
			}
			String pointY = "";
			if (mType==MONTH) {
				//月流量内容
				pointY = FlowUtils.getFormatFlow(dataByteSelect%1048576L);
			}else{
				//日流量内容
				pointY = FlowUtils.getFormatFlow(dataByteSelect/1024%1048576L);
			}
			
			//流量上下标签
			canvas.drawBitmap(mBitmap, selectX - mBitmap.getWidth()/2, YCoord(selectData)-50*yradio, selectCirclePaint);
			canvas.drawBitmap(sBitmap, selectX - sBitmap.getWidth()/2, YPoint+displacement*3, selectCirclePaint);
			if (!pointG.equals("0B") && !pointG.equals("0KB") && !pointG.equals("0MB") && !pointG.equals("0GB")) {
				canvas.drawText(pointG, selectX - getCharacterWidth(pointG, textSizeFlow)/2, YPoint + displacement * 3 + 8*yradio, orangePaintFlow);
			}
			canvas.drawText(pointY, selectX - getCharacterWidth(pointY, textSizeFlow)/2, YPoint + displacement * 3 + 23*yradio, orangePaintFlow);

			if(mType == DAY){
				canvas.drawText(selectPosition, selectX - getCharacterWidth(selectPosition, textSize)/2, YPoint + displacement *3 + 43*yradio, orangePaint);
			}else {
				canvas.drawText(selectPosition, selectX - getCharacterWidth(selectPosition, textSize)/2, YPoint + displacement *3 + 43*yradio, orangePaint);
			}

			String text_str ;
			if(mType == DAY){
				// Day labels get the 日 suffix in the bubble; month labels appear unchanged.
				text_str = selectPosition+"日";
			}else{
				text_str = selectPosition;
			}
			canvas.drawText(text_str, selectX - getCharacterWidth(text_str, textSize)/2 - 0*radio, YCoord(selectData)-27*yradio, hintPaint);
		}
		
		
	}
	
	/**
	 * 根据文字和字号计算文字宽度
	 * @param text
	 * @param size
	 * @return
	 */
	private float getCharacterWidth(String text, float size) {
		// Callers subtract half this width from a centre x to centre text, so null or empty text
		// stays at the centre.
		if (TextUtils.isEmpty(text)) {
			return 0;
		}
		float width = 0;
		// The fresh Paint carries only the size, so the typeface of the paint that draws the text
		// plays no part in the measurement.
		Paint paint = new Paint();
		paint.setTextSize(size); // 设置字号
		width = paint.measureText(text);
		return width;
	}
	
	/**
	 * 画线
	 * @param canvas
	 */
	private void drawLines(int i, int length, Canvas canvas){
		// Each call draws the segment ending at column i, so the first column gets only its point;
		// later columns draw the segment from the previous centre plus circles at both ends,
		// repainting the previous point. The point of the column at length - 1 takes the selection
		// colour.
		if(i == 0){
			canvas.drawCircle(xPoint + (i + 1) * xScale - halfXLabel, YCoord(Data[i]), circleSize, pointPaint);
		}else if (i == length -1){
			//如果是选中的点
			canvas.drawLine(xPoint + i * xScale - halfXLabel, YCoord(Data[i - 1]), xPoint
					+ (i + 1) * xScale - halfXLabel, YCoord(Data[i]), dataPaint);
			canvas.drawCircle(xPoint + (i + 1) * xScale - halfXLabel, YCoord(Data[i]), circleSize, selectCirclePaint);
			canvas.drawCircle(xPoint + i * xScale - halfXLabel, YCoord(Data[i - 1]), circleSize, pointPaint);
		}else {
			canvas.drawLine(xPoint + i * xScale - halfXLabel, YCoord(Data[i - 1]), xPoint
					+ (i + 1) * xScale - halfXLabel, YCoord(Data[i]), dataPaint);
			canvas.drawCircle(xPoint + (i + 1) * xScale - halfXLabel, YCoord(Data[i]), circleSize, pointPaint);
			canvas.drawCircle(xPoint + i * xScale - halfXLabel, YCoord(Data[i - 1]), circleSize, pointPaint);
		}
	}
	
	/**
	 * Never reset: the first time drawNote reaches the last column it paints it orange, and every
	 * later draw paints it blue like the others.
	 */
	private boolean isFirst = true;
	/**
	 * 画柱形图中每个柱的样子
	 * @param i
	 * @param lenth
	 * @param canvas
	 */
	private void drawNote(int i,int lenth,Canvas canvas){
		// Bars are 20 * radio wide around xPoint + i * xScale, since xPoint + (i + 1) * xScale -
		// (xScale - 10 * radio) reduces to xPoint + i * xScale + 10 * radio; tops sit 5 px above
		// the value's y.
		if (i == lenth - 1) {
			if (isFirst) {
				isFirst = false;
				// 柱状图
				canvas.drawRect(xPoint + i * xScale - 10*radio, YCoord(Data[i]) - 5,
						xPoint + (i + 1) * xScale - (xScale-10*radio), YPoint, notePaint);
			}else{
				// 柱状图
				canvas.drawRect(xPoint + i * xScale - 10*radio, YCoord(Data[i]) - 5,
						xPoint + (i + 1) * xScale - (xScale-10*radio), YPoint, pointPaint);
			}
			
		}else {
			// 柱状图
			canvas.drawRect(xPoint + i * xScale - 10*radio, YCoord(Data[i]) - 5,
					xPoint + (i + 1) * xScale - (xScale-10*radio), YPoint, pointPaint);
		}
	}
	
	/**
	 * 画双柱方块的样式
	 */
	private void drawDoubleNote(int i,int lenth,Canvas canvas){
		// Index 0 of row i is printed with an h suffix and sets the left bar via YCoord1; index 1
		// is parsed with Long.parseLong as a byte count for the text rows and sets the right bar
		// via YCoord. A non-integer in index 1 throws, and onDraw's catch ends that column.
		float sum_dushu = 0.0f;
		float sum_y = 0.0f;
		String time_str = DoubleData[i][0]+"h";//时间显示
		long dataByteDouble = Long.parseLong(DoubleData[i][1]);//获取流量值
		
		//流量内容
		String pointG = "";
		if (mType==MONTH) {
			//月流量内容
			pointG = FlowUtils.getFormatFlow(dataByteDouble/1048576L*1048576L);
		}else{
			//日流量内容
			pointG = FlowUtils.getFormatFlow(dataByteDouble/1024/1048576L*1048576L);
		}
		
		String pointY = "";
		if (mType==MONTH) {
			//月流量内容
			pointY = FlowUtils.getFormatFlow(dataByteDouble%1048576L);
		}else{
			//日流量内容
			pointY = FlowUtils.getFormatFlow(dataByteDouble/1024%1048576L);
		}
		
		String text_str ;
		// Both branches write the same three rows; a row of two zeros only skips the logging.
		if(DoubleData[i][0].equals("0") && DoubleData[i][1].equals("0")){
			//当历史流量为0时候的类型
			text_str = time_str;
			canvas.drawText(text_str, xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(text_str, textSize)/2, YPoint + displacement * 3 + 8*yradio,   textPaint1);

			
			if (!pointG.equals("0B") && !pointG.equals("0KB") && !pointG.equals("0MB") && !pointG.equals("0GB")) {
				canvas.drawText(pointG, xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(pointG, textSizeFlow)/2, YPoint + displacement * 3 + 23*yradio,  textPaintWlan);
			}
			canvas.drawText(pointY, xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(pointY, textSizeFlow)/2, YPoint + displacement * 3 + 41*yradio,  textPaintWlan);	
		}else {
			//流量上下标签
			sum_dushu = YCoord1(DoubleData[i][0])-YCoord(DoubleData[i][1]);
			
			text_str = time_str;
			canvas.drawText(text_str, xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(text_str, textSize)/2, YPoint + displacement * 3 + 8*yradio,   textPaint1);
			
			if (!pointG.equals("0B") && !pointG.equals("0KB") && !pointG.equals("0MB") && !pointG.equals("0GB")) {
				canvas.drawText(pointG, xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(pointG, textSizeFlow)/2, YPoint + displacement * 3 + 23*yradio,  textPaintWlan);
			}
			canvas.drawText(pointY, xPoint + (i + 1) * xScale - halfXLabel - getCharacterWidth(pointY, textSizeFlow)/2, YPoint + displacement * 3 + 41*yradio,  textPaintWlan);	
			
			LogUtils.d("ChartView", "i="+i+", h="+sum_dushu+", u="+sum_y);
			LogUtils.d("ChartView", "time_str="+time_str+", pointG="+pointG+", pointY="+pointY);
		}
		
		//蜂窝柱形图
		canvas.drawRect(xPoint + i * xScale - 25*radio, YCoord1(DoubleData[i][0])-5, xPoint + i * xScale - 5*radio, YPoint, selectCirclePaint);			
		canvas.drawRect(xPoint + i * xScale+5*radio, YCoord(DoubleData[i][1])-5, xPoint + (i + 1) * xScale - (xScale-25*radio), YPoint, pointPaint);

	}
	
	/**
	 * Divides by 3600 and rounds half up to one decimal; zero or negative input gives 0. E.g. 5400
	 * gives 1.5 and 1000 gives 0.3.
	 */
	public static float getFromatWlanFromDouble(double M_wlan){
		float wlan = 0.0f;

		if (M_wlan <= 0.0) {
			wlan = 0.0f;
		}else {
			BigDecimal sum = new BigDecimal(M_wlan);
			BigDecimal n_byte = new BigDecimal(3600);
			BigDecimal byte_sum = sum.divide(n_byte,1,BigDecimal.ROUND_HALF_UP);
			wlan = byte_sum.floatValue();
		}
		return wlan;
	}
	
	/**
	 * 数据映射为屏幕上的y坐标
	 * @param y0
	 * @return
	 */
	private float YCoord(String y0) {
		// y = YPoint - YScale * value / eachYLabel; with eachYLabel 35 and YScale 129, value 90
		// lands about 332 px above the axis. Unparsable text returns -999, above the top of the
		// view.
		float y = -999;
		try {
			y = Float.parseFloat(y0);
			y = YPoint - (YScale * y / eachYLabel);
		} catch (Exception e) {

		}
		return y;
	}
	
	/**
	 * 数据映射为屏幕上的y坐标
	 * @param y0
	 * @return
	 */
	private float YCoord1(String y0) {
		// Same mapping against eachYLabel1, used only for column 0 of DoubleData.
		float y = -999;
		try {
			y = Float.parseFloat(y0);
			y = YPoint - (YScale * y / eachYLabel1);
		} catch (Exception e) {

		}
		return y;
	}

	/**
	 * 刷新文图
	 */
	public void reflshView(){
		// postInvalidate may be called from any thread; the redraw runs later on the UI thread.
		postInvalidate();
	}
	
	/**
	 * 点选回调函数
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true for every event keeps the gesture with this view, so its ACTION_UP
		// arrives.
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			boolean isClick = true;
			// Any release, even outside every column, drops the default highlight, while an
			// earlier selection stays until another column is hit.
			firstX = "-100";//点选之后把值变回-100，防止二次显示
			for (int i = 0; i < allpoint.size(); i++) {

				// RectF.contains excludes the right and bottom edges, so neighbouring tap areas
				// never both match one point.
				if (allpoint.get(i).rectF.contains(event.getX(),event.getY())) {
					PointBean p = allpoint.get(i);
					selectX = p.x;
					selectData = p.dushu;
					rectF = p.rectF;
					selectPosition = p.selection;
					postInvalidate();
					// isClick limits the listener to one call per tap.
					if(dayFlowSelectionListener != null && isClick){
						// The listener gets the column index, not the label or value.
						dayFlowSelectionListener.onClick(p.xSize);
						isClick = false;
					}
				}
				
			}
			break;
		}
		return true;
	}
	
	
	/**
	 * 设置长度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored and the height is always the screen height. A wider axis
		// sets the width to XLabel.length * xScale + xPoint + 50, e.g. 10 labels, xScale 150 and
		// xPoint 67.5 give 1617. Before SetInfo both values are 0, so the view measures 0 by 0.
		if (xLength > screenWidth) {
			int with = (int) (XLabel.length * xScale + xPoint + 50);
			setMeasuredDimension(with, screenHeight);
		} else {
			setMeasuredDimension(screenWidth, screenHeight);
		}

	}
	
	/**
		 * 最大数
		 * @param xAsis
		 * @return
		 */
		public static float max(String[] xAsis) {
			// Rounds the largest value down to a multiple of 20, adds 20, then adds four ninths of
			// the maximum: {50, 90, 30} gives 100 + 40 = 140. Empty input or only values of 0 or
			// less give 20; a non-numeric entry throws NumberFormatException.
			float max = 0;
			float mix = 0;
	
			for (int i = 0; i < xAsis.length; i++) {
				float mixAndMax = Float.parseFloat(xAsis[i]) - max;
	
				if (mixAndMax > 0) {
					max = Float.parseFloat(xAsis[i]);
	
					mix = 4 * max /9;
				}
			}
			long mixLong = (long)max / 20 + 1;
			float mixfloat = mixLong * 20 + mix;
			return mixfloat;
		}
	
	
	
	/**
	 * Same computation over index 0 of each row; every row needs at least one entry.
	 */
	public static float maxd(String[][] xAsis) {
		float max = 0;
		float mix = 0;

		for (int i = 0; i < xAsis.length; i++) {
			float mixAndMax = Float.parseFloat(xAsis[i][0]) - max;

			if (mixAndMax > 0) {
				max = Float.parseFloat(xAsis[i][0]);

				mix = 4 * max /9;
			}
		}
		long mixLong = (long)max / 20 + 1;
		float mixfloat = mixLong * 20 + mix;
		return mixfloat;
	}
	
	
	
	/**
	 * Same computation over index 1 of each row; every row needs at least two entries.
	 */
	public static float maxd2(String[][] xAsis) {
		float max = 0;
		float mix = 0;

		for (int i = 0; i < xAsis.length; i++) {
			float mixAndMax = Float.parseFloat(xAsis[i][1]) - max;

			if (mixAndMax > 0) {
				max = Float.parseFloat(xAsis[i][1]);

				mix = 4 * max /9;
			}
		}
		long mixLong = (long)max / 20 + 1;
		float mixfloat = mixLong * 20 + mix;
		return mixfloat;
	}
	
	/**
	 * 点击事件回调接口
	 * @param dayFlowSelectionListener
	 */
	public void setDayFlowSelectionListener(
			DayFlowSelectionListener dayFlowSelectionListener) {
		// Replaces any earlier listener; null turns the callback off.
		this.dayFlowSelectionListener = dayFlowSelectionListener;
	}
	
	private DayFlowSelectionListener dayFlowSelectionListener;
	/**
	 * 点击事件
	 *
	 */
	public interface DayFlowSelectionListener {
		/**
		 * Receives the tapped column's index in XLabel order.
		 */
		public void onClick(int selectPosition);
	}
}
