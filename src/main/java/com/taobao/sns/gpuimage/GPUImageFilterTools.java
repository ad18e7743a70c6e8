/*
 * Builds GPUImage filter chains for the photo filters a user can pick. getFilterList gives the
 * labels in display order, and a caller passes one chosen FilterType with a Context to
 * createFilterForType. That method loads tone curve files from raw resources and stacks them,
 * sometimes with grayscale or an overlay blend. Every chain except NORMAL ends with a 0.3 sharpen.
 * Each call builds fresh filter objects and reopens the resources, so nothing is cached or shared
 * between calls.
 */
package com.taobao.sns.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.util.ISLog;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class GPUImageFilterTools {

	/**
	 * Returns a new list on each call. It is ordered for display, with SENSIA second and STREET
	 * third, unlike the enum order, and LOMO is not offered.
	 */
	public static List<Filter> getFilterList(){
		List<Filter> filters = new ArrayList<Filter>();
		filters.add(new Filter("原图", FilterType.NORMAL));
		filters.add(new Filter("经典", FilterType.SENSIA));
		filters.add(new Filter("街头", FilterType.STREET));
		filters.add(new Filter("文艺", FilterType.NEWYORK));
		filters.add(new Filter("早安", FilterType.MORNING));
		filters.add(new Filter("暮光", FilterType.LIFE));
		filters.add(new Filter("旅行", FilterType.CHILLY));
		filters.add(new Filter("褪色", FilterType.FADE));
		filters.add(new Filter("黑白", FilterType.B_W));
		return filters;
	}

	/**
	 * A type with no case, LOMO included, ends in IllegalStateException; a null type throws
	 * NullPointerException when the switch reads it.
	 */
	public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
		GPUImageFilter filter = null;
		switch (type) {
			// The plain choice is one saturation filter at its own default setting, with no curve
			// file and no sharpen.
			case NORMAL://饱和处理
				filter = new GPUImageSaturationFilter();
				break;
			case STREET:
				// Light runs first, then polaroid; each curve maps the output of the one before,
				// so swapping them changes the result.
				List<GPUImageFilter> streetList = new ArrayList<GPUImageFilter>();
				GPUImageToneCurveFilter streetLightTCFilter = new GPUImageToneCurveFilter();
				streetLightTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.light));
				GPUImageToneCurveFilter streetPolaroidTCFilter = new GPUImageToneCurveFilter();
				streetPolaroidTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.polaroid));
				streetList.add(streetLightTCFilter);
				streetList.add(streetPolaroidTCFilter);
				// The same 0.3 sharpness closes each styled group, so all of them get equal edge
				// sharpening after their colour steps.
				streetList.add(new GPUImageSharpenFilter(0.3f));
				// The group applies its filters in list order, so the sharpen runs last.
				filter = new GPUImageFilterGroup(streetList);
				break;
			case NEWYORK://文艺
				List<GPUImageFilter> nyList = new ArrayList<GPUImageFilter>();
				GPUImageToneCurveFilter newyorkTCFilter = new GPUImageToneCurveFilter();
				newyorkTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.polaroid));
				nyList.add(newyorkTCFilter);
				nyList.add(new GPUImageSharpenFilter(0.3f));
				filter = new GPUImageFilterGroup(nyList);
				break;
			case MORNING: //早安
				List<GPUImageFilter> morningList = new ArrayList<GPUImageFilter>();
				GPUImageToneCurveFilter morningTCFilter = new GPUImageToneCurveFilter();
				morningTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.light));
				morningList.add(morningTCFilter);
				morningList.add(new GPUImageSharpenFilter(0.3f));
				filter = new GPUImageFilterGroup(morningList);
				break;
			case LIFE: //暮光
				List<GPUImageFilter> lifeList = new ArrayList<GPUImageFilter>();
				GPUImageToneCurveFilter lifeLightTCFilter = new GPUImageToneCurveFilter();
				lifeLightTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.life_001));

				GPUImageToneCurveFilter lifeBBlueTCFilter = new GPUImageToneCurveFilter();
				lifeBBlueTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.life_002));

				GPUImageToneCurveFilter lifeLomo2TCFilter = new GPUImageToneCurveFilter();
				lifeLomo2TCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.life_003));

				GPUImageOverlayBlendFilter overlayBlendFilter = new GPUImageOverlayBlendFilter();
				// The overlay bitmap is decoded through ISApplication.context, not the context
				// argument, so this case needs that static to be set even when a valid context is
				// passed.
				Bitmap bm = BitmapFactory.decodeResource(ISApplication.context.getResources(),
						R.drawable.blue_overlay);
				// The overlay blend takes this bitmap as its second input. It is added after the
				// three LIFE curves, so the overlay lands on colours the curves have already
				// changed.
				overlayBlendFilter.setBitmap(bm);
				lifeList.add(lifeLightTCFilter);
				lifeList.add(lifeBBlueTCFilter);
				lifeList.add(lifeLomo2TCFilter);
				lifeList.add(overlayBlendFilter);
				lifeList.add(new GPUImageSharpenFilter(0.3f));
				filter = new GPUImageFilterGroup(lifeList);
				break;
			case CHILLY: //旅行
				// Three curves from chilly_004 to chilly_006 run in order before the sharpen.
				List<GPUImageFilter> chillyList = new ArrayList<GPUImageFilter>();
				GPUImageToneCurveFilter chillyLightTCFilter = new GPUImageToneCurveFilter();
				chillyLightTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.chilly_004));

				GPUImageToneCurveFilter chillyBBlueTCFilter = new GPUImageToneCurveFilter();
				chillyBBlueTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.chilly_005));

				GPUImageToneCurveFilter chillyPolaroidTCFilter = new GPUImageToneCurveFilter();
				chillyPolaroidTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.chilly_006));

				chillyList.add(chillyLightTCFilter);
				chillyList.add(chillyBBlueTCFilter);
				chillyList.add(chillyPolaroidTCFilter);
				chillyList.add(new GPUImageSharpenFilter(0.3f));
				filter = new GPUImageFilterGroup(chillyList);
				break;
			case SENSIA:
				// Starts with the same sensia and polaroid pair that FADE uses; FADE only adds its
				// fade curve as a third step.
				List<GPUImageFilter> sensiaList = new ArrayList<GPUImageFilter>();
				GPUImageToneCurveFilter sensiaSensiaTCFilter = new GPUImageToneCurveFilter();
				sensiaSensiaTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.sensia));

				GPUImageToneCurveFilter sensiaPolaroidTCFilter = new GPUImageToneCurveFilter();
				sensiaPolaroidTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.polaroid));

				sensiaList.add(sensiaSensiaTCFilter);
				sensiaList.add(sensiaPolaroidTCFilter);
				sensiaList.add(new GPUImageSharpenFilter(0.3f));
				filter = new GPUImageFilterGroup(sensiaList);
				break;
			case FADE:
				List<GPUImageFilter> fadeList = new ArrayList<GPUImageFilter>();
				GPUImageToneCurveFilter fadeSensiaTCFilter = new GPUImageToneCurveFilter();
				fadeSensiaTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.sensia));

				GPUImageToneCurveFilter fadePolaroidTCFilter = new GPUImageToneCurveFilter();
				fadePolaroidTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.polaroid));

				GPUImageToneCurveFilter fadeFadeTCFilter = new GPUImageToneCurveFilter();
				fadeFadeTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.fade));

				fadeList.add(fadeSensiaTCFilter);
				fadeList.add(fadePolaroidTCFilter);
				fadeList.add(fadeFadeTCFilter);
				fadeList.add(new GPUImageSharpenFilter(0.3f));
				filter = new GPUImageFilterGroup(fadeList);
				break;
			case B_W: //黑白
				List<GPUImageFilter> bwList = new ArrayList<GPUImageFilter>();
				// Grayscale goes first, so the b_w curve works on an image whose channels are
				// already equal.
				bwList.add(new GPUImageGrayscaleFilter());
				GPUImageToneCurveFilter bwBwTCFilter = new GPUImageToneCurveFilter();
				bwBwTCFilter.setFromCurveFileInputStream(context.getResources()
						.openRawResource(R.raw.b_w));
				bwList.add(bwBwTCFilter);
				bwList.add(new GPUImageSharpenFilter(0.3f));
				filter = new GPUImageFilterGroup(bwList);
				break;
			default:
				// Reached for LOMO, which has no case above.
				throw new IllegalStateException("No filter of that type!");
		}
		return filter;
	}

	/**
	 * 合成filter
	 */
	private static GPUImageFilter createBlendFilter(Context context, int resId, Class<? extends GPUImageTwoInputFilter> filterClass) {
		// Creates filterClass by reflection, which needs an accessible no-argument constructor,
		// and gives it the decoded resId bitmap as its second input. Any exception is logged and
		// replaced by a plain saturation filter, so callers always get a filter back.
		GPUImageFilter blendFilter;
		try {
			GPUImageTwoInputFilter twoInputFilter = filterClass.newInstance();
			twoInputFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
			blendFilter = twoInputFilter;
		} catch (Exception e) {
			ISLog.printThrowable(e);
			blendFilter = new GPUImageSaturationFilter();
		}
		return blendFilter;
	}
	/**
	 * Pairs a display label with the FilterType that createFilterForType is given; both fields are
	 * public and mutable.
	 */
	public static class Filter {
		public String name;
		public FilterType filterType;

		public Filter(String name, FilterType filterType) {
			this.name = name;
			this.filterType = filterType;
		}
	}

}
