/*
 * Starts the system content picker for one image, copies the chosen content into a new file in the
 * cache dir, and finishes with RESULT_OK and that file's absolute path in the "path" extra, or
 * RESULT_CANCELED when nothing was picked or the copy failed. onCreate launches the picker,
 * onActivityResult receives the answer, and copy streams the bytes.
 */
package cn.ellafen.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.ellafen.library.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one photo with the device's picker and returns RESULT_OK with extra "path", a local copy in the cache dir.
 */
public class ImagePickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches only on first creation; after a recreation the picker's result is still
        // delivered, so launching again would open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null, for example when the picker is cancelled, so the uri is guarded before
        // use.
        Uri uri = data == null ? null : data.getData();
        File file = null;
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && uri != null) {
            file = copy(uri);
        }
        if (file == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        }
        finish();
    }

    private File copy(Uri uri) {
        // The timestamp gives each pick its own file; the .jpg suffix is used whatever type was
        // picked.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (IOException e) {
            LogUtil.e("ImagePickerActivity", uri + " " + e);
            file.delete();
            return null;
        }
    }
}
