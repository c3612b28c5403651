/*
 * ExpandableListView that pins the current group's header above its rows. A header view that is
 * never added as a child is measured in onMeasure, placed by updateHeader after each layout and
 * scroll, drawn over the rows in dispatchDraw, and absorbs taps on its area. The adapter decides
 * the header state and fills the header through ExpandableItemBinder, and it must also extend
 * BaseExpandableListAdapter.
 */
package com.example.magicbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class CustomExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
	private View headerView;
	private float touchDownX;
	private float touchDownY;
	private ExpandableItemBinder headerAdapter;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	/**
	 * Last state seen in onLayout; -1 means none yet, so the first layout with an adapter resets
	 * the header position.
	 */
	private int headerState;

	public CustomExpandableListView(Context context) {
		super(context);
		this.headerState = -1;
		this.setOnScrollListener(this);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.headerState = -1;
		this.setOnScrollListener(this);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.headerState = -1;
		this.setOnScrollListener(this);
	}

	/**
	 * Applies the adapter's state for a group and child, where child is -1 on a group row: 0 hides
	 * the header, 1 pins it at the top, and 2 lets the next group's row push it up. Other states
	 * change nothing, and nothing happens without a header, an adapter or groups.
	 */
	private void updateHeader(int groupPosition, int childPosition) {
		// 如果headerView为空或者headerAdapter为空，则退出
		if (this.headerView != null && this.headerAdapter != null
				&& ((BaseExpandableListAdapter) this.headerAdapter).getGroupCount() != 0) {
			switch (headerAdapter.getHeaderState(groupPosition, childPosition)) {
				case 0: // 不显示头部
					headerVisible = false;
					break;
				case 1: // 头部固定在顶部
					headerAdapter.configureHeader(headerView, groupPosition);
					// Layout is redone only when the header has moved, which spares work on
					// repeated scroll callbacks.
					if (headerView.getTop() != 0) {
						this.headerView.layout(0, 0, headerWidth, headerHeight);
					}
					this.headerVisible = true;
					break;
				case 2: { // 头部被下一组向上推
					// Example: a 40 px header above a first row ending at 25 px gets top 25 - 40 =
					// -15, so it shows pushed up; at 40 px or more the header sits at 0.
					int topMargin = this.getChildAt(0).getBottom();
					int headerHeight = this.headerView.getHeight();
					if (topMargin < headerHeight) {
						topMargin -= headerHeight;
					} else {
						topMargin = 0;
					}

					this.headerAdapter.configureHeader(this.headerView, groupPosition);
					if (this.headerView.getTop() != topMargin) {
						this.headerView.layout(0, topMargin, this.headerWidth, this.headerHeight + topMargin);
					}

					this.headerVisible = true;
				}
			}

		}
	}

	public final void setHeaderView(View headerView) {
		headerView.setBackgroundColor(Color.WHITE); // 不透明白色，盖住下面的行
		this.headerView = headerView;
		this.headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		if (this.headerView != null) {
			// Fading edges are turned off because View.draw paints them after dispatchDraw, where
			// they would cover the header.
			this.setFadingEdgeLength(0);
		}

		this.requestLayout();
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (this.headerVisible) {
			// Drawn after the rows so it covers them; since it is not a child, it is drawn only
			// here.
			this.drawChild(canvas, this.headerView, this.getDrawingTime());
		}

	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		long position = this.getExpandableListPosition(this.getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(position);
		int childPosition = ExpandableListView.getPackedPositionChild(position);
		if (this.headerAdapter != null) {
			int state = this.headerAdapter.getHeaderState(groupPosition, childPosition);
			// A state change puts the header back at the top before updateHeader places it.
			if (this.headerView != null && state != this.headerState) {
				this.headerState = state;
				this.headerView.layout(0, 0, this.headerWidth, this.headerHeight);
			}
		}

		this.updateHeader(groupPosition, childPosition);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.headerView != null) {
			// The stored size feeds the header's layout and the touch hit tests.
			this.measureChild(this.headerView, widthMeasureSpec, heightMeasureSpec);
			this.headerWidth = this.headerView.getMeasuredWidth();
			this.headerHeight = this.headerView.getMeasuredHeight();
		}

	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		long position = this.getExpandableListPosition(firstVisibleItem);
		int childPosition = ExpandableListView.getPackedPositionChild(position);
		this.updateHeader(ExpandableListView.getPackedPositionGroup(position), childPosition);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * While the header shows, a down inside its bounds is consumed, and so is an up inside them
	 * that moved less than the header's size, so the rows beneath do not react. Every other event
	 * goes to the list.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (this.headerVisible) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.touchDownX = event.getX();
				this.touchDownY = event.getY();
				if (this.touchDownX > this.headerWidth
						|| this.touchDownY > this.headerHeight) {
					break;
				}

				return true;
			case MotionEvent.ACTION_UP:
				float x = event.getX();
				float y = event.getY();
				float dx = Math.abs(x - this.touchDownX);
				float dy = Math.abs(y - this.touchDownY);
				if (x > this.headerWidth
						|| y > this.headerHeight
						|| dx > this.headerWidth
						|| dy > this.headerHeight) {
					break;
				}

				return true;
			}
		}

		return super.onTouchEvent(event);
	}

	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException unless the adapter implements ExpandableItemBinder.
		this.headerAdapter = (ExpandableItemBinder) adapter;
	}
}
