// Stand-in for Nammu's PermissionCallback: the answer to one Nammu.askForPermission call.
package pl.tajchert.nammu;

public interface PermissionCallback {

    void permissionGranted();

    void permissionRefused();
}
