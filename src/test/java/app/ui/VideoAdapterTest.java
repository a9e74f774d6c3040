/*
 * Robolectric test that VideoAdapter binds each VideoItem to a WebView row with JavaScript on and
 * its html loaded as utf-8 text/html.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoAdapterTest {

    @Test
    public void eachRowLoadsItsItemHtmlWithJavaScriptOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        String[] html = {"<p>first</p>", "<p>second</p>"};
        list.setAdapter(new VideoAdapter(Arrays.asList(new VideoItem(html[0]), new VideoItem(html[1]))));
        // Attaching the list and idling the main looper lets it lay out; before that there are no
        // child rows to find.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        for (int row = 0; row < 2; row++) {
            // Each row's itemView is itself the WebView, hence the direct cast.
            WebView webView = (WebView) list.findViewHolderForAdapterPosition(row).itemView;
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            // The shadow records the last loadData call, exposing the data, MIME type and encoding
            // that were passed.
            ShadowWebView.LoadData data = shadowOf(webView).getLastLoadData();
            assertEquals(html[row], data.data);
            assertEquals("text/html", data.mimeType);
            assertEquals("utf-8", data.encoding);
        }
    }
}
