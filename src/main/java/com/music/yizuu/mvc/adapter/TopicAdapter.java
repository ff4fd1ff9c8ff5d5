/*
 * Lists RecommendPlaylist topics with a cover, a name and a follow button. Tapping the row opens
 * the playlist in the player, and tapping the button toggles whether the album is followed. On
 * each bind a PlayList2 is built from the topic and a new AlbumFollowController is bound to the
 * subtitle view for it. The button's listener, replaced on every bind, logs an event for the
 * current state, flips followed, updates the view and syncs the state. The context is cast to
 * Activity at bind, so it must be an Activity.
 */
package com.music.yizuu.mvc.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.mvc.model.RecommendPlaylist;
import com.music.yizuu.util.AlbumFollowController;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<RecommendPlaylist> topics;

    public TopicAdapter(Context context, List<RecommendPlaylist> topics){
        this.context = context;
        this.topics = topics;
    }


    @Override
    public int getItemCount() {
        // The list is stored by reference; a null list fails here.
        return topics.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null constructor context falls back to the parent's context, which the Activity cast
        // at bind also depends on.
        if(context == null){
            context = parent.getContext();
        }
        if(inflater == null){
            inflater = LayoutInflater.from(context);
        }

        View itemView = inflater.inflate(R.layout.w2topic_atlanta, parent, false);
        return new TopicHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final RecommendPlaylist topic = topics.get(position);
        TopicHolder holderOrdinary = (TopicHolder)holder;
        holderOrdinary.name.setText(topic.name);
        ImageLoader.display(context, holderOrdinary.cover, topic.cover);

        final PlayList2 playlist = buildPlaylist(topic.name, topic.id, topic.cover);
        // A new controller is made on every bind, and bind() sets its initial state; the one from
        // an earlier bind is only reachable through the listener that gets replaced below.
        final AlbumFollowController followController  = new AlbumFollowController((Activity) context, holderOrdinary.subtitle, playlist);
        followController.bind();

        holderOrdinary.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event id is picked from the state before the toggle: 60 when the album was
                // followed and 59 when it was not.
                if (followController.followed) {
                    Analytics.logEvent(60, playlist.albumId, "", false, "");
                } else {
                    Analytics.logEvent(59, playlist.albumId, "", false, "");
                }

                // The flag is flipped first, so both updateFollowView and syncFollowState see the
                // new state.
                followController.followed = !followController.followed;
                followController.updateFollowView();
                followController.syncFollowState();
            }
        });
    }

    /**
     * prepare is called only after name, albumId and cover are set, and no songs are added.
     */
    private PlayList2 buildPlaylist(String name, String albumId, String image) {
        PlayList2 playlist = new PlayList2();
        playlist.name = name;
        playlist.albumId = albumId;
        playlist.cover = image;
        playlist.prepare();
        return playlist;
    }

    private void onTopicClick(int position) {
        RecommendPlaylist topic = topics.get(position);
        // A topic with a null or empty id opens nothing but still logs event 11 with an empty id.
        if (!TextUtils.isEmpty(topic.id)) {
            PlayerLauncher.openPlaylist(context, topic.name, topic.id, 0, topic.cover, 4);
            Analytics.logEvent(11, topic.id, "", false, "");
        } else {
            Analytics.logEvent(11, "", "", false, "");
        }
    }

    private class TopicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout root;
        ImageView cover;
        TextView name;
        TextView subtitle;
        LinearLayout likeButton;

        public TopicHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ilei);
            cover = itemView.findViewById(R.id.ikqj);
            name = itemView.findViewById(R.id.iagp);
            subtitle = itemView.findViewById(R.id.ieuu);
            likeButton = itemView.findViewById(R.id.ifof);
            bindClicks();
        }

        private void bindClicks() {
            // Only the row root goes through this holder's listener; the follow button gets its
            // own listener in onBindViewHolder.
            root.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.ilei) {
                TopicAdapter.this.onTopicClick(getLayoutPosition());
            }
        }
    }

}
