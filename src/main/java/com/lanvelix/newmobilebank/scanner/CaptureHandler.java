package com.lanvelix.newmobilebank.scanner;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanvelix.newmobilebank.ui.ScannerActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scanning of the scanner screen: the preview frames go one at a time to a decode thread,
 * a frame without a code asks for the next one, and a decoded code goes to
 * ScannerActivity.handleDecodeResult, which ends the scan until the screen starts it again.
 */
public final class CaptureHandler extends Handler {

    private static final int MSG_AUTO_FOCUS = 1;
    private static final int MSG_DECODE = 2;
    private static final int MSG_DECODE_SUCCEEDED = 3;
    private static final int MSG_DECODE_FAILED = 4;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final ScannerActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    /**
     * @param decodeFormats the formats to look for; null or empty looks for every format ZXing
     *                      reads
     * @param characterSet  the charset of the code's text, or null to let ZXing guess
     */
    public CaptureHandler(ScannerActivity activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case MSG_AUTO_FOCUS:
            // Focusing goes on only while frames are being looked at.
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            }
            break;
        case MSG_DECODE_SUCCEEDED:
            state = State.SUCCESS;
            DecodedCode decoded = (DecodedCode) message.obj;
            activity.handleDecodeResult(decoded.result, decoded.thumbnail);
            break;
        case MSG_DECODE_FAILED:
            // No code in that frame: look at the next one.
            if (state == State.PREVIEW) {
                CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Stops the preview and the decode thread and drops what is still queued; the screen calls it
     * before closing the camera.
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // A frame being decoded is let finish for at most half a second.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }

    /**
     * A decoded code with the picture of the frame it was found in.
     */
    private static final class DecodedCode {
        final Result result;
        final Bitmap thumbnail;

        DecodedCode(Result result, Bitmap thumbnail) {
            this.result = result;
            this.thumbnail = thumbnail;
        }
    }

    /**
     * Decodes frames on the decode thread and reports each outcome to the capture handler.
     */
    private static final class DecodeHandler extends Handler {
        private final Handler captureHandler;
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Looper looper, Handler captureHandler, Map<DecodeHintType, Object> hints) {
            super(looper);
            this.captureHandler = captureHandler;
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_DECODE) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        }

        private void decode(byte[] data, int width, int height) {
            // The whole frame is searched: the code may be anywhere in it and at any turn.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            Result result = null;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // No code in this frame.
            } finally {
                reader.reset();
            }
            if (result != null) {
                int[] pixels = source.renderThumbnail();
                Bitmap thumbnail = Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
                        source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                captureHandler.obtainMessage(MSG_DECODE_SUCCEEDED,
                        new DecodedCode(result, thumbnail)).sendToTarget();
            } else {
                captureHandler.obtainMessage(MSG_DECODE_FAILED).sendToTarget();
            }
        }
    }
}
