/*
 * Feeds RichTextManager.parseFeatures a text containing an emoticon tag, an image tag pointing at
 * a freshly written PNG and an unknown tag, with the emoticon and image features enabled. After
 * the main looper is idled for queued work, it checks that exactly two DynamicDrawableSpans exist
 * and that they start where the known tags start.
 */
package com.yy.peiwan.widget.richtext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Tags in a text shown as pictures: emoticons and images. */
@RunWith(RobolectricTestRunner.class)
public class RichTextManagerTest {

    @Test
    public void emoticonAndImageTagsBecomePictures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "rich.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 200 by 150 bitmap compressed to PNG gives the image tag a real file to
            // decode.
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String text = "看 /{zan 和 [dyimg]" + file.getPath() + "[/dyimg] 以及 /{nothing";
        Spannable out = RichTextManager.getInstance().parseFeatures(context, text,
                Arrays.asList(RichTextManager.Feature.EMOTICON, RichTextManager.Feature.IMAGE));
        shadowOf(Looper.getMainLooper()).idle();

        DynamicDrawableSpan[] spans = out.getSpans(0, out.length(), DynamicDrawableSpan.class);
        assertEquals("the emoticon and the image; an unknown tag stays text", 2, spans.length);
        int[] starts = {out.getSpanStart(spans[0]), out.getSpanStart(spans[1])};
        // Span order is not relied on, so the starts are sorted before matching; equal positions
        // in input and output show the spans lie over the tag text rather than the text being
        // shortened.
        Arrays.sort(starts);
        assertEquals(text.indexOf("/{zan"), starts[0]);
        assertEquals(text.indexOf("[dyimg]"), starts[1]);
    }
}
