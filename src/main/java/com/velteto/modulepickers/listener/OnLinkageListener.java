package com.velteto.modulepickers.listener;

import com.velteto.modulepickers.entity.AddressData;

/**
 * The choice of an AddressPicker: the province and one of its cities.
 */
public interface OnLinkageListener {
    /**
     * city is always one of province's own cities.
     */
    void onAddressPicked(AddressData province, AddressData.CitiesBean city);
}
