// Stand-in for a view the app adds to com.github.siyamed:android-shape-imageview (0.9.3, served, lacks it):
// the picture in a rectangle with rounded corners, with a border.
package com.github.siyamed.shapeimageview;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.siyamed.shapeimageview.shader.ShaderHelper;

public class RoundedRectangleImageView extends ShaderImageView {
    public RoundedRectangleImageView(Context context) {
        super(context);
    }

    @Override
    public ShaderHelper createImageViewHelper() {
        return new CommonShaderImageView.PathShader() {
            @Override
            void addShape(Path p, RectF r) {
                float radius = Math.min(r.width(), r.height()) / 8;
                p.addRoundRect(r, radius, radius, Path.Direction.CW);
            }
        };
    }
}
