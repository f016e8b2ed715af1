/*
 * Sizes a camera or video preview TextureView with the same fit and rotate rules as YCTXVideoView.
 * Callers supply picture size, surface size and scale mode, but those setters do not recompute. A
 * layout size change, an explicit adjustScale or setOrientation with immediately true applies
 * them. Rotation defaults to 90 degrees.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.view.TextureView;

import com.zalsaza.live.YCConstant;

public class YCTexVideoPreview extends TextureView
{
	YCConstant.ScaleMode mScaleMode;
	int mPicWidth;
	int mPicHeight;
	int mSurfaceWidth;
	int mSurfaceHeight;
	YCSpVideoView.OrientationType mOrientationType;
	int mRotateAngle;

	public YCTexVideoPreview(Context context)
	{
		super(context);
		this.mScaleMode = YCConstant.ScaleMode.AspectFit;

		this.mPicWidth = 0;
		this.mPicHeight = 0;
		this.mSurfaceWidth = 0;
		this.mSurfaceHeight = 0;
		this.mOrientationType = YCSpVideoView.OrientationType.Normal;
		// Applied whenever adjustScale takes the rotate branch.
		this.mRotateAngle = 90;
	}

	/**
	 * Stored only; call adjustScale afterwards to apply it.
	 */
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
	 * The laid-out size replaces any value given to setSurfaceSize.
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

	// Fits the picture into the surface by scaling and rotating the view on the UI thread.
	public void adjustScale()
	{
		post(new Runnable()
		{
			   public void run() {
				if ((YCTexVideoPreview.this.mPicHeight <= 0) || (YCTexVideoPreview.this.mPicWidth <= 0) || (YCTexVideoPreview.this.mSurfaceWidth <= 0) || (YCTexVideoPreview.this.mSurfaceHeight <= 0)) {
					   return;
				}

				double ratioBuff = 1.0D * YCTexVideoPreview.this.mPicWidth / YCTexVideoPreview.this.mPicHeight;
				double ratioSurface;
				float ratioDefaultX;
				float ratioDefaultY;
				// The view stays unrotated unless the orientation is Force, or Auto with picture
				// and surface differing in portrait versus landscape.
				if ((YCTexVideoPreview.this.mOrientationType != YCSpVideoView.OrientationType.Force) && ((YCTexVideoPreview.this.mOrientationType != YCSpVideoView.OrientationType.Auto) || ((YCTexVideoPreview.this.mPicWidth < YCTexVideoPreview.this.mPicHeight) == (YCTexVideoPreview.this.mSurfaceWidth < YCTexVideoPreview.this.mSurfaceHeight)))) {
					   ratioSurface = 1.0D * YCTexVideoPreview.this.mSurfaceWidth / YCTexVideoPreview.this.mSurfaceHeight;
					   ratioDefaultX = 1.0F;
					   ratioDefaultY = 1.0F;
					   YCTexVideoPreview.this.setRotation(0.0F);
				   } else {
					   // Unlike YCTXVideoView, this swaps the ratio for any angle, even 0 or 180.
					   // A 720x1280 surface gives ratioSurface ≈ 1.778 and default scales ≈ 1.778
					   // and 0.5625.
					   ratioSurface = 1.0D * YCTexVideoPreview.this.mSurfaceHeight / YCTexVideoPreview.this.mSurfaceWidth;
					   ratioDefaultX = 1.0F * YCTexVideoPreview.this.mSurfaceHeight / YCTexVideoPreview.this.mSurfaceWidth;
					   ratioDefaultY = 1.0F * YCTexVideoPreview.this.mSurfaceWidth / YCTexVideoPreview.this.mSurfaceHeight;
					   YCTexVideoPreview.this.setRotation(YCTexVideoPreview.this.mRotateAngle);
				   }

				float kx = 1.0F;
				float ky = 1.0F;
				// Example: a 1280x720 picture on a rotated 720x1280 surface has equal ratios, so
				// kx = ky = 1.
				if (YCTexVideoPreview.this.mScaleMode == YCConstant.ScaleMode.AspectFit) {
					if (ratioBuff > ratioSurface) {
						kx = 1.0F;
						ky = (float)(ratioSurface / ratioBuff);
					} else {
						kx = (float)(ratioBuff / ratioSurface);
						ky = 1.0F;
					}
				} else if (YCTexVideoPreview.this.mScaleMode == YCConstant.ScaleMode.ClipToBounds) {
					if (ratioBuff > ratioSurface) {
						kx = (float)(ratioBuff / ratioSurface);
						ky = 1.0F;
					} else {
						kx = 1.0F;
						ky = (float)(ratioSurface / ratioBuff);
					}

				}

				YCTexVideoPreview.this.setScaleX(kx * ratioDefaultX);
				YCTexVideoPreview.this.setScaleY(ky * ratioDefaultY); }

		});
	}
}
