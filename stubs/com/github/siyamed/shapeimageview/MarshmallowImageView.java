// Stand-in for a view the app adds to com.github.siyamed:android-shape-imageview (0.9.3, served, lacks it):
// the picture in a marshmallow (a soft, puffy square), with a border.
package com.github.siyamed.shapeimageview;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.siyamed.shapeimageview.shader.ShaderHelper;

public class MarshmallowImageView extends ShaderImageView {
    public MarshmallowImageView(Context context) {
        super(context);
    }

    @Override
    public ShaderHelper createImageViewHelper() {
        return new CommonShaderImageView.PathShader() {
            @Override
            void addShape(Path p, RectF r) {
                // Each quarter curves from an edge's middle to the next one, pulled towards the corner.
                p.moveTo(r.centerX(), r.top);
                p.cubicTo(r.right, r.top, r.right, r.top, r.right, r.centerY());
                p.cubicTo(r.right, r.bottom, r.right, r.bottom, r.centerX(), r.bottom);
                p.cubicTo(r.left, r.bottom, r.left, r.bottom, r.left, r.centerY());
                p.cubicTo(r.left, r.top, r.left, r.top, r.centerX(), r.top);
                p.close();
            }
        };
    }
}
