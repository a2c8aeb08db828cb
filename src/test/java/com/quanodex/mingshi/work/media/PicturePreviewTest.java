/*
 * Checks the large preview of an evaluation's pictures. Two pictures are handed to the evaluation
 * input through a faked system picker; the second cell opens the preview on that page, paging
 * updates the index, the send button stays hidden, taps on a page hide and then show the title
 * bar, and back finishes the screen.
 */
package com.quanodex.mingshi.work.media;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w400dp-h1600dp")
public class PicturePreviewTest extends MediaSteps {

    @Test
    public void anEvaluationsPicturesOpenLargeOneByOne() throws Exception {
        Activity input = evaluationInput();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // This click must start the picker, because pick() answers the next activity started for a
        // result.
        input.findViewById(R.id.radioButton2).performClick();
        pick(input, picture(cache, "homework.jpg"), picture(cache, "test-paper.jpg"));
        RecyclerView gallery = (RecyclerView) input.findViewById(R.id.recyclerview);
        assertEquals(2, gallery.getChildCount());

        Activity preview = open(input, () -> gallery.getChildAt(1).findViewById(R.id.image).performClick());
        TextView index = (TextView) preview.findViewById(R.id.currentIndex);
        ViewPager pages = (ViewPager) preview.findViewById(R.id.vp);
        assertEquals("2/2", index.getText().toString());
        assertEquals(1, pages.getCurrentItem());
        // Each poll first runs 50 ms of the main looper so image loads can post back; both pages
        // need a drawable before paging.
        waitUntil(() -> {
            idle(50);
            return ((ImageView) pages.getChildAt(0)).getDrawable() != null && ((ImageView) pages.getChildAt(1)).getDrawable() != null;
        });
        pages.setCurrentItem(0);
        assertEquals("1/2", index.getText().toString());
        assertEquals(View.GONE, preview.findViewById(R.id.sendButton).getVisibility());

        // A tap on the picture slides the title bar away; another brings it back.
        View bar = preview.findViewById(R.id.topbar_container);
        assertTrue(bar.getHeight() > 0);
        // The first tap should move the bar up by its full height and the second back to 0; with a
        // 100-pixel bar that is -100, then 0.
        for (float expected : new float[]{-bar.getHeight(), 0}) {
            long t = SystemClock.uptimeMillis();
            pages.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
            pages.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
            // One second lets the slide finish before its end position is read.
            idle(1000);
            assertEquals(expected, bar.getTranslationY(), 0);
        }
        preview.findViewById(R.id.backward).performClick();
        assertTrue(preview.isFinishing());
    }
}
