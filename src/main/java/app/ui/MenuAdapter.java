/*
 * Feeds a RecyclerView a fixed four-row menu in which each row shows a Punjabi title over an
 * English subtitle, both taken from parallel arrays at the same index. onCreateViewHolder inflates
 * list_item into a MenuViewHolder, and onBindViewHolder fills its two text views and attaches an
 * ItemClickListener carrying the row position. That listener uses the position to choose the
 * action on tap. The stored context serves both for inflating rows and, through the listener, for
 * starting activities.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaria.chaupaisahibpathinpunjabi.R;

public final class MenuAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * punjabiTitles and englishTitles must keep the same length and order: the row count comes
     * from punjabiTitles, so a shorter englishTitles throws ArrayIndexOutOfBoundsException when
     * binding, and index i here also chooses branch i in ItemClickListener.
     */
    public final String[] punjabiTitles = {
        "\u0a35\u0a3e\u0a39\u0a3f\u0a17\u0a41\u0a30\u0a42 \u0a38\u0a3f\u0a2e\u0a30\u0a28", // Unicode for "ਵਾਹਿਗੁਰੂ ਸਿਮਰਨ"
        "\u0a1a\u0a4c\u0a2a\u0a08 \u0a38\u0a3e\u0a39\u0a3f\u0a2c", // Unicode for "ਚੌਪਈ ਸਾਹਿਬ"
        "\u0a39\u0a4b\u0a30 \u0a10\u0a2a\u0a38", // Unicode for "ਹੋਰ ਐਪਸ"
        "www.app-site.example"
    };
    public final String[] englishTitles = {
        "WAHEGURU SIMRAN",
        "CHAUPAI SAHIB",
        "MORE APPS",
        "www.app-site.example"
    };

    @Override
    public final int getItemCount() {
        // Four rows here match ItemClickListener's positions 0 to 3, so a new entry also needs a
        // matching branch there.
        return punjabiTitles.length;
    }

    @Override
    @SuppressLint("RecyclerView")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast, because rows are only ever created by onCreateViewHolder() as MenuViewHolder.
        MenuViewHolder viewholder = (MenuViewHolder) holder;
        String punjabiTitle = this.punjabiTitles[position];
        String englishTitle = this.englishTitles[position];
        viewholder.titleView.setText(punjabiTitle);
        viewholder.subtitleView.setText(englishTitle);
        // A new listener is made on each bind, so a recycled row's click action follows the
        // position it now shows instead of the one it showed before.
        viewholder.container.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_item, parent, false);
        return new MenuViewHolder(itemView);
    }

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public static final class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView subtitleView;
        public TextView titleView;
        public LinearLayout container;

        /**
         * The ids txtView, btmText and linear must exist in list_item, or these fields stay null
         * and binding fails with a NullPointerException.
         */
        public MenuViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.txtView);
            this.subtitleView = itemView.findViewById(R.id.btmText);
            this.container = itemView.findViewById(R.id.linear);
        }
    }
}
