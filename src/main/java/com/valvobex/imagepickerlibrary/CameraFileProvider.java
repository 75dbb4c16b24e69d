/*
 * Extends the support FileProvider without adding any members, so it behaves exactly like
 * FileProvider.
 */
package com.valvobex.imagepickerlibrary;

import android.support.v4.content.FileProvider;

public class CameraFileProvider extends FileProvider {
}
