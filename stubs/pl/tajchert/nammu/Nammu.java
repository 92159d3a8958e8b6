// Stand-in for the Nammu runtime-permission helper: checks permissions and asks for the missing ones through a
// headless fragment, so the activity needs no onRequestPermissionsResult of its own.
package pl.tajchert.nammu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

public class Nammu {

    private static Context context;

    public static void init(Context context) {
        Nammu.context = context.getApplicationContext();
    }

    public static boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Calls permissionGranted only when every permission is held, at once or after the system dialog. */
    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    callback.permissionRefused();
                    return;
                }
                Asker asker = new Asker();
                asker.permissions = permissions;
                asker.callback = callback;
                activity.getFragmentManager().beginTransaction().add(asker, "nammu").commitAllowingStateLoss();
                return;
            }
        }
        callback.permissionGranted();
    }

    /** Asks the system once and removes itself when the answer is in. */
    public static class Asker extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Re-created by the system after the asking process was gone: nobody waits for an answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                // Kept over a rotation, so the answer still reaches the callback.
                setRetainInstance(true);
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                callback.permissionGranted();
            } else {
                callback.permissionRefused();
            }
        }
    }
}
