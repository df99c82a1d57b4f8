package com.garnera.u_smile_garnera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 加载图片工具类
 */
public class LoadingPictureUtil {
    /**
     * 压缩图片
     * @param bitmap
     * @return bitmap
     */
    public static Bitmap ImageCompress(Bitmap bitmap){
        // The limit is sqrt(64000), about 252.98 px.
        int width=640*100;
        double max = Math.sqrt(width);
        //如果宽或高大于最大限制，则压缩
        if (bitmap.getWidth() > max|| bitmap.getHeight() > max){
            Matrix matrix=new Matrix();
            // Uses the smaller of the two ratios, so the longer side ends up at about 253 px. For
            // example, 1000x500 becomes about 253x126.
            float scale = (float) Math.min(max / bitmap.getWidth(),
                    max / bitmap.getHeight());
            matrix.postScale(scale, scale);
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
            return  scaledBitmap;
        }
        // Within the limit, the same instance is returned without a copy.
        return  bitmap;
    }
    /**
     * 获取文件地址
     * @param v
     * @param context
     * @return
     */
    public static File getImageFile(ImageView v, Context context) {
        File myDir = context.getFilesDir();
        // The name comes from the view id, so the same view always maps to the same file in the
        // app's files dir.
        String filename =
                String.format("%d.jpg", v.getId());

        return new File(myDir, filename);
    }
    /**
     * 保存图片并显示
     * @param bitmap
     * @param imageView
     * @param destFile
     */
    public static void  setupPhoto(Bitmap bitmap,ImageView imageView,File destFile){
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            // JPEG at quality 100 overwrites any existing file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, nothing is saved, but the image is still shown below.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        imageView.setImageBitmap(bitmap);
    }
}
