/*
 * Shows an image taken from an ImageTask, either as the view's image or as its background.
 * attachImage or attachImageHandler binds a task and shows its drawable at once if present;
 * attachImage shows a placeholder otherwise. onDraw calls prepare() again and sets the task's
 * drawable whenever prepare() returns true. m_bgImage, set by the last attach call, decides which
 * slot these methods and onDetachedFromWindow write to.
 */
package com.taobao.etao.util;

import android.content.Context;
import android.graphics.Canvas;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageLoader;
import unnamed.ImageTask;

public class TBImageView extends ImageView {
	private ImageTask m_ih = null;
	private boolean m_bgImage;

	public TBImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TBImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TBImageView(Context context) {
		super(context);
	}

	/**
	 * @return boolean value indicating the target url image ready or not
	 * 
	 *         true * image ready false * image not available
	 */
	public boolean attachImage(String url, boolean bgImage, int type, int resId,
			boolean resIdAsBkg) {
		m_bgImage = bgImage;

		// A task for a different URL is released and the old drawable is
		// cleared, so the old image does not stay on screen.
		if (m_ih != null && !m_ih.getUrl().equals(url)) {
			m_ih.setInUse(false);
			m_ih = null;

			if (bgImage)
				setBackgroundDrawable(null);
			else
				setImageDrawable(null);
		}

		// The current task is reused only when its URL matches and it already has a drawable;
		// otherwise the loader supplies a task for url.
		if (m_ih == null || m_ih.getDrawable() == null)
			m_ih = ImageLoader.getInstance().getTask(url, type, "");

		m_ih.prepare();

		if (m_ih.getDrawable() != null) {
			if (bgImage)
				setBackgroundDrawable(m_ih.getDrawable());
			else
				setImageDrawable(m_ih.getDrawable());

			m_ih.setInUse(true);
			return true;
		} else {
			// The placeholder slot follows resIdAsBkg, which can differ from bgImage.
			if (resIdAsBkg)
				setBackgroundResource(resId);
			else
				setImageResource(resId);

			return false;
		}
	}

	public boolean attachImageHandler(ImageTask ih, boolean bgImage) {
		m_bgImage = bgImage;

		// Unlike attachImage, this compares the old task by identity, not by URL.
		if (m_ih != null && m_ih != ih) {
			m_ih.setInUse(false);

			if (bgImage)
				setBackgroundDrawable(null);
			else
				setImageDrawable(null);
		}

		m_ih = ih;
		m_ih.prepare();

		if (m_ih.getDrawable() != null) {
			if (bgImage)
				setBackgroundDrawable(m_ih.getDrawable());
			else
				setImageDrawable(m_ih.getDrawable());

			m_ih.setInUse(true);
			return true;
		} else {
			TaoLog.Logw("TaoSdk.ImgPool", "attachImageHandler the drawable is not available");
			return false;
		}
	}

	public ImageTask getImageHandler() {
		return m_ih;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears only the slot chosen by the last attach; m_ih is kept, so a later onDraw can show
		// its drawable again.
		if (m_bgImage)
			setBackgroundDrawable(null);
		else
			setImageDrawable(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			ImageTask ih = m_ih;

			if (ih != null) {
				if (ih.prepare()) {
					if (m_bgImage)
						setBackgroundDrawable(m_ih.getDrawable());
					else
						setImageDrawable(m_ih.getDrawable());

					m_ih.setInUse(true);
				}
			}

			super.onDraw(canvas);
		} catch (Exception e) {
		}
	}
}
