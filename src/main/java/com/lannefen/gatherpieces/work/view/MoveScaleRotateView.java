/*
 * Wraps a target view in a bordered box on a CanvasLayout, with a delete button on the box's
 * top-left corner and a scale/rotate button on its bottom-right corner, and lets the user drag it,
 * resize it with a pinch or the corner button, and rotate it. Position and size arrive as
 * percentages of the parent's measured size (Data), become pixels in setTargetParams, and
 * setTarget builds and lays out the children. The touch listener records a snapshot on
 * ACTION_DOWN, applies move, scale or scaleRotate on each ACTION_MOVE, then saveParams writes the
 * new bounds back into the layout params. getCompleteData turns those params back into
 * percentages; focus is shared through parent.onFocusView, and subclasses supply showEditDialog.
 */
package com.lannefen.gatherpieces.work.view;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.work.bean.Data;

public abstract class MoveScaleRotateView extends AbsoluteLayout{
	/**
	 * Sizes in dp; init converts them to pixels with the screen density.
	 */
	public static final int BUTTON_SIZE = 30;
	public static final int TARGET_MARGIN = 10;
	private static final int MODE_INIT = 0;//初始的状态
	private static final int MODE_MOVE = 1;//移动（view有一个变化）
	private static final int MODE_SCALE_ROTATE = 2;//旋转放大(有两个变化)
	private static final int MODE_MULT_TOUCH = 3;//多触点
	/**
	 * Chosen on ACTION_DOWN by which view was touched, switched to multi-touch on a second
	 * pointer, and reset on ACTION_UP or ACTION_POINTER_UP.
	 */
	private int MODE = MODE_INIT;
	/**
	 * Degrees around a multiple of 90 within which getAngleByPauseDelta snaps the rotation.
	 */
	private float ANGLE_PAUSE_DELTA = 3;
	/**
	 * Smallest change in pinch distance, in pixels, that resizes the view.
	 */
	private int MIN_DISTANCE = 3;
	private ButtonTouchLisener buttonTouchLisener;
	protected int sizeBtn, targetWidth, targetHeight, width, height, contentMargin, targetMargin;
	protected int left, top, right, bottom;
	protected float degree;
	private int startX, startY, endX, endY, deltaX, deltaY;
	protected CanvasLayout parent;
	private double startDist, endDist, startR, endR;
	private float startA, endA;
	/**
	 * Cosine and sine of the outer box's diagonal, used to split a change along the diagonal into
	 * x and y so the aspect ratio holds; for a 300x400 box the diagonal is 500, so ratioRX is 0.6
	 * and ratioRY is 0.8, and a 10 px change gives dx 6 and dy 8.
	 */
	protected double ratioRX, ratioRY;
	protected boolean isFocus = true;//在focus和unfocus方法中改变
	protected boolean isEditable = false;//为true时点击控件会弹出编辑框，移动或缩放后置为false
	protected AbsoluteLayout.LayoutParams layoutParams, deleteParams, biasParams, contentParams;
	protected RelativeLayout.LayoutParams targetParams;
	private Data data;
	protected ImageView deleteBtn, biasBtn;
	protected RelativeLayout contentLayout;
	protected View targetView;
	/**
	 * One percent of the parent's measured size, read only once at construction, so a later change
	 * in the parent's size does not update it.
	 */
	private float widthPercent, heightPercent;
	//按下时控件在父布局中的中心点
	private Point centerPoint = new Point();
	private DisplayMetrics displayMetrics;

	public MoveScaleRotateView(Context context,CanvasLayout parent)
	{
		super(context);
		init(context,parent);
	}

	private void init(Context context,CanvasLayout parent)
	{
		this.parent = parent;
		contentLayout = new RelativeLayout(context);
		targetView = new ImageView(context);
		deleteBtn = new ImageView(context);
		biasBtn = new ImageView(context);
		displayMetrics = context.getResources().getDisplayMetrics();
		// A parent 800 px wide gives widthPercent 8, so Data x = 25 maps to 200 px.
		widthPercent = parent.getMeasuredWidth() / 100.0f;
		heightPercent = parent.getMeasuredHeight() / 100.0f;
		// At density 2 this gives sizeBtn 60, contentMargin 30 and targetMargin 20, so each button
		// is centred on a corner of the content box.
		sizeBtn = Math.round(BUTTON_SIZE*displayMetrics.density);
		contentMargin = Math.round(BUTTON_SIZE*displayMetrics.density/2);
		targetMargin = Math.round(TARGET_MARGIN*displayMetrics.density);
		data = new Data();
		buttonTouchLisener = new ButtonTouchLisener();
	}
	//传递数据
	protected void setData(Data data) {
        this.data = data;
    }
	
	//根据百分比数据初始化控件
	public void setTargetParams(View targetView, Data data)
	{
		this.data = data;
		float x = data.getX()*widthPercent;
		float y = data.getY()*heightPercent;
		targetWidth = Math.round(data.getWidth()*widthPercent);
		targetHeight = Math.round(data.getHeight()*heightPercent);
		degree = data.getAngle();
		System.out.println("加载控件百分比：x = "+data.getX()+" , y = "+data.getY()+" , width = "+data.getWidth()+" , height"+data.getHeight());
		System.out.println("加载控件真实值：x = "+x+" , y = "+y+" , width = "+targetWidth+" , height = "+targetHeight);
		setTargetParams(targetView, x, y, targetWidth, targetHeight);
	}
	//根据真实坐标和尺寸初始化控件
	public void setTargetParams(View targetView, float x, float y, int width, int height){
		// The view must already carry AbsoluteLayout.LayoutParams, so it has to be added to its
		// parent before this call.
		layoutParams = (LayoutParams) getLayoutParams();
		// x and y are the target's top-left, so the outer box is shifted by half a button plus the
		// margin; with sizeBtn 60 and targetMargin 20, x 200 becomes 150, and a 100 px target
		// gives an outer width of 60+100+40 = 200.
		layoutParams.x = Math.round(x-(sizeBtn/2+targetMargin));//sizeBtn是为了留出空间给删除和旋转按钮
		layoutParams.y = Math.round(y-(sizeBtn/2+targetMargin));
		layoutParams.width = sizeBtn + width + targetMargin*2;
		layoutParams.height = sizeBtn + height + targetMargin*2;
		ratioRX = layoutParams.width / Math.hypot(layoutParams.width, layoutParams.height);
		ratioRY = layoutParams.height / Math.hypot(layoutParams.width, layoutParams.height);
		setTarget(targetView);
	}
	private void setTarget(View targetView){
		this.targetView = targetView;
		// Applies the angle taken from Data, or the value degree already holds.
		setRotation(degree);
		addContent();
		addButton();
		setLisener();
		// Lays out directly so that reLocationChildView, which reads getWidth and getHeight, has
		// real sizes without waiting for a layout pass.
		layout(layoutParams.x, layoutParams.y,
				layoutParams.x+layoutParams.width, layoutParams.y+
				layoutParams.height);
		reLocationChildView();
	}
	
	//用RelativeLayout包裹目标控件，并设置编辑边框背景
	private void addContent(){
		// The content box is the target plus targetMargin on each side, inset by contentMargin, so
		// it sits between the two buttons.
		contentParams = new LayoutParams(targetMargin*2+targetWidth, 
				targetMargin*2+targetHeight, contentMargin, contentMargin);
		targetParams = new RelativeLayout.LayoutParams(targetWidth,targetHeight);
		targetParams.leftMargin = targetMargin;
		targetParams.rightMargin = targetMargin;
		targetParams.topMargin = targetMargin;
		targetParams.bottomMargin = targetMargin;
		contentLayout.setBackgroundResource(R.drawable.move_scale_content_border);
		contentLayout.addView(targetView, targetParams);
		addView(contentLayout,contentParams);
	}
	//添加删除按钮和缩放旋转按钮
	private void addButton(){
		deleteParams = new LayoutParams(sizeBtn, sizeBtn, 0, 0);
		deleteBtn.setImageResource(R.mipmap.move_scale_image_delete_btn);
		deleteBtn.setLayoutParams(deleteParams);
		// Placed at the content box's bottom-right corner minus half a button, so the button
		// straddles that corner, just as the delete button at 0,0 straddles the top-left corner.
		biasParams = new LayoutParams(sizeBtn, sizeBtn, targetWidth+targetMargin*2, 
				targetHeight+targetMargin*2);
		biasBtn.setImageResource(R.mipmap.move_scale_image_bias_btn);
		biasBtn.setLayoutParams(biasParams);
		addView(deleteBtn);
		addView(biasBtn);
	}
	private void setLisener(){
		biasBtn.setClickable(true);
        targetView.setClickable(true);
		biasBtn.setOnTouchListener(buttonTouchLisener);
		targetView.setOnTouchListener(buttonTouchLisener);
		// A tap on an unfocused view moves focus to it. The edit dialog opens only if the gesture
		// left isEditable true, meaning the finger never moved more than 5 px.
		targetView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (parent.onFocusView != MoveScaleRotateView.this || !isFocus) {
					System.out.println("获得焦点" + isFocus);
					if (parent.onFocusView != null)
						parent.onFocusView.unfocus();
					focus();
				}
                if (isFocus && isEditable) {
					// centerPoint comes from the last ACTION_DOWN; both branches only log.
					if (centerPoint.y > parent.getHeight() / 2) {
						System.out
								.println("当前y轴大于：" + centerPoint.y + " , " + parent.getHeight() / 2);
					} else {
						System.out
								.println("当前y轴小于：" + centerPoint.y + " , " + parent.getHeight() / 2);
					}
					showEditDialog();
                }
			}
		});
		deleteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Removed both from the view tree and from the parent's list.
				parent.removeView(MoveScaleRotateView.this);
				parent.list.remove(MoveScaleRotateView.this);
			}
		});
	}
	
	//重定位
	protected void reLocationChildView(){
		// Reads the current size, so it must run after layout(); targetView is then placed against
		// contentLayout's size as just laid out.
		width=getWidth();
		height=getHeight();
		deleteBtn.layout(0, 0, sizeBtn, sizeBtn);
		biasBtn.layout(width-sizeBtn,height-sizeBtn,width,height);
		contentLayout.layout(contentMargin, contentMargin,width-contentMargin,
				height-contentMargin);
		targetView.layout(targetMargin,targetMargin,contentLayout.getWidth()-targetMargin,
				contentLayout.getHeight()-targetMargin);
	}
	public abstract void showEditDialog();
	
	//获得焦点
	public void focus(){
		deleteBtn.setVisibility(View.VISIBLE);
		biasBtn.setVisibility(View.VISIBLE);
		contentLayout.setBackgroundResource(R.drawable.move_scale_content_border);
		// Removing and re-adding puts this view last in the parent's child order, so it draws
		// above its siblings.
		parent.removeView(this);
		parent.addView(this);
		parent.onFocusView = this;
		isFocus = true;
	}
	
	//失去焦点
	public void unfocus(){
		deleteBtn.setVisibility(View.INVISIBLE);
		biasBtn.setVisibility(View.INVISIBLE);
		contentLayout.setBackgroundResource(R.drawable.move_scale_content_no_border);
		isFocus = false;
		// Cleared so the next tap after regaining focus does not count as an edit tap.
		isEditable = false;
	}
	
	//使放大旋转按钮、删除按钮和主View不可点击
	public void unTouchable() {
		biasBtn.setClickable(false);
		targetView.setClickable(false);
		deleteBtn.setClickable(false);
	}
	
	private class ButtonTouchLisener implements OnTouchListener
	{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Ignores touches while a different view holds focus. Returning false lets the view's
			// own click handling run as well.
			if (parent.onFocusView == null || parent.onFocusView == MoveScaleRotateView.this) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {

                    isEditable = true;
					if (v == biasBtn) {
						MODE = MODE_SCALE_ROTATE;
					} else if (v == targetView) {
						MODE = MODE_MOVE;
					}
					// Snapshot of the bounds at touch-down; move and scale offset these values, so
					// each ACTION_MOVE applies the total change since the press and not a step
					// from the last event.
					top = getTop();
					bottom = getBottom();
					left = getLeft();
					right = getRight();
					int width = getMeasuredWidth();
					int height = getMeasuredHeight();
					centerPoint.x = left + width / 2;
					centerPoint.y = top + height / 2;
					// parent.x and parent.y are subtracted from the raw screen coordinates so they
					// can be compared with centerPoint, which is in parent coordinates.
					startX = (int) event.getRawX() - parent.x;
					startY = (int) event.getRawY() - parent.y;
					deltaX = startX - centerPoint.x;
					deltaY = startY - centerPoint.y;
					startR = Math.hypot(deltaX, deltaY);
					// Because screen y grows downward, a touch straight below the centre gives 90.
					startA = (float) Math.toDegrees(Math.atan2(deltaY, deltaX)); // 由右为0的顺指针
					// The rotation at touch-down; during the drag the new angle is this value plus
					// the change in the touch angle since ACTION_DOWN.
					degree = getRotation() % 360;
					
					break;
				}
				case MotionEvent.ACTION_UP: {
					MODE = MODE_INIT;
					saveParams();
					// After a drag isEditable is false, so the event is consumed and onClick does
					// not fire; after a plain tap it returns false, so the click goes through.
					return !isEditable;
				}
				case MotionEvent.ACTION_MOVE: {
                    // Any move cancels edit mode; MODE_MOVE turns it back on while the drag stays
                    // within 5 px.
                    isEditable = false;
					switch (MODE) {
					case MODE_MOVE: {
						endX = Math.round(event.getRawX() - parent.x);
						endY = Math.round(event.getRawY() - parent.y);
						int translationX = endX - startX;
						int translationY = endY - startY;
						if (Math.abs(translationX) > 5 || Math.abs(translationY) > 5) {
							move(endX - startX, endY - startY);
                            isEditable = false;
						}else {
                            isEditable = true;
                        }
						break;
					}
					case MODE_SCALE_ROTATE: {
						endX = (int) event.getRawX() - parent.x;
						endY = (int) event.getRawY() - parent.y;
						deltaX = endX - centerPoint.x;
						deltaY = endY - centerPoint.y;
						endR = Math.hypot(deltaX, deltaY);
						endA = (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
						// The radial change is split along the diagonal; layout grows each side by
						// dx, so the total width grows by 2·dx.
						deltaX = (int) Math.round(ratioRX * (endR - startR));
						deltaY = (int) Math.round(ratioRY * (endR - startR));
						// With startA 45, endA 60 and degree 10, the requested rotation is 25.
						scaleRotate(deltaX, deltaY, endA - startA + degree);
						break;
					}
					case MODE_MULT_TOUCH:// 多触点
						endDist = distance(event);
						if (Math.abs(endDist - startDist) >= MIN_DISTANCE) {
							deltaX = (int) Math.round(ratioRX * (endDist - startDist));
							deltaY = (int) Math.round(ratioRY * (endDist - startDist));
							scale(deltaX, deltaY);
						}
						break;
					default:
						break;	
					}
					// Keeps layoutParams in step with the bounds set by direct layout() calls.
					saveParams();
					break;
				}
				case MotionEvent.ACTION_POINTER_DOWN:// 多触点
					MODE = MODE_MULT_TOUCH;// 多触点触控
					// Pinch distance at the moment the second finger lands; later scaling compares
					// against it.
					startDist = distance(event);// 前两触点距离
					break;
				case MotionEvent.ACTION_POINTER_UP:
					MODE = MODE_INIT;
                    isEditable = false;
					break;
				default:
					break;
				}
			}
			
			return false;
		}
	}
	//移动
	protected void move(float x,float y)
	{
		// Each edge is offset from the touch-down snapshot.
		int newLeft = left+(int)x;
		int newTop = top+(int)y;
		int newRight = right+(int)x;
		int newBottom = bottom+(int)y;
		layout(newLeft, newTop, newRight, newBottom);
		reLocationChildView();
		invalidate();
	}
	
	//缩放
	protected void scale(float dx, float dy)
	{
		// Resizes only if the new height stays at least two button sizes; with a height of 200,
		// sizeBtn 60 and dy -45, 110 < 120 and the size stays. Children are still relocated either
		// way.
		if(bottom - top +  dy*2 >= 2*sizeBtn){
			layout(left - (int) dx, top - (int) dy, right + (int) dx, bottom + (int) dy);
		}
		reLocationChildView();
		invalidate();
	}
	
	//旋转缩放
	protected void scaleRotate(float dx, float dy, float r)
	{
		// Rotation is applied even when the size change is rejected.
		setRotation(getAngleByPauseDelta(r));
		if(bottom - top + dy*2 >= sizeBtn*2){
			layout(left - (int) dx, top - (int) dy, right + (int) dx, bottom + (int) dy);
		}
		// layoutParams still hold the size from the last saveParams, which is the previous move
		// event.
		ratioRX = layoutParams.width / Math.hypot(layoutParams.width, layoutParams.height);
		ratioRY = layoutParams.height / Math.hypot(layoutParams.width, layoutParams.height);
		reLocationChildView();
		invalidate();
	}
	/**
	 * Copies the bounds set by layout() into each child's params so that a later layout pass keeps
	 * them; only width and height are copied for targetParams, and its margins stay.
	 */
	protected void saveParams()
	{
		layoutParams = (LayoutParams) getLayoutParams();
		deleteParams = (LayoutParams) deleteBtn.getLayoutParams();
		biasParams = (LayoutParams) biasBtn.getLayoutParams();
		contentParams = (LayoutParams) contentLayout.getLayoutParams();
		targetParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
		layoutParams.height = getBottom() - getTop();
		layoutParams.width = getRight() - getLeft();
		layoutParams.x = getLeft();
		layoutParams.y = getTop();
		deleteParams.width = deleteBtn.getRight() - deleteBtn.getLeft();
		deleteParams.height = deleteBtn.getBottom() - deleteBtn.getTop();
		deleteParams.x = deleteBtn.getLeft();
		deleteParams.y = deleteBtn.getTop();
		biasParams.width = biasBtn.getRight() - biasBtn.getLeft();
		biasParams.height = biasBtn.getBottom() - biasBtn.getTop();
		biasParams.x = biasBtn.getLeft();
		biasParams.y = biasBtn.getTop();
		contentParams.width = contentLayout.getRight() - contentLayout.getLeft();
		contentParams.height = contentLayout.getBottom() - contentLayout.getTop();
		contentParams.x = contentLayout.getLeft();
		contentParams.y = contentLayout.getTop();
		targetParams.width = targetView.getRight() - targetView.getLeft();
		targetParams.height = targetView.getBottom() - targetView.getTop();
		setLayoutParams(layoutParams);
	}
	private double distance(MotionEvent event)
	{
		// Needs at least two pointers; it uses pointers 0 and 1, in the touched view's
		// coordinates.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return Math.hypot(x, y);
	}

	/**
	 * 旋转角度后使角度在指定的角度时有一段停顿.
	 * 
	 * @param degrees 旋转角度
	 * @return 调整后的角度
	 */
	protected float getAngleByPauseDelta(float degrees) {
		// Java's % keeps the sign of the dividend, so 92 gives 2 and snaps to 90, 88 snaps to 90,
		// and -88 gives -88 and snaps to -90.
		if (Math.abs(degrees % 90) < ANGLE_PAUSE_DELTA)
			degrees = degrees - degrees % 90;
		else if (Math.abs(degrees % 90) > 90 - ANGLE_PAUSE_DELTA) {
			if (degrees > 0)
				degrees = ((int) (degrees / 90) + 1) * 90;
			else
				degrees = ((int) (degrees / 90) - 1) * 90;

		}
		return degrees;
	}
	
	/**
	 * 获得控件的数据
	 * 
	 */
	public Data getCompleteData()
	{
		System.out.println("获得控件尺寸：x = " + (layoutParams.x + sizeBtn / 2 + targetMargin) + " , y = "
				+ (layoutParams.y + sizeBtn / 2 + targetMargin) + " , width = " + targetParams.width + " , height = "
				+ targetParams.height);
		// Undoes the offset from setTargetParams on the params last written by saveParams, then
		// divides by one percent of the parent size.
		float baifenX = (float) (layoutParams.x + sizeBtn / 2 + targetMargin) / widthPercent;
		float baifenY = (float) (layoutParams.y + sizeBtn / 2 + targetMargin) / heightPercent;
		float baifenWidth = (float) targetParams.width / widthPercent;
		float baifenHeight = (float) targetParams.height / heightPercent;
		data.setX(baifenX);// 拿到百分比
		data.setY(baifenY);// 拿到百分比
		data.setWidth(baifenWidth);// 拿到百分比
		data.setHeight(baifenHeight);// 拿到百分比
		// The % keeps the sign, so the stored angle lies strictly between -360 and 360.
		data.setAngle(getRotation() % 360);
		System.out.println("获得控件真实值：x = " + baifenX * widthPercent + " , y = " + baifenY * heightPercent
				+ " , width = " + targetWidth * widthPercent + " , height = " + targetHeight * heightPercent);
		System.out.println("获得控件百分比：x = " + baifenX + " , y = " + baifenY + " , width = " + baifenWidth + " , height = " + baifenHeight);
		return data;
	}
}
