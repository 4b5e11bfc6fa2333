/*
 * Checks how a picked or captured photo becomes square JPEG files. Each test starts the gallery or
 * camera request through JNIHelper, answers it through the activity's shadow as the chosen app
 * would, then waits for the C++ side to be told. MediaProvider stands in for the device's media
 * provider so that the camera path has a file to write to. Results come from background work, so
 * each check waits with await.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class PhotoTest extends GameHost {
    /**
     * Makes a blank JPEG at quality 90; only its size matters to the tests.
     */
    static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static void assertSquareJpeg(int size, File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // A JPEG file starts with the bytes FF D8. Masking with 0xFF turns the signed byte -1 into
        // 255, so the two combine as 0xFF << 8 | 0xD8 = 0xFFD8.
        assertEquals(0xFFD8, (bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size from the header, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals(size, options.outWidth);
        assertEquals(size, options.outHeight);
    }

    @Test
    public void galleryPhotoThenOwnPuzzleImage() throws Exception {
        launch();
        File thumb = new File(activity.getFilesDir(), "thumb.jpg");
        JNIHelper.takePhotoFromGallery(thumb.getPath());
        idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled pick tells the C++ side nothing and writes no file.
        assertTrue(calls().isEmpty());
        assertFalse(thumb.exists());

        JNIHelper.takePhotoFromGallery(thumb.getPath());
        idle();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves this stream for the photo's URI, which is what a gallery
        // app's result points to.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(800, 400)));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(photo));
        // Argument 1 marks the thumbnail, which the test expects as a 300-pixel square made from
        // the 800 by 400 photo.
        await(() -> calls().contains("invokeCYOImageCreated(1)"));
        assertSquareJpeg(300, thumb);

        File puzzle = new File(activity.getFilesDir(), "puzzle.jpg");
        // No new photo is given before this call, yet argument 2 reports a 600-pixel square
        // written from the one picked before.
        JNIHelper.createYourOwnPuzzleImage(puzzle.getPath());
        await(() -> calls().contains("invokeCYOImageCreated(2)"));
        assertSquareJpeg(600, puzzle);
    }

    /** The device's media provider, as far as a camera intent needs it: it scans the photo's file. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The arg of the last call, which cameraPhoto treats as the path of the photo file to
         * write.
         */
        static String scanned;
        public boolean onCreate() { return true; }
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle result = new Bundle();
            // The result carries a content URI under EXTRA_STREAM.
            result.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return result;
        }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void cameraPhoto() throws Exception {
        // Registers under MediaStore's authority so that the activity's media calls reach
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        launch();
        File thumb = new File(activity.getFilesDir(), "thumb.jpg");
        JNIHelper.takePhotoFromCamera(thumb.getPath());
        idle();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The request is a chooser that wraps the camera intent in EXTRA_INTENT.
        Intent camera = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(MediaProvider.scanned);
        // Writes the 640 by 480 photo at the path the provider received, as a camera app would
        // before answering.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg(640, 480));
        }
        // The camera answers OK with no data, so the image can be found only through the file.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        await(() -> calls().contains("invokeCYOImageCreated(1)"));
        assertSquareJpeg(300, thumb);
        // After capture, the file is announced to the media scanner by a broadcast carrying its
        // file URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photo), scan.getData());
    }
}
