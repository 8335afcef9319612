/*
 * Supplies a RecyclerView with fish rows, each showing a name and a rounded picture whose drawable
 * is found by name. The constructor stores the given list as both the shown list and the list that
 * filtering starts from. filter rebuilds the shown list from that full list using an accent- and
 * case-insensitive substring match. Row taps are passed on with their adapter position to the
 * listener set through setClickListener.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FishAdapterMenu extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private ItemClickListener mClickListener;
    /**
     * The list that is currently shown; updateList replaces it.
     */
    List<FishDataMenu> data = Collections.emptyList();
    /**
     * The full list that every filter pass starts from.
     */
    List<FishDataMenu> dataCopy = Collections.emptyList();

    public FishAdapterMenu(Activity activity, Context context, List<FishDataMenu> fishData) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = fishData;
        this.dataCopy = fishData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fishes_layout_recyclerview_row, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyHolder myHolder = (MyHolder) holder;
        FishDataMenu fish_data_menu = data.get(position);
        myHolder.holder_fish_name.setText(fish_data_menu.hal_nev);

        float cornerRadius = context.getResources().getBoolean(R.bool.isTablet) ? 15f : 30f;
        Options opt = new Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        String imagestr = fish_data_menu.hal_kep;
        // The hal_kep string is resolved as a drawable name in the app package.
        int id = context.getResources().getIdentifier(imagestr, "drawable", context.getPackageName());
        RoundedBitmapDrawable agem_round_img = RoundedBitmapDrawableFactory.create(context.getResources(), BitmapFactory.decodeResource(context.getResources(), id, opt));
        agem_round_img.setCornerRadius(cornerRadius);
        agem_round_img.setAntiAlias(true);
        myHolder.holder_fish_image.setImageDrawable(agem_round_img);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView holder_fish_name;
        ImageView holder_fish_image;
        TextView holder_fish_wiki;

        public MyHolder(View itemView) {
            super(itemView);
            holder_fish_name = itemView.findViewById(R.id.fish_name);
            holder_fish_image = itemView.findViewById(R.id.fish_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // getAdapterPosition gives the row's current position in data, including after
                // filtering.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void updateList(List<FishDataMenu> list){
        data = list;
        notifyDataSetChanged();
    }

    /**
     * An empty query shows the full list; otherwise only rows whose lower-cased name contains the
     * lower-cased query are kept.
     */
    void filter(String text) {
        List<FishDataMenu> temp = new ArrayList<>();
        // Resetting first makes each query run on the whole list rather than on the previous
        // result.
        updateList(dataCopy);

        if (text.length() > 0) {
            text = text.toLowerCase();
            if (text.isEmpty()) {
                updateList(dataCopy);
                return;
            }

            for (FishDataMenu i:data){
                String iname = i.hal_nev.toLowerCase();
                if (contains(iname, text)) temp.add(i);
            }
            updateList(temp);
        }

    }

    // Substring match that ignores accents and case (primary collation strength)
    private static boolean contains(String str, String subStr) {
        if (subStr.length() > str.length()) {
            return false;
        }

        Collator collator = Collator.getInstance();
        // PRIMARY strength ignores case and accents, so a query like "sullo" matches "süllő".
        collator.setStrength(Collator.PRIMARY);

        // Number of windows to test; a name of 6 characters and a query of 3 gives windows
        // starting at 0 to 3.
        int end = str.length() - subStr.length() + 1;
        for (int i = 0; i < end; i++) {
            if(0 == collator.compare(str.substring(i, i + subStr.length()), subStr)){
                return true;
            }
        }

        return false;
    }

}
