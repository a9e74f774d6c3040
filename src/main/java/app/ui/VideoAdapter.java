/*
 * Shows a list of VideoItem entries, each in a WebView row loaded from the item's html string.
 * onCreateViewHolder inflates video_view and sets up that WebView once per holder, with JavaScript
 * on and a WebChromeClient. onBindViewHolder then reloads the html for whichever position the
 * holder shows now.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaria.chaupaisahibpathinpunjabi.R;

import java.util.List;

public final class VideoAdapter extends RecyclerView.Adapter {
    /**
     * The list is read on every count and bind, so after changing it the adapter must be notified
     * before the rows show the change.
     */
    public List<VideoItem> items;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        VideoItem item = items.get(position);
        // Each bind replaces the whole page, so a recycled row drops the previous item's content;
        // the html is loaded as text/html in utf-8.
        videoHolder.webView.loadData(item.html, "text/html", "utf-8");
    }

    public VideoAdapter(List<VideoItem> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_view, parent, false);
        return new VideoViewHolder(itemView);
    }

    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public WebView webView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            
            webView = itemView.findViewById(R.id.videoWebView);
            // JavaScript and the chrome client are set in the holder rather than on bind, so each
            // WebView is set up once and keeps those settings when it is recycled.
            webView.getSettings().setJavaScriptEnabled(true);
            
            webView.setWebChromeClient(new VideoChromeClient());
        }

        /**
         * Overrides nothing, so it acts as a plain WebChromeClient.
         */
        public final class VideoChromeClient extends WebChromeClient {
        }
    }
}
