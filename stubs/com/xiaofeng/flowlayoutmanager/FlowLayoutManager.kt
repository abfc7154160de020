// Stand-in for the flow-layout library (com.xiaofeng.flowlayoutmanager), which no served registry
// has: a RecyclerView layout manager that lays its children out in rows, wrapping to a new row when
// the next child does not fit the width.
package com.xiaofeng.flowlayoutmanager

import androidx.recyclerview.widget.RecyclerView

enum class Alignment { LEFT, RIGHT }

class FlowLayoutManager : RecyclerView.LayoutManager() {
    private var alignment = Alignment.LEFT

    fun setAlignment(alignment: Alignment): FlowLayoutManager {
        this.alignment = alignment
        return this
    }

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT,
        RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val start = paddingLeft
        val end = width - paddingRight
        var x = start
        var y = paddingTop
        var rowHeight = 0
        for (position in 0 until state.itemCount) {
            val child = recycler.getViewForPosition(position)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val margins = child.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(child) + margins.leftMargin + margins.rightMargin
            val h = getDecoratedMeasuredHeight(child) + margins.topMargin + margins.bottomMargin
            if (x + w > end && x > start) {
                x = start
                y += rowHeight
                rowHeight = 0
            }
            val left = if (alignment == Alignment.LEFT) x else start + end - x - w
            layoutDecoratedWithMargins(child, left, y, left + w, y + h)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
    }
}
