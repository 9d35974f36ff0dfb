/*
 * Pages through a list of image URLs, showing each one in a new PhotoView that Glide loads. Each
 * page's view is also its key object, which isViewFromObject compares and destroyItem removes from
 * the container.
 */
package com.dw.xjtest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dw.xjtest.photo.PhotoView;

import java.util.List;

public class MyImageAdapter extends PagerAdapter {

    public static final String TAG = "MyImageAdapter";
    private List<String> imageUrls;
    private Context mcontext;
    public MyImageAdapter(List<String> imageUrls , Context mcontext){
        this.imageUrls = imageUrls;
        this.mcontext = mcontext;
    }
    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        String url = imageUrls.get(position);
        PhotoView imageView = new PhotoView(mcontext);
        imageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            }
        } );
        Glide.with(mcontext).load(url).into(imageView);

        // The page view has to be added to the container here, because the pager only keeps the
        // returned object.
        container.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;//让每次调用到这个函数的时候，都会重新加载view
    }

}
