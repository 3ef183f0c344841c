// Stand-in for a view the app adds to com.github.siyamed:android-shape-imageview (0.9.3, served, lacks it):
// the picture in a triangle standing on its base, with a border.
package com.github.siyamed.shapeimageview;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.siyamed.shapeimageview.shader.ShaderHelper;

public class TriangleImageView extends ShaderImageView {
    public TriangleImageView(Context context) {
        super(context);
    }

    @Override
    public ShaderHelper createImageViewHelper() {
        return new CommonShaderImageView.PathShader() {
            @Override
            void addShape(Path p, RectF r) {
                p.moveTo(r.centerX(), r.top);
                p.lineTo(r.right, r.bottom);
                p.lineTo(r.left, r.bottom);
                p.close();
            }
        };
    }
}
