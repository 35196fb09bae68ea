/*
 * Shows an animated GIF inside an ImageView by decoding a raw resource into a Movie and drawing
 * the frame for the current time on each draw pass. setGifResource loads the movie and turns on
 * GIF mode. onMeasure derives the scale factors and the scaled size from the movie's size and the
 * chosen mode, and onLayout uses that scaled size to center the frame. onDraw picks the frame from
 * elapsed uptime and calls invalidate to keep redrawing. The usual setImage methods switch GIF
 * mode off, after which only the plain ImageView drawing remains.
 */
package com.zalraria.animation;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnimatedGifImageView  extends ImageView {
    /**
     * When true, onDraw paints the movie over the ImageView content; setGifResource sets it and
     * the setImage overrides clear it.
     */
    boolean gifActive;
    Paint paint;
    private InputStream gifStream;
    private Movie movie;
    /**
     * Uptime in milliseconds of the first GIF frame; zero means no frame has been drawn yet.
     */
    private long startTime;
    private int scaleMode;
    /**
     * Per-axis factors set in onMeasure and applied to the canvas in onDraw; they stay 1.0 until
     * the first measure with a movie.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Top-left of the scaled frame within the view, in view pixels, computed in onLayout.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Movie size after scaling, set in onMeasure and read by onLayout to center the frame.
     */
    private int scaledWidth;
    private int scaledHeight;

    /**
     * Integer codes for the scaling rule onMeasure applies; any other value matches no case and
     * leaves the previous scale factors in place.
     */
    public static final class ScaleMode {
        public static final int FIT = 1;
        public static final int ORIGINAL = 3;
        public static final int STRETCH = 2;
        private static final int[] modes;

        protected ScaleMode() {
        }

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] values() {
            return modes.clone();
        }

        static {
            modes = new int[]{FIT, STRETCH, ORIGINAL};
        }
    }

    /**
     * All three constructors set the same defaults: no GIF, FIT mode and unit scale.
     */
    public AnimatedGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.gifActive = false;
        this.gifStream = null;
        this.movie = null;
        this.startTime = 0;
        this.scaleMode = ScaleMode.FIT;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }

    public AnimatedGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gifActive = false;
        this.gifStream = null;
        this.movie = null;
        this.startTime = 0;
        this.scaleMode = ScaleMode.FIT;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }

    public AnimatedGifImageView(Context context) {
        super(context);
        this.gifActive = false;
        this.gifStream = null;
        this.movie = null;
        this.startTime = 0;
        this.scaleMode = ScaleMode.FIT;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }

    /**
     * resId is the GIF's resource, scaleMode one of the ScaleMode constants.
     * The bitmap is cleared so that super.onDraw paints nothing under the movie.
     */
    public final void setGifResource(int resId, int scaleMode) {
        setImageBitmap(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The movie is drawn through a software canvas.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        this.scaleMode = scaleMode;
        this.gifActive = true;
        // The resource stream is read once; if decodeStream throws, the fallback reads whatever is
        // left in that same stream into memory and decodes those bytes.
        this.gifStream = getContext().getResources().openRawResource(resId);
        try {
            this.movie = Movie.decodeStream(this.gifStream);
        } catch (Exception e) {
            e.printStackTrace();
            byte[] bytes = readStream(this.gifStream);
            this.movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        }
        try {
            // The stream is closed on both decode paths, and a failed close is ignored because
            // decoding has already finished.
            this.gifStream.close();
        } catch (IOException e) {
        }
        // onDraw uses this paint whenever gifActive is true and a movie exists, and this method is
        // the only place that sets either.
        this.paint = new Paint();
    }

    @Override
    public void setImageResource(int resId) {
        // Switching to a normal image stops the movie drawing, and with it the redraw loop,
        // because invalidate is only called while the movie is drawn.
        this.gifActive = false;
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        this.gifActive = false;
        super.setImageURI(uri);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        this.gifActive = false;
        super.setImageDrawable(drawable);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; an IOException ends the copy
     * early and returns the bytes read so far, possibly none.
     */
    private static byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int len = inputStream.read(buffer);
                if (len < 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        // Without a movie the view measures like an empty view.
        if (this.movie != null) {
            width = this.movie.width();
            height = this.movie.height();
            float scaleH = 1.0f;
            float scaleW = 1.0f;
            // An UNSPECIFIED axis keeps a factor of 1. Otherwise the factor is the limit over the
            // movie's size, e.g. width 200 with a limit of 400 gives 2.0, and width 800 gives 0.5.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                scaleW = ((float) maximumWidth) / width;
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                scaleH = ((float) maximumHeight) / height;
            }
            // Example: a 200x100 movie with both limits at 300 gives scaleW 1.5 and scaleH 3.0.
            // FIT uses 1.5 on both axes (300x150), STRETCH keeps both factors (300x300), and
            // ORIGINAL ignores them (200x100).
            switch (this.scaleMode) {
                case ScaleMode.FIT:
                    this.scaleX = Math.min(scaleH, scaleW);
                    this.scaleY = this.scaleX;
                    break;
                case ScaleMode.STRETCH:
                    this.scaleX = scaleW;
                    this.scaleY = scaleH;
                    break;
                case ScaleMode.ORIGINAL:
                    this.scaleY = 1.0f;
                    this.scaleX = 1.0f;
                    break;
            }
            // The casts truncate, so 150 * 0.5 gives 75 but 101 * 0.5 gives 50.
            this.scaledWidth = (int) (width * this.scaleX);
            this.scaledHeight = (int) (height * this.scaleY);
            setMeasuredDimension(this.scaledWidth, this.scaledHeight);
            return;
        }
        width = getSuggestedMinimumWidth();
        height = getSuggestedMinimumHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centers the frame. For example, a view 500 wide with scaledWidth 300 gives offsetX 100,
        // and a view smaller than the frame gives a negative offset.
        this.offsetX = (getWidth() - this.scaledWidth) / 2.0f;
        this.offsetY = (getHeight() - this.scaledHeight) / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.gifActive) {
            // Uses uptime rather than wall-clock time, so changes to the clock do not make the
            // animation jump.
            long now = SystemClock.uptimeMillis();
            if (this.startTime == 0) {
                this.startTime = now;
            }
            if (this.movie != null) {
                this.paint.setAntiAlias(true);
                int duration = this.movie.duration();
                // A movie reporting zero duration would make the modulo below divide by zero; 1000
                // keeps the position cycling within a 1000 ms span.
                if (duration == 0) {
                    duration = 1000;
                }
                // Wraps elapsed time into one loop; for example, 2500 ms elapsed on a 1000 ms
                // movie plays position 500.
                this.movie.setTime((int) ((now - this.startTime) % duration));
                canvas.save(1);
                // The offsets are in view pixels, so they are divided by the scale already applied
                // to the canvas; offsetX 100 at scaleX 2.0 is drawn at 50, which the scale maps
                // back to 100.
                canvas.scale(this.scaleX, this.scaleY);
                this.movie.draw(canvas, this.offsetX / this.scaleX, this.offsetY / this.scaleY);
                canvas.restore();
                // Requests the next draw right away, so frames keep coming for as long as GIF mode
                // stays on.
                invalidate();
            }
        }
    }
}
