/*
 * Callbacks a profile-settings view receives after edits to its head image, background or address
 * succeed, and when a list of address data arrives.
 */
package com.torrero.me.interf;

import com.torrero.base.IBaseView;
import com.velteto.modulepickers.entity.AddressData;

import java.util.List;

public interface PersonSetIView extends IBaseView {
    void editHeadSuccess(String headPath);
    void editBgSuccess(String bgPath);
    void editAddressSuccess();
    void getAddressData(List<AddressData> addressDataList);
}
