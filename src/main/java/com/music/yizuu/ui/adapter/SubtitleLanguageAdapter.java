/*
 * RecyclerView of subtitle languages, each row a padded TextView built in code, green when
 * isSclect is true and dark otherwise. A tap clears isSclect on every item, sets it on the tapped
 * item, redraws all rows and then calls listener.onSubtitleSelected. The selection lives in the
 * beans themselves, not in the adapter.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.data.bean.SubtitleListResponse;
import com.music.yizuu.ui.dialogs.SubtitleSettingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle languages, one row each, the chosen one highlighted. A tap chooses that row alone
 * and reports it.
 */
public class SubtitleLanguageAdapter extends RecyclerView.Adapter<SubtitleLanguageAdapter.Holder> {
    private final Context context;
    /**
     * Starts empty; setData may store null, and getItemCount then returns 0.
     */
    private List<SubtitleListResponse.MovieSubittleInfoBean2> items = new ArrayList<>();
    private SubtitleSettingDialog.SubtitleListener listener;

    public SubtitleLanguageAdapter(Context context) {
        this.context = context;
    }

    /** The list is shared with the caller, so it sees the isSclect changes. */
    public void setData(List<SubtitleListResponse.MovieSubittleInfoBean2> data) {
        // Does not notify, so call notifyDataSetChanged after it.
        items = data;
    }

    public void setListener(SubtitleSettingDialog.SubtitleListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 12dp in pixels, the same padding on all four sides.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final SubtitleListResponse.MovieSubittleInfoBean2 item = items.get(position);
        // A null lang shows as empty text.
        holder.text.setText(item.lang == null ? "" : item.lang);
        // The colour is set on every bind so a recycled row shows its own state.
        holder.text.setTextColor(item.isSclect ? Color.parseColor("#FF43A047") : Color.parseColor("#FF212121"));
        holder.text.setOnClickListener(v -> {
            // Leaves exactly one item selected: with three items and the second chosen, tapping
            // the third leaves only the third true.
            for (SubtitleListResponse.MovieSubittleInfoBean2 other : items) {
                other.isSclect = false;
            }
            item.isSclect = true;
            // The whole list redraws, since the position of the previously chosen row is not
            // tracked.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onSubtitleSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
