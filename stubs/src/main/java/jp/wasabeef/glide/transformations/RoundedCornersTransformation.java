/*
 * Stand-in for glide-transformations (jp.wasabeef.glide.transformations): a Glide BitmapTransformation
 * that rounds the corners its CornerType names with the given radius, inside the given margin. Part of
 * stubs/, see README.
 */
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    /** Which corners are rounded: top left, top right, bottom right, bottom left. */
    public enum CornerType {
        /**
         * Only TOP is defined in this stub, while the glide-transformations enum also offers ALL
         * and the single-corner, side and diagonal types.
         */
        TOP(true, true, false, false);

        private final boolean[] rounded;

        CornerType(boolean... rounded) {
            this.rounded = rounded;
        }
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    /**
     * The library also has a two-argument constructor (radius, margin) that rounds all corners,
     * but this stub has only this three-argument one.
     */
    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth(), h = source.getHeight();
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        out.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) radii[i] = cornerType.rounded[i / 2] ? radius : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(margin, margin, w - margin, h - margin), radii, Path.Direction.CW);
        new Canvas(out).drawPath(path, paint);
        return out;
    }

    private String key() {
        return "jp.wasabeef.glide.transformations.RoundedCornersTransformation(" + radius + "," + margin + "," + cornerType + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        digest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && key().equals(((RoundedCornersTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
