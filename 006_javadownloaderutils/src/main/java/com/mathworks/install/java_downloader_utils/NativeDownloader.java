package com.mathworks.install.java_downloader_utils;

import com.mathworks.instutil.IOObserver;
import com.mathworks.instutil.IOUtil;

/**
 * Downloads files through the native downloader library and reports progress to the observers.
 */
public class NativeDownloader {
   static final String libraryName = "native_downloader_utils";

   static {
      System.loadLibrary(libraryName);
   }

   private IOObserver[] ioObservers;

   public NativeDownloader(IOObserver... ioObservers) {
      this.ioObservers = ioObservers;
   }

   public native void register() throws RuntimeException;

   public native void cancelDownload();

   public native long download(String sourceUrl, String destinationPath) throws InterruptedException, RuntimeException;

   /*
   Used by native code to update the listeners.
   */
   private void callback(long dlNow, long dlTotal) throws InterruptedException {
      // Doubles avoid long overflow in dlNow * 100. A total of 0 gives NaN or Infinity, cast to 0
      // or Integer.MAX_VALUE, which the range check drops. 512 of 2048 gives 25.
      int percent = (int)((double)dlNow * 100.0 / (double)dlTotal);

      // only report percentages within the valid range
      if (percent > 0 && percent <= 100) {
         try {
            IOUtil.updateObservers(percent, ioObservers);
         } catch (InterruptedException e) {
            // An interrupted observer cancels the download rather than propagating the exception.
            cancelDownload();
         }
      }
   }
}
