/*
 * Draws a single-series bar chart of traffic values, with one bar and one MM.dd date label per
 * NetworkEntity, placed in columns one seventh of the plot width wide. Callers pass the data and a
 * legend count through setMax. onDraw then sizes everything from the display's dimensions rather
 * than the view's own bounds. It draws the frame, axes and title, and when data is present it adds
 * the date labels, a dashed grid, bars scaled against getMax, and the legend.
 */
package com.torrovik.mobileguard.components.pull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.traffic.entity.NetworkEntity;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BarChartView extends View {
	/**
	 * Index 0 colors the bars and legend swatches, and index 1 colors the axes. The field is set
	 * by an instance initializer, which runs after the View superclass constructor, so
	 * getResources already works here.
	 */
	public final int[] platterTable = {getResources().getColor(R.color.traffic_title_bg_unfocused),
			getResources().getColor(R.color.traffic_list_line)};
	private String plotTitle = "";//标题
	private List<NetworkEntity> list;//要显示的数据值
	/**
	 * Number of legend entries drawn; entry i reads platterTable[i] and names[i], so the count
	 * must stay within both arrays.
	 */
	private int maxItem;//最多有几组数据
	private static String[] names = {"流量　"};
	private Context context;
	public BarChartView(final Context context) {
		super(context);
		this.context=context;
	}

	public BarChartView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	/**
	 * Only this constructor sets plotTitle; the other constructors leave it empty.
	 */
	public BarChartView(Context context,String plotTitle)
	{
		this(context);
		this.context=context;
		this.plotTitle=plotTitle;
	}
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 45 dp at density
	 * 1.5 gives 67.5 + 0.5 = 68.
	 */
	public static int dip2px(Context context, float dipValue){ 
		float scale = context.getResources().getDisplayMetrics().density; 
		return (int)(dipValue * scale + 0.5f); 
		}
	/**
	 * Returns the largest value truncated to long, or 0 for an empty list or when no value is
	 * positive.
	 */
	private long getMax(List<NetworkEntity> list)
	{
		long max=0;
		for(NetworkEntity entity:list)
		{
		    float[] value={entity.getValue()};
		    for(int k=0;k<=value.length-1;k++)
		      {
			     if(value[k]>max)
				    max=(long)value[k];
		      }
		}
		return max;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		WindowManager manager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
    	Display display = manager.getDefaultDisplay();
    	int screenWidth = display.getWidth();
    	int screenHeight = display.getHeight();
    	int divider = dip2px(context, 45); 
    	int dy = (screenHeight-divider)/2;
    	int tittleFont = (screenWidth/2-dip2px(context, 10))/11;
    	int plotsFont = (screenWidth/2-dip2px(context, 10))/16;
  		int leftMargin =(int)(screenWidth*0.04);
		// The baseline shared by the X axis and the bars is dy - 2 - bottomMargin. Example:
		// screenHeight 1280 at density 2 gives divider 90, dy 595, bottomMargin (int) 178.5 = 178
		// and baseline 415.
		int bottomMargin=(int)(dy*3*0.1);
		//初始化笔刷
		Paint paint = new Paint();
	    paint.setColor(Color.WHITE);
		paint.setStrokeWidth(1f);
		//画出边框
		canvas.drawRect(0, 0, screenWidth, dy, paint);
		//填充背景
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(0f);
		canvas.drawRect(1, 1, screenWidth, dy-2-bottomMargin, paint);
		//画坐标轴中的横轴和竖轴
		paint.setColor(platterTable[1]);
		paint.setStrokeWidth(1f);
		//Y轴    X1,Y1,X2,Y2,paint
		canvas.drawLine(leftMargin+2,dy-2-bottomMargin,leftMargin+2,2,paint);
		//绘制坐标轴，横线
		//X轴起始x，起始y,终止x,终止y
		paint.setColor(platterTable[1]);
		canvas.drawLine(leftMargin+2,dy-2-bottomMargin,screenWidth-2,dy-2-bottomMargin,paint);
		int top1;
		Rect frame1=new Rect();   
		// The title baseline is the top of the window's visible frame, moved up 12 px on screens
		// up to 480 px wide and 2 px otherwise.
		this.getWindowVisibleDisplayFrame(frame1); 
		top1=frame1.top;
	

		paint.setAntiAlias(true);
	    paint.setColor(Color.parseColor("#4e4e4e"));
	    paint.setStyle(Paint.Style.FILL);
	    paint.setTextSize(tittleFont);
        if(screenWidth<=480)
		{
           top1=top1-12;
		}
        else
		{
		   top1=top1-2;
	    }
		canvas.drawText(plotTitle,  screenWidth/3,top1, paint);
		
	
		
		// With no data, only the frame, axes and title are drawn.
		if  (list==null){
			return;
		}
		
		int groupNumber = list.size();
		// Column width is one seventh of the width right of the margin; for screenWidth 720,
		// leftMargin is 28 and groups = 690 / 7 = 98.
		int groups =(screenWidth-2-leftMargin)/7;
		int bearWitdth =7;
		List<String> Date=new ArrayList<String>();
		SimpleDateFormat sdf=new SimpleDateFormat("MM.dd");
		for(int i=0;i<list.size();i++)
		{
			Date.add(sdf.format(list.get(i).getDate()));
		}
		//画X轴具体坐标
		for (int index = 0; index < Date.size(); index++) {
			paint.setTextSize(plotsFont);
			paint.setColor(Color.parseColor("#4e4e4e"));
			int deviation=screenWidth/35;	//为了将坐标向右边偏移，稍微好看点
			canvas.drawText(Date.get(index), leftMargin+5+10+(groups*index), deviation+(dy-bottomMargin), paint);
		}
		
		int height = dy*3-bottomMargin;
		// Grid spacing: with the numbers above, height = 1785 - 178 = 1607 and spanY = 40, so the
		// nine dashed lines sit 40 to 360 px above the baseline.
		int spanY = height/40;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.traffic_list_line));
		PathEffect effects2 = new DashPathEffect(new float[] { 1, 2, 1, 2}, 1); 
        paint.setPathEffect(effects2); 
        
        //指定输出小数位数
        NumberFormat nf=NumberFormat.getInstance();
    	nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);
		//画平均横线，一共画10个区域
		for(int i = 0;i<9;i++){
			canvas.drawLine(leftMargin+2, dy-2-bottomMargin-spanY*(i+1), screenWidth-2, dy-2-bottomMargin-spanY*(i+1), paint);
		}
		//获得最大值，以便于画出柱状线
		float max=getMax(list);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0f);
	    //画BAR
	    for (int index = 0; index < Date.size(); index++) {
		    //画柱状线
			int barWidth=(bearWitdth+(groups-bearWitdth))/2+3;
			int barX=leftMargin+2+10+groups*index;
			int giveupwidth=(barWidth+2*3)/2;
			int k=0;
			
			paint.setColor(platterTable[k]);
			long va=list.get(index).getValue();
			// The largest value is drawn 7.9 spans tall, just under the eighth grid line, and
			// smaller values scale linearly. A positive value is given at least 1 px so it stays
			// visible.
			float barY = 7.9F*va*spanY/max;
            if(va>0)
            {
            	if(barY<1)
            	{
            		barY=1;
            	}
            }
			canvas.drawRect(barX+(barWidth+giveupwidth)*k, dy-2-bottomMargin-barY,
					barX+(barWidth+giveupwidth)*k+barWidth, dy-2-bottomMargin,
					paint);
		}
		paint.setStrokeWidth(0f);
		paint.setPathEffect(null);
		//画颜色色块和相应名称
		int nameX=screenWidth/3;
		//当数据源不为一个的时候，改变paint的Color
		for(int i=0;i<maxItem;i++)
		{
			paint.setColor(platterTable[i]);
			// Legend offsets depend on screen width; widths of exactly 320, 480 and 800 take the
			// first branch that matches them.
			if(screenWidth<=320)
			{
				canvas.drawRect(nameX+10*i+1,dy/6-14,nameX+10*i+10,dy/2-bottomMargin-14,paint);
				paint.setColor(Color.parseColor("#4e4e4e"));
				paint.setTextSize(plotsFont);
			    canvas.drawText(names[i], nameX+5+10*(i+1), dy/2-bottomMargin-14, paint);
			}
			else if(screenWidth>=320&&screenWidth<=480)
			{
				canvas.drawRect(nameX+10*i+1,dy/6-20,nameX+10*i+10,dy/2-bottomMargin-22,paint);
				paint.setColor(Color.parseColor("#4e4e4e"));
				paint.setTextSize(plotsFont);
			    canvas.drawText(names[i], nameX+5+10*(i+1), dy/2-bottomMargin-22, paint);
			}
			else if(screenWidth>=480&&screenWidth<=800)
			{
				canvas.drawRect(nameX+10*i+1,dy/6-27,nameX+10*i+10,dy/2-bottomMargin-32,paint);
				paint.setColor(Color.parseColor("#4e4e4e"));
				paint.setTextSize(plotsFont);
			    canvas.drawText(names[i], nameX+5+10*(i+1), dy/2-bottomMargin-32, paint);
			}
			else
			{
				canvas.drawRect(nameX+10*i+1,dy/6-35,nameX+10*i+10,dy/2-bottomMargin-48,paint);
				paint.setColor(Color.parseColor("#4e4e4e"));
				paint.setTextSize(plotsFont);
			    canvas.drawText(names[i], nameX+5+10*(i+1), dy/2-bottomMargin-48, paint);
			}
			// Each further legend entry moves one column to the right.
			nameX+=groups;
		}
	}

	/**
	 * Stores the data and legend count without invalidating, so they show on the next onDraw.
	 */
	public void setMax(List<NetworkEntity> list, int maxValue) 
	{
		this.list = list;
		this.maxItem = maxValue;
	}
}
