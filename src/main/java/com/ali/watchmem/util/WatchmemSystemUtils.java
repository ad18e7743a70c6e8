/*
 * Detects CPU traits by reading Android system properties through reflection and by inspecting
 * system files. getArchType reports "64" if the 64-bit ABI list property is non-empty, else if the
 * first line of /proc/cpuinfo mentions arch64, else if either libc image has the 64-bit ELF class
 * byte, and "32" otherwise. checkIfCPUx86 reads the primary ABI property and looks for "x86". A
 * failure in any probe is logged and counts as a negative answer, so the result falls through to
 * the next check or to the default.
 */
package com.ali.watchmem.util;

import android.content.Context;

import com.ali.watchmem.logger.WatchmemLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;

public class WatchmemSystemUtils {
   private static final String SYSTEM_LIB_C_PATH = "/system/lib/libc.so";
   private static final String SYSTEM_LIB_C_PATH_64 = "/system/lib64/libc.so";
   private static final String CPU_ARCHITECTURE_KEY_64 = "ro.product.cpu.abilist64";
   public static final String CPU_ARCHITECTURE_TYPE_64 = "64";
   public static final String CPU_ARCHITECTURE_TYPE_32 = "32";
   private static final String PROC_CPU_INFO_PATH = "/proc/cpuinfo";
   private static final int EI_CLASS = 4;
   private static final int ELFCLASS32 = 1;
   private static final int ELFCLASS64 = 2;
   private static boolean LOGENABLE = false;

   private WatchmemSystemUtils() {
   }

   /**
    * If the property is unset, the lookup yields an empty string, which does not contain "x86", so
    * the result is false.
    */
   public static boolean checkIfCPUx86() {
      String cpuAbi = getSystemProperty("ro.product.cpu.abi", "arm");
      return cpuAbi.contains("x86");
   }

   public static String getArchType(Context ctx) {
      // The cheapest check runs first; the file probes run only when this property is empty or
      // cannot be read.
      String key_64 = getSystemProperty("ro.product.cpu.abilist64", "");
      if(key_64.length() > 0) {
         if(LOGENABLE) {
            WatchmemLogger.d("###############getSystemProperty", "CPU arch is 64bit");
         }

         return "64";
      } else if(isCPUInfo64()) {
         return "64";
      } else if(isLibc64()) {
         return "64";
      } else {
         WatchmemLogger.d("###############getArchType()", "return cpu DEFAULT 32bit!");
         return "32";
      }
   }

   /**
    * Reflection is used to call the platform's SystemProperties.get on a class outside the public
    * API.
    */
   private static String getSystemProperty(String key, String defValue) {
      String value = defValue;
      try {
         Class systemProperties = Class.forName("android.os.SystemProperties");
         Method get = systemProperties.getMethod("get", new Class[]{String.class, String.class});
         // The property is read with an empty default, so defValue is returned only when the
         // reflective lookup throws.
         value = (String)get.invoke(systemProperties, new Object[]{key, ""});
      } catch (Exception error) {
         WatchmemLogger.d("getSystemProperty", "key = " + key + ", error = " + error.getMessage());
      }

      WatchmemLogger.d("getSystemProperty", key + " = " + value);

      return value;
   }

   private static boolean isCPUInfo64() {
      File f = new File("/proc/cpuinfo");
      if(f.exists()) {
         BufferedReader localBufferedReader = null;
         InputStream localInputStream = null;

         try {
            localInputStream = new FileInputStream(f);
            localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream), 512);
            String line = localBufferedReader.readLine();
            // Only the first line is inspected. For example, "AArch64 Processor rev 4" lowercases
            // to a string containing "arch64", which counts as 64-bit.
            if(line != null && line.length() > 0 && line.toLowerCase(Locale.US).contains("arch64")) {
               WatchmemLogger.d("###############isCPUInfo64()", "/proc/cpuinfo contains is arch64");
               return true;
            }

            WatchmemLogger.d("###############isCPUInfo64()", "/proc/cpuinfo is not arch64");
         } catch (Throwable readError) {
            WatchmemLogger.d("###############isCPUInfo64()", "read /proc/cpuinfo error = " + readError.toString());
         } finally {
            // The reader and the stream are closed separately, each in its own try, so a failure
            // closing one still lets the other close.
            if(localBufferedReader != null) {
               try {
                  localBufferedReader.close();
               } catch (Exception closeError) {
                  closeError.printStackTrace();
               }
            }

            if(localInputStream != null) {
               try {
                  localInputStream.close();
               } catch (Exception closeError) {
                  closeError.printStackTrace();
               }
            }

         }
      }

      return false;
   }

   /**
    * Both library paths are checked, and either one holding a 64-bit ELF image is enough; a
    * missing or unreadable file just moves on to the next.
    */
   private static boolean isLibc64() {
      File f = new File("/system/lib/libc.so");
      if(f.exists()) {
         byte[] ident = readELFHeadrIndentArray(f);
         // Byte 4 is the EI_CLASS slot of the ELF identification, and 2 is ELFCLASS64.
         if(ident != null && ident[4] == 2) {
            WatchmemLogger.d("###############isLibc64()", "/system/lib/libc.so is 64bit");
            return true;
         }
      }

      f = new File("/system/lib64/libc.so");
      if(f.exists()) {
         byte[] ident64 = readELFHeadrIndentArray(f);
         if(ident64 != null && ident64[4] == 2) {
            WatchmemLogger.d("###############isLibc64()", "/system/lib64/libc.so is 64bit");
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the 16-byte ELF identification block from the start of the file, or null if the file
    * is null or absent, the read throws, or a single read returns fewer than 16 bytes.
    */
   private static byte[] readELFHeadrIndentArray(File elfFile) {
      if(elfFile != null && elfFile.exists()) {
         FileInputStream localFileInputStream = null;

         byte[] e_indent = null;
         try {
            localFileInputStream = new FileInputStream(elfFile);
            byte[] buffer = new byte[16];
            int readsize = localFileInputStream.read(buffer, 0, 16);
            // One read call must fill the whole buffer; a short read is treated as a failure
            // rather than retried.
            if(readsize == 16) {
               e_indent = buffer;
            } else {
               WatchmemLogger.e("readELFHeadrIndentArray", "Error: e_indent lenght should be 16, but actual is " + readsize);
               e_indent = null;
            }
         } catch (Throwable readError) {
            WatchmemLogger.e("readELFHeadrIndentArray", "Error:" + readError.toString());
         } finally {
            if(localFileInputStream != null) {
               try {
                  localFileInputStream.close();
               } catch (Exception closeError) {
                  closeError.printStackTrace();
               }
            }

         }

         return e_indent;
      } else {
         return null;
      }
   }
}
