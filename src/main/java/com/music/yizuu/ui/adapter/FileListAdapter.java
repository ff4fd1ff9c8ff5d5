/*
 * Lists FileBean entries as rows with a name, a check mark and a delete button, and leaves
 * selection and deletion to a FileActionListener. RecyclerView's create and bind calls go through
 * buildHolder and bindHolder. A row's check mark shows when its absolute path equals that of the
 * listener's selected file. A name tap reports the new choice and redraws both the new and the
 * previously selected row. setListener is needed before rows are tapped, as both tap handlers call
 * the listener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.FileBean;

import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because buildHolder is the only place holders are made.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    private List<FileBean> files;
    private Context context;
    private FileActionListener listener;
    public FileListAdapter(Context context, List<FileBean> files) {
        // The list is kept by reference, so changes made to it elsewhere appear after a notify
        // call.
        this.files = files;
        this.context=context;
    }

    public ViewHolder buildHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.i4scotched_glowered, parent, false);
        return new ViewHolder(view);
    }


    public void bindHolder(ViewHolder holder, int position) {
        if (holder != null) {

            // Show the file name without its extension.
            String shownName = "" + files.get(position).getFileName();
            // The "" + prefix turns a null name into "null". For example, "song.mp3" shows as
            // "song" and "a.b.mp3" as "a.b", while ".hidden" stays whole because its only dot is
            // at index 0.
            int dotIndex = shownName.lastIndexOf(".");
            if (dotIndex > 0) {

                shownName = shownName.substring(0, dotIndex);
            }
            holder.nameText.setText(shownName);

            // With no listener set, the check mark keeps whatever visibility the recycled view
            // had.
            if (listener != null) {
                // Any null along the way, whether list, item, path, selected file or its path,
                // hides the check mark.
                if (files != null && files.get(position) != null && files.get(position).getAbsPath() != null
                        && listener.getSelectedFile() != null && listener.getSelectedFile().getAbsPath() != null && listener.getSelectedFile().getAbsPath().equals(files.get(position).getAbsPath())) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }

            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops taps whose current position is unknown or past the end of the list.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || files == null || files.size() <= pos) return;
                    // This is read before onFileSelected so the previously selected row can be
                    // redrawn. Tapping the selected row again notifies the same position twice.
                    int oldSelectedPos = listener.getSelectedPosition();
                    listener.onFileSelected(pos, files.get(pos));
                    notifyItemChanged(pos);
                    notifyItemChanged(oldSelectedPos);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || files == null || files.size() <= pos) return;
                    // The row animates away only when deleteFile returns true; this adapter never
                    // removes the entry from files itself.
                    if(listener.deleteFile(pos, files.get(pos))) {
                        notifyItemRemoved(pos);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindHolder is never reached with it.
        return files == null ? 0 : files.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView checkIcon;
        public ImageView deleteButton;
        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                checkIcon = itemView.findViewById(R.id.iebi);
                nameText = itemView.findViewById(R.id.ianj);
                deleteButton = itemView.findViewById(R.id.iccl);
            }
        }
    }

    public interface FileActionListener {
        FileBean getSelectedFile();

        void onFileSelected(int position, FileBean file);

        int getSelectedPosition();

        boolean deleteFile(int position, FileBean file);
    }

    public void setListener(FileActionListener listener) {
        this.listener = listener;
    }
}
