package com.example.magicbox.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host configuration: replaces Robolectric's ShadowTabSpec so the real TabSpec is used. */
@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
