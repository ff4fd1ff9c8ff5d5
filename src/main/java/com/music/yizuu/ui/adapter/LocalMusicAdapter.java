package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.music.yizuu.R;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.DateFormatter;
import com.music.yizuu.util.FileUtils;
import com.music.yizuu.util.StringResources;

import java.util.List;
import java.util.Map;

/**
 * Rows for local music files. Covers are only looked up in the map passed to setCoverCache, keyed
 * by local path.
 */
public class LocalMusicAdapter extends BaseAdapter<LocalMusic> {
    OnItemClickListener<LocalMusic> listener;
    private Map<String, Bitmap> coverCache;

    public LocalMusicAdapter(Context context, List<LocalMusic> deviceMusixList) {
        super(context, R.layout.g9headers_next, deviceMusixList);
    }

    /**
     * The map is kept by reference, so entries added later show on the next bind.
     */
    public void setCoverCache(Map<String, Bitmap> coverCache) {
        this.coverCache = coverCache;
    }

    @Override
    public void convert(ViewHolder viewHolder, final LocalMusic localMusic, final int i) {

        if (localMusic != null) {
            viewHolder.setText(R.id.iljw, "" + localMusic.getName());
            long fileSize = localMusic.getFileSize();
            long dateModified = localMusic.getLastModify();
            String localPath = localMusic.getLocalPath();
            String size = FileUtils.formatSize(context, fileSize);
            String date = DateFormatter.format(dateModified);
            // Format string 320 gets the size, the fixed label "MP3" and the modified date.
            String titles = String.format(StringResources.get().getString(320), size, "MP3", date);
            // localPath must be non-null and contain '/'; the text before the last '/' is the
            // parent folder.
            String substring = localPath.substring(0, localPath.lastIndexOf("/"));
            viewHolder.setText(R.id.iagb, titles);
            // Show the folder relative to the storage root (e.g. the part after ".../0")
            if (!TextUtils.isEmpty(substring) && substring.contains("/0")){
                // Example: "/storage/emulated/0/Music" splits into "/storage/emulated" and
                // "/Music", so "/Music" is shown.
                String[] split = substring.split("/0");
                if (split.length > 1){
                    substring = split[1];
                }
            }
            viewHolder.setText(R.id.iosq, substring);
            ImageView imageView = (ImageView) viewHolder.getView(R.id.ikex);
            // Falls back to the default drawable when there is no map or no entry. Both branches
            // set the image because the view is recycled.
            if (coverCache != null && coverCache.get(localMusic.getLocalPath()) != null) {
                imageView.setImageBitmap(coverCache.get(localMusic.getLocalPath()));
            }else{
                imageView.setImageResource(R.drawable.o5epigram_property);
            }

        }

        viewHolder.setOnClickListener(R.id.ikzp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(i, localMusic, v);
                }
            }
        });
        viewHolder.setOnClickListener(R.id.iecg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(i, localMusic, v);
                }
            }
        });


    }

    public void setListener(OnItemClickListener<LocalMusic> listener) {
        this.listener = listener;
    }

    /**
     * Shows the file's embedded picture. When there is none the view keeps its current image; any
     * exception is only logged.
     */
    private void loadCover(String localPath, ImageView imageView) {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(localPath);
            byte[] rawArt;
            Bitmap art;
            rawArt = mmr.getEmbeddedPicture();
            if (rawArt!= null)
            {
                art = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length);
                imageView.setImageBitmap(art);
            }
        }catch (Exception e){
            Log.d("wtf",localPath+"                  loadingCover: "+e.getMessage());
        }
    }
}
