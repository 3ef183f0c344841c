/*
 * An AbsoluteLayout canvas that holds movable, scalable and rotatable image and text views, keeps
 * them in list in the order they were added and keeps one of them as onFocusView. Each add method
 * builds a view, moves focus to it, places it at the layout origin (the plain-text variant offsets
 * it horizontally), attaches it and refreshes the canvas's screen position in x and y. Image views
 * are inserted after earlier images and before appended text views. initView rebuilds a canvas
 * from saved Data, the getters export each view's data in list order, and playAnims runs each
 * view's stored animation.
 */
package com.lannefen.gatherpieces.work.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.lannefen.gatherpieces.work.anim.AnimListener;
import com.lannefen.gatherpieces.work.anim.YoYo;
import com.lannefen.gatherpieces.work.bean.Data;
import com.lannefen.gatherpieces.work.bean.ImageData;
import com.lannefen.gatherpieces.work.bean.TextData;
import com.lannefen.gatherpieces.work.data.Anims;

import java.util.ArrayList;
import java.util.List;

/**
 * 画布：承载可移动、缩放、旋转的图片和文本控件，并可导出其数据。
 */
public class CanvasLayout extends AbsoluteLayout {

	public Context context;
	/**
	 * Kept in add order, which for images can differ from child order, since images are inserted
	 * ahead of text views.
	 */
	public List<MoveScaleRotateView> list;
	private static final int MIN_MARGIN_DP = 30;

	/**
	 * The canvas's screen coordinates, refreshed by initLocation after every add.
	 */
	public int x;
	public int y;

	/**
	 * The last added view, or null; each add unfocuses the previous one before replacing it.
	 */
	public MoveScaleRotateView onFocusView;

	public CanvasLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		list = new ArrayList<MoveScaleRotateView>();
	}

	public CanvasLayout(Context context) {
		super(context);
		this.context = context;
		list = new ArrayList<MoveScaleRotateView>();
	}

	private void initLocation() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		x = location[0];
		y = location[1];
	}

	public void addImageView(ImageData data) {
		MoveScaleRotateImageView moveScaleView = new MoveScaleRotateImageView(
				this.context, this, data.getShapeType());

		// Unfocus the old view first so that only the new one is shown as focused.
		if (onFocusView != null) {
			onFocusView.unfocus();
			onFocusView = null;
		}
		onFocusView = moveScaleView;

		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
		moveScaleView.setLayoutParams(layoutParams);

		moveScaleView.setImage(data);

		// The count must be taken before list.add so the new view is not counted. Example: after
		// adding an image (child 0) and a text (child 1), a second image gets index 1, giving
		// children image, image, text.
		int index = getImageViewCount();
		list.add(moveScaleView);
		addView(moveScaleView, index);

		initLocation();
	}

	
	public void addImageView(String path, int x, int y, int shapeType) {

		MoveScaleRotateImageView moveScaleView = new MoveScaleRotateImageView(
				this.context, this, shapeType);

		if (onFocusView != null) {
			onFocusView.unfocus();
			onFocusView = null;
		}
		onFocusView = moveScaleView;

		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
		moveScaleView.setLayoutParams(layoutParams);

		moveScaleView.setImage(path, x, y);

		int index = getImageViewCount();
		list.add(moveScaleView);
		addView(moveScaleView, index);

		initLocation();
	}

	public void addTextView(TextData textData) {

		MoveScaleRotateTextView moveScaleView = new MoveScaleRotateTextView(
				this.context, this);

		list.add(moveScaleView);

		if (onFocusView != null) {
			onFocusView.unfocus();
			onFocusView = null;
		}
		onFocusView = moveScaleView;

		// 宽度和高度都为wrap_content
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);

		moveScaleView.setLayoutParams(layoutParams);

		moveScaleView.setText(textData);

		// Text views are appended last, so they sit after every image in child order.
		addView(moveScaleView);

		initLocation();
	}

	public void addTextView(String content) {

		MoveScaleRotateTextView moveScaleView = new MoveScaleRotateTextView(
				this.context, this);

		list.add(moveScaleView);

		if (onFocusView != null) {
			onFocusView.unfocus();
			onFocusView = null;
		}
		onFocusView = moveScaleView;

		// 宽度和高度都为wrap_content
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);

		moveScaleView.setLayoutParams(layoutParams);

		moveScaleView.setText(content);

		int viewWidth;
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measures with UNSPECIFIED specs to get the view's natural width before layout. Example:
		// an 800px canvas and a 200px view give x = 150; before the canvas is laid out its width
		// is 0, so the same view gets x = -50.
		moveScaleView.measure(w, h);
		moveScaleView.getMeasuredHeight();
		viewWidth = moveScaleView.getMeasuredWidth();

		// 保证不会超过x轴，和y轴
		layoutParams.x = (this.getWidth() - viewWidth) / 4;
		layoutParams.y = 0;

		addView(moveScaleView);

		initLocation();
	}

	/**
	 * Counts only the image views in list, whatever their child positions.
	 */
	public int getImageViewCount() {
		int num = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof MoveScaleRotateImageView) {
				num++;
			}
		}
		return num;
	}

	/**
	 * 获取文本数据和图片数据
	 */
	public List<Data> getAllData() {
		// Data comes out in list order; views that are neither image nor text views add nothing.
		List<Data> datas = new ArrayList<Data>();
		for (MoveScaleRotateView item : list) {
			if (item instanceof MoveScaleRotateImageView) {
				datas.add(item.getCompleteData());
			}
			if (item instanceof MoveScaleRotateTextView) {
				datas.add(item.getCompleteData());
			}
		}
		return datas;
	}

	/**
	 * 获取文本数据
	 */
	public List<TextData> getTextData() {
		List<TextData> datas = new ArrayList<TextData>();
		for (MoveScaleRotateView item : list) {
			if (item instanceof MoveScaleRotateTextView) {
				// The cast relies on each text view returning TextData from getCompleteData.
				datas.add((TextData) item.getCompleteData());
			}
		}
		return datas;
	}

	/**
	 * 获取图片数据
	 */
	public List<ImageData> getImageData() {
		List<ImageData> datas = new ArrayList<ImageData>();
		for (MoveScaleRotateView item : list) {
			if (item instanceof MoveScaleRotateImageView) {
				datas.add((ImageData) item.getCompleteData());
			}
		}
		return datas;
	}

	/**
	 * Adds to the canvas passed in, not necessarily this one, in the order of datas; each add
	 * moves focus, so the last added view ends up focused.
	 */
	public void initView(List<Data> datas, CanvasLayout canvasLayout) {
		for (Data data : datas) {
			if (data instanceof ImageData) {
				ImageData imageData = ((ImageData) data);
				System.out.println("图片路径：" + imageData.getPath());
				canvasLayout.addImageView(imageData);
			}
			if (data instanceof TextData) {
				TextData textData = (TextData) data;
				System.out.println("文本内容：" + textData.getContent());
				canvasLayout.addTextView(textData);
			}
		}
	}

	/**
	 * Every view is unfocused as it is hidden, so no focus decoration remains.
	 */
	public void hideViews() {
		for (MoveScaleRotateView layout : list) {
			layout.unfocus();
			layout.setVisibility(INVISIBLE);
		}
	}

	public void showViews() {
		for (MoveScaleRotateView layout : list) {
			layout.unfocus();
			layout.setVisibility(VISIBLE);
		}
	}

	/**
	 * A view whose animation type is null or 0 is only made visible; otherwise YoYo plays the
	 * technique that Anims.techniquesMap maps to that type, with the view's stored duration and
	 * delay and an AnimListener bound to the view.
	 */
	public void playAnims() {
		for (MoveScaleRotateView layout : list) {
			if (layout instanceof MoveScaleRotateImageView) {
				MoveScaleRotateImageView moveScaleRotateImageView = (MoveScaleRotateImageView) layout;
				ImageData imageData = ((MoveScaleRotateImageView) layout)
						.getImageData();

				if (imageData.getAnimType() == null
						|| imageData.getAnimType() == 0) {
					moveScaleRotateImageView.setVisibility(VISIBLE);
					continue;
				}
				long duration = imageData.getAnimDuration();
				long delay = imageData.getAminDelay();

				YoYo.with(Anims.techniquesMap.get(imageData.getAnimType())) // 设置动画
						.duration(duration) // 设置动画执行时间
						.delay(delay) // 设置动画延迟执行
						.withListener(new AnimListener(moveScaleRotateImageView))
						.playOn(moveScaleRotateImageView);
			}
			if (layout instanceof MoveScaleRotateTextView) {
				MoveScaleRotateTextView moveScaleRotateTextView = (MoveScaleRotateTextView) layout;

				TextData textData = ((MoveScaleRotateTextView) layout)
						.getTextData();

				if (textData.getAnimType() == null
						|| textData.getAnimType() == 0) {
					moveScaleRotateTextView.setVisibility(VISIBLE);
					continue;
				}
				long duration = textData.getAnimDuration();
				long delay = textData.getAminDelay();

				YoYo.with(Anims.techniquesMap.get(textData.getAnimType())) // 设置动画
						.duration(duration) // 设置动画执行时间
						.delay(delay) // 设置动画延迟执行
						.withListener(new AnimListener(moveScaleRotateTextView))
						.playOn(moveScaleRotateTextView);
			}
		}
	}

	/**
	 * Delegates to each view's unTouchable.
	 */
	public void unTouchable() {
		for (MoveScaleRotateView layout : list) {
			layout.unTouchable();
		}
	}

	/**
	 * A touch that no child consumed reaches the canvas and clears focus from every view before
	 * the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (int i = 0; i < this.list.size(); i++) {
			list.get(i).unfocus();
		}
		return super.onTouchEvent(event);
	}
}
