// Stand-in for the navigation drawer library's bitmap and view helpers used by the account and section rows.
package it.neokree.materialnavigationdrawer.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class Utils {
    private static int dp(Resources res, int dp) {
        return Math.round(dp * res.getDisplayMetrics().density);
    }

    /** Size of an account's icon: the large row icon, 40dp square. */
    public static Point getUserPhotoSize(Resources res) {
        return new Point(dp(res, 40), dp(res, 40));
    }

    /** Size of an account's background: the drawer's width, 280dp, at 16:9. */
    public static Point getBackgroundSize(Resources res) {
        return new Point(dp(res, 280), dp(res, 158));
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap resizeBitmapFromResource(Resources res, int resId, int width, int height) {
        return resizeBitmap(BitmapFactory.decodeResource(res, resId), width, height);
    }

    /** The bitmap cut to the largest circle it holds. */
    public static Bitmap getCroppedBitmapDrawable(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** Frees a bitmap drawable's bitmap. */
    public static void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }

    public static void setAlpha(ImageView view, float alpha) {
        view.setAlpha(alpha);
    }
}
