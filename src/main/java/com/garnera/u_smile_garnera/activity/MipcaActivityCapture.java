/*
 * Scans a QR code from the camera preview and passes the text to ActiveActivity. onResume starts a
 * 60-second timer, opens the camera, and starts the preview once the SurfaceView has a surface.
 * Frames arrive through a one-shot callback. Each frame is decoded with QR-only hints, and a miss
 * re-arms the callback for the next frame. A hit or the timer both end in onDecoded, which cancels
 * the timer. onPause cancels the timer and releases the camera, so each resume starts a fresh
 * camera and a full minute.
 */
package com.garnera.u_smile_garnera.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.ActiveActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描二维码（激活设备）
 * Decodes the camera's NV21 preview frames with zxing. A decoded text opens ActiveActivity with
 * extra "result"; frames without a code are skipped until the time-out, which hands ActiveActivity
 * "没有扫描出结果". Back leaves without a result.
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends HttpSupportBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String NO_RESULT = "没有扫描出结果";
    /**
     * Sixty seconds in milliseconds, counted from each onResume.
     */
    private static final long TIME_OUT = 60 * 1000;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Survives pauses; it decides whether onResume can start the preview at once or must wait for
     * surfaceCreated.
     */
    private boolean hasSurface;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler handler = new Handler();
    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            onDecoded(NO_RESULT);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipca_capture);
        setTitle("扫一扫");
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume and removed in onPause and onDecoded, so at most one timer is
        // pending.
        handler.postDelayed(timeOutTask, TIME_OUT);
        openCamera();
        if (hasSurface) {
            startPreview();
        } else {
            // When the surface does not exist yet, surfaceCreated starts the preview.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(timeOutTask);
        closeCamera();
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    /**
     * Decodes one NV21 frame (the preview format of android.hardware.Camera). Returns true when a
     * QR code was read; the screen then moves on to ActiveActivity.
     */
    public boolean onPreviewFrame(byte[] yuv, int width, int height) {
        // The whole frame is the crop area: offset 0,0, full width and height, not mirrored; the
        // source reads the Y plane that NV21 puts first.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            onDecoded(result.getText());
            return true;
        } catch (ReaderException e) {
            // no code in this frame: keep scanning
            return false;
        } finally {
            // Reset after every attempt, success or not, so nothing from this frame carries into
            // the next decode.
            reader.reset();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Re-armed only on a miss and only while the camera is still open, so a frame arriving
        // after closeCamera starts nothing new.
        if (!onPreviewFrame(data, size.width, size.height) && this.camera != null) {
            this.camera.setOneShotPreviewCallback(this);
        }
    }

    private void onDecoded(String text) {
        // Cancelled here so that a decode just before the minute is up cannot open ActiveActivity
        // a second time.
        handler.removeCallbacks(timeOutTask);
        Intent intent = new Intent(this, ActiveActivity.class);
        intent.putExtra("result", text);
        startActivity(intent);
        finish();
    }

    private void openCamera() {
        try {
            // Camera.open() gives the first back-facing camera or null if there is none; null
            // returns quietly with no toast.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Rotates the preview display for portrait; the frames handed to onPreviewFrame keep
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only where the device lists it; otherwise the
            // camera's default mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Armed before the preview starts, so the first preview frame is delivered here.
            camera.setOneShotPreviewCallback(this);
        } catch (RuntimeException e) {
            // Nulled so that startPreview and closeCamera skip a camera that never opened.
            camera = null;
            showToast("无法打开相机");
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Releases the camera when the surface cannot be attached or the preview fails to
            // start.
            closeCamera();
            showToast("无法打开相机");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stop and release so that no frame reaches this
            // activity afterwards.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a second surfaceCreated from starting the preview twice.
        if (!hasSurface) {
            hasSurface = true;
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the flag down, the next onResume registers the surface callback again.
        hasSurface = false;
    }
}
