package com.torrero.eventbus;

/**
 * 传入数据错误
 */

public class DataErr {
}
