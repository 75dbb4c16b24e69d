/*
 * Empty view contract for the share screen, extending IBaseView only.
 */
package com.torrero.me.interf

import com.torrero.base.IBaseView

interface MyShareIView: IBaseView{
}
