/*
 * Shows a full-screen preview of one photo: the thumbnail bitmap from the intent appears at once,
 * and 100 ms later the full file at IMAGE_PATH replaces it. Lifting a finger anywhere closes the
 * screen through onBackPressed.
 */
package com.lanvanor.energyring.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;

import java.io.File;

public class ImagePreviewActivity extends BaseActivity {
    public static final String IMAGE_THUMB = "image_thumb";
    public static final String IMAGE_PATH = "image_path";
    private ImageView imageView;
    private Bitmap image;

    @Override
    public void setView() {
        setContentView(R.layout.activity_image_preview);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        imageView = (ImageView) findViewById(R.id.image_preview_image);
        // The thumbnail bitmap comes from the sender's drawing cache.
        image = getIntent().getParcelableExtra(IMAGE_THUMB);
    }

    @Override
    public void startInvoke() {
        imageView.setImageBitmap(image);
        // The delay lets the thumbnail show and the scale-up animation run before the file is
        // decoded.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra(IMAGE_PATH))));
            }
        }, 100);
    }

    @Override
    protected MyBasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the thumbnail and clears the view's image when the screen is destroyed.
        if (image != null) {
            image.recycle();
        }
        imageView.setImageResource(0);
    }

}
