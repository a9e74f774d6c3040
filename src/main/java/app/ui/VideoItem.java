package app.ui;

/**
 * One row of VideoAdapter: the html that its WebView loads.
 */
public final class VideoItem {
    public final String html;

    /**
     * The adapter loads this html into the row's WebView as text/html in utf-8.
     */
    public VideoItem(String html) {
        this.html = html;
    }
}
