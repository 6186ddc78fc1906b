package com.sollavio.unity.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

public class GetBitmapAsyTask extends AsyncTask<Void,Void, Bitmap> {

    private Context mContext;
    private String mImagUrl;
    private bitListener listener;

    public GetBitmapAsyTask(Context mContext, String mImagUrl) {
        this.mContext = mContext;
        this.mImagUrl = mImagUrl;
    }

    @Override

    protected Bitmap doInBackground(Void... voids) {
        Bitmap bitmap=null;
        try {
            bitmap = Glide.with(mContext)
                    .asBitmap()	//必须
                    .load(mImagUrl)//图片地址
                    .submit(360,480)//目标宽高
                    .get();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
    @Override
    protected void onPostExecute(Bitmap s) {
        super.onPostExecute(s);
        listener.getbitMap(s);

    }

    public void setListener(bitListener listener) {
        this.listener = listener;
    }

    public interface bitListener{
        void getbitMap(Bitmap s);
    }
}
