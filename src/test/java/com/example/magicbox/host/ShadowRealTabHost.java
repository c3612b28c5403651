package com.example.magicbox.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host configuration: replaces Robolectric's ShadowTabHost so the real TabHost runs its tabs. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
