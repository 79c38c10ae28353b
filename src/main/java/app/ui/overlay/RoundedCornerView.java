/*
 * Full-screen overlay view that paints only the screen corners. Each draw pass fills a fresh
 * bitmap with the corner color, clears a rounded rectangle out of it so color stays just outside
 * the curves, and draws that mask over the children inside an alpha layer set by opacity. The
 * setters only store values; the owner must invalidate the view to see them.
 */
package app.ui.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.widget.FrameLayout;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;

@SuppressLint("ResourceType")
public class RoundedCornerView extends FrameLayout {
    public Bitmap maskBitmap;
    public int color;
    public float cornerRadius;
    public int opacity;
    public Paint paint;
    /**
     * Paint(1) is the anti-alias flag; setWillNotDraw(false) is needed because a FrameLayout
     * otherwise skips draw, and the mask would never appear.
     */
    public RoundedCornerView(Context context, float cornerRadius, int color, int opacity) {
        super(context, null, 0, R.style.OverlayDialog);
        this.cornerRadius = cornerRadius;
        this.color = color;
        this.opacity = opacity;
        this.paint = new Paint(1);
        setWillNotDraw(false);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void draw(Canvas canvas) {
        Log.i("draw", "draw: ");
        StringBuilder sb = new StringBuilder();
        sb.append(" draw width: ");
        sb.append(canvas.getWidth());
        sb.append(" height: ");
        sb.append(canvas.getHeight());
        super.draw(canvas);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // A new ARGB_8888 bitmap is built on every pass; a 1080 by 2340 canvas takes 1080*2340*4
        // bytes, about 10.1 MB.
        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(newBitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(this.color);
        maskCanvas.drawRect(0.0f, 0.0f, w, h, maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The radius is scaled by six, so a corner radius of 10 gives 60 px curves.
        maskCanvas.drawRoundRect(new RectF(0.0f, 0.0f, w, h), this.cornerRadius * 6.0f, this.cornerRadius * 6.0f, maskPaint);
        this.maskBitmap = newBitmap;
        // Opacity 0 to 255 becomes the layer alpha.
        canvas.saveLayerAlpha(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), this.opacity, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public void setColor(int c) {
        color = c;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }


}
