// Stand-in for com.hedgehog.ratingbar.RatingBar (not served by any registry): a row of stars drawn in code
// (5 by default), showing whole, half or partial stars; when clickable, tapping a star (its left half with half
// stars on) sets the rating and tells the OnRatingChangeListener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private static final int FILLED = Color.parseColor("#FFB400");
    private static final int EMPTY = Color.parseColor("#DDDDDD");

    private int starCount;
    private float star;
    private boolean half;
    private boolean clickable;
    private OnRatingChangeListener listener;

    /**
     * Unlike the library, which reads its XML attributes (star count, star images, clickable, half
     * stars), this stub ignores them: every bar starts with 5 stars, not clickable and without
     * half stars until the setters change that.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setStarCount(5);
    }

    public void setStarCount(int count) {
        starCount = count;
        removeAllViews();
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        int gap = size / 6;
        for (int i = 0; i < count; i++) {
            StarView view = new StarView(getContext(), i);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(gap, 0, gap, 0);
            addView(view, lp);
        }
        setStar(Math.min(star, count));
    }

    public void setStar(float rating) {
        star = Math.max(0, Math.min(rating, starCount));
        invalidateStars();
    }

    public void halfStar(boolean half) {
        this.half = half;
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void invalidateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    private class StarView extends View {
        private final int index;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private float touchX = -1;

        StarView(Context context, int index) {
            super(context);
            this.index = index;
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickable) {
                        return;
                    }
                    boolean left = half && touchX >= 0 && touchX < getWidth() / 2f;
                    touchX = -1;
                    setStar(left ? StarView.this.index + 0.5f : StarView.this.index + 1);
                    if (listener != null) {
                        listener.onRatingChange(star);
                    }
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                touchX = event.getX();
            }
            return super.onTouchEvent(event);
        }

        /**
         * Each star is a path in two fixed colours, the filled one clipped to this star's share of
         * the rating (2.3 fills 30% of the third star), instead of the star images the library
         * takes from its attributes.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            float r = Math.min(w, h) / 2f;
            path.reset();
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI / 5 * i - Math.PI / 2;
                float radius = i % 2 == 0 ? r : r * 0.4f;
                float x = w / 2f + (float) (radius * Math.cos(angle));
                float y = h / 2f + (float) (radius * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setColor(EMPTY);
            canvas.drawPath(path, paint);
            float fill = Math.max(0, Math.min(1, star - index));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(0, 0, w * fill, h);
                paint.setColor(FILLED);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }
}
