/*
 * Forwards every size change of this LinearLayout to the single registered listener, after the
 * superclass has handled it. With no listener set, a resize is simply ignored.
 */
package com.gardevex.pcbthermalcalculator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时（如软键盘弹出、收起）通知监听者的布局
 */
public class ResizeLayout extends LinearLayout {
	private OnResizeListener mListener;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only one listener is held: setting another replaces it, and setting null turns
		// notification off.
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
