/*
 * Draws a signal-strength indicator as a row of five circles with a fixed 10 px radius. The first
 * num circles are filled and the rest are outlined only. onMeasure sets the slot width from the
 * measured width, and onDraw centres one circle in each slot from left to right. setNum stores the
 * level and schedules a redraw.
 */
package com.veldevel.opensdk.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * ZigBee设备信号自定义控件
 */
class ZigBeeSignal : View {
    //信号等级
    private var num = 0
    //总共信号分级
    private val totalNum = 5
    //每个item的宽度
    private var itemWidth = 25
    //每个item的半径
    private val itemRadius = 10
    //圆心Y坐标
    private var centerY : Float = 0f
    //画笔
    private lateinit var mPaint : Paint

    constructor(context: Context) : super(context) {
        // Both constructors build the same white, anti-aliased paint. The outline pass and the
        // fill pass share it, and onDraw only switches its style.
        mPaint = Paint()
        mPaint.color = Color.WHITE
        mPaint.isAntiAlias = true
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mPaint = Paint()
        mPaint.color = Color.WHITE
        mPaint.isAntiAlias = true
    }

    //设置信号等级
    fun setNum(num: Int){
        this.num = num
        // This triggers onDraw with the new level. The view's size does not change, so no relayout
        // is requested.
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)
        // Without an exact width, the view asks for five default slots: 25 * 5 = 125 px.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            width = itemWidth * totalNum
        }
        if (heightMode != View.MeasureSpec.EXACTLY) {
            // With no exact height the view is one circle's diameter tall.
            height = itemRadius * 2
        }
        // The slot width is recomputed from the final width. An exact 200 px gives 40 px slots,
        // and integer division drops the remainder, so 203 px also gives 40.
        itemWidth = width / totalNum
        centerY = height.toFloat() / 2
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The first circle is centred in the first slot. With 40 px slots the centres fall at x =
        // 20, 60, 100, 140 and 180.
        var centerX = (itemWidth / 2).toFloat()

        val centerY = (height / 2).toFloat()
        //描空心圆
        mPaint.style = Paint.Style.STROKE
        for (i in 0 until totalNum){
            canvas.drawCircle(centerX, centerY, itemRadius.toFloat(), mPaint)
            centerX += itemWidth
        }
        //描实心圆
        centerX = (itemWidth / 2).toFloat()
        mPaint.style = Paint.Style.FILL
        // The second pass refills from the left over the outlines, so level 3 fills the first
        // three slots. A num of zero or below fills none.
        for (i in 0 until num){
            canvas.drawCircle(centerX, centerY, itemRadius.toFloat(), mPaint)
            centerX += itemWidth
        }
    }
}
