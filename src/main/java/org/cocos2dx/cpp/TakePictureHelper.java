/*
 * Lets native code take a photo with the camera or pick one from the gallery, saves a 300×300
 * thumbnail of it, and later writes a 600×600 puzzle image. Results go back to native code through
 * invokeCYOImageCreated: code 1 when the thumbnail is saved, 2 when the puzzle image is saved, and
 * 3 on error. All state is static and shared: the singleton, activity, handler, camera output URI,
 * thumbnail path and the last decoded bitmap. The order of calls is: takeFromCamera or
 * takeFromGallery, then the hosting activity forwards its result to onActivityResult, then a
 * worker thread decodes, orients and stores the bitmap and saves the thumbnail, and only after
 * that can createYourOwnPuzzleImage use the stored bitmap.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TakePictureHelper{
	static final String TAG = "TakePictureHelper";
	static final String CYO_DIR = "create_your_own";
	
	/**
	 * Created on first use by getInstance. destroy only clears this field, so the next getInstance
	 * runs init again, while mActivity and mHandler keep their old values until then.
	 */
	static TakePictureHelper instance;
	
	static Cocos2dxActivity mActivity;
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_GALLERY = 2;
	/**
	 * Set by takeFromCamera, then read after capture by the camera branch of retrievePicture and
	 * by galleryAddPic.
	 */
	private static Uri cameraImageUri;

	/**
	 * Path for the 300×300 thumbnail, set by both take methods. If it is null,
	 * saveThumbnailImageToDisk writes nothing and sends no callback.
	 */
	private static String writeThumbImageUri;
	
	/**
	 * Written on a worker thread after a pick or capture, and read later by
	 * createYourOwnPuzzleImage on the handler's thread.
	 */
	private static Bitmap selectedImageBitmap;
	
	static Handler mHandler;
	
	public static TakePictureHelper getInstance(){
        if (instance == null)
        {
            instance = new TakePictureHelper();
            instance.init();
        }
        return instance;
    }

    public void init()
    {
        mActivity = GameActivity.getInstance();
        mHandler = GameActivity.getInstance().mHandler;
    }
    
    public static void destroy() 
    {
        instance = null;
    }
	
    /**
     * Because EXTRA_OUTPUT is set, the camera writes the full image to a timestamped file in the
     * public DCIM folder. The result is later read back from cameraImageUri, not from the returned
     * intent.
     */
    public void takeFromCamera(final String imgUri){
    	mHandler.post(new Runnable(){
			@Override
			public void run() {
				  writeThumbImageUri = imgUri;
				  Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				  
				  File cameraImageOutputFile;
				  
				  cameraImageOutputFile = new File(
				  Environment.getExternalStoragePublicDirectory(
				                            Environment.DIRECTORY_DCIM),
				                            createCameraImageFileName());
				  
				  cameraImageUri = Uri.fromFile(cameraImageOutputFile);
				  cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
				  
				  mActivity.startActivityForResult(Intent.createChooser(cameraIntent, "camera"), REQUEST_CAMERA);
			}
    	});
    }
    
    /**
     * The chosen image arrives as a content URI in the result intent's data, which the gallery
     * branch of retrievePicture reads.
     */
    public void takeFromGallery(final String imgUri){
    	mHandler.post(new Runnable(){
			@Override
			public void run() {
				  writeThumbImageUri = imgUri;  
				  Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				  photoPickerIntent.setType("image/*");
				  mActivity.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File"), REQUEST_GALLERY);
			}
    	});
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	Log.e(TAG, "onActivityResult");
    	// Other request codes, and any result that is not OK, such as a cancel, are ignored, so
    	// native code gets no callback in those cases.
    	switch (requestCode) {
    		case REQUEST_CAMERA:
    			if (resultCode == mActivity.RESULT_OK) {
    				retrievePicture(requestCode, resultCode, data);
    			}
    			break;
    		case REQUEST_GALLERY:
    			if (resultCode == mActivity.RESULT_OK) {
    				retrievePicture(requestCode, resultCode, data);
    			}  
    			break;
    	}
    }

    private void retrievePicture(final int requestCode, final int resultCode, final Intent data){

		if(resultCode == mActivity.RESULT_OK){  

			if(requestCode==REQUEST_GALLERY){
				  
				// Copying and decoding run on a new thread so large images do not block the thread
				// that delivered the result.
				new Thread(new Runnable(){
					@Override
					public void run() {
  				
						// copy the picked content into a private temporary file
						final File targetFile = new File(mActivity.getFilesDir().getAbsolutePath(), "temp_image");
				        try {
				            targetFile.createNewFile();
				            // Content URIs may not be readable as file paths, so the bytes are
				            // copied to a private file that can be decoded and read for EXIF. A
				            // failed copy is reported as an error instead of decoding that file.
				            copyAndClose(      mActivity.getContentResolver().openInputStream(data.getData()),new FileOutputStream(targetFile));
				        }
				        catch (IOException e) {
				        	e.printStackTrace();
				        	sendErrorToGL();
				        	return;
				        }
				        
						Uri selectedImageUri= Uri.fromFile(targetFile);
						
						String picturePath = selectedImageUri.getPath();  
						
						if(picturePath != null){
							BitmapFactory.Options options2 = new BitmapFactory.Options();
							// decode at half resolution
							options2.inSampleSize = 2;
							final Bitmap selectedImage = BitmapFactory.decodeFile(picturePath, options2);
							
							// EXIF orientation is read from the copied file, because the content
							// URI itself was not opened as a path.
							selectedImageBitmap = createCorrectOrientedImage(selectedImage, picturePath);

							saveThumbnailImageToDisk(selectedImageBitmap);
						}
					}		
				}).start();	
			}			  

			else if(requestCode==REQUEST_CAMERA){
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							if(cameraImageUri != null){
								String picturePath = cameraImageUri.getPath();  
								
								// The camera image is decoded at full size, unlike the gallery
								// path; an OutOfMemoryError here is caught below and reported as
								// code 3.
								Bitmap selectedImage  = MediaStore.Images.Media.getBitmap(
								  mActivity.getContentResolver(),
								  cameraImageUri);
								
								// Asks the media scanner to index the captured file so it shows up
								// in the device gallery.
								galleryAddPic();
								
								selectedImageBitmap = createCorrectOrientedImage(selectedImage, picturePath);
								
								saveThumbnailImageToDisk(selectedImageBitmap);
							} else{
								sendErrorToGL();
							}
						}
						catch (FileNotFoundException e) {
							e.printStackTrace();
							sendErrorToGL();
						}
						catch (IOException e) {
							e.printStackTrace();
							sendErrorToGL();
						}
						catch (OutOfMemoryError oom) {
							Log.e(TAG, "-- OOM Error in reading camera image");
							sendErrorToGL();
						}
					}}).start();
			}	
		}
  	}
    
    /**
     * Copies in 1 KB chunks until read returns 0 or less (−1 at end of stream). Both streams are
     * closed in finally, the output first, even if the copy fails.
     */
    private void copyAndClose(InputStream in, FileOutputStream out) throws IOException {
    	try {
			byte[] buf = new byte[1024];
			int len;
			while ((len=in.read(buf))>0){
			 out.write(buf, 0, len);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	/**
	 * Code 3 is the single error signal for every failure path in this class; it is delivered on
	 * the GL thread.
	 */
	private void sendErrorToGL(){
		mActivity.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				JNIHelper.invokeCYOImageCreated(3);
			}});
	}
	
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(cameraImageUri);
        mActivity.sendBroadcast(mediaScanIntent);
    }
    
    private String createCameraImageFileName() {
        // The pattern yields a 15-character name, eight date digits, an underscore and six time
        // digits, to which .jpg is added.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return timeStamp + ".jpg";
    }
    
    /**
     * Scales by the larger of the two ratios so both sides cover the target, then crops the
     * centre. Example: 800×600 to 300×300 gives widthScale 0.375 and heightScale 0.5, so the
     * height is fitted and the image scales to 400×300; leftOffset is (400−300)/2 = 50 and the
     * crop is 300×300 starting at x = 50.
     */
    private Bitmap scaleCropToFit(Bitmap original, int newWidth, int newHeight) {
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();
        float widthScale = (float) newWidth / originalWidth;
        float heightScale = (float) newHeight / originalHeight;

        int leftOffset = 0;
        int topOffset = 0;
        float scaledWidth;
        float scaledHeight;

        // Picking the larger scale keeps the scaled width and height at least as large as the
        // target, so the crop rectangle stays inside the scaled bitmap.
        if (widthScale > heightScale) { // Fit the width and crop the height evenly
            scaledWidth = newWidth;
            scaledHeight = originalHeight * widthScale;
            topOffset = (int) ((scaledHeight - newHeight) / 2);
        } else { // Fit the height and crop the width evenly
            scaledHeight = newHeight;
            scaledWidth = originalWidth * heightScale;
            leftOffset = (int) ((scaledWidth - newWidth) / 2);
        }

        Bitmap scaled = Bitmap.createScaledBitmap(original, (int) scaledWidth, (int) scaledHeight, true);
        Bitmap cropped = Bitmap.createBitmap(scaled, leftOffset, topOffset, newWidth, newHeight);
        return cropped;
    }

    
    /**
     * Only the EXIF values for 90, 180 and 270 degrees cause a rotation. Any other value returns
     * originalBitmap unchanged. When it does rotate, the file is decoded again at half size and
     * that copy is rotated, so originalBitmap's own size is not kept. An IOException or
     * OutOfMemoryError is logged, and finalBitmap is returned as it stood at that moment.
     */
    private Bitmap createCorrectOrientedImage(Bitmap originalBitmap, String picturePath){
    	Bitmap finalBitmap = originalBitmap;
    	try{	
    		File f = new File(picturePath);
    		ExifInterface exif = new ExifInterface(f.getPath());
    		int rotate = 0;
    		
    		int orientation = exif.getAttributeInt(
    		ExifInterface.TAG_ORIENTATION,
    		ExifInterface.ORIENTATION_NORMAL);
    		
    		
    		if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
		      rotate = 90;
		    else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				  rotate = 180;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				rotate = 270;

    		if(rotate != 0){
    			Matrix mat = new Matrix();
    			mat.postRotate(rotate);
        		BitmapFactory.Options o2 = new BitmapFactory.Options();
        		
        		// Example: a 4000×3000 file decodes as 2000×1500, and a 90-degree rotation then
        		// gives 1500×2000.
        		o2.inSampleSize = 2;
        		FileInputStream in = new FileInputStream(f);
        		Bitmap b = BitmapFactory.decodeStream(in, null, o2);
        		in.close();
	    		finalBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
	    		mat, true);
		    	ByteArrayOutputStream bao = new ByteArrayOutputStream();
				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bao);
    		}
	    
    	} catch (IOException e) {
    		Log.e(TAG, "-- Error in setting image");
    	}
    	catch(OutOfMemoryError oom) {
    		Log.e(TAG, "-- OOM Error in setting image");
    	}
    	
    	return finalBitmap;
    }
    
    /**
     * Writes a 300×300 centre-cropped JPEG at quality 75 to writeThumbImageUri and sends code 1.
     * Any Exception, including one from a null bitmap, is reported as code 3.
     */
    private void saveThumbnailImageToDisk(Bitmap selectedImageBitmap){
    	

		if(writeThumbImageUri != null){

			int size = 300;
			try {
		    	Bitmap bb = scaleCropToFit(selectedImageBitmap, size, size);
		    	
		    	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		    	bb.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
		    	// Only the cropped thumbnail is recycled; the full selectedImageBitmap is kept for
		    	// createYourOwnPuzzleImage.
		    	bb.recycle();
		    	
		    	
		    	Log.e(TAG, writeThumbImageUri);
				File f = new File(writeThumbImageUri);
				f.createNewFile();
				//write the bytes in file
				FileOutputStream fo = new FileOutputStream(f);
				try {
					fo.write(bytes.toByteArray());
					fo.flush();
				} finally {
					fo.close();
				}
				
				// Sent only after the stream is closed, so the file is fully written when native
				// code is told to read it.
				mActivity.runOnGLThread(new Runnable(){
					@Override
					public void run() {
						JNIHelper.invokeCYOImageCreated(1);
					}});
			} catch (Exception e) {
				e.printStackTrace();
				sendErrorToGL();
			}
		}
    }

    /**
     * Requires an earlier successful pick or capture. Otherwise selectedImageBitmap is null, and
     * native code gets the error callback.
     */
    public void createYourOwnPuzzleImage(final String writePath){
    	
    	// Runs on the handler's thread. It makes a 600×600 centre crop, twice the thumbnail's
    	// side, writes it as a JPEG at quality 75 to writePath, and then sends code 2, or code 3
    	// on any Exception.
    	mHandler.post(new Runnable(){
			@Override
			public void run() {
				
				try {
					int imageSize = 600;
			    	Bitmap bb = scaleCropToFit(selectedImageBitmap, imageSize, imageSize);
			    	
			    	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			    	bb.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
			    	
					File f = new File(writePath);
					f.createNewFile();
					//write the bytes in file
					FileOutputStream fo = new FileOutputStream(f);
					try {
						fo.write(bytes.toByteArray());
						fo.flush();
					} finally {
						fo.close();
					}
					
					mActivity.runOnGLThread(new Runnable(){
						@Override
						public void run() {
							JNIHelper.invokeCYOImageCreated(2);
						}});
				} catch (Exception e) {
					e.printStackTrace();
					sendErrorToGL();
				}
			}
    	});
    	
    	
    }
}
