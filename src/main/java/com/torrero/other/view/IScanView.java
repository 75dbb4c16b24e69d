/*
 * View callback for scan screens: scanResult hands over the scanned text together with a type
 * string.
 */
package com.torrero.other.view;

import com.torrero.base.IBaseView;

public interface IScanView extends IBaseView {
    void scanResult(String result, String type);
}
