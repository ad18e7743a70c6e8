/* The scan service and the callback through which a capture screen hands its decode result (text, and
   whether it came from an album photo) back. */
package telnenor.com.unwqrcode;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ScanService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public interface ScanResultCallback {
        void onSuccess(String text, boolean isPhoto);

        void onFailed(String textResultFromPhoto, boolean isOpenAlbum);
    }
}
