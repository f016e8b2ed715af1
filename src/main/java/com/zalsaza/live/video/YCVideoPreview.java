/*
 * SurfaceView preview that records picture size, surface size, scale mode and orientation like
 * YCTexVideoPreview. Its adjustScale has an empty body, so none of these values changes the view's
 * rotation or scale.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;

public class YCVideoPreview extends SurfaceView
{
	YCConstant.ScaleMode mScaleMode;
	int mPicWidth;
	int mPicHeight;
	int mSurfaceWidth;
	int mSurfaceHeight;
	YCSpVideoView.OrientationType mOrientationType;
	int mRotateAngle;

	public YCVideoPreview(Context context)
	{
		super(context);
		this.mScaleMode = YCConstant.ScaleMode.AspectFit;

		this.mPicWidth = 0;
		this.mPicHeight = 0;
		this.mSurfaceWidth = 0;
		this.mSurfaceHeight = 0;
		this.mOrientationType = YCSpVideoView.OrientationType.Normal;
		// Stored only; nothing here reads the angle.
		this.mRotateAngle = 90;
	}

	public void setPicSize(int width, int height)
	{
		this.mPicWidth = width;
		this.mPicHeight = height;
	}

	public void setSurfaceSize(int width, int height)
	{
		this.mSurfaceWidth = width;
		this.mSurfaceHeight = height;
	}

	public void setScaleMode(YCConstant.ScaleMode scaleMode)
	{
		this.mScaleMode = scaleMode;
	}

	/**
	 * Records the laid-out size, replacing any value from setSurfaceSize.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		this.mSurfaceWidth = w;
		this.mSurfaceHeight = h;

		adjustScale();
	}

	public void setOrientation(YCSpVideoView.OrientationType orientationType, int rotateAngle, boolean immediately)
	{
		this.mOrientationType = orientationType;
		this.mRotateAngle = rotateAngle;
		if (immediately)
			adjustScale();
	}

	public void adjustScale()
	{
	}
}
