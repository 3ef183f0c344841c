/*
 * Puts a shape-masked picture from the shapeimageview library inside the movable, scalable,
 * rotatable frame that the superclass provides. The constructor picks the mask view from a shape
 * constant and starts a fresh ImageData record. One of the two setImage overloads must run next:
 * the path overload fits a local file to the canvas and records the path, and the ImageData
 * overload restores a saved record and also accepts http URLs, which Picasso loads. focus raises
 * the view within the parent's children and list and marks it as the canvas's focused view.
 */
package com.lannefen.gatherpieces.work.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.CommonShaderImageView;
import com.github.siyamed.shapeimageview.DiamondImageView;
import com.github.siyamed.shapeimageview.HeartImageView;
import com.github.siyamed.shapeimageview.HexagonImageView;
import com.github.siyamed.shapeimageview.MarshmallowImageView;
import com.github.siyamed.shapeimageview.OctagonImageView;
import com.github.siyamed.shapeimageview.PentagonImageView;
import com.github.siyamed.shapeimageview.RoundedRectangleImageView;
import com.github.siyamed.shapeimageview.ShaderImageView;
import com.github.siyamed.shapeimageview.StarImageView;
import com.github.siyamed.shapeimageview.TriangleImageView;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.util.BitmapUtil;
import com.lannefen.gatherpieces.util.CommonUtil;
import com.lannefen.gatherpieces.work.bean.ImageData;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 可移动、缩放、旋转、删除以及其他操作的自定义ImageView
 */
public class MoveScaleRotateImageView extends MoveScaleRotateView {

    private static final String TAG = "MSRImageView";

    private static final int MIN_MARGIN_DP = 30;

    /**
     * Shape constants 1 to 11 are matched in initTargetView, and each one is also stored in
     * ImageData through setShapeType.
     */
    public static final int SHAPE_TYPE_DEFAULT = 1;
    public static final int SHAPE_TYPE_CIRCULAR = 2;
    public static final int SHAPE_TYPE_ROUNDED_RECTANGLE = 3;
    public static final int SHAPE_TYPE_HEART = 4;
    public static final int SHAPE_TYPE_STAR = 5;
    public static final int SHAPE_TYPE_TRIANGLE = 6;
    public static final int SHAPE_TYPE_DIAMOND = 7;
    public static final int SHAPE_TYPE_PENTAGON = 8;
    public static final int SHAPE_TYPE_HEXAGONAL = 9;
    public static final int SHAPE_TYPE_OCTAGON = 10;
    public static final int SHAPE_TYPE_MARSHMALLOW = 11;

    /**
     * 目标视图
     */
    public ShaderImageView targetView;

    /**
     * 蒙板类型
     */
    private int shapeType;

    /**
     * setImage(ImageData) replaces this with the caller's object, so getImageData then returns
     * that same instance.
     */
    private ImageData imageData;

    /**
     * 构造一个MSRImageView对象(用户动态生成该对象时调用)
     *
     * @param context 上下文环境
     * @param parent  主layout对象
     */
    public MoveScaleRotateImageView(Context context, CanvasLayout parent , int shapeType) {
        super(context, parent);
        // targetView has to exist before either setImage overload, because both call methods on it
        // straight away.
        initTargetView(shapeType);
        imageData = new ImageData();
        imageData.setShapeType(shapeType);
    }

    private void initTargetView(int shapeType) {
        switch (shapeType){
            case SHAPE_TYPE_DEFAULT:
                targetView = new CommonShaderImageView(getContext());
                break;
            case SHAPE_TYPE_CIRCULAR:
                targetView = new CircularImageView(getContext());
                break;
            case SHAPE_TYPE_ROUNDED_RECTANGLE:
                targetView = new RoundedRectangleImageView(getContext());
                break;
            case SHAPE_TYPE_HEART:
                targetView = new HeartImageView(getContext());
                break;
            case SHAPE_TYPE_STAR:
                targetView = new StarImageView(getContext());
                break;
            case SHAPE_TYPE_TRIANGLE:
                targetView = new TriangleImageView(getContext());
                break;
            case SHAPE_TYPE_DIAMOND:
                targetView = new DiamondImageView(getContext());
                break;
            case SHAPE_TYPE_PENTAGON:
                targetView = new PentagonImageView(getContext());
                break;
            case SHAPE_TYPE_HEXAGONAL:
                targetView = new HexagonImageView(getContext());
                break;
            case SHAPE_TYPE_OCTAGON:
                targetView = new OctagonImageView(getContext());
                break;
            case SHAPE_TYPE_MARSHMALLOW:
                targetView = new MarshmallowImageView(getContext());
                break;
            // Any value outside 1 to 11 falls back to the plain view, the same as
            // SHAPE_TYPE_DEFAULT.
            default:
                targetView = new CommonShaderImageView(getContext());
                break;
        }
    }

    /**
     * 通过对象的属性设置相关的内容
     */
    public void setImage(String path, int x, int y) {
        Bitmap bitmap = createBitmap(path);
        targetView.setImageBitmap(bitmap);
        // The target size comes from the bitmap after scaleBitmap, so the frame wraps the fitted
        // image, not the file's full size.
        targetWidth = bitmap.getWidth();
        targetHeight = bitmap.getHeight();
        //这一个属性影响图片的缩放，详见CommonShaderImageView
        targetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Border settings come from the defaults of the record made in the constructor, and the
        // width is converted from dp to px.
        targetView.setBorderColor(imageData.getBorderColor());
        targetView.setBorderWidth(CommonUtil.dp2px(imageData.getBorderWidth()));
        // The path is stored before setData so the saved record holds it.
        imageData.setPath(path);
        setData(imageData);
        setTargetParams(targetView, x, y, targetWidth, targetHeight);
    }


    /**
     * 通过对象的属性设置相关的内容
     */
    public void setImage(ImageData data) {
        // URLs beginning with "http" (https too) load through Picasso after this returns, and
        // anything else is decoded right here. Unlike the other overload, targetWidth/targetHeight
        // are not read from a bitmap; setTargetParams receives the whole record instead.
        if( data.getPath().startsWith("http")) {
            //从服务器获取图片
            Picasso.with(getContext()).load(data.getPath()).into(targetView);
        }else {
            //加载本地图片
            Bitmap bitmap = createBitmap(data.getPath());
            targetView.setImageBitmap(bitmap);
        }
        //这一个属性影响图片的缩放，详见CommonShaderImageView
        targetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        targetView.setBorderColor(data.getBorderColor());
        targetView.setBorderWidth(CommonUtil.dp2px(data.getBorderWidth()));
        imageData = data;
        setTargetParams(targetView, data);
    }

    public ImageData getImageData() {
        return imageData;
    }

    private Bitmap createBitmap(String path){
        // BitmapUtil returns null for a bad or missing file. In that case the bundled default
        // picture is used, and it skips scaleBitmap.
        Bitmap bitmap = BitmapUtil.getBitmapFromFile(new File(path),540,960);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_default_work_picture);
            Log.e(TAG, "createBitmap: " +
                    "无法根据path创建bitmap对象，可能是path参数为空或者路径文件不存在，使用默认图片");
        }else {
            bitmap = scaleBitmap(parent,bitmap,getContext());
        }
        return bitmap;
    }

    /**
     * 对bitmap对象进行缩放，使其适配CanvasLayout
     */
    private Bitmap scaleBitmap(View parent,Bitmap bitmap,Context context){
        //防止小图片放大
        float density = context.getResources().getDisplayMetrics().density;
        // Each limit is the parent's current size minus 110dp, so the parent must already be laid
        // out. For example, with a parent 1080x1500 at density 3, maxWidth = 1080-330 = 750 and
        // maxHeigth = 1500-330 = 1170.
        int maxWidth = (int) (parent.getWidth() - density * 110.0F);
        int maxHeigth = (int) (parent.getHeight() - density * 110.0F);

        // Only bitmaps bigger than a limit are shrunk, and smaller ones keep their size.
        if (maxWidth < bitmap.getWidth() || maxHeigth < bitmap.getHeight()){
            float widthRatio = 1.0f * bitmap.getWidth() / maxWidth;
            float heightRatio = 1.0f * bitmap.getHeight() / maxHeigth;

            // The larger ratio marks the tighter side, and dividing both sides by it keeps the
            // aspect ratio while fitting both limits. For example, 1500x1000 against 750x1170
            // gives 2.0 and about 0.85, so the result is 750x500.
            if (widthRatio > heightRatio){
                //按Width的缩放比例进行缩放
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth() / widthRatio),
                        (int) (bitmap.getHeight() / widthRatio),
                        true);
            }else {
                //按Height的缩放比例进行缩放
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth() / heightRatio),
                        (int) (bitmap.getHeight() / heightRatio),
                        true);
            }
        }
        return bitmap;
    }

    /**
     * 打开图片编辑对话框(重写父类方法)
     */
    @Override
    public void showEditDialog() {
        ImageEditPopupWindow.showPopupWindow(this);
    }

    /**
     * 获取焦点,显示缩放删除旋转按钮(重写父类方法)
     */
    @Override
    public void focus() {
        // Shows the delete and bias buttons and the content border that mark the selected item.
        deleteBtn.setVisibility(View.VISIBLE);
        biasBtn.setVisibility(View.VISIBLE);
        contentLayout.setBackgroundResource(R.drawable.move_scale_content_border);
        //将被点击的图片置顶
        parent.removeView(this);
        parent.list.remove(this);
        int index = parent.getImageViewCount();
        parent.addView(this, index);
        parent.list.add(index, this);
        //设置当前被点击的图片到CanvasLayout中
        parent.onFocusView = this;
        isFocus = true;
    }
}
