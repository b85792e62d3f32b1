/*
 * Declares an empty public class with no fields or methods.
 */
package com.vellezo.cancheng.module;

public  class SelectOptions {
}
