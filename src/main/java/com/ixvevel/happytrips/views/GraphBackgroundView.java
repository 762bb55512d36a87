/*
 * Draws a monthly temperature chart. It shows six horizontal guide lines, a solid baseline on the
 * first line whose value is zero or more, and for each month a minimum and a maximum bar running
 * up or down from that baseline, with a three-letter month label. Callers set min, max and the
 * month list. Every onDraw reruns initialize, which rounds min and max to multiples of five, sizes
 * the chart at two fifths of the screen height and works out the pixels per degree. The width
 * comes from dimension resources rather than from the parent, and the context must be a
 * BaseActivity.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.models.TemperatureRange;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

public class GraphBackgroundView extends View{

    private ArrayList<TemperatureRange> tempList;

    private Context mContext;
    private Paint mPaint;
    private Paint maxBarPaint;
    private Paint minBarPaint;
    private Paint monthPaint;
    private Paint dashPaint;

    private int MAX_HORIZONTAL_LINE=8;
    private int min=0;
    private int max=100;
    private int verticalSpacing=0;
    private int MIN_SCALING=0;
    /**
     * Degrees between two neighbouring drawn lines.
     */
    private int Y_AXIS_SCALING_FACTOR=0;
    /**
     * Pixels per degree, truncated to an int.
     */
    private int DEGREE_UNIT=1;
    /**
     * Y of the solid baseline; every bar starts from here.
     */
    private int BAR_START_Y=0;
    private int tempBarWidth =10;
    private int textAdjustmentFactor;
    private int deviceHeight;
    private int CANVAS_HEIGHT;
    private int monthTextSize;
    private int minTempMarginX;
    private int canvasMinWidth;

    public GraphBackgroundView(Context context) {
        this(context, null);
    }

    public GraphBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        textAdjustmentFactor= (int)mContext.getResources().getDimension(R.dimen.text_adjustment);
        tempBarWidth = (int) mContext.getResources().getDimension(R.dimen.tempbar_width);
        minTempMarginX = (int) mContext.getResources().getDimension(R.dimen.min_tempbar_marginx);
        monthTextSize = (int) mContext.getResources().getDimension(R.dimen.month_text_size);

        // Twelve month slots of minTempMarginX plus four bar widths, which leaves room for the
        // last month's pair of bars, about 2.3 widths wide.
        canvasMinWidth = (minTempMarginX * 12) + (tempBarWidth * 4);
    }

    public  void setMax(int max){
        this.max=max;
    }

    public void setMin(int min){
        this.min=min;
    }

    public void setTempList(ArrayList<TemperatureRange> tempList){
        this.tempList=tempList;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void initialize(){
        Display display = ((BaseActivity) mContext).getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);

        deviceHeight = displaySize.y;
        // Rounding a value that is already a multiple of five leaves it unchanged, so repeated
        // draws don't drift.
        max=normalizeValues(max);
        min=normalizeValues(min);
        MIN_SCALING=min;
        // Both bounds are multiples of five, so dividing by 5 is exact: min 20 and max 35 give 3
        // degrees per line.
        Y_AXIS_SCALING_FACTOR=(max-min)/(MAX_HORIZONTAL_LINE-3);

        CANVAS_HEIGHT = (deviceHeight * 2)/5;

        verticalSpacing=CANVAS_HEIGHT/MAX_HORIZONTAL_LINE;
        // Example: a 1920px tall screen gives a 768px chart and 96px spacing, and a 15-degree
        // range gives 5*96/15 = 32px per degree. Max must differ from min, since their difference
        // is the divisor.
        DEGREE_UNIT=5*(verticalSpacing)/(max-min);
        intializePaintObjects();
    }

    /**
     * Rounds away from zero to a multiple of five using Java's truncating division: 23 becomes 28
     * then 25, -3 becomes -8 then -5, and 30 is kept.
     */
    private int normalizeValues(int number){
        if(number%5!=0) {
            if(number<0){
                number=number - 5;
            }
            else {
                number=number + 5;
            }
            number=number/5;
            number=number*5;
        }
        return number;
    }

    private void intializePaintObjects(){
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mContext.getResources().getColor(R.color.graph_color));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2.0f);

        maxBarPaint=new Paint();
        maxBarPaint.setColor(mContext.getResources().getColor(R.color.max_tempbar_color));
        maxBarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maxBarPaint.setAntiAlias(true);

        minBarPaint=new Paint();
        minBarPaint.setColor(mContext.getResources().getColor(R.color.min_tempbar_color));
        minBarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        minBarPaint.setAntiAlias(true);

        monthPaint = new Paint();
        monthPaint.setColor(mContext.getResources().getColor(R.color.min_tempbar_color));
        monthPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        monthPaint.setAntiAlias(true);
        monthPaint.setTextAlign(Paint.Align.CENTER);
        monthPaint.setTextSize(monthTextSize);

        dashPaint=new Paint();
        dashPaint.setARGB(255, 56, 87, 90);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2);
        // Dashes 5px long with 10px gaps.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 10, 5, 10}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Scaling and paints are rebuilt on every draw, so values passed to setMin, setMax and
        // setTempList apply on the next redraw.
        initialize();
        boolean isZeroxisDrawed=false;
        for (int line=2;line<MAX_HORIZONTAL_LINE;line++) {

            // the first line at or above zero degrees is solid and becomes the bar baseline
            if(((line-2)*Y_AXIS_SCALING_FACTOR)+MIN_SCALING>=0&&!isZeroxisDrawed) {
                BAR_START_Y=(int)((float)CANVAS_HEIGHT - ((float)verticalSpacing*(float)line));
                canvas.drawLine(0, (int)((float)CANVAS_HEIGHT - ((float)verticalSpacing*(float)line)), canvasMinWidth, (int)((float)CANVAS_HEIGHT - ((float)verticalSpacing*(float)line)), mPaint);
                isZeroxisDrawed=true;
            }
            else {
                Path path = new Path();
                path.moveTo(0, (int)((float)CANVAS_HEIGHT - ((float)verticalSpacing*(float)line)));
                path.lineTo(canvasMinWidth, (int)((float)CANVAS_HEIGHT - ((float)verticalSpacing*(float)line)));
                canvas.drawPath(path, dashPaint);
            }
        }

        if(tempList!=null) {

            int i = 0;

            for (TemperatureRange tempRange : tempList) {
                // Incremented first, so the first month starts one margin in from the left edge.
                i++;
                String name = tempRange.getName();
                // Names must be at least three characters long; "January" becomes "JAN".
                name = name.substring(0, 3);
                name = name.toUpperCase();
                // Bar heights scale the raw temperature by DEGREE_UNIT from BAR_START_Y: at 32px
                // per degree, 10 degrees makes a 320px bar.
                int maxTemp = DEGREE_UNIT * tempRange.getMaxTemp();
                int minTemp = DEGREE_UNIT * tempRange.getMinTemp();

                int minLeft = (minTempMarginX * i);
                // The max bar starts a third of a bar width after the min bar ends; maxLeft is
                // used only to place the label.
                int minRight = (tempBarWidth * 4 / 3) + minLeft;

                int maxLeft = tempBarWidth + minLeft;
                int maxRight = tempBarWidth + minRight;

                int left = maxLeft + textAdjustmentFactor;
                // Labels sit one spacing above the bottom edge of the chart, below the lowest
                // drawn line.
                int top = CANVAS_HEIGHT - verticalSpacing;
                // A rect's top must not exceed its bottom, so a negative value puts the baseline
                // on top and extends the bar downward.
                if (maxTemp > 0) {
                    canvas.drawRect(minRight, BAR_START_Y - maxTemp, maxRight, BAR_START_Y, maxBarPaint);
                }
                else{
                    canvas.drawRect(minRight, BAR_START_Y, maxRight, BAR_START_Y - maxTemp, maxBarPaint);
                }

                if (minTemp > 0) {
                    canvas.drawRect(minLeft, BAR_START_Y - minTemp, minLeft + tempBarWidth, BAR_START_Y, minBarPaint);
                }
                else{
                    canvas.drawRect(minLeft, BAR_START_Y, minLeft + tempBarWidth, BAR_START_Y - minTemp, minBarPaint);
                }

                canvas.drawText(name, left, top, monthPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec.getSize only masks off the mode bits, so the plain pixel count passes
        // through. The width is canvasMinWidth whatever the parent offers, while the height
        // follows the parent's spec.
        int parentWidth = MeasureSpec.getSize(canvasMinWidth);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(parentWidth, parentHeight);
    }
}
