/*
 * Minimal view contract that lets presenters show a message.
 */
package com.torrero.base;

public interface IBaseView {

    void toast(String msg);

}
