// Stand-in for Display.io's error type.
package com.brandio.ads.exceptions;

public class DIOError extends Exception {
}
