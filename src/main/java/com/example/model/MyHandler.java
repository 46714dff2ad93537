/*
 * Handler subclass declaring no members, so it behaves as a plain Handler.
 */
package com.example.model;

import android.os.Handler;

public class MyHandler extends Handler {
}
