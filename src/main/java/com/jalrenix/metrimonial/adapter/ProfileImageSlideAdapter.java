/*
 * Shows a profile's gallery as swipeable pages, each with a like icon and count, and sends a like
 * request to the server when the icon is tapped. instantiateItem builds each page from its
 * GalleryImageModel. A tap calls serviceLIkePhoto, whose Volley response is posted to
 * _handlerLikePhoto with the page position in arg1. The handler then updates the tapped page's
 * views, the model and the profile-wide count in MatchingProfileDetails, so the pager rebuilds a
 * page from the same state. The context must be an Activity, because the request parameters read
 * the user id through it.
 */
package com.jalrenix.metrimonial.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.model.GalleryImageModel;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProfileImageSlideAdapter extends PagerAdapter {

List<GalleryImageModel> images;
Context context;
LayoutInflater inflater;
/**
 * instantiateItem overwrites these fields for every page. A like tap points likeIcon and
 * likeCountView at its own page, and the like handler updates those views.
 */
ImageView galleryImage,likeIcon,leftArrow,rightArrow;
TextView likeCountView;
RelativeLayout like;
String imageUrlPrefix = "",text;
boolean active=true;

public ProfileImageSlideAdapter() {
}
public ProfileImageSlideAdapter(List<GalleryImageModel> images, Context context) {
        this.images = images;
        this.context = context;
        text = text;
        }

@Override
public int getCount() {
        return images.size();
        }

@Override
public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root, so the root of row_profileimageslider must be a
        // FrameLayout.
        return view == ((FrameLayout) object);


        }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.row_profileimageslider, container, false);

        galleryImage = (ImageView) viewLayout.findViewById(R.id.im_gallery);
        like = (RelativeLayout) viewLayout.findViewById(R.id.rllike);
        likeIcon = (ImageView) viewLayout.findViewById(R.id.iv_like);
        likeCountView = (TextView) viewLayout.findViewById(R.id.tv_likecount);
        leftArrow = (ImageView) viewLayout.findViewById(R.id.left);
        rightArrow = (ImageView) viewLayout.findViewById(R.id.right);

        // A like status of "1" shows the red icon, and any other value shows the plain one.
        if (images.get(position).getLike_status().equalsIgnoreCase("1")){
            likeIcon.setImageResource(R.drawable.ic_likered);
        }
        else
            likeIcon.setImageResource(R.drawable.ic_like);

        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click points the shared fields at this page's views before sending the
                // request, because each page the pager builds overwrites them.
                likeIcon = (ImageView) view;
                likeCountView = (TextView) viewLayout.findViewById(R.id.tv_likecount);
                // position is captured, so the request and its result refer to this page's image.
                serviceLIkePhoto(position);


            }
        });
        // An empty like count is shown as "0".
        if (!images.get(position).getLike_count().equalsIgnoreCase("")){
            likeCountView.setText(images.get(position).getLike_count());
        }
        else
        likeCountView.setText("0");
        // The full-size image name is appended to the server's profile-asset path, and the
        // placeholder shows until it loads.
        Glide.with(context)
                .load("http://www.profiles.example/assets/profile/" + images.get(position).getFull())
                .placeholder(R.mipmap.blankimage)
                .centerCrop()
                .into(galleryImage);
        ((ViewPager) container).addView(viewLayout);


        return viewLayout;
    }



@Override
public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((FrameLayout) object);
        }

@Override
public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        }
    /**
     * The server result decides the icon: "1" shows liked, and anything else shows not liked. Both
     * branches need imagecount and totalimg_count. If a key is missing, a JSONException is caught
     * and the views stay unchanged. The static MatchingProfileDetails.tv_likecount is updated too,
     * and so is the liked image's model (msg.arg1), so a page built again shows the same.
     */
    private Handler _handlerLikePhoto = new Handler() {

        public void handleMessage(Message msg) {
            String response = msg.obj.toString();

            if (response != null) {
                Log.d("Like respons", "handleMessage: "+response);

                try {
                    JSONObject profileObject = new JSONObject(response);
                    String result = profileObject.getString("result");
                    String message = profileObject.getString("message");
                    if (result.equalsIgnoreCase("1"))
                    {
                        String imagecount = profileObject.getString("imagecount");
                        String total_like = profileObject.getString("totalimg_count");
                        likeIcon.setImageResource(R.drawable.ic_likered);
                        likeCountView.setText(imagecount);
                        images.get(msg.arg1).setLike_status("1");
                        images.get(msg.arg1).setLike_count(imagecount);
                        MatchingProfileDetails.tv_likecount.setText(total_like);
                        Toast.makeText(context, "You liked image",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        String imagecount = profileObject.getString("imagecount");
                        String total_like = profileObject.getString("totalimg_count");
                        likeCountView.setText(imagecount);
                        MatchingProfileDetails.tv_likecount.setText(total_like);
                        likeIcon.setImageResource(R.drawable.ic_like);
                        images.get(msg.arg1).setLike_status("0");
                        images.get(msg.arg1).setLike_count(imagecount);
                    }
                } catch (Exception ex) {
                    Log.e("Like Pic Exception", ""+ex);

                }

            }

        }
    };
    /**
     * Posts a like request for the image at position to the addlikeimage method. The parameters
     * are the current user's id from the stored global "userId", the image owner's id and the
     * image's gallery id. The reply's result field, and not the tap itself, decides whether the
     * icon ends up liked or not.
     */
    private void serviceLIkePhoto(final int position) {
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl2("addlikeimage"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String ServerResponse) {
                        Message m = new Message();
                        m.obj = ServerResponse;
                        m.arg1 = position;
                        // The reply goes to the handler with the position, so the UI changes run
                        // on the thread that created the adapter.
                        _handlerLikePhoto.sendMessage(m);

                    }
                },
                new Response.ErrorListener() {

                    // A failed request leaves the icon, the count and the model unchanged.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", CommonUtility.getGlobalString((Activity) context, "userId"));
                params.put("from_id", images.get(position).getUser_id());
                params.put("img_id", images.get(position).getGallerywebid());
                Log.d(" IMAGE PARAMETER", "Image Slide" + params);
                return params;
            }
        };
// The timeout for each try is in milliseconds: 500000 ms is 8 minutes 20 seconds. It is used with
// Volley's default retry count and backoff multiplier.
int socketTimeout=500000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest1.setRetryPolicy(retryPolicy);

        // Each tap creates a new request queue.
        RequestQueue requestQueue1 = Volley.newRequestQueue(context);
        requestQueue1.add(stringRequest1);

    }


}
