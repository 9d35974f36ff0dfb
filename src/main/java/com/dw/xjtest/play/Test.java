/*
 * Defines an empty public class; only its implicit no-argument constructor exists.
 */
package com.dw.xjtest.play;

public class Test {}
