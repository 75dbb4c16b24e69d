/*
 * View callbacks DataPresenterImpl calls with the parsed module list, a failure signal, or the
 * chosen layout mode.
 */
package com.torrero.home.iview;

import com.torrero.base.IBaseView;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public interface ModelIview extends IBaseView {

    void getModelListData(List<ModelBean> modelList);

    void requestFail();

    void initDefault();

    void initModel();

}
