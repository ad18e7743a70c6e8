/*
 * An empty class with no fields or methods.
 */
package com.taobao.sns.dynamic;

public class DynamicManager {
}
