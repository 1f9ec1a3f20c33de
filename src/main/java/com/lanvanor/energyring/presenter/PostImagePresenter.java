package com.lanvanor.energyring.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.ellafen.library.presenters.MyBasePresenter;
import cn.ellafen.library.presenters.interfaces.MyBaseInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lanvanor.energyring.entities.PostImageBaseEntity;
import com.lanvanor.energyring.net.PostImageHttpAPI;
import com.lanvanor.energyring.net.impl.PostImageHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IPostImageInterface;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PostImagePresenter<I extends IPostImageInterface, T extends MyBaseInterface> extends MyBasePresenter<T> {
    private PostImageHttpAPI api;
    /**
     * Receives every compression and upload callback and is held for the presenter's lifetime.
     */
    private I postImageInterface;

    public PostImagePresenter(I postImageInterface) {
        api = new PostImageHttpAPIImpl();
        this.postImageInterface = postImageInterface;
    }

    /**
     * 上传图片
     *
     * @param imagePath
     */
    public void uploadImage(List<String> imagePath) {
        // A null or empty list finishes at once with onUploadComplete(null), and no task or
        // request is started.
        if (imagePath == null || imagePath.isEmpty()) {
            postImageInterface.onUploadComplete(null);
        } else {
            //进行Bitmap压缩
            BitmapCompressTask compressTask = new BitmapCompressTask();
            // AsyncTask.execute runs doInBackground on a worker thread and runs onPreExecute,
            // onProgressUpdate and onPostExecute on the main thread.
            compressTask.execute(imagePath.toArray(new String[imagePath.size()]));
        }
    }

    /**
     * A null or empty path is ignored with no callback at all, unlike the list form, which reports
     * onUploadComplete(null).
     */
    public void uploadImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            List<String> imagePathList = new ArrayList<>();
            imagePathList.add(imagePath);
            uploadImage(imagePathList);
        }
    }


    private class BitmapCompressTask extends AsyncTask<String, Integer, List<InputStream>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            postImageInterface.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<InputStream> inputStreams) {
            super.onPostExecute(inputStreams);
            try {
                postImageInterface.uploading();
                // Files that could not be decoded have no stream in this list, so fewer images may
                // be sent than paths given. A FileNotFoundException from this call is reported
                // through fileNotFound.
                api.uploadImage(inputStreams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (statusCode == 200) {
                            // The response bytes are turned into text with the platform default
                            // charset before parsing.
                            PostImageBaseEntity baseEntity = ParseJson.fromJson(new String(responseBody), PostImageBaseEntity.class);
                            if (baseEntity.isSuccess())
                                postImageInterface.onUploadComplete(baseEntity.getData());
                            else postImageInterface.msgError(baseEntity);
                        } else {
                            postImageInterface.httpError();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        postImageInterface.onUploadFailed(error);
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        postImageInterface.onUploadingProgress(bytesWritten, totalSize);
                    }
                });
            } catch (FileNotFoundException e) {
                postImageInterface.fileNotFound(e);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the number of files processed so far and values[1] is the total, as
            // sent by publishProgress.
            postImageInterface.onProgressUpdate(values[0], values[1]);
        }

        @Override
        protected List<InputStream> doInBackground(String... params) {
            List<InputStream> compressedBitmapStream = new ArrayList<>();
            for (int i = 0; i < params.length; i++) {
                Bitmap image = BitmapFactory.decodeFile(params[i]);
                // A file that cannot be decoded is skipped but still counted, because each
                // iteration publishes progress exactly once, so the count reaches the total.
                if (image == null) {
                    publishProgress(i + 1, params.length);
                    continue;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int options = 100;
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);          //质量压缩方法，这里100表示不压缩，把压缩后的数据存放baos中
                //循环判断如果压缩后图片是否大于1MB,,循环压缩
                boolean isCompressGoOn = baos.size() / 1024 > 1024;
                // Quality drops by 10 on each pass (90, 80 and so on down to 0). For example, a
                // 3000 KB first pass that falls to 900 KB at quality 70 stops there. At quality 0
                // the data is kept whatever its size.
                while (isCompressGoOn && options > 0) {
                    // The flag is computed from the pass just made, so the loop stops as soon as
                    // the size drops under the limit or quality reaches 0.
                    baos.reset();//重置baos即清空baos
                    image.compress(Bitmap.CompressFormat.JPEG, options -= 10, baos);//这里压缩options%，把压缩后的数据存放到baos中
                    isCompressGoOn = baos.size() / 1024 > 1024;
                }
                // The bitmap's pixels are released once its bytes are in baos. The stream below
                // reads from a copy of those bytes.
                image.recycle();
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
                compressedBitmapStream.add(isBm);
                publishProgress(i + 1, params.length);
            }
            return compressedBitmapStream;
        }

    }
}
