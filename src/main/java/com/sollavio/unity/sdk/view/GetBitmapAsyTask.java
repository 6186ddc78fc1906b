/*
 * AsyncTask that loads an image URL into a Bitmap with Glide off the main thread, blocking on the
 * request in doInBackground. The result is then handed to the listener on the main thread.
 * setListener must be called before execute, because onPostExecute calls the listener directly.
 */
package com.sollavio.unity.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

public class GetBitmapAsyTask extends AsyncTask<Void,Void, Bitmap> {

    private Context mContext;
    private String mImageUrl;
    private bitListener listener;

    public GetBitmapAsyTask(Context mContext, String mImageUrl) {
        this.mContext = mContext;
        this.mImageUrl = mImageUrl;
    }

    @Override

    protected Bitmap doInBackground(Void... voids) {
        Bitmap bitmap=null;
        // Any load failure is logged and null is returned, so the listener then receives null.
        try {
            bitmap = Glide.with(mContext)
                    .asBitmap()	//必须
                    .load(mImageUrl)//图片地址
                    .submit(360,480)//目标宽高
                    .get();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        listener.onBitmapLoaded(bitmap);

    }

    public void setListener(bitListener listener) {
        this.listener = listener;
    }

    public interface bitListener{
        void onBitmapLoaded(Bitmap bitmap);
    }
}
