// Stand-in for a view the app adds to com.github.siyamed:android-shape-imageview (0.9.3, served, lacks it):
// the picture in a plain rectangle with a border. Its PathShader serves the app's other added shapes.
package com.github.siyamed.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.siyamed.shapeimageview.shader.ShaderHelper;

public class CommonShaderImageView extends ShaderImageView {
    public CommonShaderImageView(Context context) {
        super(context);
    }

    @Override
    public ShaderHelper createImageViewHelper() {
        return new PathShader() {
            @Override
            void addShape(Path p, RectF r) {
                p.addRect(r, Path.Direction.CW);
            }
        };
    }

    /**
     * Fills a shape with the picture (centre-cropped by ShaderHelper's matrix) and strokes the
     * border along it, so the border covers the shape's outer borderWidth.
     */
    abstract static class PathShader extends ShaderHelper {
        private final Path path = new Path();
        private final RectF bounds = new RectF();
        private int fittedBorder;

        /** Adds to p the shape that fills r. */
        abstract void addShape(Path p, RectF r);

        @Override
        public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
            // ShaderHelper fits the picture only when the drawable or size changes.
            if (fittedBorder != borderWidth) calculateDrawableSizes();
            float half = borderWidth / 2f;
            bounds.set(half, half, viewWidth - half, viewHeight - half);
            path.reset();
            addShape(path, bounds);
            shader.setLocalMatrix(matrix);
            canvas.drawPath(path, imagePaint);
            if (borderWidth > 0) canvas.drawPath(path, borderPaint);
        }

        @Override
        public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale,
                              float translateX, float translateY) {
            fittedBorder = borderWidth;
        }

        @Override
        public void reset() {
        }
    }
}
