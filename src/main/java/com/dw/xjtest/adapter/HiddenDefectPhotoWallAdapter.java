/*
 * Shows a grid of local photo files in a RecyclerView, with one extra trailing slot while fewer
 * than mMaxNum paths are held. getItemCount decides how many rows exist, and onBindViewHolder
 * fills each one. Stored paths load through Glide while under the limit, and through Picasso at a
 * fixed 120dp size once it is reached. Taps on a photo reach MyViewHolder.onClick through
 * ButterKnife, which passes the whole path list and the tapped position to the listener set by
 * setOnItemClickListner.
 */
package com.dw.xjtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dw.xjtest.R;
import com.dw.xjtest.utils.OtherUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class HiddenDefectPhotoWallAdapter extends RecyclerView.Adapter<HiddenDefectPhotoWallAdapter.MyViewHolder> {
    Context mContext;
    List<String> mDatas;
    List<String> photoBitmap;
    int mMaxNum;
    LayoutInflater mInflater;


    public interface OnItemClickListner{
        public void onitemclick(List<String> photodatas, int posiotn);
    }
    /**
     * Must be set through setOnItemClickListner before a photo can be tapped, because onClick
     * calls it directly.
     */
    OnItemClickListner onItemClickListner;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    /**
     * imgdatas is kept as the same list object, so changes made to it later appear once the
     * adapter is notified.
     */
    public HiddenDefectPhotoWallAdapter(Context mContext, List<String> imgdatas, List<String> photoBitmap, int maxnum) {
        this.mContext = mContext;
        mDatas = imgdatas;
        this.photoBitmap = photoBitmap;
        mMaxNum = maxnum;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = mInflater.inflate(R.layout.item_defecthiddenphoto_wall_recyview, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(inflate);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {

        // Below the limit there is one position beyond the stored paths, so each position must be
        // sorted into a real photo or that extra slot.
        if (mDatas.size()<mMaxNum){

            // With no paths, getItemCount still reports 1, so that single row is bound here with
            // its photo and background hidden.
            if (mDatas.size()==0){
                myViewHolder.mIvDisPlayItemPhoto.setVisibility(View.GONE);
                myViewHolder.mIvUploadingBg.setVisibility(View.GONE);
            }else if (i<mDatas.size()){
                String path = mDatas.get(i);
                myViewHolder.mIvDisPlayItemPhoto.setVisibility(View.VISIBLE);
                File file = new File(path);
                Glide.with(mContext)
                    .load(file)
                    .centerCrop()
                    .error(R.mipmap.pictures_no)
                    .into(myViewHolder.mIvDisPlayItemPhoto);
            }else {
                // Here i equals mDatas.size(), the trailing slot: with 3 paths and mMaxNum 9 there
                // are 4 rows, and position 3 lands here with every child view hidden.
                myViewHolder.mIvDisPlayItemPhoto.setVisibility(View.GONE);
                myViewHolder.mTvProgress.setVisibility(View.GONE);
                myViewHolder.mIvError.setVisibility(View.GONE);
                myViewHolder.mIvUploadingBg.setVisibility(View.GONE);
            }
        }else{
            // At or over the limit there is no extra slot, so every position indexes a stored path
            // directly.
            String path = mDatas.get(i);
            myViewHolder.mIvDisPlayItemPhoto.setVisibility(View.VISIBLE);
            // The image is resized to a 120dp square, converted to pixels by OtherUtils.dip2px,
            // and centre-cropped into it.
            Picasso.with(mContext)
                    .load(new File(path))
                    .centerCrop()
                    .resize(OtherUtils.dip2px(mContext, 120), OtherUtils.dip2px(mContext, 120))
                    .error(R.mipmap.pictures_no)
                    .into(myViewHolder.mIvDisPlayItemPhoto);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, so the count is never zero.
        if (mDatas==null||mDatas.size()==0){
            return 1;
        }else if (mDatas.size()<mMaxNum){
            return mDatas.size()+1;
        } else {
            return mDatas.size();
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView mIvDisPlayItemPhoto,mIvUploadingBg, mIvError;
        TextView mTvProgress;
        View mRootView;
        public MyViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            // bind hooks the click handler onto ivDisPlayItemPhoto, and the lookups below fill the
            // fields that onBindViewHolder reads.
            ButterKnife.bind(this, mRootView);
            initListener(mRootView);
            mIvDisPlayItemPhoto = (ImageView) itemView.findViewById(R.id.ivDisPlayItemPhoto);
            mIvUploadingBg = (ImageView) itemView.findViewById(R.id.ivUploadingBg);
            mIvError = (ImageView) itemView.findViewById(R.id.ivError);
            mTvProgress = (TextView) itemView.findViewById(R.id.tvProgress);
            mRootView = itemView.findViewById(R.id.vShadowbgPosition);
        }
        private void initListener(View mRootView) {

        }

        @OnClick({R.id.ivDisPlayItemPhoto})
        public void onClick(View view) {
            if (view.getId() == R.id.ivDisPlayItemPhoto) {
                // This is the holder's current position, which can differ from the position it was
                // bound at once the list has changed.
                int adapterPosition = getAdapterPosition();
                onItemClickListner.onitemclick(mDatas,adapterPosition);
            }
        }
    }
}
