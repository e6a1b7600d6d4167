/*
 * Copies an image file into the device's shared Pictures collection and reports the outcome with a
 * toast and a message to script code. The file is decoded to a Bitmap and written again as PNG. On
 * Android 10 and later it goes through a MediaStore entry; on older versions it is written as a
 * file in the public Pictures directory, followed by a media scan broadcast. self holds the last
 * Activity passed in, which Tip_Win uses to show its toasts.
 */
package com.zalnomex.ztz;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.cocos.lib.JsbBridge;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageSaveHelper {
    private static final String TAG = "ImageSaveHelper";
    /**
     * Set on every save call and read later on the main thread by Tip_Win; it stays null until the
     * first save.
     */
    public static Activity self = null;

    /**
     * 保存图片到相册
     * @param activity Activity实例
     * @param imgPath 图片路径
     */
    public static void saveImageToGallery(Activity activity, String imgPath) {
        self = activity;
        Context context = activity.getApplicationContext();
                // The three checks before the try block return with only a log line. They show no
                // toast and send no saveImageFinish message, because the finally block is not
                // reached from there.
                if (context == null) {
                    Log.e(TAG, "截图Context is null");
                    return;
                }
                
                File imageFile = new File(imgPath);
                if (!imageFile.exists()) {
                    Log.e(TAG, "截图Image file does not exist: " + imgPath);
                    return;
                }
                
                // 读取Bitmap
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                if (bitmap == null) {
                    Log.e(TAG, "截图Failed to decode bitmap from: " + imgPath);
                    return;
                }
                
                try {
                    // Android 10+ 使用MediaStore API
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                        // The entry keeps the source file name and is labelled image/png even when
                        // the source was another format, since the bitmap is always re-encoded as
                        // PNG. RELATIVE_PATH places it in the Pictures folder.
                        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                        
                        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        if (uri != null) {
                            try (OutputStream output = context.getContentResolver().openOutputStream(uri)) {
                                // A null stream or a failed write removes the new entry again and
                                // shows the failure toast.
                                // The quality value 100 has no effect for PNG, because PNG is
                                // lossless.
                                if (output != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                                    Log.i(TAG, "截图Image saved to gallery successfully (Android 10+)");
                                    Tip_Win("保存成功");
                                } else {
                                    context.getContentResolver().delete(uri, null, null);
                                    Tip_Win("保存失败");
                                }
                            } catch (Exception e) {
                                // The half-written entry is removed before the exception is
                                // rethrown to the outer handler, which logs it and shows the
                                // failure toast.
                                context.getContentResolver().delete(uri, null, null);
                                throw e;
                            }
                        } else {
                            Log.e(TAG, "截图Failed to insert image into MediaStore");
                            Tip_Win("保存失败");
                        }
                    } else {
                        // Android 9及以下版本使用传统方法
                        File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        if (!publicDir.exists()) {
                            // If the directory cannot be created, the method returns inside the
                            // try, so the finally block still recycles the bitmap and notifies the
                            // script.
                            if (!publicDir.mkdirs()) {
                                Log.e(TAG, "截图Failed to create Pictures directory");
                                Tip_Win("保存失败");
                                return;
                            }
                        }
                        
                        // A file with the same name already in Pictures is overwritten, because
                        // FileOutputStream truncates an existing file.
                        File destFile = new File(publicDir, imageFile.getName());
                        try (FileOutputStream output = new FileOutputStream(destFile)) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        }
                        
                        // 通知媒体库更新
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(Uri.fromFile(destFile));
                        // The scan broadcast lets gallery apps see the new file without waiting
                        // for a later media store rescan.
                        context.sendBroadcast(mediaScanIntent);
                        
                        Log.i(TAG, "截图Image saved to gallery successfully (Android 9-)");
                        Tip_Win("保存成功");
                    }
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "截图File not found: " + e.getMessage());
                    Tip_Win("保存失败");
                } catch (Exception e) {
                    Log.e(TAG, "截图Error saving image: " + e.getMessage());
                    Tip_Win("保存失败");
                } finally {
                    // 回收Bitmap
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Once the try block has been entered, the bitmap is recycled on success
                        // and failure alike, freeing its pixel memory right away.
                        bitmap.recycle();
                    }
                    // 通知JavaScript保存完成
                    JsbBridge.sendToScript("saveImageFinish", "");
                }
    }
    private static void Tip_Win(final String msg) {
        // Posting to the main looper lets the toast be shown from whatever thread called
        // saveImageToGallery, since Toast needs a thread with a Looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(self, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
