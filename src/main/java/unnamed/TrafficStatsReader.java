/*
 * Reports per-UID received and sent byte counts. When the /proc/uid_stat directory exists and the
 * SDK level is 18 or higher, it reads that UID's tcp_rcv or tcp_snd file and keeps only the
 * digits. In every other case it uses android.net.TrafficStats.
 */
package unnamed;

import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public final class TrafficStatsReader
{
  private static final File procUidStat = new File("/proc/uid_stat");

  public static long getRxBytes(int uid) throws IOException {
    if ((procUidStat.exists()) && (procUidStat.isDirectory()))
    {
      if (Build.VERSION.SDK_INT >= 18) { 
    	  return readUidCounter(1, uid);
      }
      
      return TrafficStats.getUidRxBytes(uid);
    }
    
    return TrafficStats.getUidRxBytes(uid);
  }

  // type 1 reads received bytes (tcp_rcv), type 2 sent bytes (tcp_snd)
  private static long readUidCounter(int type, int uid) throws IOException {
    long counter = 0L;
    String content = null;
    // A missing UID directory, a missing counter file or a file with no digits yields 0 rather
    // than an error.
    File uidDir = new File("/proc/uid_stat/" + uid);
    
    if (uidDir.exists()) {
      File file = null;
      
      switch (type) {
      case 1:
    	  file = new File(uidDir, "tcp_rcv");
    	  break;
      case 2:
    	  file = new File(uidDir, "tcp_snd");
    	  break;
      }

      if ((file != null) && (file.exists()))
      {
        content = readDigits(file);
      }
      
      if (!TextUtils.isEmpty(content)) {
        // Long.parseLong throws NumberFormatException if the digit string is beyond the long
        // range.
        counter = Long.parseLong(content);
      }

    }

    return counter;
  }

  private static String readDigits(File file) throws IOException {
    InputStream input = new FileInputStream(file);
    ByteArrayOutputStream output = new ByteArrayOutputStream();

    // The buffer is 20 bytes, but the loop reads until end of file, so longer contents still
    // arrive whole.
    byte[] temp = new byte[20];
    
    while (true) {
      int read = input.read(temp);
      
      if (read == -1) {
        break;
      }
      
      output.write(temp, 0, read);
    }
    
    byte[] bytes = output.toByteArray();
    
    input.close();
    output.close();

    // Drops every non-digit, including a trailing newline: "12345\n" becomes "12345". All digits
    // in the file are joined into one string.
    return Pattern.compile("[^0-9]").matcher(new String(bytes))
    		.replaceAll("");
  }

  public static long getTxBytes(int uid) throws IOException {
    if ((procUidStat.exists()) && (procUidStat.isDirectory()))
    {
      if (Build.VERSION.SDK_INT >= 18) {
    	  return readUidCounter(2, uid);
      }
      
      return TrafficStats.getUidTxBytes(uid);
    }

    return TrafficStats.getUidTxBytes(uid);
  }
}
