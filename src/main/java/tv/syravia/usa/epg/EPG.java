/*
 * Custom View that draws a day of programmes and turns touches into scrolls, flings and taps.
 * redraw derives the day window from EpgUtil and the clock, requests missing logos and centres the
 * current time. onDraw then paints the boxes, the now line, the channel column, the time bar, the
 * corner cell and the refresh circle in that order, so each later layer covers what scrolls under
 * it. Scrolling is clamped through the overridden scrollTo, and taps are hit-tested against the
 * same geometry and reported to the listener.
 */
package tv.syravia.usa.epg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import tv.syravia.usa.epg.model.ChannelLogo;
import tv.syravia.usa.epg.model.TimeRange;
import tv.syravia.usa.epg.util.EpgUtil;

/**
 * Timebar guide: a time bar on top and a channel column on the left stay in place while the
 * programme rows scroll under them, over the day that EpgUtil bounds.
 */
public class EPG extends View {

    private static final long MINUTE = 60000L;
    private static final int BACKGROUND = 0xFF121212;
    private static final int BAR = 0xFF2E2E2E;
    private static final int PROGRAMME = 0xFF37474F;
    private static final int ON_AIR = 0xFF1565C0;

    /**
     * Pixel sizes from screen density; at density 2 a row is 128 px and a minute 8 px, so an hour
     * is 480 px wide.
     */
    private final float dp, timeBarHeight, channelWidth, rowHeight, perMinute, pad, radius, textOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Scroller scroller;
    private final GestureDetector gestures;
    // Picasso holds targets weakly, so they are kept here until their image arrives
    private final Map<ChannelLogo, Target> targets = new HashMap<>();
    private final Map<ChannelLogo, Bitmap> loaded = new HashMap<>();

    private EpgClickListener listener;
    private EpgSource source;
    /**
     * Day start in epoch milliseconds and day length in minutes; both are 0 until redraw runs.
     */
    private long dayStart;
    private int dayMinutes;

    public EPG(Context context) {
        this(context, null);
    }

    public EPG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dp = getResources().getDisplayMetrics().density;
        timeBarHeight = 40 * dp;
        channelWidth = 96 * dp;
        rowHeight = 64 * dp;
        perMinute = 4 * dp;
        pad = 4 * dp;
        radius = 24 * dp;
        paint.setTextSize(14 * dp);
        // Ascent is negative and descent positive, so this moves the baseline to centre text on a
        // given y; ascent -26 and descent 7 give 9.5.
        textOffset = -(paint.ascent() + paint.descent()) / 2;
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Ends any running fling; returning true keeps the detector receiving the rest of
                // the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Distances are the previous position minus the current one, so the content
                // follows the finger; scrollBy ends in the clamping scrollTo.
                scrollBy((int) distanceX, (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because the offset moves against the finger; the fling's
                // frames run through computeScroll.
                scroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) -velocityY,
                        0, maxScrollX(), 0, maxScrollY());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setEPGClickListener(EpgClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the source; logos, the day window and the scroll position come from redraw,
     * which the caller or the first size change must run.
     */
    public void setEPGData(EpgSource source) {
        this.source = source;
    }

    /**
     * Takes the day from now, starts loading missing logos and scrolls the current time to the
     * middle of the programme area.
     */
    public void redraw(boolean withAnimation) {
        long now = System.currentTimeMillis();
        String zone = TimeZone.getDefault().getID();
        int since = EpgUtil.minutesSinceDayStart(zone);
        // Whole minutes of now minus the minutes since the day began; at 14:30:20 with 870 minutes
        // elapsed this gives 00:00.
        dayStart = (now / MINUTE - since) * MINUTE;
        dayMinutes = since + EpgUtil.minutesUntilDayEnd(zone);
        for (int i = 0; i < channelCount(); i++) {
            loadLogo(source.getChannel(i));
        }
        // Centres now in the programme area; at density 2, 720 px wide and 870.3 minutes elapsed,
        // 6962 - 264 gives 6698, putting the now line at 192 + 264 px on screen.
        int x = (int) ((now - dayStart) * perMinute / MINUTE - (getWidth() - channelWidth) / 2);
        scroller.forceFinished(true);
        if (withAnimation) {
            // startScroll does not clamp, so both targets are bounded here first.
            x = Math.max(0, Math.min(x, maxScrollX()));
            int y = Math.max(0, Math.min(getScrollY(), maxScrollY()));
            scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), 600);
        } else {
            scrollTo(x, getScrollY());
        }
        invalidate();
    }

    private void loadLogo(final ChannelLogo channel) {
        // Skips channels that have their own bitmap or an existing target, so each channel is
        // requested once.
        if (channel.getLogo() != null || targets.containsKey(channel)) {
            return;
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                loaded.put(channel, bitmap);
                invalidate();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        targets.put(channel, target);
        // Requested at the padded cell size, 176 by 112 px at density 2.
        EpgUtil.loadImage(getContext(), channel.getImageUrl(), (int) (channelWidth - 2 * pad),
                (int) (rowHeight - 2 * pad), target);
    }

    private int channelCount() {
        // A null or empty source counts as no channels, so drawing, taps and logo loading do
        // nothing.
        return source == null || source.isEmpty() ? 0 : source.getChannelCount();
    }

    private float xOf(long time) {
        // Times before dayStart land left of the channel column's edge.
        return channelWidth + (time - dayStart) * perMinute / MINUTE;
    }

    private int maxScrollX() {
        // At density 2 a 1440-minute day gives 192 + 1440 × 8 - 720 = 10992 px; never below 0.
        return Math.max(0, (int) (channelWidth + dayMinutes * perMinute) - getWidth());
    }

    private int maxScrollY() {
        // Seven 128 px rows under an 80 px bar fill 976 px, so a 1280 px view gets 0 and no
        // vertical scroll.
        return Math.max(0, (int) (timeBarHeight + channelCount() * rowHeight) - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    public void computeScroll() {
        // Each frame of a fling or animated scroll moves one step and asks for the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0) {
            // data that came before the first layout was scrolled for no width
            redraw(false);
        } else {
            scrollTo(getScrollX(), getScrollY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * The refresh control and the bars are fixed on screen; programme boxes sit at
     * (x + scrollX, y + scrollY) in the grid.
     */
    private void tap(float x, float y) {
        int count = channelCount();
        if (listener == null || count == 0) {
            return;
        }
        // Checked first, in view coordinates, because the circle is drawn over everything; at
        // density 2 its centre is 96 px from the right and bottom edges, with radius 48.
        float dx = x - (getWidth() - 2 * radius), dy = y - (getHeight() - 2 * radius);
        if (dx * dx + dy * dy <= radius * radius) {
            listener.onRefreshRequested();
            return;
        }
        // A y above the bar gives a small negative value cast toward 0, so row alone cannot reject
        // the bar.
        int row = (int) ((y + getScrollY() - timeBarHeight) / rowHeight);
        if (y < timeBarHeight || row >= count) {
            return;
        }
        if (x < channelWidth) {
            listener.onChannelClicked(row, source.getChannel(row));
            return;
        }
        // Start is inclusive and end exclusive, so a shared boundary picks the later programme;
        // the index is its position in getProgrammes.
        float gridX = x + getScrollX();
        List<TimeRange> programmes = source.getProgrammes(row);
        for (int i = 0; i < programmes.size(); i++) {
            TimeRange p = programmes.get(i);
            if (gridX >= xOf(p.getStart()) && gridX < xOf(p.getEnd())) {
                listener.onEventClicked(row, i, p);
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is already shifted by the scroll, so grid items use grid coordinates and
        // fixed parts add sx and sy.
        canvas.drawColor(BACKGROUND);
        int count = channelCount();
        if (count == 0) {
            return;
        }
        int sx = getScrollX(), sy = getScrollY(), w = getWidth(), h = getHeight();
        long now = System.currentTimeMillis();
        String zone = TimeZone.getDefault().getID();
        // E.g. sy 300, 128 px rows, a 1280 px view and an 80 px bar draw rows 2 to 11, or fewer if
        // the list ends sooner.
        int first = (int) (sy / rowHeight);
        int last = Math.min(count - 1, (int) ((sy + h - timeBarHeight) / rowHeight));

        // programme rows
        for (int i = first; i <= last; i++) {
            float top = timeBarHeight + i * rowHeight;
            for (TimeRange p : source.getProgrammes(i)) {
                rect.set(xOf(p.getStart()), top, xOf(p.getEnd()), top + rowHeight);
                // Skips boxes wholly left of the visible programme area or right of the view.
                if (rect.right < sx + channelWidth || rect.left > sx + w) {
                    continue;
                }
                rect.inset(pad / 2, pad / 2);
                paint.setColor(p.containsTime(zone) ? ON_AIR : PROGRAMME);
                canvas.drawRect(rect, paint);
                paint.setColor(Color.WHITE);
                canvas.save();
                canvas.clipRect(rect);
                // The title starts at the box edge or the column edge, whichever is further right,
                // so a partly hidden box keeps its title visible; the clip keeps the text inside
                // the box.
                canvas.drawText(p.getName(), Math.max(rect.left, sx + channelWidth) + pad,
                        top + rowHeight / 2 + textOffset, paint);
                canvas.restore();
            }
        }

        // current time
        float nowX = xOf(now);
        // Drawn before the column, which then hides it when now is scrolled under the column.
        paint.setColor(Color.RED);
        canvas.drawRect(nowX - dp, sy + timeBarHeight, nowX + dp, sy + h, paint);

        // channel column
        paint.setColor(BACKGROUND);
        // Opaque backing so that boxes scrolled left do not show between the channel cells.
        canvas.drawRect(sx, sy + timeBarHeight, sx + channelWidth, sy + h, paint);
        for (int i = first; i <= last; i++) {
            float top = timeBarHeight + i * rowHeight;
            paint.setColor(BAR);
            rect.set(sx, top, sx + channelWidth, top + rowHeight);
            rect.inset(pad / 2, pad / 2);
            canvas.drawRect(rect, paint);
            ChannelLogo channel = source.getChannel(i);
            Bitmap logo = channel.getLogo() != null ? channel.getLogo() : loaded.get(channel);
            if (logo != null) {
                // Fits the logo while keeping its aspect ratio; a 200 by 100 logo in 176 by 112 px
                // scales by min(0.88, 1.12) = 0.88 to 176 by 88, centred.
                float scale = Math.min((channelWidth - 2 * pad) / logo.getWidth(),
                        (rowHeight - 2 * pad) / logo.getHeight());
                float lw = logo.getWidth() * scale, lh = logo.getHeight() * scale;
                rect.set(sx + (channelWidth - lw) / 2, top + (rowHeight - lh) / 2,
                        sx + (channelWidth + lw) / 2, top + (rowHeight + lh) / 2);
                canvas.drawBitmap(logo, null, rect, paint);
            }
        }

        // time bar with hour labels, then the corner cell with the weekday
        paint.setColor(BAR);
        canvas.drawRect(sx, sy, sx + w, sy + timeBarHeight, paint);
        paint.setColor(Color.WHITE);
        // One tick and one label per hour, including the day's end; hours whose span is off screen
        // are skipped.
        for (int m = 0; m <= dayMinutes; m += 60) {
            float x = channelWidth + m * perMinute;
            if (x + 60 * perMinute < sx || x > sx + w) {
                continue;
            }
            canvas.drawRect(x, sy + timeBarHeight - 2 * pad, x + dp, sy + timeBarHeight, paint);
            canvas.drawText(EpgUtil.formatTime(dayStart + m * MINUTE), x + pad,
                    sy + timeBarHeight / 2 + textOffset, paint);
        }
        paint.setColor(BAR);
        // Drawn after the labels, so labels scrolled left are hidden under it.
        canvas.drawRect(sx, sy, sx + channelWidth, sy + timeBarHeight, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(EpgUtil.formatDate(now), sx + pad, sy + timeBarHeight / 2 + textOffset, paint);

        // refresh control: a circle with a round arrow
        float cx = sx + w - 2 * radius, cy = sy + h - 2 * radius, r = radius / 2, a = pad;
        paint.setColor(ON_AIR);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * dp);
        rect.set(cx - r, cy - r, cx + r, cy + r);
        // Android sweeps clockwise from three o'clock, so 0 to 270 leaves the top-right quarter
        // open and ends at the top, where the two lines form the arrowhead.
        canvas.drawArc(rect, 0, 270, false, paint);
        canvas.drawLine(cx, cy - r, cx - a, cy - r - a, paint);
        canvas.drawLine(cx, cy - r, cx - a, cy - r + a, paint);
        // The paint is shared with the next frame's fills, so its style goes back to fill.
        paint.setStyle(Paint.Style.FILL);
    }
}
