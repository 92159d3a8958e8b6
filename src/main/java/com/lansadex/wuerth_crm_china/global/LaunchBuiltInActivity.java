/*
 * Static helpers that hand work to other apps through intents: opening a file or web link,
 * capturing a photo into a timestamped file, asking for exemption from battery optimization,
 * showing traffic or driving directions in the Baidu Map app or a browser, showing a destination
 * in Google Maps, and starting SMS or calls. camera() gets its target from getOutputMediaFileUri()
 * and stores that path in the shared static filePath before launching, so a result handler for
 * request code 2 can find the photo. Several helpers first check for an installed app, a
 * permission or the OS level, and fall back to a toast, a web URL or doing nothing.
 */
package com.lansadex.wuerth_crm_china.global;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lansadex.wuerth_crm_china.R;
import com.lansadex.wuerth_crm_china.business_logic.BaiduLocation;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LaunchBuiltInActivity
{
    private static final String TAG = LaunchBuiltInActivity.class.getSimpleName();
    /**
     * Absolute path of the most recent photo target, written by camera() just before the capture
     * app starts. It is null until the first capture and is overwritten on each call, even when no
     * camera app is found.
     */
    public static String           filePath;

    public static  void fileViewer(final Activity activity, String filePath)
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri data = Uri.parse(filePath);

            // Both http and https links match this prefix test.
            if(!filePath.startsWith("http"))
                data = FileProvider.getUriForFile(activity, "com.lansadex.wuerth_crm_china.provider", new File(filePath));

            intent.setData(data);
            activity.startActivity(intent);
            Log.e("fileViewer", "filePath - " + filePath);
            Log.e("fileViewer", "URI - " + data.toString());
        }catch (Exception ex)
        {
            Toast.makeText(activity, "Unable to open file !!!", Toast.LENGTH_SHORT).show();
            Log.e("fileViewer()", "" + ex.getMessage());
        }
    }
    /**
     * The capture starts only after storage and camera permissions are granted through Dexter.
     * Passing a fragment makes the result arrive in that fragment's onActivityResult; with null it
     * goes to the activity. Both use request code 2.
     */
    public static void camera(final Activity activity, final Fragment fragment)
    {
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener()
                {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report)
                    {
                        // If any permission is denied, but none permanently, nothing happens and
                        // no message is shown.
                        if (report.areAllPermissionsGranted())
                        {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            // Type 1 selects a .jpg name under DCIM/Camera.
                            Uri output = getOutputMediaFileUri(1);
                            if (output == null) {
                                Toast.makeText(activity, "Unable to create file !!!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            filePath = output.getPath();

                            intent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(activity, "com.lansadex.wuerth_crm_china.provider", new File(filePath)));

                            // When no app can take pictures, nothing is launched and no message is
                            // shown.
                            if (intent.resolveActivity(activity.getPackageManager()) != null)
                            {
                                if(fragment == null)
                                    activity.startActivityForResult(intent, 2);
                                else
                                    fragment.startActivityForResult(intent, 2);
                            }
                        }
                        else if (report.isAnyPermissionPermanentlyDenied())
                            Toast.makeText(activity, R.string.permission_reqired, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
                    {
                        // No rationale UI is shown; the system prompt is requested again
                        // immediately.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
    /**
     * Only builds a name; no file is created. Type 1 gives IMG_<yyyyMMdd_HHmmss>.jpg and type 2
     * gives VID_<yyyyMMdd_HHmmss>.mp4, both under DCIM/Camera. Two calls within the same second
     * produce the same name.
     */
    public static  Uri getOutputMediaFileUri(int type)
    {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File imagesFolder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/");

        // mkdirs is tried only when the folder is missing; null signals that it could not be
        // created.
        if (!imagesFolder.exists() && !imagesFolder.mkdirs())
        {
            Log.e("DCIM/Camera/", "Oops! Failed create DCIM/Camera/ directory");

            return null;
        }
        else
        {
            File mediaFile = null;
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

            if (type == 1)
            {
                mediaFile = new File(imagesFolder.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
            }
            else if(type == 2)
            {
                mediaFile = new File(imagesFolder.getPath() + File.separator + "VID_"+ timeStamp + ".mp4");
            }

            return Uri.fromFile(mediaFile);
        }
    }
    /**
     * Asks the media scanner to index one path so it appears in gallery apps. The MIME type is
     * inferred and no completion callback is used.
     */
    public static void refreshGallery(Activity activity, String fileName)
    {
        MediaScannerConnection.scanFile(activity, new String[]{fileName}, null, null);
    }
    /**
     * Does nothing below API 23. Otherwise, if the app is not already exempt, it opens the system
     * exemption prompt with request code 6, and the answer returns to the activity's
     * onActivityResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void ignoreBatteryOptimization(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());

            if (!isIgnoring)
            {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 6);
                Log.e(TAG, "Ignore battery optimization: Not Ignore");
            }
            else
            {
                Log.e(TAG, "Ignore battery optimization: Ignore");
            }
        }
    }
    /**
     * Opens the Baidu Map app's traffic view through its own URI scheme, with the keyword inserted
     * into the query as given. There is no web fallback; without the app only a toast appears.
     */
    public static void baiduMap(final Context context, final String keyword)
    {
        Intent i = new Intent();

        if(CommonUtilities.isAppInstalled(context, "com.baidu.BaiduMap"))
        {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/traffic?keyword=" + keyword));
            i.setPackage("com.baidu.BaiduMap");
            context.startActivity(i);
        }
        else
        {
            Toast.makeText(context, "Baidu App Not Installed!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Driving directions run from the coordinates last stored in BaiduLocation to a keyword
     * destination. With the app installed, an intent: URI is parsed by Intent.getIntent. Without
     * it, the same query opens in a browser through the web direction URL with output=html. A
     * parse failure is only logged and nothing opens.
     */
    public static void baiduMapDirection(final Context context, final String keyword)
    {
        Intent i = new Intent();

        if(CommonUtilities.isAppInstalled(context, "com.baidu.BaiduMap"))
        {
            try
            {
                i = Intent.getIntent("intent://map/direction?origin=latlng:" + BaiduLocation.LATITUDE + "," + BaiduLocation.LONGITUDE + "|name:我的位置&destination=" + keyword + "&mode=driving&region=西安&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                i.setPackage("com.baidu.BaiduMap");
                context.startActivity(i);
            }
            catch (URISyntaxException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/direction?origin=latlng:" + BaiduLocation.LATITUDE + "," + BaiduLocation.LONGITUDE + "|name:我的位置&destination=" + keyword + "&mode=driving&region=西安&output=html&src=yourCompanyName|yourAppName"));
            context.startActivity(i);
        }
    }
    /**
     * Same flow as the keyword overload, but the destination is the pair "lat,lon", for example
     * "34.26,108.94".
     */
    public static void baiduMapDirection(final Context context, final String lat, final String lon)
    {
        String destination = lat + "," + lon;
        Intent i = new Intent();

        if(CommonUtilities.isAppInstalled(context, "com.baidu.BaiduMap"))
        {
            try
            {
                i = Intent.getIntent("intent://map/direction?origin=latlng:" + BaiduLocation.LATITUDE + "," + BaiduLocation.LONGITUDE + "|name:我的位置&destination=" + destination + "&mode=driving&region=西安&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                i.setPackage("com.baidu.BaiduMap");
                context.startActivity(i);
            }
            catch (URISyntaxException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/direction?origin=latlng:" + BaiduLocation.LATITUDE + "," + BaiduLocation.LONGITUDE + "|name:我的位置&destination=" + destination + "&mode=driving&region=西安&output=html&src=yourCompanyName|yourAppName"));
            context.startActivity(i);
        }
    }
    /**
     * Opens Google Maps directions to the given point, labelled in parentheses. Unlike the Baidu
     * direction helpers, there is no browser fallback when the app is missing.
     */
    public static void googleMap(final Context context, String lat, String lng)
    {
        if (CommonUtilities.isAppInstalled(context, "com.google.android.apps.maps"))
        {
            String url = "http://maps.google.com/maps?daddr=" + lat + "," + lng + " (Lead Location)";
            Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            i.setPackage("com.google.android.apps.maps");
            context.startActivity(i);
        }
        else
        {
            Toast.makeText(context, "Google Map App Not Installed!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Opens the SMS composer addressed to the number with an empty body; nothing is checked before
     * launching.
     */
    public static void sendSMS(final Context context, final String mobile_no)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:" + mobile_no));
        intent.putExtra("sms_body", "");
        context.startActivity(intent);
    }
    /**
     * ACTION_CALL dials directly and needs CALL_PHONE. Without that grant the method returns
     * silently and does not request it.
     */
    public static void call(final Context context, final String phoneNumber)
    {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        context.startActivity(callIntent);
    }
}
