/*
 * Lists video search results. Each row shows the title with the search keyword highlighted in red,
 * the description when there is one, and a thumbnail chosen from the best size available. A
 * failure while reading the title or description blanks or hides that view instead of stopping the
 * bind. Taps on the item's clickable view go to an OnItemClickListener with a position that
 * excludes header rows.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.VideoSearchResult;
import com.music.yizuu.util.ImageLoader;

import java.util.List;

public class YoutubeSearchAdapter extends BaseMultiItemQuickAdapter   implements View.OnClickListener{
    private List<VideoSearchResult.ItemsBean> items;
    private Context context;
    private String keyword;

    public YoutubeSearchAdapter(Context context, List<VideoSearchResult.ItemsBean> data, String key) {
        super(data);
        this.context = context;
        this.items = data;
        this.keyword = key;
        // Item type 0 is the only type given a layout here.
        addItemType(0, R.layout.q12popularly_louisiana);
    }



    @Override
    public void onClick(View v) {
    }


    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // convert receives the raw item, so this cast assumes every item in the list is a
        // VideoSearchResult.ItemsBean.
        bindItem(holder, (VideoSearchResult.ItemsBean) item);

    }

    protected void bindItem(final BaseViewHolder holder, final VideoSearchResult.ItemsBean item) {
        try {
            String title = item.getSnippet().getTitle();
            String pattern = keyword;
            String lowerTitle = title.toLowerCase();
            String lowerPattern = pattern.toLowerCase();
            // Matching ignores case and colors only the first match. For the title "Hello World"
            // and the keyword "world", start is 6 and the span covers 6 to 11. A null keyword or
            // title throws in this block, and the catch leaves the title empty.
            if (lowerTitle.contains(lowerPattern)) {
                int start = lowerTitle.indexOf(lowerPattern);
                int matchLength = lowerPattern.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(title);
                spannableBuilder.setSpan(colorSpan, start, matchLength + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.iagp, spannableBuilder);
            } else {
                holder.setText(R.id.iagp, title);
            }
        } catch (Exception e) {
            holder.setText(R.id.iagp, "");
        }

        try {
            // A null snippet throws here and is caught, which hides the description just as an
            // empty one would.
            if (!TextUtils.isEmpty(item.getSnippet().getDescription())) {
                holder.setText(R.id.ilbv, "" + item.getSnippet().getDescription());
                holder.getView(R.id.ilbv).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.ilbv).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.getView(R.id.ilbv).setVisibility(View.GONE);
        }

        ImageView coverimg = holder.getView(R.id.igqo);
        String imgUrl = "";
        // Tries the high, then the medium, then the default thumbnail, taking the first with a
        // non-null url. If none has one, an empty url is passed to ImageLoader.
        if (null != item && null != item.getSnippet() && null != item.getSnippet().getThumbnails()) {
            if (null != item.getSnippet().getThumbnails().getHigh() && null != item.getSnippet().getThumbnails().getHigh().getUrl()) {
                imgUrl = item.getSnippet().getThumbnails().getHigh().getUrl();
            } else if (null != item.getSnippet().getThumbnails().getMedium() && null != item.getSnippet().getThumbnails().getMedium().getUrl()) {
                imgUrl = item.getSnippet().getThumbnails().getMedium().getUrl();
            } else if (null != item.getSnippet().getThumbnails().getDefaultX() && null != item.getSnippet().getThumbnails().getDefaultX().getUrl()) {
                imgUrl = item.getSnippet().getThumbnails().getDefaultX().getUrl();
            }
        }
        ImageLoader.load(context, coverimg, imgUrl);
        holder.getView(R.id.icnx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the item is tapped, not when it is bound, and
                    // header rows are subtracted so it indexes the data list.
                    listener.onItemClick(v, holder.getLayoutPosition() - getHeaderLayoutCount(), item);
                }
            }
        });
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, VideoSearchResult.ItemsBean item);
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener mListener) {
        listener = mListener;
    }
}
