// Stand-in for a view the app adds to com.github.siyamed:android-shape-imageview (0.9.3, served, lacks it):
// the picture in an octagon (a rectangle with its corners cut off), with a border.
package com.github.siyamed.shapeimageview;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.siyamed.shapeimageview.shader.ShaderHelper;

public class OctagonImageView extends ShaderImageView {
    public OctagonImageView(Context context) {
        super(context);
    }

    @Override
    public ShaderHelper createImageViewHelper() {
        return new CommonShaderImageView.PathShader() {
            @Override
            void addShape(Path p, RectF r) {
                float c = Math.min(r.width(), r.height()) * 0.29f;
                p.moveTo(r.left + c, r.top);
                p.lineTo(r.right - c, r.top);
                p.lineTo(r.right, r.top + c);
                p.lineTo(r.right, r.bottom - c);
                p.lineTo(r.right - c, r.bottom);
                p.lineTo(r.left + c, r.bottom);
                p.lineTo(r.left, r.bottom - c);
                p.lineTo(r.left, r.top + c);
                p.close();
            }
        };
    }
}
