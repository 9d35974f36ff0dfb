package com.dw.xjtest.org.apache.cordova.camera;

/**
 * Subclass of FileProvider that has no specific differences from the parent class.
 */
public class FileProvider extends androidx.core.content.FileProvider {

}
