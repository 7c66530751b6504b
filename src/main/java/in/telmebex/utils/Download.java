/*
 * Fetches an image by URL into a cache folder on external storage, reuses the saved file on later
 * calls, and decodes it with a sample size chosen from the file's byte length. CopyStream moves
 * the bytes from the network stream into the file.
 */
package in.telmebex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download {
	
	long KB = 1024;
	long MB = KB * KB;

	public Bitmap downloadImage(String strUrl) {
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard, "jk_download");

		if (dir.exists() == false) {
			dir.mkdir();
		}
		
		// The cache name is the URL's hashCode, which may be negative, so one URL always maps to
		// the same file, such as -1234.jpg.
		File f = new File(dir, strUrl.hashCode()+".jpg");
		if(!f.exists())
		{
			try {
			   URL url = new URL(strUrl);
               HttpURLConnection conDownload = (HttpURLConnection) url.openConnection();

                conDownload.connect();
                
                InputStream is = url.openStream();
                if (is != null){
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        CopyStream(is,fos );
                    } finally {
                        fos.close();
                        is.close();
                        conDownload.disconnect();
                    }
                }
                
			} catch (Exception e) {
				e.printStackTrace();
				// A download that broke off leaves no partial file to be reused as if complete.
				f.delete();
			}
		}
	  BitmapFactory.Options op = new BitmapFactory.Options();
	  op.inSampleSize = 1;

	  // Larger files decode smaller: a 700 KB file (over 524288 bytes, under 1048576) gets
	  // inSampleSize 2, halving width and height; over 1 MB and under 2.5 MB gives 4, over 2.5 MB
	  // gives 8, otherwise 1.
	  if((f.length()>(KB*512)) && (f.length()<(MB)))
		  op.inSampleSize = 2;
	
	  else if((f.length()>(MB)) && (f.length()<(2.5 * MB)))
		  op.inSampleSize = 4;
	  
	  else if (f.length() > (2.5 * MB)) 
		  op.inSampleSize = 8;
	 
		  
	  
	  // Returns null when the file is absent or cannot be decoded, as after a failed download.
	  return BitmapFactory.decodeFile(f.getAbsolutePath(), op);
	
	}
	
	/**
	 * Copies in 1 KB chunks until read returns -1. A read or write error is passed on to the
	 * caller, and neither stream is closed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException
    {
        final int buffer_size=1024;
        try
        {
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
              int count=is.read(bytes, 0, buffer_size);
              if(count==-1)
                  break;
              os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){
            throw ex;
        }
    }


}
