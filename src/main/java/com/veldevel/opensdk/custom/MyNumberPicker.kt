/*
 * Extends NumberPicker so that each child it receives through any addView overload is passed to
 * updateView. updateView recolors EditText children and makes them non-focusable. The constructor
 * with attributes reads a numTextColor attribute, resolved by name, into textColor with a
 * light-gray fallback.
 */
package com.veldevel.opensdk.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker

import com.veldevel.opensdk.utils.ResUtils

class MyNumberPicker : NumberPicker {

    private var textColor: Int = 0

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // The attribute id is looked up at runtime by name, so the array holds just that one
        // attribute.
        val attrsArr = context.obtainStyledAttributes(attrs, intArrayOf(ResUtils.getAttrId(context, "numTextColor")), 0, 0)

        textColor = attrsArr.getColor(attrsArr.getIndex(0), Color.parseColor("#ffcccccc"))
        attrsArr.recycle()
    }

    override fun addView(child: View) {
        super.addView(child)
        updateView(child)
    }

    override fun addView(child: View, index: Int) {
        super.addView(child, index)
        updateView(child)
    }

    override fun addView(child: View, width: Int, height: Int) {
        super.addView(child, width, height)
        updateView(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        super.addView(child, params)
        updateView(child)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        updateView(child)
    }

    /**
     * This only records the value in textColor and does not call the superclass.
     */
    override fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }

    /**
     * Only EditText children are touched. Marking them non-focusable keeps the input field from
     * taking focus, and other children are left unchanged.
     */
    fun updateView(view: View) {
        if (view is EditText) {
            view.setTextColor(Color.parseColor("#ff666666"))
            view.setFocusable(false)
        }
    }
}
