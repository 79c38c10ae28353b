/*
 * Draws an animated glowing border around the full screen. applySettings loads colors, speed,
 * radius and type from preferences into fields, sizes the shared animator and starts it. Each
 * animator frame either rebuilds a moving diagonal gradient shader (type 1) or restrokes a
 * background drawable, and then requests a redraw. updateDuration derives the cycle length from
 * the speed and the repeat count from the duration. The constructor already calls applySettings
 * while every mode flag is false, so the flag setters change which preference keys are read only
 * when applySettings runs again.
 */
package app.jalnetor.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;
import app.jalnetor.settings.EdgeSettings;

public class EdgeLightingView extends View implements ValueAnimator.AnimatorUpdateListener
{
    /**
     * Used only when the lighting type is not 1: it is restroked every frame and set as the view
     * background.
     */
    public final GradientDrawable borderDrawable;

    public int alphaColor;
    public float strokeWidth;
    public int duration;
    public int lightingColor;
    public int lightingColor2;
    public boolean mixedColor;
    public int speed;

    /**
     * Type 1 draws the gradient shader in onDraw; any other value colors the background drawable
     * instead.
     */
    public int lightingType;
    public EdgeSettings settings;
    public Paint paint;
    /**
     * Holds the stored radius multiplied by 6 after applySettings, and also sets how many halo
     * rings onDraw draws.
     */
    public float cornerRadius;
    public ValueAnimator animator;
    public int thickness;
    public LinearGradient shader;

    public Context context;
    public AnimatorListenerAdapter listener;
    public int[] gradientColors;
    public int [] defaultColors= {Color.YELLOW, Color.GREEN, Color.BLUE, Color.WHITE};
    /**
     * Stop offsets for the four gradient colors, so both arrays must keep the same length.
     */
    public float[] gradientPositions = {0.0f, 0.4f, 0.8f, 1.0f};
    public boolean playMusic = false;
    public boolean testMusic = false;
    public boolean comming = false;
    public boolean commingContact = false;


    /**
     * The animator is shared with the caller and must produce Float values, because
     * onAnimationUpdate casts its animated value to Float.
     */
    public EdgeLightingView(Context context, AnimatorListenerAdapter listener, ValueAnimator animator,boolean showLong)
    {
        super(context, null);
        this.context = context;

        this.settings = new EdgeSettings(context);

        commingContact = false;
        this.animator = animator;
        this.listener = listener;
        paint = new Paint();

        new Handler();
        borderDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.background_border);

        int[] arrScreen = getDisplaySize(getContext());

        this.getResources().getDisplayMetrics();

        int orientation = this.getResources().getConfiguration().orientation;

        int width = arrScreen[0];
        int height = arrScreen[1];

        // Presets the measured size to the full screen so that onDraw has bounds; a later layout
        // measure pass replaces it.
        setMeasuredDimension(width, height);

        // Registering this view as update listener drives onAnimationUpdate, which in turn
        // triggers onDraw on every frame.
        animator.addUpdateListener(this);
        animator.addListener(listener);

        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        applySettings(showLong);
    }

    // Real screen size in pixels: {width, height}
    private static int[] getDisplaySize(Context context)
    {
        int[] size = new int[2];
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes system bars on API 17 and later; the older getSize excludes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            display.getRealSize(point);
        }
        else
        {
            display.getSize(point);
        }
        size[0] = point.x;
        size[1] = point.y;
        return size;
    }

    /**
     * Static, so every instance of the view shares this buffer.
     */
    public static float[] hsvBuffer;

    @SuppressLint("WrongConstant")
    public final void applySettings(boolean showLong)
    {
        this.setVisibility(View.VISIBLE);
        // Music mode reads the music keys; otherwise the edge keys are used, with a separate color
        // key for contacts.
        if(testMusic|| playMusic)
        {
            lightingColor = context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_music_color", Color.BLUE);
            lightingColor2 = context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_music_color_2", Color.BLUE);
            alphaColor = this.settings.prefs.getInt("key_current_music_opacity", 255);
            speed = this.settings.prefs.getInt("key_current_music_speed", 300);
            mixedColor = this.settings.prefs.getBoolean("key_edge_mix_color", true);
            cornerRadius = this.settings.prefs.getInt("key_current_music_round_radius",10);
            lightingType = this.settings.prefs.getInt("key_current_music_type", 2);
            // Types other than 1 get a stroke width of 1, which still passes the non-zero check in
            // updateDuration.
            strokeWidth = lightingType == 1 ? this.settings.prefs.getInt("key_current_music_thick", 20) : 1;
        }
        else
        {
            lightingColor = commingContact == true ?this.settings.prefs.getInt("key_current_edge_contact_color", Color.BLUE) : this.settings.prefs.getInt("key_current_edge_color", Color.RED);
            lightingColor2 = this.settings.prefs.getInt("key_current_edge_color_2", Color.BLUE);
            alphaColor = this.settings.prefs.getInt("key_current_edge_alpha_color", 200);
            speed = context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_edge_speed", 500);
            duration = this.settings.prefs.getInt("key_current_edge_duration", 3000);
            mixedColor = this.settings.isMixEnabled();
            cornerRadius = this.settings.prefs.getInt("key_edge_radius_round" ,10);
            lightingType = this.settings.prefs.getInt("key_current_edge_lighting_type", 1);
            strokeWidth = this.lightingType == 1 ? this.settings.getThickness() : 1;
        }
        // A stored radius of 10 becomes 60 pixels.
        this.cornerRadius = this.cornerRadius * 6;
        // Music mode never reads a duration, so on the first call duration is 0, which
        // updateDuration raises to one repeat unless a mode flag overrides it.
        if (showLong)
        {
            setTime(60000);
        } else
            {
                updateDuration();
            }
        this.animator.start();
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    public void onAnimationUpdate(ValueAnimator animation)
    {
        if (this.lightingType == 1) {
            float width = this.getWidth();
            float height = this.getHeight();

            // Rounding to thousandths; a value of 0.25 on a 1080×2400 screen gives offsets of 270
            // and 600, sliding the gradient diagonally.
            int value = (int) ((Float) animation.getAnimatedValue() * 1000);
            float x = value / 1000f;
            float offsetY = x * height;
            float offsetX = x * width;
            if(this.mixedColor)
            {
                try
                {
                    // setAlphaComponent throws when the stored alpha is outside 0 to 255, which is
                    // why the preset colors are used as a fallback.
                    gradientColors = new int[]
                            {
                                    ColorUtils.setAlphaComponent(lightingColor, alphaColor),
                                    ColorUtils.setAlphaComponent(lightingColor, alphaColor),
                                    ColorUtils.setAlphaComponent(lightingColor2, 160),
                                    ColorUtils.setAlphaComponent(lightingColor, alphaColor)
                            };
                }
                catch (IllegalArgumentException ex)
                {
                    gradientColors = defaultColors;
                }

            }
            else
            {
                Log.i("onDraw","onDraw: onAnimationUpdate  "+  alphaColor);
                try {
                    gradientColors = new int[]
                            {
                                    ColorUtils.setAlphaComponent(lightingColor, alphaColor),
                                    ColorUtils.setAlphaComponent(lightingColor, alphaColor),
                                    ColorUtils.setAlphaComponent(Color.BLACK, 130),
                                    ColorUtils.setAlphaComponent(lightingColor, alphaColor)
                            };
                }
                catch (IllegalArgumentException ex)
                {
                    gradientColors = defaultColors;
                }
            }

            // REPEAT tiling keeps the bands cycling while the start point moves past the view.
            shader = new LinearGradient(offsetX, offsetY, width + offsetX, height + offsetY, gradientColors, gradientPositions, Shader.TileMode.REPEAT);

        }
        else
        {
            if(testMusic || playMusic)
            {
                // Thickness is re-read from preferences on every frame rather than cached.
                thickness = settings.prefs.getInt("key_current_music_thick", 20);
            }
            else
                {
                    thickness = settings.getThickness();
                }
            int argbColor;
            if(this.mixedColor)
            {
                hsvBuffer = new float[3];
                // The hue sweeps from 0 to 300 degrees over one cycle; a fraction of 0.5 gives hue
                // 150.
                hsvBuffer[0] =  animation.getAnimatedFraction() * 300.0f;
                hsvBuffer[1] = 1.0f;
                hsvBuffer[2] = 1.0f;
                argbColor = Color.HSVToColor(hsvBuffer);
            }
            else
            {
                int baseFill = lightingColor;

                int uncoloredColor = ContextCompat.getColor(context, R.color.black_75);

                float fraction = animation.getAnimatedFraction();
                float remaining = 1 - fraction;

                // Each channel blends linearly from the lighting color at fraction 0 to the
                // resource color at fraction 1; Color.rgb drops both alphas, so the result is
                // opaque.
                int red = (int) (Color.red(baseFill) * remaining + Color.red(uncoloredColor) * fraction);
                int green = (int) (Color.green(baseFill) * remaining + Color.green(uncoloredColor) * fraction);
                int blue = (int) (Color.blue(baseFill) * remaining + Color.blue(uncoloredColor) * fraction);

                argbColor = Color.rgb(red, green, blue);
            }

            try {
                borderDrawable.setStroke(thickness, ColorUtils.setAlphaComponent(argbColor,alphaColor));
            }
            catch (IllegalArgumentException ex)
            {
                // On an alpha that is out of range the opaque blended color is used instead.
                borderDrawable.setStroke(thickness, argbColor);
            }


            borderDrawable.setShape(GradientDrawable.RECTANGLE);
            setBackground(borderDrawable);
        }
        invalidate();
    }
    public void setSpeed(int speed)
    {
        this.speed = speed;
        updateDuration();
    }

    public final void updateDuration() {
        int cycleMs;
        Log.i("onDraw","onDraw: qqbb"+duration);

        if (this.lightingType == 1) {
            // Higher speed means a shorter cycle: a speed of 500 gives 1500 ms for type 1 and 500
            // ms for other types.
            cycleMs = Math.abs(2000 - this.speed);
        } else {
            cycleMs = Math.abs(1000 - this.speed);
        }

        Log.i("onDraw", "onDraw: absss" + cycleMs);
        // When speed is 0, the cycle works out to 0, or stroke width is 0, the animator keeps its
        // previous duration and repeat count.
        if(this.speed != 0 &&  cycleMs!=0 && strokeWidth!=0)
        {
            // A duration of 3000 with a 1500 ms cycle gives 2; integer division can give 0, which
            // becomes 1.
            int repeatCount = duration / cycleMs;

            if (repeatCount <= 0) {
                repeatCount = 1;
            }

            animator.setDuration(cycleMs);
            // Music playback and "comming" mode repeat until cancelled
            if(playMusic||comming)
            {
                // Test playback stops after 5 repeats.
                repeatCount = ValueAnimator.INFINITE;
            }
            else if( testMusic)
            {
                repeatCount = 5;
            }
            animator.setRepeatCount(repeatCount);
            Log.i("onDraw","onDraw: bb"+ repeatCount);

            invalidate();
        }
    }
    /**
     * The new color reaches the screen only when the next animation frame rebuilds the gradient or
     * stroke, because onDraw reuses the existing shader.
     */
    public void setLightingColor(int color)
    {
        lightingColor = color;
        invalidate();
    }
    /**
     * In type 1 this is read directly by onDraw, so the invalidate shows it immediately.
     */
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        invalidate();
    }


    /**
     * Like the color, this is read only in onAnimationUpdate, so it takes effect on the next
     * frame.
     */
    public void setMixedColor(boolean isMixedColor)
    {
        this.mixedColor = isMixedColor;
        invalidate();
    }
    /**
     * No redraw or restart here; the flag is read by applySettings, updateDuration and
     * onAnimationUpdate.
     */
    public void setTestMusic(boolean test)
    {
        this.testMusic = test;
    }


    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @SuppressLint("WrongConstant")
    public void onDetachedFromWindow()
    {
        // Cancelling stops further update callbacks from reaching a view that is no longer
        // attached.
        if(this.animator != null)
        {
            this.animator.cancel();
            this.setVisibility(View.GONE);
        }
        super.onDetachedFromWindow();
    }

    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Log.i("onDraw","onDraw: edge");

        // The outer stroke is 1.5 times wider and painted with the gradient; the shader overrides
        // the paint's black color.
        if(this.lightingType == 1)
        {
            paint.setStrokeWidth(strokeWidth * 1.5f);
            paint.setShader(shader);
        }

        RectF rect = new RectF();
        rect.set(0, 0, getMeasuredWidth() , getMeasuredHeight() );

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // The halo rings then use the plain black paint at normal width. For other types the paint
        // has no shader, and the colored border comes from the background drawable.
        if(this.lightingType == 1)
        {
            paint.setStrokeWidth(strokeWidth);
            paint.setShader(null);
        }
        float offset = strokeWidth / 2;
        // With a radius of 60 the loop runs for i from 1 to 39, pushing each rectangle out by half
        // a stroke per step. Because the corner radius stays the same, the corners of the smaller
        // rings still reach into the view.
        for (int i = 1; i < (int )(cornerRadius / 1.5f); i++)
        {
            float spread = offset * i;
            rect.set(-spread, -spread, getMeasuredWidth() + spread, getMeasuredHeight() + spread);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    public void setAlphaColor(int alphaColor)
    {
        this.alphaColor = alphaColor;
        invalidate();
    }

    public void setPlayMusic(boolean playMusic)
    {
        this.playMusic = playMusic;
    }
    /**
     * Setting the duration recomputes the repeat count; applySettings passes 60000 for long
     * display.
     */
    public void setTime(int duration)
    {
        this.duration = duration;
        updateDuration();
    }
    public void setIsComming(boolean comming)
    {
        this.comming =comming;
    }
    public void setIsCommingContact(boolean commingContact)
    {
        this.commingContact =commingContact;
    }
}
