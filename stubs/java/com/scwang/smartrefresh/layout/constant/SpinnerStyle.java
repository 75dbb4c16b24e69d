/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: how a
 * header or footer moves while the layout is pulled.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header or footer moves in with the content, which moves by the pulled distance. */
    Translate,
    /** The header floats over the content, which stays where it is. */
    FixedFront
}
