package com.lansadex.wuerth_crm_china.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.LocationManager;
import android.support.design.widget.BottomSheetBehavior;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * Helpers shared by the screens: files, network address, keyboard, bottom sheets and device state.
 */
public class CommonUtilities {
    private static final String TAG = CommonUtilities.class.getSimpleName();

    /**
     * "/sdcard/a/photo.JPG" gives "photo.JPG".
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * The part of the file name after its last dot, without the dot: "photo.JPG" gives "JPG", a
     * name without a dot gives "".
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The MIME type for the file's extension, e.g. "image/jpeg"; "application/octet-stream" when
     * the extension is unknown.
     */
    public static String getFileMimeType(String path) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path).toLowerCase());
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    /**
     * The whole file as Base64 (DEFAULT flags, as the app's other encoders), or "" when it cannot
     * be read.
     */
    public static String getEncodedFile(String path) {
        try {
            InputStream inputStream = new FileInputStream(path);
            try {
                byte[] bytes = new byte[(int) new File(path).length()];
                int offset = 0;
                int read;
                while (offset < bytes.length && (read = inputStream.read(bytes, offset, bytes.length - offset)) != -1) {
                    offset += read;
                }
                return Base64.encodeToString(bytes, 0, offset, Base64.DEFAULT);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "getEncodedFile: " + e.getMessage());
            return "";
        }
    }

    /**
     * The device's first IPv4 address outside loopback, e.g. "192.168.1.20", or "" when it has
     * none.
     */
    public static String getLocalIpV4Address() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "getLocalIpV4Address: " + e.getMessage());
        }
        return "";
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard whenever the scroll view scrolls.
     */
    public static void hideKeyboardOnScroll(final Activity activity, final ScrollView scrollView) {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                hideKeyboard(activity, scrollView);
            }
        });
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGPSEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Since Android 8.0 getRunningServices reports only the app's own services, which is enough to
     * look up one of them.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValuePresent(List<String> values, String value) {
        return values.contains(value);
    }

    /**
     * Two digits at least: 5 gives "05", 12 gives "12".
     */
    public static String paddingStr(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Opens a closed search sheet and closes an open one.
     */
    public static void toggleBottomSheetSearch(BottomSheetBehavior<?> bottomSheetBehavior) {
        bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ?
                BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Closes an open search sheet; true when it was open, so that Back does nothing more.
     */
    public static boolean dismissBottomSheetSearch(BottomSheetBehavior<?> bottomSheetBehavior) {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return false;
    }

    /**
     * For dispatchTouchEvent: a touch that starts outside the open sheet closes it and gives false,
     * as that touch is spent; any other touch gives true, to be dispatched as usual.
     */
    public static boolean dismissBottomSheet(MotionEvent event, BottomSheetBehavior<?> bottomSheetBehavior, View bottomSheet) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            Rect outRect = new Rect();
            bottomSheet.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return false;
            }
        }
        return true;
    }
}
