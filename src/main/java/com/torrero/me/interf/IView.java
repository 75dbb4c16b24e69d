/*
 * Callback contract a view implements to be told that a delete succeeded.
 */
package com.torrero.me.interf;

public interface IView {
    void deleteSuccess();
}
