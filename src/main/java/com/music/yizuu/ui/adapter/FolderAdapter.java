/*
 * Shows each Folder's name and path in a row and passes taps on two of the row's views to one
 * shared listener. The listener is optional and can be set or replaced at any time through
 * setListener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;

import com.music.yizuu.R;
import com.music.yizuu.ll.Folder;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

public class FolderAdapter extends BaseAdapter<Folder> {

    /**
     * Stays null until setListener is called; both click handlers check it, so taps before then do
     * nothing.
     */
    OnItemClickListener<Folder> listener;

    public FolderAdapter(Context context, List<Folder> data) {
        super(context,R.layout.x4redirect_shape,data);
    }

    @Override
    public void convert(ViewHolder holder,Folder folder,final int position) {

         // Concatenating with the empty string shows a null name as the text "null" instead of
         // throwing.
         holder.setText(R.id.iljw,""+ folder.getName());
         // This view and the iecg view below report the same position and folder, so the listener
         // can tell them apart only by the view argument.
         holder.setOnClickListener(R.id.ikzp, new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if(listener!=null){
                     listener.onItemClick(position, folder, view);
                 }
             }
         });

         holder.setText(R.id.iagb, ""+folder.getPath());
         holder.setOnClickListener(R.id.iecg, new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                  if(listener!=null){
                      listener.onItemClick(position, folder, view);
                  }
              }
          });

    }


    public void setListener(OnItemClickListener<Folder> onItemClickListener) {
        listener=onItemClickListener;
    }
}
