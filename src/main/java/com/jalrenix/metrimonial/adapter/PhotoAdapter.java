/*
 * Shows a list of photos loaded with Glide and removes a photo once the server confirms its
 * deletion. Server results arrive through serverResponseWithFragment, which wraps them in a
 * Message for _handler, so the list change and the notify calls run on the thread that created the
 * adapter. Before a delete result arrives, deletePosition must hold the index of the photo being
 * deleted, because the handler removes that index.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.PhotoModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse_fragment;

import java.util.List;

import org.json.JSONObject;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> implements
        IServerResponse_fragment {
    List<PhotoModel> photos;
    Activity activity;
    /**
     * These are static, so all PhotoAdapter instances share them. deletePosition is the index removed
     * when a delete succeeds.
     */
    public static int boundPosition, deletePosition;
    /**
     * Holds the most recently inflated row, which the handler uses as the anchor for the failure
     * Snackbar.
     */
    View rowView;

    private Handler _handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            String response = msg.obj.toString();

            // Only messages of type 51 are acted on; the handler ignores all others.
            if (msg.arg1 == 51) {

                if (response != null) {

                    try {
                        JSONObject profileObject = new JSONObject(response);
                        String re = profileObject.getString("re");
                        String msgDelete = profileObject.getString("msg");
                        // On success the item is removed, and the rows from deletePosition onward
                        // are rebound with photos.size() as the count so that their positions
                        // match the shortened list.
                        if (re.equalsIgnoreCase("true")) {
                            Toast.makeText(activity, deletePosition + "", Toast.LENGTH_SHORT).show();

                            photos.remove(deletePosition);
                            notifyItemRemoved(deletePosition);
                            notifyItemRangeChanged(deletePosition, photos.size());
                        } else {
                            Snackbar.make(rowView, msgDelete, Snackbar.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        // A malformed response or a missing "re" or "msg" key ends here, and the
                        // list stays unchanged.
                        System.out.print("EXCEPRION" + ex);
                    }
                }
            }
        }
    };

    public PhotoAdapter(List<PhotoModel> photos, Activity activity) {

        this.photos = photos;
        this.activity = activity;
    }

    /**
     * Leaves photos and activity unset, and binding and getItemCount need both.
     */
    public PhotoAdapter() {

    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rowView = LayoutInflater.from(activity).inflate(R.layout.row_photolist, parent,
                false);
        return new PhotoHolder(rowView);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // Records the position being bound in the shared static field.
        boundPosition = position;
        animate(holder);
        // The photo name is appended to the server's profile-asset path. The placeholder shows
        // until the image loads, and centerCrop fills the view.
        Glide.with(activity)
                .load("http://www.profiles.example/assets/profile/" + photos.get(position).getPhotoName())
                .placeholder(R.mipmap.blankimage)
                .centerCrop()
                .into(holder.photoView);
    }

    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(activity,
                R.anim.slide_up);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }


    @Override
    public int getItemCount() {
        return photos.size();
    }


    @Override
    public void serverResponseWithFragment(String result, int type) {
        // Posting through the handler moves the result onto the handler's thread before the list
        // is touched.
        Message msg = new Message();
        msg.arg1 = type;
        msg.obj = result;
        _handler.sendMessage(msg);
    }
}
