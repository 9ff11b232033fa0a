package com.yanzhenjie.permission;

/**
 * <p>Rationale listening.</p>
 */
public interface RationaleListener {

    /**
     * Shows the rationale of a permission request.
     *
     * @param requestCode request code.
     * @param rationale   rationale.
     */
    void showRequestPermissionRationale(int requestCode, Rationale rationale);

}
