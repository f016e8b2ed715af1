/*
 * Shows one linked video stream on a TextureView. When a stream is linked and a SurfaceTexture
 * exists, the view registers the surface, its PlayNotify and a picture-size listener in
 * YCViewManager under the stream id. Linking and surface creation can happen in either order, and
 * whichever comes second does the insert. Unlinking or losing the surface removes the entry. The
 * picture size from the listener, the surface size from the texture callbacks, the scale mode and
 * the orientation all feed adjustScale. init creates the PlayNotify only when the native library
 * is loaded; otherwise mPlayNotify stays null.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.zalsaza.live.MediaInterface;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.utils.YCLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class YCTXVideoView extends TextureView implements YCSpVideoView, TextureView.SurfaceTextureListener
{
	/**
	 * Passed to YCViewManager with each registration. On a size report it stores width and height
	 * and re-runs adjustScale, ignoring the UV stride and slice height.
	 */
	class YcTxViewListener implements YCViewManager.YcViewPicListener
	{
		public void viewPicSizeChange(int nWidth, int nHeight, int strideUV, int sliceHeightUV)
		{
			YCTXVideoView.this.mPicWidth = nWidth;
			YCTXVideoView.this.mPicHeight = nHeight;
			YCTXVideoView.this.adjustScale();
		}

		public void freeFrameData(byte[] yuv)
		{
		}
	}

	private static final String TAG = "HwVideoDecoder";
	PlayNotify mPlayNotify;
	AtomicBoolean mIsSurfaceOK;
	int mPicWidth;
	int mPicHeight;
	int mSurfaceWidth;
	int mSurfaceHeight;
	/**
	 * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; link and
	 * unlink touch YCViewManager only while it is set.
	 */
	private SurfaceTexture mSt;
	/**
	 * Zero means no stream is linked; otherwise it is the key of this view's YCViewManager entry.
	 */
	private long mLinkedStreamID;
	YCConstant.ScaleMode mScaleMode;
	AtomicBoolean mUsingHwDecode;
	OrientationType mOrientationType;
	/**
	 * Degrees passed to setRotation. In adjustScale, 0 and 180 keep the surface ratio and any
	 * other value swaps width and height.
	 */
	int mRotateAngle;
	private long mUserGroupId;
	private YCViewManager.YcViewPicListener viewPicLis;

	/**
	 * Each constructor sets the same defaults before init attaches the surface listener, so the
	 * texture callbacks find every field ready.
	 */
	public YCTXVideoView(Context context)
	{
		super(context);
		this.mIsSurfaceOK = new AtomicBoolean(false);
		this.mPicWidth = 0;
		this.mPicHeight = 0;
		this.mSurfaceWidth = 0;
		this.mSurfaceHeight = 0;
		this.mSt = null;
		this.mLinkedStreamID = 0L;
		this.mScaleMode = YCConstant.ScaleMode.AspectFit;
		this.mUsingHwDecode = new AtomicBoolean(false);

		this.mOrientationType = OrientationType.Normal;
		this.mRotateAngle = 0;
		this.viewPicLis = new YcTxViewListener();
		init();
	}

	public YCTXVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mIsSurfaceOK = new AtomicBoolean(false);
		this.mPicWidth = 0;
		this.mPicHeight = 0;
		this.mSurfaceWidth = 0;
		this.mSurfaceHeight = 0;
		this.mSt = null;
		this.mLinkedStreamID = 0L;
		this.mScaleMode = YCConstant.ScaleMode.AspectFit;
		this.mUsingHwDecode = new AtomicBoolean(false);

		this.mOrientationType = OrientationType.Normal;
		this.mRotateAngle = 0;
		this.viewPicLis = new YcTxViewListener();
		init();
	}

	public YCTXVideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.mIsSurfaceOK = new AtomicBoolean(false);
		this.mPicWidth = 0;
		this.mPicHeight = 0;
		this.mSurfaceWidth = 0;
		this.mSurfaceHeight = 0;
		this.mSt = null;
		this.mLinkedStreamID = 0L;
		this.mScaleMode = YCConstant.ScaleMode.AspectFit;
		this.mUsingHwDecode = new AtomicBoolean(false);

		this.mOrientationType = OrientationType.Normal;
		this.mRotateAngle = 0;
		this.viewPicLis = new YcTxViewListener();
		init();
	}

	public static boolean IsH264Available()
	{
		return H264DecRender.IsAvailable();
	}

	public YCSpVideoView.ViewType getViewType()
	{
		return ViewType.TXView;
	}

	/**
	 * Returns true for any mode.
	 */
	public boolean setScaleMode(YCConstant.ScaleMode mode)
	{
		this.mScaleMode = mode;
		adjustScale();
		return true;
	}

	/**
	 * With immediately false, the new values take effect at the next adjustScale, triggered by a
	 * size change or setScaleMode.
	 */
	public void setOrientation(OrientationType orientationType, int rotateAngle, boolean immediately)
	{
		this.mOrientationType = orientationType;
		this.mRotateAngle = rotateAngle;
		if (immediately) {
			adjustScale();
		}
	}

	public YCConstant.ScaleMode getScaleMode()
	{
		return this.mScaleMode;
	}

	public Bitmap getVideoScreenshot()
	{
		// No picture size yet: no screenshot, as in the other video views.
		if (this.mPicWidth <= 0 || this.mPicHeight <= 0) {
			return null;
		}
		return getBitmap(this.mPicWidth, this.mPicHeight);
	}

	/**
	 * Needs mPlayNotify, which exists only after a successful init and until release.
	 */
	public void setPlayListner(PlayNotify.PlayListner lis)
	{
		this.mPlayNotify.setPlayListner(lis);
	}

	/**
	 * Ends the current play and drops the old entry before recording the new ids, then registers
	 * at once if a surface exists. For example, relinking from stream 3 to 5 with a surface
	 * deletes entry 3 and inserts 5. Without a surface, onSurfaceTextureAvailable does the insert
	 * later.
	 */
	public void linkToStream(long usergoupID, long streamID)
	{
		YCLog.info(this, "linkToStream userGroupId: " + usergoupID + "streamId:" + streamID);
		this.mPlayNotify.setVideoIds(usergoupID, streamID);
		this.mPlayNotify.EndPlay(false);
		if ((this.mSt != null) && (this.mLinkedStreamID != 0L)) {
			YCViewManager.deleteView(this.mLinkedStreamID);
		}
		this.mLinkedStreamID = streamID;
		this.mUserGroupId = usergoupID;

		if (this.mSt != null) {
			YCLog.info(this, "linkToStream view valid userGroupId: " + usergoupID + "streamId:" + streamID);
			YCViewManager.YCViewRelated vr = new YCViewManager.YCViewRelated(this.mSt, this.mPlayNotify, this.viewPicLis, this.mUserGroupId);
			YCViewManager.insertView(this.mLinkedStreamID, vr);
		}
	}

	/**
	 * The arguments are only logged; the entry removed is the one keyed by the stored
	 * mLinkedStreamID. Resetting it to 0 stops a later surface from registering again.
	 */
	public void unLinkFromStream(long usergroupID, long streamID)
	{
		YCLog.info(this, "unLinkFromStream streamID:" + streamID + " userGroupId:" + usergroupID);
		if (this.mSt != null) {
			YCViewManager.deleteView(this.mLinkedStreamID);
		}
		this.mLinkedStreamID = 0L;
		this.mUserGroupId = 0L;
		if (this.mPlayNotify != null)
			this.mPlayNotify.EndPlay(true);
	}

	/**
	 * Afterwards mPlayNotify is null, so only methods that check it for null may still be called.
	 */
	public void release()
	{
		if (!MediaInterface.isLibraryLoaded())
			YCLog.error(this, "[call] LoadLibarary failed, YTXVideoView.release");
		else {
			YCLog.info(this, "[call] YTXVideoView.release");
			try {
				if (this.mPlayNotify != null) {
					this.mPlayNotify.Release();
					this.mPlayNotify = null;
				}
			} catch (Exception e) {
				YCLog.error(this, e);
			}
		}
	}

	public void onPause()
	{
	}

	public void onResume()
	{
	}

	/**
	 * Registers here when linkToStream ran before the surface existed.
	 */
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
	{
		this.mSurfaceHeight = height;
		this.mSurfaceWidth = width;
		this.mSt = surface;
		if (this.mLinkedStreamID != 0L) {
			YCViewManager.YCViewRelated vr = new YCViewManager.YCViewRelated(this.mSt, this.mPlayNotify, this.viewPicLis, this.mUserGroupId);
			YCViewManager.insertView(this.mLinkedStreamID, vr);
		}

		YCLog.info(this, "onSurfaceTextureAvailable streamID:" + this.mLinkedStreamID + " view:" + this);
		this.mIsSurfaceOK.set(true);
		adjustScale();
	}

	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
	{
		this.mSurfaceHeight = height;
		this.mSurfaceWidth = width;
		adjustScale();
	}

	/**
	 * Keeps mLinkedStreamID, so a new surface re-registers the same stream. Returning true lets
	 * TextureView release the SurfaceTexture itself.
	 */
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
	{
		if (this.mLinkedStreamID != 0L) {
			YCViewManager.deleteView(this.mLinkedStreamID);
		}
		YCLog.info(this, "onSurfaceTextureDestroyed streamID:" + this.mLinkedStreamID + " view:" + this);
		this.mSt = null;

		return true;
	}

	public void onSurfaceTextureUpdated(SurfaceTexture surface)
	{
	}

	/**
	 * If the library is not loaded, no surface listener is attached, so the texture callbacks
	 * never run and the view never registers.
	 */
	public void init()
	{
		if (!MediaInterface.isLibraryLoaded()) {
			YCLog.error(this, "[call] LoadLibarary failed, YTXVideoView.init");
		} else {
			this.mPlayNotify = new PlayNotify();
			this.mPlayNotify.Init();

			setSurfaceTextureListener(this);
			setFocusable(true);
			Log.i("HwVideoDecoder", "YTXVideoView.init" + this);

			YCLog.info(this, "[call] YTXVideoView.init");
		}
	}

	// Fits the picture into the surface by scaling and rotating the view on the UI thread.
	void adjustScale() {
		// The Runnable reads the fields when it runs, not when it is posted; queued calls each
		// recompute, and the last one's transform stays.
		post(new Runnable()
		{
			   public void run() {
				// Waits until both sizes are known, which also keeps the ratio divisions away from
				// zero.
				if ((YCTXVideoView.this.mPicHeight <= 0) || (YCTXVideoView.this.mPicWidth <= 0) || (YCTXVideoView.this.mSurfaceWidth <= 0) || (YCTXVideoView.this.mSurfaceHeight <= 0)) {
					   return;
				}

				double ratioBuff = 1.0D * YCTXVideoView.this.mPicWidth / YCTXVideoView.this.mPicHeight;
				double ratioSurface;
				float ratioDefaultX;
				float ratioDefaultY;
				// The view stays unrotated unless the orientation is Force, or Auto with picture
				// and surface disagreeing on portrait versus landscape. Example: Auto, a 1280x720
				// picture on a 720x1280 surface takes the rotate branch.
				if ((YCTXVideoView.this.mOrientationType != YCSpVideoView.OrientationType.Force) && ((YCTXVideoView.this.mOrientationType != YCSpVideoView.OrientationType.Auto) || ((YCTXVideoView.this.mPicWidth < YCTXVideoView.this.mPicHeight) == (YCTXVideoView.this.mSurfaceWidth < YCTXVideoView.this.mSurfaceHeight)))) {
					   ratioSurface = 1.0D * YCTXVideoView.this.mSurfaceWidth / YCTXVideoView.this.mSurfaceHeight;
					   ratioDefaultX = 1.0F;
					   ratioDefaultY = 1.0F;
					   YCTXVideoView.this.setRotation(0.0F);
				   } else {
					   if ((YCTXVideoView.this.mRotateAngle == 0) || (YCTXVideoView.this.mRotateAngle == 180)) {
						   ratioSurface = 1.0D * YCTXVideoView.this.mSurfaceWidth / YCTXVideoView.this.mSurfaceHeight;
						   ratioDefaultX = 1.0F;
						   ratioDefaultY = 1.0F;
					   } else {
						   // A quarter turn swaps the view's axes, so the ratio is inverted and
						   // the default scales stretch the box back over the surface. For a
						   // 720x1280 surface, ratioSurface ≈ 1.778, ratioDefaultX ≈ 1.778 and
						   // ratioDefaultY = 0.5625.
						   ratioSurface = 1.0D * YCTXVideoView.this.mSurfaceHeight / YCTXVideoView.this.mSurfaceWidth;
						   ratioDefaultX = 1.0F * YCTXVideoView.this.mSurfaceHeight / YCTXVideoView.this.mSurfaceWidth;
						   ratioDefaultY = 1.0F * YCTXVideoView.this.mSurfaceWidth / YCTXVideoView.this.mSurfaceHeight;
					   }

					   YCTXVideoView.this.setRotation(YCTXVideoView.this.mRotateAngle);
				   }

				float kx = 1.0F;
				float ky = 1.0F;
				// Letterboxing. Example: a 1280x720 picture (≈1.778) on an unrotated 720x1280
				// surface (0.5625) gives kx = 1 and ky ≈ 0.316.
				if (YCTXVideoView.this.mScaleMode == YCConstant.ScaleMode.AspectFit) {
					if (ratioBuff > ratioSurface) {
						kx = 1.0F;
						ky = (float)(ratioSurface / ratioBuff);
					} else {
						kx = (float)(ratioBuff / ratioSurface);
						ky = 1.0F;
					}
				} else if (YCTXVideoView.this.mScaleMode == YCConstant.ScaleMode.ClipToBounds) {
					if (ratioBuff > ratioSurface) {
						kx = (float)(ratioBuff / ratioSurface);
						ky = 1.0F;
					} else {
						kx = 1.0F;
						ky = (float)(ratioSurface / ratioBuff);
					}

				}

				YCTXVideoView.this.setScaleX(kx * ratioDefaultX);
				YCTXVideoView.this.setScaleY(ky * ratioDefaultY);

				// Shown only once a transform has been computed from known sizes.
				YCTXVideoView.this.setVisibility(VISIBLE); }

		});
	}
}
