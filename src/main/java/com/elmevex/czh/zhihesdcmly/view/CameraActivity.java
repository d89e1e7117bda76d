/*
 * Prefers the camera, which writes the photo into a MediaStore entry inserted beforehand. It falls
 * back to the gallery, or to any image content provider, when no camera app resolves or the insert
 * yields no uri. onActivityResult copies the chosen image through the content resolver into the
 * app cache and returns that file's path. If the camera returns no photo, the inserted entry is
 * deleted, and the entry's uri survives activity recreation through the saved state.
 */
package com.elmevex.czh.zhihesdcmly.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.vise.log.ViseLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照：用系统相机拍一张照片（没有相机应用时改为从相册选一张），复制成文件，
 * 以 resultCode 101 返回 "path"。lbxb 是调用方的图片类别，用在文件名里。
 */
public class CameraActivity extends Activity {
    private static final int PAIZHAO = 1;
    private static final int XIANGCE = 2;
    private String lbxb;
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lbxb = getIntent().getStringExtra("lbxb");
        // After recreation the uri is restored and nothing is launched again, so the pending
        // result still lands here.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
            return;
        }
        Intent paizhao = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (paizhao.resolveActivity(getPackageManager()) != null) {
            // insert may return null; the uri != null check below then routes to the gallery.
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }
        try {
            if (uri != null) {
                paizhao.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(paizhao, PAIZHAO);
            } else {
                Intent xiangce = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if (xiangce.resolveActivity(getPackageManager()) == null) {
                    // Second fallback when no app handles ACTION_PICK.
                    xiangce = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                }
                startActivityForResult(xiangce, XIANGCE);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机或相册", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result carries no data uri because the photo went to the EXTRA_OUTPUT entry, so
        // the stored uri is used. A gallery result carries its pick in data.
        Uri tupian = requestCode == PAIZHAO ? uri : (data != null ? data.getData() : null);
        if (resultCode == RESULT_OK && tupian != null) {
            // The timestamp keeps file names distinct between calls for the same lbxb.
            File file = new File(getCacheDir(), "camera_" + lbxb + "_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(tupian);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("无法读取 " + tupian);
                }
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                // Set only after the whole copy succeeds; on an IOException the activity finishes
                // with the default result and no path.
                setResult(101, new Intent().putExtra("path", file.getAbsolutePath()));
            } catch (IOException e) {
                ViseLog.d("拍照保存失败" + e);
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PAIZHAO && uri != null) {
            // The capture gave no photo, so the entry inserted in onCreate is removed.
            getContentResolver().delete(uri, null, null);
        }
        // Every path closes the activity, including failures.
        finish();
    }
}
